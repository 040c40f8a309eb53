/*
 * Builds pages entirely in code. The constructor sets the vertical orientation and stores the
 * click listener, then calls initLayout, where a subclass adds its views and wires them to
 * mClickListener. createInputRow adds a rounded input row to a parent and hands back its EditText
 * so the page can read what is typed. The two public button factories share createButton and
 * differ only in which side of the text the icon sits. Colours and drawables are found by resource
 * name through BTResourceUtil.
 */
package com.belravel.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.common.util.RectangleDrawable;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

/**
 * A page of the account screens: a vertical column built in code by initLayout, with helpers for
 * input rows and buttons. Clicks go to the listener given at construction.
 */
public abstract class BasePageView extends LinearLayout {
    /** Id of every input row, so a sibling can align to it. */
    private static final int INPUT_ROW_ID = 11001;

    /**
     * Set before initLayout runs, so a subclass can attach it to views it creates there.
     */
    protected View.OnClickListener mClickListener;

    public BasePageView(Context context, View.OnClickListener clickListener) {
        super(context);
        setOrientation(VERTICAL);
        // Must stay ahead of initLayout on the next line; if swapped, views built in initLayout
        // would get a null listener.
        mClickListener = clickListener;
        // Runs inside this constructor, before the subclass constructor body and field
        // initializers, so initLayout must not rely on subclass fields set there.
        initLayout(context);
    }

    protected abstract void initLayout(Context context);

    public abstract void onOrientationChanged(boolean isLandscape);

    /**
     * Adds to parent a rounded row of width x height below topMargin, padded by paddingLeft and
     * paddingRight: the left icon when given (iconGap before the text), the text field with
     * textPadding {left, top, right, bottom} and, for a password, a toggle of toggleWidth x
     * toggleHeight that shows stateDrawables[0] while the text is hidden and [1] while shown.
     *
     * @return the row's text field
     */
    protected EditText createInputRow(Context context, ViewGroup parent, int width, int height, int topMargin,
                                      String hint, Drawable leftIcon, Drawable[] stateDrawables, int[] textPadding,
                                      int iconGap, int toggleWidth, int toggleHeight, int paddingLeft,
                                      int paddingRight, boolean isPwd) {
        LinearLayout row = new LinearLayout(context);
        row.setId(INPUT_ROW_ID);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(paddingLeft, 0, paddingRight, 0);
        // A radius of half the height makes both ends fully round; for example, height 120 gives
        // radius 60.
        row.setBackground(new RectangleDrawable(BTResourceUtil.findColorByName("et_bg_color"), height / 2));
        // Margin params, so that topMargin takes effect when the row is added to the parent.
        MarginLayoutParams rowParams = new MarginLayoutParams(width, height);
        rowParams.topMargin = topMargin;
        row.setLayoutParams(rowParams);

        if (leftIcon != null) {
            ImageView icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            icon.setImageDrawable(leftIcon);
            // The icon wraps its width and fills the row's height; CENTER_INSIDE keeps it at its
            // own size within that space.
            LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            iconParams.rightMargin = iconGap;
            row.addView(icon, iconParams);
        }

        final EditText editText = new EditText(context);
        // Removes the EditText's default underline, so only the row's rounded background shows.
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setHint(hint);
        editText.setTextColor(BTResourceUtil.findColorByName("et_text_color"));
        editText.setHintTextColor(BTResourceUtil.findColorByName("et_hint_color"));
        // Design size 40 is turned into pixels against the screen's short side; a 720-pixel short
        // side gives round(40 * 720 / 1080) = 27 px, so the size is set in pixels.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(context, 40));
        // textPadding must hold at least four values, in the order left, top, right, bottom.
        editText.setPadding(textPadding[0], textPadding[1], textPadding[2], textPadding[3]);
        // Width 0 with weight 1 lets the field take whatever space the icon and toggle leave.
        row.addView(editText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        if (isPwd) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // The toggle reads its state from the transformation method, so the field has to start
            // with PasswordTransformationMethod.
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // stateDrawables is read only for a password row and then needs two entries; other
            // rows may pass null.
            final Drawable hiddenDrawable = stateDrawables[0];
            final Drawable shownDrawable = stateDrawables[1];
            final ImageView toggle = new ImageView(context);
            toggle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            toggle.setImageDrawable(hiddenDrawable);
            toggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state comes from the field itself rather than from a separate flag, so
                    // it cannot drift from what is shown.
                    boolean hidden = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
                    // HideReturnsTransformationMethod displays the text in the clear.
                    editText.setTransformationMethod(hidden
                            ? HideReturnsTransformationMethod.getInstance()
                            : PasswordTransformationMethod.getInstance());
                    toggle.setImageDrawable(hidden ? shownDrawable : hiddenDrawable);
                    // Puts the cursor back at the end of the text after the transformation method
                    // is swapped.
                    editText.setSelection(editText.length());
                }
            });
            row.addView(toggle, new LayoutParams(toggleWidth, toggleHeight));
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        parent.addView(row);
        return editText;
    }

    /** A button with text config[0] and, when config[1] names one, an icon on its left. */
    protected UbImageButton createIconButton(Context context, int textSize, boolean bold, int paddingY, int paddingX,
                                             int iconWidth, int iconHeight, ColorStateList textColor,
                                             Drawable background, String[] config) {
        return createButton(context, textSize, bold, paddingY, paddingX, iconWidth, iconHeight, textColor,
                background, config, false);
    }

    /** A button with text config[0] and, when config[1] names one, an icon above the text. */
    protected UbImageButton createTopIconButton(Context context, int textSize, boolean bold, int paddingY, int paddingX,
                                                int iconWidth, int iconHeight, ColorStateList textColor,
                                                Drawable background, String[] config) {
        return createButton(context, textSize, bold, paddingY, paddingX, iconWidth, iconHeight, textColor,
                background, config, true);
    }

    /**
     * config[0] must exist; a second entry is taken as a drawable name. For example, {"Login",
     * "ic_user"} with iconOnTop false puts ic_user to the left of "Login".
     */
    private UbImageButton createButton(Context context, int textSize, boolean bold, int paddingY, int paddingX,
                                       int iconWidth, int iconHeight, ColorStateList textColor,
                                       Drawable background, String[] config, boolean iconOnTop) {
        UbImageButton button = new UbImageButton(context);
        // setBtBackground returns the button so that setText can be chained; a null textColor
        // keeps the button's own colour.
        button.setBtBackground(background).setText(config[0], textSize, textColor);
        // Shows the text as given instead of upper-casing it by the button style.
        button.setAllCaps(false);
        if (bold) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        button.setPadding(paddingX, paddingY, paddingX, paddingY);
        if (config.length > 1) {
            Drawable icon = BTResourceUtil.findDrawableByName(config[1]);
            // setCompoundDrawables draws with the drawable's bounds, so the icon needs bounds set
            // here or it has no size.
            icon.setBounds(0, 0, iconWidth, iconHeight);
            // The slots are left, top, right, bottom; iconOnTop puts the icon in the top slot
            // instead of the left one.
            button.setCompoundDrawables(iconOnTop ? null : icon, iconOnTop ? icon : null, null, null);
        }
        return button;
    }
}
