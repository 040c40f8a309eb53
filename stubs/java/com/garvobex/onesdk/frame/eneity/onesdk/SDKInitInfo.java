// Stand-in for the publisher's OneSDK init parameters (SDKInitInfo), which can't be had here.
package com.garvobex.onesdk.frame.eneity.onesdk;

import android.content.Context;

public class SDKInitInfo {
    private Context mCtx;
    private boolean supportReStart;

    public Context getmCtx() {
        return mCtx;
    }

    public void setmCtx(Context mCtx) {
        this.mCtx = mCtx;
    }

    public boolean isSupportReStart() {
        return supportReStart;
    }

    public void setSupportReStart(boolean supportReStart) {
        this.supportReStart = supportReStart;
    }
}
