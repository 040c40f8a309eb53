package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.garvobex.onesdk.common.constants.ManifestKey;

/**
 * Reads the application's meta-data from AndroidManifest.xml.
 */
public class ManifestUtil {

    private static Object get(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The value as text (a number or boolean value too), or defaultValue when absent. */
    public static String getMetaData(Context context, String key, String defaultValue) {
        Object value = get(context, key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** The integer value, or defaultValue when absent or not an integer. */
    public static int getIntMetaData(Context context, String key, int defaultValue) {
        Object value = get(context, key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public static int getIntMetaData(Context context, String key) {
        return getIntMetaData(context, key, 0);
    }

    /** True when the manifest holds a non-empty Reyun app key. */
    public static boolean isSupportReyunSDK(Context context) {
        return !TextUtils.isEmpty(getMetaData(context, ManifestKey.KEY_REYUN_APP_KEY, ""));
    }
}
