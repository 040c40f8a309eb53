// Stand-in for the publisher's OneSDK login result (LoginReusltInfo), which can't be had here.
package com.garvobex.onesdk.frame.eneity.onesdk;

public class LoginReusltInfo {
    public String btSessionId;
}
