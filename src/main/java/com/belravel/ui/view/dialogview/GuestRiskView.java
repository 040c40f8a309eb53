/*
 * Fills a dialog with a risk notice for guest accounts: a title text, a tip text, and two buttons
 * of the same size stacked below them, a primary "bind" button and a negative-styled "later"
 * button. The constructor gives the base class a width of 760 design units and a wrap-content
 * height. initLayout adds each view to the inherited content container in order. No click
 * listeners are set here; callers reach the buttons through the getters and wire them.
 */
package com.belravel.ui.view.dialogview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

/**
 * GuestRiskDialog 内部View，用于关联自定义View
 */
public class GuestRiskView extends BaseDialogView {
    private UbImageButton bindBt;
    private UbImageButton laterBt;

    public GuestRiskView(UbDialog dialog) {
        super(dialog, BTScreenUtil.getInstance(dialog.getContext()).getHorizontalPX(760), ViewGroup.LayoutParams.WRAP_CONTENT, 36);
    }

    @Override
    protected void initLayout(Context context) {
        // The texts and buttons share a width of 666 units inside the 760-unit dialog.
        int textWidth = BTScreenUtil.getInstance(context).getHorizontalPX(666);
        int btnWidth = BTScreenUtil.getInstance(context).getHorizontalPX(666);
        int btnHeight = BTScreenUtil.getInstance(context).getVerticalPX(112);
        // marginCount is computed with the horizontal scale but used for vertical margins: 42
        // units above the title and 42 below the later button, so the top and bottom gaps match.
        int marginCount = BTScreenUtil.getInstance(context).getHorizontalPX(42);
        int btnMarginCount = BTScreenUtil.getInstance(context).getHorizontalPX(26);
        //顶部HtmlTextView
        HtmlTextView noticTv = new HtmlTextView(context);
        LinearLayout.LayoutParams textlpCount = new LinearLayout.LayoutParams(textWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        textlpCount.setMargins(0, marginCount, 0, 0);
        noticTv.setLayoutParams(textlpCount);
        noticTv.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        noticTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 48));
        // Text comes from named string resources and is rendered as HTML.
        noticTv.setHtml(BTResourceUtil.findStringByName("notice_tv_title_risk"));
        content.addView(noticTv);

        //添加个提示信息
        HtmlTextView tiptv = new HtmlTextView(context);
        LinearLayout.LayoutParams tipLpl = new LinearLayout.LayoutParams(textWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipLpl.setMargins(0, BTScreenUtil.getInstance(context).getVerticalPX(30), 0, 0);
        tiptv.setLayoutParams(tipLpl);
        tiptv.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        tiptv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 40));
        tiptv.setHtml(BTResourceUtil.findStringByName("notice_tv_tips_risk"));
        content.addView(tiptv);

        //绑定按钮
        int btnTextSize = BTScreenUtil.countTextSize(getContext(), 48);
        ColorStateList buttonTextColor = BTResourceUtil.findColorStateListByName("bt_text_color_selector");
        // Only element 0 of the config array is used, as the label. An empty array would throw
        // here.
        String[] bind_bt_config = BTResourceUtil.findStringArrayByName("notice_bind_bt_config");
        bindBt = new UbImageButton(context);
        bindBt.setBtBackground(BTResourceUtil.findDrawableByName("btn_noicon_img")).
                setText(bind_bt_config[0], btnTextSize, buttonTextColor);
        // The minimum size matches the layout size, so the button is not drawn smaller than 666 by
        // 112 units.
        bindBt.setMinWidth(btnWidth);
        bindBt.setMinHeight(btnHeight);
        LinearLayout.LayoutParams btnPms = new LinearLayout.LayoutParams(btnWidth, btnHeight);

        // 2 × 26 = 52 units separate the tip from the bind button. The later button below gets
        // only 26 units.
        btnPms.topMargin = btnMarginCount * 2;
        btnPms.bottomMargin = 0;
        bindBt.setLayoutParams(btnPms);
        content.addView(bindBt);

        //稍后按钮
        String[] later_bt_config = BTResourceUtil.findStringArrayByName("notice_later_bt_config");
        laterBt = new UbImageButton(context);
        laterBt.setBtBackground(BTResourceUtil.findDrawableByName("btn_noicon_negative_img")).
                setText(later_bt_config[0], btnTextSize, buttonTextColor);
        laterBt.setMinWidth(btnWidth);
        laterBt.setMinHeight(btnHeight);
        LinearLayout.LayoutParams btnPms2 = new LinearLayout.LayoutParams(btnWidth, btnHeight);
        btnPms2.topMargin = btnMarginCount;
        btnPms2.bottomMargin = marginCount;
        laterBt.setLayoutParams(btnPms2);
        content.addView(laterBt);
    }

    public UbImageButton getBindBt() {
        return bindBt;
    }

    public UbImageButton getLaterBt() {
        return laterBt;
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {

    }
}
