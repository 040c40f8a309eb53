package com.jalsania.yunwei.netkite.util;

import android.util.Log;

/**
 * The network monitor's log. Messages go to android.util.Log under the configured tag; those below
 * the configured level (android.util.Log's numbers: 3 debug, 6 error) are dropped, and the
 * caller's stack trace is appended when asked.
 */
public class NetkiteLog {
    private static final String DEFAULT_TAG = "NetKite";
    private static String tag = DEFAULT_TAG;
    private static boolean logStackTrace;
    private static int level;

    public static void initLogConfig(String tagName, boolean stackTrace, int logLevel) {
        tag = tagName == null ? DEFAULT_TAG : tagName;
        logStackTrace = stackTrace;
        level = logLevel;
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, msg);
    }

    private static void log(int priority, String msg) {
        if (priority < level) {
            return;
        }
        if (logStackTrace) {
            StringBuilder sb = new StringBuilder(msg);
            for (StackTraceElement element : new Throwable().getStackTrace()) {
                if (!element.getClassName().equals(NetkiteLog.class.getName())) {
                    sb.append("\n\tat ").append(element);
                }
            }
            msg = sb.toString();
        }
        Log.println(priority, tag, msg);
    }
}
