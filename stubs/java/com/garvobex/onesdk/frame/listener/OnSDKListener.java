// Stand-in for the publisher's OneSDK callback interface (OnSDKListener), which can't be had here.
package com.garvobex.onesdk.frame.listener;

import com.garvobex.onesdk.frame.eneity.onesdk.LoginReusltInfo;

public interface OnSDKListener {
    void onInit(int code);

    void onLogin(LoginReusltInfo info, int code);

    void onLogout(int code);

    void onExit(int code);

    void onPay(int code);
}
