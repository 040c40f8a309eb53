package com.garvobex.seasdk.btcore.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Converts design units to pixels against a 1080 x 1920 design screen: horizontal units scale
 * with the screen's short side and vertical units with its long side, whatever the orientation,
 * so a page keeps its proportions when the screen turns.
 */
public class BTScreenUtil {
    private static final double DESIGN_SHORT = 1080.0;
    private static final double DESIGN_LONG = 1920.0;

    private static BTScreenUtil instance;
    private final Context context;

    private BTScreenUtil(Context context) {
        this.context = context;
    }

    public static BTScreenUtil getInstance(Context context) {
        if (instance == null) {
            instance = new BTScreenUtil(context.getApplicationContext());
        }
        return instance;
    }

    /** No title bar and a full-screen window; call before the activity's super.onCreate. */
    public void requestFullScreen(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getHorizontalPX(double designUnits) {
        return (int) Math.round(designUnits * shortSide(context) / DESIGN_SHORT);
    }

    public int getVerticalPX(double designUnits) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) Math.round(designUnits * Math.max(dm.widthPixels, dm.heightPixels) / DESIGN_LONG);
    }

    /** A text size in design units to pixels, in the horizontal scale. */
    public static int countTextSize(Context context, int designSize) {
        return (int) Math.round(designSize * shortSide(context) / DESIGN_SHORT);
    }

    private static int shortSide(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }
}
