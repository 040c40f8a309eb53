package com.garvobex.onesdk.common.utils;

import android.util.Log;

/**
 * The SDK's log, under the tag BtOneSDK.
 */
public class LogUtil {
    private static final String TAG = "BtOneSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
