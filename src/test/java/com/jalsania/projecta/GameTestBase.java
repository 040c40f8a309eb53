package com.jalsania.projecta;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalsania.tool.JniHelper;
import com.jalsania.tool.ScreenshotListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches GameActivity as Android's launcher does and plays the device's and the engine's part:
 * the disk size for StatFs, the main looper, and draining the native queue. Process-wide
 * singletons are cleared before each test because Robolectric keeps one class loader for all.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    private static final String[] SINGLETONS = {
            "com.jalsania.tool.DataUtils",
            "com.jalsania.yunwei.netkite.core.QiniuHttpmonitors",
            "com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDao",
            "com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDBHelper",
            "com.jalsania.yunwei.netkite.http.OkhttpUtilForNetKite",
            "com.garvobex.onesdk.common.utils.DebugUtil",
            "com.garvobex.onesdk.common.utils.ContextUtil2",
            "com.garvobex.onesdk.frame.GetDataImpl",
            "com.garvobex.seasdk.btcore.common.util.BTScreenUtil",
            "com.garvobex.onesdk.BtOneSDKManager",
            "com.garvobex.seasdk.BtSeaSDKManager",
            "com.garvobex.ubsdk.social.SocialManager",
            "com.belravel.sdk.firebase.UbFirebaseManager",
    };

    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void resetProcess() throws Exception {
        ShadowLog.clear();
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        GameActivity.gameActivity = null;
        GameActivity.mGameStep0 = GameActivity.mGameStep1 = GameActivity.mGameStep2 = 0;
        GameActivity.mGameStep3 = GameActivity.mGameStep4 = GameActivity.mGameStep5 = 0;
        ScreenshotListener.SetCanListen(true);
    }

    @After
    public void releaseActivity() {
        ScreenshotListener.DestoryListen();
    }

    /** The device's disks: shared storage (OBB), and the data disk as the host has it for StatFs. */
    public static void registerDisk() {
        ShadowEnvironment.addExternalDir("sdcard");
        File data = Environment.getDataDirectory();
        data.mkdirs();
        long block = 4096;
        long blocks = data.getTotalSpace() / block;
        ShadowStatFs.registerStats(data, (int) Math.min(blocks, Integer.MAX_VALUE),
                (int) Math.min(data.getUsableSpace() / block, Integer.MAX_VALUE),
                (int) Math.min(data.getUsableSpace() / block, Integer.MAX_VALUE));
    }

    /** Starts GameActivity from the launcher intent and lets the main looper answer SDK init. */
    protected GameActivity launch() {
        registerDisk();
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.dorvoza.wastelandraiders", GameActivity.class.getName());
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** The Unity player view that the splash lies on. */
    protected ViewGroup player() {
        return activity.mUnityPlayer;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine's per-frame call: runs what was queued for the native side. */
    protected static void drain() {
        idle();
        GameActivity.CallThreadOnGLThread();
    }

    /** The messages logged under a tag, oldest first. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Writes an OBB with these entries, unpacks it into files/res and waits until the game has started. */
    protected String unpackObb(String... entries) throws Exception {
        String out = activity.getFilesDir() + "/res";
        GameStart.writeObb(activity.GetObbName(), entries);
        JniHelper.DeCompressObb(out);
        long end = System.currentTimeMillis() + 10000;
        while (!activity.mHasStarted && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        awaitNative("CallLuaDeCompressProgess(100, 0)");
        return out;
    }

    /** Drains until a native log line starting with prefix arrives, or fails after 10 s. */
    protected static String awaitNative(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            drain();
            for (String line : logs("xlua")) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no native call " + prefix + " in " + logs("xlua"));
    }
}
