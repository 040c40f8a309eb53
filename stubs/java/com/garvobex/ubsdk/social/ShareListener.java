// Stand-in for the publisher's social SDK share callback (ShareListener), which can't be had here.
package com.garvobex.ubsdk.social;

public interface ShareListener {
    void onShareSuccess(String shareType);

    void onShareCancel(String shareType);

    void onShareError(String shareType);
}
