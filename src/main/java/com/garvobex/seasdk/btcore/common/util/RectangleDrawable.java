package com.garvobex.seasdk.btcore.common.util;

import android.graphics.drawable.GradientDrawable;

/**
 * A solid rectangle of one colour with rounded corners (radius in pixels).
 */
public class RectangleDrawable extends GradientDrawable {

    public RectangleDrawable(int color, int radius) {
        setShape(RECTANGLE);
        setColor(color);
        setCornerRadius(radius);
    }
}
