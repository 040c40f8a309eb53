// Stand-in for the publisher's SeaSDK account-binding callback (OnBindListener), which can't be had here.
package com.belravel.listener;

public interface OnBindListener {
    void onBind(int type);

    void onUnBind();
}
