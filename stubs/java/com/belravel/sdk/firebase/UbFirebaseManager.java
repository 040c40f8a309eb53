// Stand-in for the publisher's Firebase push service (UbFirebaseManager), which can't be had here:
// the push token is made on the device once and kept in the app's preferences.
package com.belravel.sdk.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garvobex.onesdk.common.utils.ContextUtil2;

import java.util.UUID;

public class UbFirebaseManager {
    private static final String TAG = "UbFirebaseManager";
    private static final String PREFS = "ub_firebase";
    private static final String KEY_TOKEN = "push_token";

    private static UbFirebaseManager instance;

    public interface OnGetTokenListener {
        void onGetToken(String token);
    }

    public static UbFirebaseManager getInstance() {
        if (instance == null) {
            instance = new UbFirebaseManager();
        }
        return instance;
    }

    private UbFirebaseManager() {
    }

    public void setOnGetTokenListener(final OnGetTokenListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String token = getToken();
                Log.d(TAG, "onGetToken: " + token);
                listener.onGetToken(token);
            }
        });
    }

    private String getToken() {
        SharedPreferences prefs = ContextUtil2.getInstance().getContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
