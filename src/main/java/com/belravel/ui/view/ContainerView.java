/*
 * Provides the full-screen frame that pages are shown in: a mask-coloured background, a card
 * (contentLayout) with a RectangleDrawable background, a centred vertical column inside the card,
 * and a FrameLayout exposed through getRootFrameLayout. A back button sits in the card's top-left
 * corner and stays hidden until a caller shows it; its clicks go to the listener given to the
 * constructor. The card starts out filling the screen. setContentSize resizes it and then calls
 * setBackBtnSize, which picks the big or small back button from the current orientation and
 * forceSmallSize.
 */
package com.belravel.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.common.util.RectangleDrawable;

public class ContainerView extends RelativeLayout {
    /**
     * The listener given to the constructor; in this class it is attached only to the back button.
     */
    private View.OnClickListener mClickListener;
    private ImageButton btnBack;
    private RelativeLayout contentLayout;
    private LinearLayout centerLayout;
    private FrameLayout rootFrameLayout;

    /**
     * Back-button paddings and sizes are computed once in initLayout and cached, so setBackBtnSize
     * can switch between the small and big sets without scaling again.
     */
    private int smallPaddingX, smallPaddingY, bigPaddingX, bigPaddingY, smallWidth, smallHeight, bigWidth, bigHeight;

    /**
     * Read only when the back button is sized. The constructor builds the layout before this
     * setter can run, so the flag is always false during initLayout, and a change takes effect
     * only on the next setBackBtnSize or setContentSize call.
     */
    private boolean forceSmallSize = false;

    public void setForceSmallSize(boolean s) {
        forceSmallSize = s;
    }

    public ContainerView(Context context, View.OnClickListener clickListener) {
        super(context);
        this.mClickListener = clickListener;
        initLayout(context);
    }

    private void initLayout(Context context) {
        // SETTING LAYOUT PARAM FULL SCREEN
        LayoutParams rowLParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The mask colour covers the whole screen behind the card.
        setBackgroundColor(BTResourceUtil.findColorByName("colorMask"));
        setLayoutParams(rowLParams);
        // CONTENT LAYOUT
        contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentRowParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Centring has no visible effect while the card fills its parent; it places the card once
        // setContentSize gives it a smaller size.
        contentRowParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RectangleDrawable rectangleDrawable = new RectangleDrawable(BTResourceUtil.findColorByName("bg_page_color"), 36);
        contentLayout.setBackground(rectangleDrawable);
        contentLayout.setLayoutParams(contentRowParams);
        addView(contentLayout);

        // CENTER CONENT
        centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        centerLayout.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams contentColumnParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        centerLayout.setLayoutParams(contentColumnParams);
        contentLayout.addView(centerLayout);

        // CONTENT CENTER AREA

        rootFrameLayout = new FrameLayout(context);
        // The frame fills the centred column and is the same view that getRootFrameLayout returns.
        rootFrameLayout.setId(11000);

        LinearLayout.LayoutParams fParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        centerLayout.addView(rootFrameLayout, fParam);

        // BACK BTN
        btnBack = new ImageButton(context);
        boolean isLandscape = BTScreenUtil.getInstance(getContext()).isLandscape(getContext());
        smallPaddingX = BTScreenUtil.getInstance(context).getHorizontalPX(24);
        smallPaddingY = BTScreenUtil.getInstance(context).getVerticalPX(24);
        bigPaddingX = BTScreenUtil.getInstance(context).getHorizontalPX(50);
        bigPaddingY = BTScreenUtil.getInstance(context).getVerticalPX(50);
        smallWidth = BTScreenUtil.getInstance(context).getHorizontalPX(108);
        smallHeight = BTScreenUtil.getInstance(context).getVerticalPX(108);
        bigWidth = BTScreenUtil.getInstance(context).getHorizontalPX(186);
        bigHeight = BTScreenUtil.getInstance(context).getVerticalPX(186);
        // The big back button is used only in landscape when not forced small. For example,
        // landscape gives 186 by 186 units with 50 padding, and portrait gives 108 by 108 with 24
        // padding.
        boolean isBigBack = !forceSmallSize && isLandscape;

        if (isBigBack) {
            btnBack.setPadding(bigPaddingX, bigPaddingY, bigPaddingX, bigPaddingY);
        } else {
            btnBack.setPadding(smallPaddingX, smallPaddingY, smallPaddingX, smallPaddingY);
        }
        btnBack.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon depends only on forceSmallSize, not on orientation.
        btnBack.setImageDrawable(BTResourceUtil.findDrawableByName(forceSmallSize ? "btn_back_white_img" : "btn_back_img"));
        btnBack.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(isBigBack ? bigWidth : smallWidth, isBigBack ? bigHeight : smallHeight);
        backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        btnBack.setLayoutParams(backBtnParams);
        // Added after centerLayout, so RelativeLayout draws it above the page content in the
        // card's top-left corner.
        contentLayout.addView(btnBack);
        btnBack.setOnClickListener(mClickListener);
        // Hidden at first; callers show it through getBtnBack.
        btnBack.setVisibility(View.GONE);
    }


    public ImageButton getBtnBack() {
        return btnBack;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Both values go straight into the card's layout params, so they are pixel sizes or the
     * MATCH_PARENT/WRAP_CONTENT constants. The back button is then resized for the current
     * orientation.
     */
    public void setContentSize(int width, int height) {
        ViewGroup.LayoutParams contentParams = getContentLayout().getLayoutParams();
        contentParams.width = width;
        contentParams.height = height;
        getContentLayout().setLayoutParams(contentParams);
        setBackBtnSize();
    }

    public void setBackBtnSize() {
        if (null != btnBack) {
            boolean isLandscape = BTScreenUtil.getInstance(getContext()).isLandscape(getContext());
            // Same rule as in initLayout, but orientation and forceSmallSize are read again at
            // call time.
            boolean isBigBack = !forceSmallSize && isLandscape;
            int padX = isBigBack ? bigPaddingX : smallPaddingX;
            int padY = isBigBack ? bigPaddingY : smallPaddingY;
            btnBack.setPadding(padX, padY, padX, padY);
            ViewGroup.LayoutParams param = btnBack.getLayoutParams();
            param.width = isBigBack ? bigWidth : smallWidth;
            param.height = isBigBack ? bigHeight : smallHeight;
            btnBack.setLayoutParams(param);
            // The icon is reset here too, so a forceSmallSize change made after construction
            // switches to the white icon.
            btnBack.setImageDrawable(BTResourceUtil.findDrawableByName(forceSmallSize ? "btn_back_white_img" : "btn_back_img"));
        }
    }
}
