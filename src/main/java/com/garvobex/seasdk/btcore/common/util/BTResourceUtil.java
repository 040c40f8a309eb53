/*
 * Each lookup turns a name into an id with findId and then asks Resources for that id. When the
 * name is absent, findId logs a warning and returns 0. Resources then rejects id 0 with
 * NotFoundException, so the caller gets an exception rather than a default value. Only
 * findIntegerByName takes the Context from its caller.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.garvobex.onesdk.common.utils.ContextUtil2;

/**
 * Looks up the app's resources by name. The lookups without a Context use the process-wide
 * context that ContextUtil2 gives.
 */
public class BTResourceUtil {
    private static final String TAG = "BTResourceUtil";

    public static int findIntegerByName(Context context, String name) {
        return context.getResources().getInteger(findId(context, name, "integer"));
    }

    public static int findColorByName(String name) {
        Context context = ContextUtil2.getInstance().getContext();
        return context.getColor(findId(context, name, "color"));
    }

    public static ColorStateList findColorStateListByName(String name) {
        Context context = ContextUtil2.getInstance().getContext();
        return context.getColorStateList(findId(context, name, "color"));
    }

    public static Drawable findDrawableByName(String name) {
        Context context = ContextUtil2.getInstance().getContext();
        return context.getDrawable(findId(context, name, "drawable"));
    }

    public static String findStringByName(String name) {
        Context context = ContextUtil2.getInstance().getContext();
        return context.getString(findId(context, name, "string"));
    }

    public static String[] findStringArrayByName(String name) {
        Context context = ContextUtil2.getInstance().getContext();
        return context.getResources().getStringArray(findId(context, name, "array"));
    }

    private static int findId(Context context, String name, String type) {
        // getIdentifier returns 0 when the package has no resource of that name and type.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            // Only logs; the 0 is still returned to the caller.
            Log.w(TAG, "no " + type + " resource named " + name);
        }
        return id;
    }
}
