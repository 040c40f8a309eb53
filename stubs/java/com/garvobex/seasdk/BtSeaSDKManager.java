// Stand-in for the publisher's SeaSDK account service (BtSeaSDKManager), which can't be had here:
// language choice, the account type, and binding the guest through the project's GuestRiskView.
package com.garvobex.seasdk;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.belravel.listener.OnBindListener;
import com.belravel.ui.view.dialogview.GuestRiskView;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.seasdk.btcore.widget.UbDialog;

import java.util.Arrays;
import java.util.List;

public class BtSeaSDKManager {
    private static final String TAG = "BtSeaSDKManager";
    /** The languages src/main/res has texts for: its default values are English. */
    private static final List<String> LANGUAGES = Arrays.asList("en");
    /** The account type a guest gets by binding. */
    private static final int BOUND_TYPE = 1;

    private static BtSeaSDKManager instance;

    /** 0 for a guest, the bound account type after binding. */
    private int userType = 0;

    public static BtSeaSDKManager getInstance() {
        if (instance == null) {
            instance = new BtSeaSDKManager();
        }
        return instance;
    }

    private BtSeaSDKManager() {
    }

    /**
     * Takes a language ("en") or a locale tag ("en_US"); true when the app has texts for its
     * language.
     */
    public boolean setLanguage(String lang) {
        boolean supported = LANGUAGES.contains(lang.split("[_-]")[0]);
        Log.d(TAG, "setLanguage " + lang + " supported=" + supported);
        return supported;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * A bound account answers onBind at once; a guest is shown the guest-risk dialog, whose later
     * button answers onUnBind and whose bind button binds the guest and answers onBind.
     */
    public void openBindAccount(final OnBindListener listener) {
        if (userType != 0) {
            listener.onBind(userType);
            return;
        }
        final Activity activity = ContextUtil2.getInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final UbDialog dialog = new UbDialog(activity);
                GuestRiskView view = new GuestRiskView(dialog);
                view.getLaterBt().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        listener.onUnBind();
                    }
                });
                view.getBindBt().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userType = BOUND_TYPE;
                        Log.d(TAG, "guest bound as type " + userType);
                        dialog.dismiss();
                        listener.onBind(userType);
                    }
                });
                dialog.show();
            }
        });
    }
}
