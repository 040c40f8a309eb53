/*
 * Keeps process-wide Android context and activity references behind a lazily created singleton, so
 * code without its own Context can still reach one. getContext prefers the context passed to
 * initContext, then the one passed to initApplicationContext, and finally asks the framework for
 * the current Application through reflection. getActivity prefers the activity passed to
 * setActivity and otherwise falls back to getContext. The init and set calls need to run before
 * the getters, or the reflective path (or null) is what callers get.
 */
package com.garvobex.onesdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class ContextUtil2 {

    private Context context;
    private Context applicationContext;
    private static ContextUtil2 instance;
    /**
     * Held weakly so a destroyed activity can still be garbage collected; getActivity treats a
     * cleared reference the same as none.
     */
    private WeakReference<Activity> activityWeakReference;

    public static ContextUtil2 getInstance() {
        if (instance == null) {
            instance = new ContextUtil2();
        }
        return instance;
    }

    private ContextUtil2() {

    }

    public void initContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        if (context != null) {
            return context;
        } else if (applicationContext != null) {
            return applicationContext;
        } else {
            return getApplicationByReflection();
        }
    }

    public void initApplicationContext(Context context) {
        applicationContext = context;
    }

    public Context getApplicationContext() {
        if (applicationContext != null) {
            return applicationContext;
        } else {
            return getApplicationByReflection();
        }
    }

    /**
     * Calls the static ActivityThread.currentApplication method by reflection; any exception is
     * logged and, like a null Application, makes this return null.
     */
    private Context getApplicationByReflection() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            Application application = (Application) method.invoke(null, (Object[]) null);
            if (application != null) {
                return application;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BtOneSDK", "can`t get the context anyway! plz check the code in OneSDK!");
        }
        return null;
    }

    public void setActivity(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            return activityWeakReference.get();
        }
        // Without a live activity, the stored context is used only when it is itself an Activity.
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Only the activity reference is cleared; both stored contexts are kept, so getActivity can
     * still return the stored context when it is an Activity.
     */
    public void destroy() {
        activityWeakReference = null;
    }
}
