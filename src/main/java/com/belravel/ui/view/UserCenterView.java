/*
 * Builds a full-screen user-center page in code: a block centered in a RelativeLayout holds, top
 * to bottom, the user info text, a notice text, a row of feature buttons and a support button,
 * with a close button pinned to the top-right corner. The initLayout override creates every view
 * and stores the close-button sizes in fields. addButtons fills the button row later, so it
 * depends on initLayout having already created buttonsLL. onOrientationChanged reuses the stored
 * sizes to resize the close button, and the getters let callers set the texts.
 */
package com.belravel.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

import java.util.List;

/**
 * UserCenterView
 * @description: UserCenter页面布局View
 */
public class UserCenterView extends BasePageView {
    /**
     * Created in initLayout. Callers fill it through getUserInfoTv; it is never set here.
     */
    private HtmlTextView userInfoTv;
    /**
     * Row that addButtons empties and refills. It is null until initLayout runs, so calling
     * addButtons first fails.
     */
    private LinearLayout buttonsLL;
    private HtmlTextView noticeTv;
    private ImageButton btnClose;

    /**
     * Close-button padding and size for each orientation, in screen pixels. initLayout computes
     * them once so onOrientationChanged can switch between them without converting again. In
     * design units, 160 minus 2×50 and 120 minus 2×30 both leave 60 for the icon.
     */
    private int smallPaddingX;
    private int smallPaddingY;
    private int bigPaddingX;
    private int bigPaddingY;
    private int smallWidth;
    private int smallHeight;
    private int bigWidth;
    private int bigHeight;

    public UserCenterView(Context context, View.OnClickListener clickListener) {
        super(context, clickListener);
    }

    @Override
    protected void initLayout(Context context) {
        // Root container. The centered column and the close button are both its children, so the
        // close button can sit in a corner while the column stays centered.
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(rl);
        //这个布局作为整体居中
        LinearLayout linearLayoutCenter = new LinearLayout(context);
        linearLayoutCenter.setOrientation(LinearLayout.VERTICAL);
        linearLayoutCenter.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relative.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayoutCenter.setLayoutParams(relative);
        rl.addView(linearLayoutCenter);


        // Design-unit sizes converted to pixels. layoutWidth is shared by the two texts and the
        // support row so their edges line up.
        int layoutWidth = BTScreenUtil.getInstance(context).getHorizontalPX(838);
        int layoutHeight = BTScreenUtil.getInstance(context).getVerticalPX(130);
        int marginTop = BTScreenUtil.getInstance(context).getVerticalPX(30);
        int noticeMarginTop = BTScreenUtil.getInstance(context).getVerticalPX(40);
        userInfoTv = new HtmlTextView(context);
        userInfoTv.setGravity(Gravity.CENTER);
        // Lets the user select and copy the info text.
        userInfoTv.setTextIsSelectable(true);
        LinearLayout.LayoutParams text_tips = new LinearLayout.LayoutParams(layoutWidth,layoutHeight);
        userInfoTv.setLayoutParams(text_tips);
        userInfoTv.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        userInfoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(context, 46));

        // From API 28 (P) on, the line-spacing multiplier is 1.0; below that it is 1.2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            userInfoTv.setLineSpacing(0, 1.0f);
        } else {
            userInfoTv.setLineSpacing(0, 1.2f);
        }
        linearLayoutCenter.addView(userInfoTv);

        // layoutHeight is reused here: the notice box is 116 design units tall, where the info box
        // above is 130.
        layoutHeight = BTScreenUtil.getInstance(context).getVerticalPX(116);
        noticeTv = new HtmlTextView(context);
        noticeTv.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams noticeTvPms = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        noticeTvPms.topMargin = noticeMarginTop;
        noticeTv.setLayoutParams(noticeTvPms);
        noticeTv.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        noticeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(context, 40));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            noticeTv.setLineSpacing(0, 1.0f);
        } else {
            noticeTv.setLineSpacing(0, 1.2f);
        }
        linearLayoutCenter.addView(noticeTv);

        buttonsLL = new LinearLayout(context);
        buttonsLL.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParamsButtonsLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same 30-unit gap is used above the button row and above the support row.
        layoutParamsButtonsLL.topMargin = marginTop;
        buttonsLL.setLayoutParams(layoutParamsButtonsLL);
        linearLayoutCenter.addView(buttonsLL);

        ColorStateList buttonTextColor = BTResourceUtil.findColorStateListByName("bt_usercenter_text_color_selector");
        int btnTtextPaddingPx = BTScreenUtil.getInstance(context).getHorizontalPX(16);
        int topButtonHeight = BTScreenUtil.getInstance(context).getHorizontalPX(52);
        int topButtonTextSize = BTScreenUtil.countTextSize(getContext(), 36);
        // Support service layout
        LinearLayout supportLl = new LinearLayout(context);
        supportLl.setOrientation(LinearLayout.HORIZONTAL);
        // The support row is as wide as the texts and right-aligned, so the support button lines
        // up with the right edge of the text column.
        supportLl.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.topMargin = marginTop;
        supportLl.setLayoutParams(ll);
        linearLayoutCenter.addView(supportLl);
        // Support service button
        String[] bt_support_config = BTResourceUtil.findStringArrayByName("usercenter_bt_support_config");
        UbImageButton supportBt = createIconButton(context,
                topButtonTextSize,
                false,
                0,
                btnTtextPaddingPx,
                topButtonHeight,
                topButtonHeight,
                buttonTextColor, BTResourceUtil.findDrawableByName("btn_withicon_img"), bt_support_config
        );
        supportLl.addView(supportBt);
        // Uses the same inherited listener as the close button and the bottom buttons, so that
        // listener must tell the views apart.
        supportBt.setOnClickListener(mClickListener);

        btnClose = new ImageButton(context);
        // Orientation is read once here for the first sizing. Later rotations go through
        // onOrientationChanged.
        boolean isLandscape = BTScreenUtil.getInstance(getContext()).isLandscape(getContext());
        smallPaddingX = BTScreenUtil.getInstance(context).getHorizontalPX(30);
        smallPaddingY = BTScreenUtil.getInstance(context).getVerticalPX(30);
        bigPaddingX = BTScreenUtil.getInstance(context).getHorizontalPX(50);
        bigPaddingY = BTScreenUtil.getInstance(context).getVerticalPX(50);

        smallWidth = BTScreenUtil.getInstance(context).getHorizontalPX(120);
        smallHeight = BTScreenUtil.getInstance(context).getVerticalPX(120);
        bigWidth = BTScreenUtil.getInstance(context).getHorizontalPX(160);
        bigHeight = BTScreenUtil.getInstance(context).getVerticalPX(160);

        if (isLandscape) {
            btnClose.setPadding(bigPaddingX, bigPaddingY, bigPaddingX, bigPaddingY);
        } else {
            btnClose.setPadding(smallPaddingX, smallPaddingY, smallPaddingX, smallPaddingY);
        }
        btnClose.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnClose.setImageDrawable(BTResourceUtil.findDrawableByName("btn_close_img"));
        // A transparent background leaves only the padded image visible.
        btnClose.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(isLandscape ? bigWidth : smallWidth,
                isLandscape ? bigHeight : smallHeight);
        // Top-right corner of the full-screen root, not of the centered column.
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        btnClose.setLayoutParams(closeBtnParams);
        btnClose.setOnClickListener(mClickListener);
        // Added after the centered column, so it is drawn above the column where they overlap.
        rl.addView(btnClose);
    }

    /**
     * 添加底部功能按钮
     */
    public void addButtons(Context context, List<String[]> configs) {
        // A null or empty list returns early and leaves any buttons already in the row.
        if (configs == null || configs.size() == 0) {
            return;
        }
        // 先把container清空
        buttonsLL.removeAllViews();

        // Design-unit sizes for the buttons. btnSize uses the vertical scale for both width and
        // height, so each button is square.
        int btnTextPadding = BTScreenUtil.getInstance(context).getHorizontalPX(30);
        int btnTextImgSize = BTScreenUtil.getInstance(context).getHorizontalPX(70);
        int btnSize = BTScreenUtil.getInstance(context).getVerticalPX(260);
        int btnMargin = BTScreenUtil.getInstance(context).getHorizontalPX(30);
        int btnTextSize = BTScreenUtil.countTextSize(getContext(), 40);

        // One background drawable and one color list are looked up once and passed to every
        // button.
        Drawable btbackground = BTResourceUtil.findDrawableByName("btn_noicon_img");
        ColorStateList buttonTextColor = BTResourceUtil.findColorStateListByName("bt_usercenter_text_color_selector");
        for (int i = 0; i <= configs.size() - 1; i++) {
            // Each config array in the list produces one button, in list order.
            UbImageButton bt = createTopIconButton(context,
                    btnTextSize,
                    true,
                    btnTextPadding,
                    0,
                    btnTextImgSize,
                    btnTextImgSize,
                    buttonTextColor, btbackground, configs.get(i)
            );

            bt.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams btnPm = new LinearLayout.LayoutParams(btnSize, btnSize);
            btnPm.gravity = Gravity.CENTER;
            // 设置左边是0
            btnPm.setMargins((i == 0) ? 0 : btnMargin, 0, 0, 0);
            bt.setLayoutParams(btnPm);
            buttonsLL.addView(bt);
            bt.setOnClickListener(mClickListener);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // btnClose is still null if initLayout has not run, and then nothing changes.
        if (btnClose != null) {
            int paddingX = isLandscape ? bigPaddingX : smallPaddingX;
            int paddingY = isLandscape ? bigPaddingY : smallPaddingY;
            btnClose.setPadding(paddingX, paddingY, paddingX, paddingY);

            // The existing RelativeLayout params are edited in place, so the top-right rules stay.
            // setLayoutParams is called again so the new size is laid out.
            ViewGroup.LayoutParams lptemp = btnClose.getLayoutParams();
            lptemp.width = isLandscape ? bigWidth : smallWidth;
            lptemp.height = isLandscape ? bigHeight : smallHeight;
            btnClose.setLayoutParams(lptemp);
        }


    }

    public HtmlTextView getUserInfoTv() {
        return userInfoTv;
    }
    public HtmlTextView getNoticeTv() {
        return noticeTv;
    }

    public ImageButton getBtnClose() {
        return btnClose;
    }

}
