/*
 * The constructor wraps a centred, rounded panel in a frame, makes the frame the dialog's content,
 * and only then calls initLayout. By that point the view is already set into the dialog, and a
 * subclass adds its children to content.
 */
package com.belravel.ui.view.dialogview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.RectangleDrawable;
import com.garvobex.seasdk.btcore.widget.UbDialog;

/**
 * The view of a UbDialog: a rounded vertical panel of the given size in the page colour, which
 * initLayout fills through content.
 */
public abstract class BaseDialogView extends FrameLayout {
    protected LinearLayout content;

    public BaseDialogView(UbDialog dialog, int width, int height, int radius) {
        super(dialog.getContext());
        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackground(new RectangleDrawable(BTResourceUtil.findColorByName("bg_page_color"), radius));
        // Gravity.CENTER centres the fixed-size panel inside the frame.
        addView(content, new LayoutParams(width, height, Gravity.CENTER));
        dialog.setContentView(this);
        initLayout(getContext());
    }

    protected abstract void initLayout(Context context);

    public abstract void onOrientationChanged(boolean isLandscape);
}
