// Stand-in for the publisher's social SDK (SocialManager), which can't be had here: shares go
// through Android's share sheet instead of the platform's own SDK.
package com.garvobex.ubsdk.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.garvobex.seasdk.btcore.common.share.ShareObject;

import java.io.File;

public class SocialManager {
    private static final String TAG = "SocialManager";

    private static SocialManager instance;

    private ShareListener shareListener;

    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    private SocialManager() {
    }

    public void setShareListener(ShareListener listener) {
        shareListener = listener;
    }

    /**
     * A link goes as text, a picture as a stream. A picture file that isn't there, or no activity
     * to take the share, answers onShareError; otherwise onShareSuccess once the sheet is started.
     */
    public void share(Activity activity, ShareObject obj) {
        String platform = obj.getSharePlatform();
        Intent send = new Intent(Intent.ACTION_SEND);
        if (obj.getImgPath() != null) {
            File picture = new File(obj.getImgPath());
            if (!picture.isFile()) {
                Log.e(TAG, "share: no picture at " + obj.getImgPath());
                shareListener.onShareError(platform);
                return;
            }
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        } else {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, obj.getShareUrl());
        }
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            Log.e(TAG, "share: no activity takes " + send.getType());
            shareListener.onShareError(platform);
            return;
        }
        activity.startActivity(Intent.createChooser(send, platform));
        shareListener.onShareSuccess(platform);
    }

    public static void reportShareResult(String type, String desc, int result) {
        Log.d(TAG, "reportShareResult " + type + " " + desc + " " + result);
    }
}
