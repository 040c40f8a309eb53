/*
 * Builds the change-password page: a title loaded from resources, old- and new-password fields,
 * and a confirm button, stacked in that order on this page view. Sizes come from BTScreenUtil
 * scaling, and the title width follows the orientation both when the page is built and later
 * through onOrientationChanged. getFormData returns the two entered passwords, so it needs
 * initLayout to have run first.
 */
package com.belravel.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

public class ChangePwdView extends BasePageView {
    private EditText oldPwdEt;
    private EditText newPwdEt;
    private HtmlTextView title;
    private int bigNoticeRowWidth;
    private int smallNoticeRowWidth;

    public ChangePwdView(Context context, View.OnClickListener clickListener) {
        super(context, clickListener);
    }

    @Override
    protected void initLayout(Context context) {
        setGravity(Gravity.CENTER);
        boolean isLandscape = BTScreenUtil.getInstance(getContext()).isLandscape(getContext());
        // In landscape the title is as wide as the input rows (838 units); in portrait it narrows
        // to 660 units, while the rows keep 838.
        bigNoticeRowWidth = BTScreenUtil.getInstance(context).getHorizontalPX(838.0);
        smallNoticeRowWidth = BTScreenUtil.getInstance(context).getHorizontalPX(660.0);
        int rowWidth = BTScreenUtil.getInstance(context).getHorizontalPX(838.0);
        int rowHeight = BTScreenUtil.getInstance(context).getVerticalPX(112.0);
        int topMargin = BTScreenUtil.getInstance(context).getVerticalPX(26.0);
        int btnTopMargin = BTScreenUtil.getInstance(context).getVerticalPX(42.0);

        // TOP NOTICE
        title = new HtmlTextView(context);
        title.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams noticeParams = new RelativeLayout.LayoutParams(isLandscape ? bigNoticeRowWidth : smallNoticeRowWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        noticeParams.setMargins(0, 0, 0, 0);
        title.setLayoutParams(noticeParams);
        title.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 46));
        // The title text is set here from resources, unlike the email page, whose notice is left
        // empty for callers to fill.
        title.setHtml(BTResourceUtil.findStringByName("changepwd_tv_title"));
        addView(title);

        // INPUT old pwd
        String etHint = BTResourceUtil.findStringByName("changepwd_et_oldpwd_hint");
        Drawable etBgDrawable = BTResourceUtil.findDrawableByName("icon_pwd");
        Drawable etUndEdtDrawable = BTResourceUtil.findDrawableByName("icon_pwd_unsee");
        Drawable etEdtingDrawable = BTResourceUtil.findDrawableByName("icon_pwd_see");
        Drawable[] etStateDrawables = {etUndEdtDrawable, etEdtingDrawable};
        int etErrorWrapperHeightDP = BTScreenUtil.getInstance(context).getHorizontalPX(38.0);
        int etHeight = rowHeight * 150 / 130;
        int etPaddingX = BTScreenUtil.getInstance(context).getHorizontalPX(60.0);
        // Only right padding is set here, and createInputRow receives the same value again as its
        // tenth argument for both rows.
        int[] etPadding = new int[]{0, 0, etErrorWrapperHeightDP, 0};
        // The first row takes the larger btnTopMargin (42 units) to set it apart from the title;
        // the second row below uses topMargin (26 units).
        oldPwdEt = createInputRow(context, this, rowWidth, rowHeight, btnTopMargin, etHint, etBgDrawable, etStateDrawables,
                etPadding, etErrorWrapperHeightDP, etHeight, rowHeight, etPaddingX, etPaddingX, true);

        // INPUT new pwd
        String etHint1 = BTResourceUtil.findStringByName("changepwd_et_newpwd_hint");
        Drawable etBgDrawable1 = BTResourceUtil.findDrawableByName("icon_newpwd");
        // Reuses the old-password row's state drawables, padding array and sizes; only the hint
        // and the leading icon differ.
        newPwdEt = createInputRow(context, this, rowWidth, rowHeight, topMargin, etHint1, etBgDrawable1, etStateDrawables,
                etPadding, etErrorWrapperHeightDP, etHeight, rowHeight, etPaddingX, etPaddingX, true);

        // BTNs
        UbImageButton doneBtn = createIconButton(context, BTScreenUtil.countTextSize(getContext(), 46), true, 0, 0, 0,
                0, null, BTResourceUtil.findDrawableByName("btn_noicon_img"),
                BTResourceUtil.findStringArrayByName("changepwd_bt_config"));
        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(rowWidth, rowHeight);
        btnParam.gravity = Gravity.CENTER;
        btnParam.setMargins(0, btnTopMargin, 0, 0);
        doneBtn.setLayoutParams(btnParam);
        addView(doneBtn);
        // The done button's clicks go to the same mClickListener passed to the constructor.
        doneBtn.setOnClickListener(mClickListener);

    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // The guard skips orientation changes that arrive before initLayout has created the title.
        if (null != title) {
            ViewGroup.LayoutParams param = title.getLayoutParams();
            param.width = isLandscape ? bigNoticeRowWidth : smallNoticeRowWidth;
            title.setLayoutParams(param);
        }
    }

    public String[] getFormData() {
        // Returns exactly two entries, old password first and then new password; it throws
        // NullPointerException if called before initLayout.
        return new String[]{oldPwdEt.getText().toString(), newPwdEt.getText().toString()};
    }
}
