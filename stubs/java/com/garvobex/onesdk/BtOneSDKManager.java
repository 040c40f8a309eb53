// Stand-in for the publisher's OneSDK account service (BtOneSDKManager), which can't be had here:
// it signs in as a device guest, shows the project's own user center page, and logs the role
// reports and lifecycle calls it gets instead of sending them.
package com.garvobex.onesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.ui.view.ContainerView;
import com.belravel.ui.view.UserCenterView;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.frame.eneity.onesdk.GameRoleInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.LoginReusltInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKInitInfo;
import com.garvobex.onesdk.frame.listener.OnSDKListener;

import java.util.Arrays;
import java.util.UUID;

public class BtOneSDKManager {
    private static final String TAG = "BtOneSDKManager";
    private static final String PREFS = "bt_one_sdk";
    private static final String KEY_GUEST_ID = "guest_id";

    private static BtOneSDKManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnSDKListener listener;
    private Activity activity;
    private boolean restartFlag;
    private String currentUserId = "";
    private ContainerView userCenter;
    private UserCenterView userCenterPage;

    public static BtOneSDKManager getInstance() {
        if (instance == null) {
            instance = new BtOneSDKManager();
        }
        return instance;
    }

    private BtOneSDKManager() {
    }

    /**
     * Answers onInit on the main thread after this returns: 0 with a connected network, -11
     * without one.
     */
    public static void sdkInit(SDKInitInfo info, final OnSDKListener listener) {
        BtOneSDKManager sdk = getInstance();
        Context ctx = info.getmCtx();
        sdk.listener = listener;
        sdk.activity = (Activity) ctx;
        ContextUtil2.getInstance().initContext(ctx);

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        final int code = (network != null && network.isConnected()) ? 0 : -11;
        Log.d(TAG, "sdkInit supportReStart=" + info.isSupportReStart()
                + " restartFlag=" + sdk.restartFlag + " code=" + code);
        sdk.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(code);
            }
        });
    }

    /**
     * Signs in as this device's guest: the id is made once and kept in the app's preferences, the
     * session id is new on every login.
     */
    public void sdkLogin() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String guestId = prefs.getString(KEY_GUEST_ID, null);
        if (guestId == null) {
            guestId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_GUEST_ID, guestId).apply();
        }
        final String userId = guestId;
        final LoginReusltInfo info = new LoginReusltInfo();
        info.btSessionId = UUID.randomUUID().toString();
        Log.d(TAG, "sdkLogin guest " + userId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                currentUserId = userId;
                listener.onLogin(info, 0);
            }
        });
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void sdkLogout() {
        Log.d(TAG, "sdkLogout " + currentUserId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                currentUserId = "";
                listener.onLogout(0);
            }
        });
    }

    public void sdkExit() {
        Log.d(TAG, "sdkExit");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(0);
            }
        });
    }

    public void sdkDestroy() {
        Log.d(TAG, "sdkDestroy");
        listener = null;
    }

    public void setRestartFlag(boolean flag) {
        Log.d(TAG, "setRestartFlag " + flag);
        restartFlag = flag;
    }

    /**
     * Shows the user center page inside a container over the activity; its close button closes it.
     */
    public void showUserCenter() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                View.OnClickListener onClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == userCenterPage.getBtnClose()) {
                            ((ViewGroup) userCenter.getParent()).removeView(userCenter);
                            userCenter = null;
                            userCenterPage = null;
                        } else {
                            Log.d(TAG, "user center click " + v);
                        }
                    }
                };
                userCenter = new ContainerView(activity, onClick);
                userCenterPage = new UserCenterView(activity, onClick);
                userCenterPage.getUserInfoTv().setHtml("ID: " + currentUserId);
                userCenter.getRootFrameLayout().addView(userCenterPage);
                activity.addContentView(userCenter, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    public void rateUs(Activity activity) {
        Log.d(TAG, "rateUs");
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public void createRole(GameRoleInfo info) {
        Log.d(TAG, "createRole " + info);
    }

    public void enterGame(GameRoleInfo info) {
        Log.d(TAG, "enterGame " + info);
    }

    public void upgradRole(GameRoleInfo info) {
        Log.d(TAG, "upgradRole " + info);
    }

    public void onCreateRoleFail(String errorCode, String errorMessage) {
        Log.d(TAG, "onCreateRoleFail " + errorCode + " " + errorMessage);
    }

    public void onLoginServerFail(String errorCode, String errorMessage) {
        Log.d(TAG, "onLoginServerFail " + errorCode + " " + errorMessage);
    }

    public void onFinishNewRoleTutorial() {
        Log.d(TAG, "onFinishNewRoleTutorial");
    }

    public void onObtainNewRolePack() {
        Log.d(TAG, "onObtainNewRolePack");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart " + activity);
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity);
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + activity);
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart " + activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }

    public void onBackPressed(Activity activity) {
        Log.d(TAG, "onBackPressed " + activity);
    }
}
