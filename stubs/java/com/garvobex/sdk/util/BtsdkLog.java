// Stand-in for the publisher's SDK logger (BtsdkLog), which can't be had here.
package com.garvobex.sdk.util;

import android.util.Log;

public class BtsdkLog {
    private static final String TAG = "BtsdkLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
