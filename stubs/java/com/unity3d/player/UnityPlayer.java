/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which can't be had
 * here. It is a plain FrameLayout that logs what reaches it
 * under tag "Unity"; it renders nothing and runs no game.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        Log.i(TAG, "UnityPlayer created");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged(" + hasFocus + ")");
    }

    /** Sends a message to a method of a game object; here it is logged as gameObject.method(message). */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
