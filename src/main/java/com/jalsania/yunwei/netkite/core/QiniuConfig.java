/*
 * Reads monitoring settings from the app's string resources, found by name through ResourceUtil,
 * and reads the app version from the package manager. Most getters resolve the resource id, read
 * the string and return null, 0 or false when the resource is missing. getHttpmonitorUrl builds
 * the upload address from three of these values, and the other values configure logging.
 */
package com.jalsania.yunwei.netkite.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.garvobex.onesdk.common.utils.ResourceUtil;

public class QiniuConfig {
    private static final String APPKEY = "qiniu_appkey";
    private static final String URL = "qiniu_url";
    private static final String REQUESTPATH = "qiniu_requestpath";
    private static final String LOGTAGNAME = "qiuniu_logtagname";
    private static final String LOGSTACKTRACE = "qiniu_logstacktrace";
    private static final String LOGLEVEL = "qiniu_loglevel";
    private static final String LOGSTACKTRACEFLAG = "true";
    public static String getAppKey(Context context){
        try {
            return context.getResources().getString(ResourceUtil.getStringId(context,APPKEY));
        }catch (Resources.NotFoundException e) {
            return null;
        }
    }
    public static String getQiniuUrl(Context context){
        try {
            return context.getResources().getString(ResourceUtil.getStringId(context,URL));
        }catch (Resources.NotFoundException e) {
            return null;
        }
    }
    public static String getQiniuRequestPath(Context context){
        try {
            return context.getResources().getString(ResourceUtil.getStringId(context,REQUESTPATH));
        }catch (Resources.NotFoundException e) {
            return null;
        }
    }
    public static String getlogTagName(Context context){
        try {
            return context.getResources().getString(ResourceUtil.getStringId(context,LOGTAGNAME));
        }catch (Resources.NotFoundException e) {
            return null;
        }
    }
    public static String getHttpmonitorUrl(Context context){
        // The URL resource is used as a format pattern. Its first %s receives the app key and its
        // second %s receives the request path, in that order. A missing URL resource gives null.
        String url = getQiniuUrl(context);
        return url == null ? null : String.format(url, getAppKey(context),getQiniuRequestPath(context));
    }
    public static int getLoglevel(Context context){
        try {
            // Only a missing resource falls back to 0. A value that is not a decimal integer makes
            // Integer.valueOf throw NumberFormatException, and that reaches the caller. For
            // example, "3" gives 3.
            return Integer.valueOf(context.getResources().getString(ResourceUtil.getStringId(context,LOGLEVEL)));
        }catch (Resources.NotFoundException e) {
            return 0;
        }
    }
    public static boolean getLogstacktrace(Context context){
        try {
            // The comparison with "true" is case-sensitive, so "TRUE", "1" or any other text gives
            // false, just as a missing resource does.
            if(LOGSTACKTRACEFLAG.equals(context.getResources().getString(ResourceUtil.getStringId(context,LOGSTACKTRACE)))){
                return true;
            }
        }catch (Resources.NotFoundException e) {
            return false;
        }
        return false;
    }
    public static String getAppVersion(Context context) {
        PackageManager packageManager  = context.getPackageManager();
        String appVersion;
        try {
            // Flags 0 request only the basic package info, which is all that is needed to read
            // versionName for this app's own package.
            appVersion= packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find this app's own package, the version is reported
            // as this fixed placeholder instead of failing.
            appVersion = "unknowVersion";
            e.printStackTrace();
        }
        return appVersion;
    }
}
