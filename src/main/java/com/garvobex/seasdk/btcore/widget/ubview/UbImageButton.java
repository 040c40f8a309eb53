package com.garvobex.seasdk.btcore.widget.ubview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.Button;

/**
 * A button with an image background and text, set up in chained calls.
 */
public class UbImageButton extends Button {

    public UbImageButton(Context context) {
        super(context);
    }

    public UbImageButton setBtBackground(Drawable background) {
        setBackground(background);
        return this;
    }

    /** Text at a size in pixels; a null colour keeps the button's own text colour. */
    public void setText(String text, int sizePx, ColorStateList color) {
        setText(text);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        if (color != null) {
            setTextColor(color);
        }
    }
}
