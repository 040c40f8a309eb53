/*
 * onCreate makes the player the whole content view. Each later lifecycle and focus callback is
 * passed on to that player, so every callback assumes onCreate has already run.
 */
package com.jalsania.projecta;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Base activity that hosts the Unity player view and hands the activity's focus and lifecycle on
 * to it.
 */
public class UnityPlayerActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Gives the player focus so that key input reaches it.
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onDestroy()
    {
        // Destroys the player before the activity finishes its own teardown.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The activity's own pause runs first, then the player pauses.
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
}
