/*
 * Drives GameActivity through launch and its lifecycle under Robolectric. It checks what reaches
 * the native and engine sides by reading the lines logged under the xlua and Unity tags. Native
 * calls made from any thread wait in a queue and are delivered only when drain() runs the
 * per-frame call. Lifecycle callbacks reach native code only after the OBB has been unpacked.
 */
package com.jalsania.projecta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalsania.tool.JniHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class GameShellTest extends GameTestBase {

    @Test
    public void launchInitsNativeShowsSplashAndHandsObbPathToUnity() {
        launch();
        // Launch makes the window fullscreen, initialises native code first and lays an ImageView
        // splash as the player's first child.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("initJNI()", logs("xlua").get(0));
        assertTrue(activity.mUnityPlayer.getChildAt(0) instanceof ImageView);
        assertTrue(logs("Unity").contains("windowFocusChanged(true)"));
        assertTrue(logs("GameActivity").stream().anyMatch(line -> line.startsWith("机型判断:")));
        // The OBB path is main.<versionCode>.<package>.obb under the OBB directory, and the engine
        // receives it at launch.
        String obb = activity.getObbDir() + "/main.2002000.com.dorvoza.wastelandraiders.obb";
        assertTrue(logs("Unity").contains("Main.CalledByAndroid(" + obb + ")"));
    }

    @Test
    public void queuedNativeCallsArriveInOrderOnlyWhenDrained() throws Exception {
        launch();
        JniHelper.ShowGameErrorDialog(3);
        // join makes sure the call from the other thread is queued before AddRunnable, so the
        // expected order holds.
        Thread other = new Thread(() -> JniHelper.OnLogoutSucessWrap(0));
        other.start();
        other.join();
        activity.AddRunnable(() -> JniHelper.OnLoginFialedWrap(0, 7));
        // Nothing queued is delivered before drain runs.
        assertEquals(Arrays.asList("initJNI()"), logs("xlua"));
        drain();
        assertEquals(Arrays.asList("initJNI()", "LuaShowGameErrorDialog(3)", "OnLogoutSucess(0)",
                "OnLoginFialed(0, 7)"), logs("xlua"));
        // The second drain adds nothing, because delivered calls leave the queue.
        drain();
        assertEquals(4, logs("xlua").size());
    }

    @Test
    public void lifecycleReachesNativeOnlyAfterObbIsUnpacked() throws Exception {
        launch();
        // Before the OBB is unpacked, no lifecycle callback reaches native code.
        controller.pause().stop().restart().resume();
        drain();
        assertEquals(Arrays.asList("initJNI()"), logs("xlua"));

        unpackObb("a.txt");
        // Clearing the log drops initJNI, so only this sequence is compared. resume adds no native
        // call, restart gives CallLuaOnStart and destroy gives releaseJNI.
        ShadowLog.clear();
        controller.pause().stop().restart().resume().pause().stop().destroy();
        drain();
        assertEquals(Arrays.asList("CallLuaOnPause()", "CallLuaOnStop()", "CallLuaOnStart()", "CallLuaOnPause()",
                "CallLuaOnStop()", "releaseJNI()"), logs("xlua"));
    }

    @Test
    public void deviceLevelFollowsMemoryAndInfoCarriesTheFacts() throws Exception {
        launch();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        shadowOf(am).setMemoryInfo(info);
        // With zero total memory the level is -1; a total of 1 GiB gives level 0.
        assertEquals(-1, JniHelper.GetDeviceLevel());
        info.totalMem = 1024L * 1024 * 1024;
        shadowOf(am).setMemoryInfo(info);
        assertEquals(0, JniHelper.GetDeviceLevel());

        // memorySize in the info equals the totalMem set on the memory info.
        JSONObject json = new JSONObject(JniHelper.Execute("GetDeviceLevelInfo", null));
        assertEquals(info.totalMem, json.getLong("memorySize"));
        assertFalse(json.getString("cpuName").isEmpty());
        assertTrue(json.has("cpuFreqMHz"));
    }
}
