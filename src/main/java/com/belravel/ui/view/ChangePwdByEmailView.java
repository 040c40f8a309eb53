/*
 * Builds the change-password-by-email page as a vertical stack added to this page view: a notice
 * text, a row holding an email-code field and a send-code button, a new-password field, and a
 * confirm button. Every size comes from BTScreenUtil scaling of fixed design values, and the
 * inputs and buttons are made with createInputRow and createIconButton. The notice width is chosen
 * from the orientation when the page is built, and onOrientationChanged switches it later. Callers
 * read the two inputs with getFormData and reach the notice and send-code button through getters;
 * all of these fields stay null until initLayout has run.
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

public class ChangePwdByEmailView extends BasePageView {
    private EditText emailCodeEt;
    private UbImageButton emailCodeBt;
    private EditText pwdEt;
    private HtmlTextView notice;
    /**
     * Notice widths for landscape and portrait, kept so onOrientationChanged can switch between
     * them without scaling again.
     */
    private int bigNoticeRowWidth;
    private int smallNoticeRowWidth;

    public ChangePwdByEmailView(Context context, View.OnClickListener clickListener) {
        super(context, clickListener);
    }

    @Override
    protected void initLayout(Context context) {
        // Orientation is read only once here; afterwards only the notice width is adjusted, by
        // onOrientationChanged, while the rows and buttons keep the widths computed below.
        boolean isLandscape = BTScreenUtil.getInstance(getContext()).isLandscape(getContext());
        bigNoticeRowWidth = BTScreenUtil.getInstance(context).getHorizontalPX(1020.0);
        smallNoticeRowWidth = BTScreenUtil.getInstance(context).getHorizontalPX(900.0);
        int rowWidth = BTScreenUtil.getInstance(context).getHorizontalPX(838.0);
        int rowHeight = BTScreenUtil.getInstance(context).getVerticalPX(112.0);
        int rowTopMargin = BTScreenUtil.getInstance(context).getVerticalPX(26.0);
        int topMargin = BTScreenUtil.getInstance(context).getVerticalPX(42.0);
        int noticeTopMargin = BTScreenUtil.getInstance(context).getVerticalPX(120.0);

        // TOP NOTICE
        notice = new HtmlTextView(context);
        // initLayout sets no text on the notice; callers fill it through getNotice.
        notice.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(
                isLandscape ? bigNoticeRowWidth : smallNoticeRowWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        noticeParams.setMargins(0, noticeTopMargin, 0, 0);
        notice.setLayoutParams(noticeParams);
        notice.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 36));
        addView(notice);

        // INPUT emailCode
        String etHint = BTResourceUtil.findStringByName("changpwdbyemail_et_code_hint");
        Drawable etBgDrawable = null;
        Drawable etUndEdtDrawable = BTResourceUtil.findDrawableByName("icon_tips_normal");
        Drawable etEdtingDrawable = BTResourceUtil.findDrawableByName("icon_tips_normal");
        // Both entries are loaded from the same resource name, so the code field gets the same
        // icon in both state slots.
        Drawable[] etStateDrawables = {etUndEdtDrawable, etEdtingDrawable};
        int etErrorWrapperHeightDP = BTScreenUtil.getInstance(context).getHorizontalPX(30.0);
        // Integer arithmetic truncates: with a rowHeight of 112 px this is 112 * 150 / 130 = 16800
        // / 130 = 129 px, a little taller than the row itself.
        int etHeight = rowHeight * 150 / 130;
        int etPaddingX = BTScreenUtil.getInstance(context).getHorizontalPX(60.0);
        // The getHorizontalPX(30.0) value is used as left and right padding with zero top and
        // bottom, and the same array is passed again for the password row.
        int[] etPadding = new int[]{etErrorWrapperHeightDP, 0, etErrorWrapperHeightDP, 0};
        boolean isPwd = false;
        // The wrapper carries the top margin in the page's flow, while the RelativeLayout inside
        // lets the code field and the send button share one row of width rowWidth.
        LinearLayout emailCodeWrapper = new LinearLayout(context);
        emailCodeWrapper.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams emailCodeWrapperParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        emailCodeWrapperParam.topMargin = topMargin;
        emailCodeWrapper.setLayoutParams(emailCodeWrapperParam);
        addView(emailCodeWrapper);
        RelativeLayout emailCodeRelativeLayout = new RelativeLayout(context);
        emailCodeRelativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(rowWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        emailCodeRelativeLayout.setLayoutParams(relativeLayoutParams);
        emailCodeWrapper.addView(emailCodeRelativeLayout);

        int etEmailCodeWidth = BTScreenUtil.getInstance(context).getHorizontalPX(496.0);
        // The code field gets no top margin of its own because the wrapper already supplies it,
        // and it takes only the 496-unit left part of the row.
        emailCodeEt = createInputRow(context, emailCodeRelativeLayout, etEmailCodeWidth, rowHeight, 0, etHint, etBgDrawable, etStateDrawables,
                etPadding, 0, etHeight, rowHeight, etPaddingX, etPaddingX, isPwd);
        Drawable emailCodeDrawable = BTResourceUtil.findDrawableByName("btn_mailcode_img");
        String[] sendBtnConfig = BTResourceUtil.findStringArrayByName("changpwdbyemail_bt_sendcode_config");
        int sendCodeWrapperMargin = BTScreenUtil.getInstance(context).getHorizontalPX(20.0);
        emailCodeBt = createIconButton(context, BTScreenUtil.countTextSize(getContext(), 48), true, 0, 0, 0,
                0, null, emailCodeDrawable, sendBtnConfig);
        // The button gets what is left of the row after the code field and a gap: in the units
        // given to getHorizontalPX, 838 − 496 − 20 = 322.
        RelativeLayout.LayoutParams imageButtonParams = new RelativeLayout.LayoutParams(rowWidth - etEmailCodeWidth - sendCodeWrapperMargin,
                rowHeight);
        imageButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Top and bottom are aligned to the sibling with id 11001, so the button takes that view's
        // vertical extent; RelativeLayout ignores these rules if no child of
        // emailCodeRelativeLayout has that id.
        imageButtonParams.addRule(RelativeLayout.ALIGN_TOP, 11001);
        imageButtonParams.addRule(RelativeLayout.ALIGN_BOTTOM, 11001);
        emailCodeBt.setLayoutParams(imageButtonParams);
        // Clears any padding createIconButton may have set, so the button's content uses the whole
        // area given above.
        emailCodeBt.setPadding(0, 0, 0, 0);
        emailCodeRelativeLayout.addView(emailCodeBt);
        // The send-code and done buttons report to the same mClickListener, so the listener has to
        // tell them apart by view; getEmailCodeBt exposes this one.
        emailCodeBt.setOnClickListener(mClickListener);

        // INPUT_pwd
        String etHint1 = BTResourceUtil.findStringByName("changpwdbyemail_et_pwd_hint");
        Drawable etBgDrawable1 = null;
        Drawable etUndEdtDrawable1 = BTResourceUtil.findDrawableByName("icon_pwd_unsee");
        Drawable etEdtingDrawable1 = BTResourceUtil.findDrawableByName("icon_pwd_see");
        Drawable[] etStateDrawables1 = {etUndEdtDrawable1, etEdtingDrawable1};
        // Unlike the code field, this row is added straight to the page at the full rowWidth and
        // uses the smaller rowTopMargin.
        pwdEt = createInputRow(context, this, rowWidth, rowHeight, rowTopMargin, etHint1, etBgDrawable1, etStateDrawables1,
                etPadding, 0, etHeight, rowHeight, etPaddingX, etPaddingX, true);

        // BTNs
        UbImageButton doneBtn = createIconButton(context, BTScreenUtil.countTextSize(getContext(), 48), true, 0, 0, 0,
                0, null, BTResourceUtil.findDrawableByName("btn_noicon_img"),
                BTResourceUtil.findStringArrayByName("changpwdbyemail_bt_config"));
        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(rowWidth, rowHeight);
        btnParam.gravity = Gravity.CENTER;
        btnParam.setMargins(0, topMargin, 0, 0);
        doneBtn.setLayoutParams(btnParam);
        addView(doneBtn);
        doneBtn.setOnClickListener(mClickListener);
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // notice is null until initLayout has run, so an orientation change before that does
        // nothing.
        if (null != notice) {
            ViewGroup.LayoutParams param = notice.getLayoutParams();
            param.width = isLandscape ? bigNoticeRowWidth : smallNoticeRowWidth;
            notice.setLayoutParams(param);
        }
    }

    public String[] getFormData() {
        // Three slots are allocated but only two are filled: index 0 holds the email code, index 1
        // the new password, and index 2 stays null. Both fields are dereferenced, so this must not
        // be called before initLayout.
        String[] formData = new String[3];
        formData[0] = emailCodeEt.getText().toString();
        formData[1] = pwdEt.getText().toString();
        return formData;
    }


    public HtmlTextView getNotice() {
        return notice;
    }

    public EditText getEmailCodeEt() {
        return emailCodeEt;
    }

    public UbImageButton getEmailCodeBt() {
        return emailCodeBt;
    }
}
