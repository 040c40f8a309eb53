package com.garvobex.onesdk.common.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ResourceUtil {
    /** The id of the app's string resource of that name, 0 when there is none. */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
