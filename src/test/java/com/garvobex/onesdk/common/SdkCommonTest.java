/*
 * Robolectric tests for the SDK's common helpers. They cover the device info handed to the game,
 * the server addresses chosen by the manifest's debugconfig value, the log flag and the context
 * holder. The tests edit the application's manifest meta-data in place through the package-manager
 * shadow. They then null DebugUtil's static instance so that a new instance is built after each
 * change.
 */
package com.garvobex.onesdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.garvobex.onesdk.common.constants.RequestUrl;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.DebugUtil;
import com.garvobex.onesdk.common.utils.FileUtil;
import com.garvobex.onesdk.frame.GetDataImpl;
import com.jalsania.projecta.GameTestBase;
import com.jalsania.tool.JniHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

public class SdkCommonTest extends GameTestBase {
    /**
     * The Robolectric application; code that reads the manifest through it sees the meta-data
     * edits made here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the package's live meta-data Bundle, so anything put into it applies from then on.
     */
    private Bundle metaData() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    /**
     * Nulls the static instance field by reflection so that getInstance builds a new DebugUtil.
     */
    private static DebugUtil fresh() throws Exception {
        Field field = DebugUtil.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        return DebugUtil.getInstance();
    }

    /**
     * The shadow NetworkInfo reports type as its type name; passing null removes the active
     * network altogether.
     */
    private void network(String type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", type);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : info);
    }

    /**
     * The qualifier gives a landscape screen of 470 by 320 dp, yet the info reports the short
     * side, 320, as width and the long side, 470, as height.
     */
    @Test
    @Config(qualifiers = "w470dp-h320dp-land")
    public void deviceInfoForTheGame() throws Exception {
        network("WIFI");
        launch();
        JSONObject info = new JSONObject(JniHelper.GetDeviceInfo());
        assertEquals("com.dorvoza.wastelandraiders", info.getString("gamepackageName"));
        assertEquals("2.0.20", info.getString("gameVersionName"));
        assertEquals("2002000", info.getString("gameVersionCode"));
        assertEquals(320, info.getInt("displayScreenWidth"));
        assertEquals(470, info.getInt("displayScreenHeight"));
        assertEquals("WIFI", info.getString("networkInfo"));
        assertEquals("1.0.0", info.getString("sdkVersion"));
        // The flag is 0 while the meta-data has no btReYunAppKey, and it reads 1 once one is put.
        assertEquals(0, info.getInt("isOpenReYun"));
        // The manifest's sdkLogConfig is false: no device identifiers in the log.
        assertTrue(logs("BtOneSDK").stream().noneMatch(line -> line.contains("androidId=")));

        // With no active network, networkInfo reads "unknown"; here the info is read straight from
        // GetDataImpl instead of through JniHelper.
        network(null);
        metaData().putString("btReYunAppKey", "key");
        info = new JSONObject(GetDataImpl.getIntance(activity).getDeviceProperties());
        assertEquals("unknown", info.getString("networkInfo"));
        assertEquals(1, info.getInt("isOpenReYun"));
    }

    @Test
    public void serverAddressPerDebugConfig() throws Exception {
        // Each row gives the debugconfig value, then the bases for the one-server, account and pay
        // URLs. Only mode 1 has a fifth element, and it marks that mode's URLs as having no
        // /gameid/1045 segment.
        String[][] modes = {
                {"1", RequestUrl.ONE_SERVER_LOCAL, RequestUrl.YD_ACCOUNT_LOCAL, RequestUrl.YD_PAY_LOCAL, ""},
                {"2", "https://te-oneserver.example", "https://te-ydaccount.example", "https://te-ydpay.example"},
                {"4", "https://sandbox-oneserver.example", "https://sandbox-ydaccount.example",
                        "https://sandbox-ydpay.example"},
                {"5", "http://onesdkserver.example", "http://yducaccount.example", "http://ydpay.example"},
                {"3", "https://pe-oneserver.example", "https://pe-ydaccount.example", "https://pe-ydpay.example"}};
        for (String[] mode : modes) {
            metaData().putInt("debugconfig", Integer.parseInt(mode[0]));
            DebugUtil debug = fresh();
            String gameId = mode.length == 5 ? "" : "/gameid/1045";
            assertEquals(mode[1] + gameId + "/login", debug.getOneServerUrl("/login"));
            assertEquals(mode[2] + gameId + "/user", debug.getYdAccountUrl("/user"));
            // Pay URLs get no game segment in any mode.
            assertEquals(mode[3] + "/pay", debug.getYdPayUrl("/pay"));
        }

        // Explicit URL meta-data takes the place of the bases for the debugconfig value, which is
        // still 3 from the loop's last row.
        metaData().putString("bt_one_server_url", "https://one.test");
        metaData().putString("bt_yd_account_url", "https://account.test");
        metaData().putString("bt_yd_pay_url", "https://pay.test");
        DebugUtil debug = fresh();
        // The code flag appends "?debug" to the one-server and pay URLs but not to the account
        // URL.
        debug.setCodeFlag(true);
        assertEquals("https://one.test/gameid/1045/login?debug", debug.getOneServerUrl("/login"));
        assertEquals("https://account.test/gameid/1045/user", debug.getYdAccountUrl("/user"));
        assertEquals("https://pay.test/pay?debug", debug.getYdPayUrl("/pay"));
    }

    @Test
    public void logFlagFromDebugFileElseManifest() throws Exception {
        // With no log file yet, the flag follows the sdkLogConfig meta-data.
        assertFalse(fresh().isLogFlag());
        metaData().putBoolean("sdkLogConfig", true);
        assertTrue(fresh().isLogFlag());

        // A file saying debuglog=false leaves a true manifest value on. A line "debuglog = true",
        // even with spaces and after other lines, turns logging on while the manifest says false.
        File file = FileUtil.getLogFile();
        file.getParentFile().mkdirs();
        // try-with-resources closes the writer, so the content is on disk before fresh() reads it.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("debuglog=false\n");
        }
        assertTrue(fresh().isLogFlag());
        metaData().putBoolean("sdkLogConfig", false);
        assertFalse(fresh().isLogFlag());
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("other=1\ndebuglog = true\n");
        }
        assertTrue(fresh().isLogFlag());
    }

    @Test
    public void contextHolderFallsBackToTheApplication() {
        // Before initContext, the holder gives the application and no activity; initContext then
        // replaces the context with the one passed in.
        assertSame(app, ContextUtil2.getInstance().getContext());
        assertNull(ContextUtil2.getInstance().getActivity());
        Context given = new android.content.ContextWrapper(app);
        ContextUtil2.getInstance().initContext(given);
        assertSame(given, ContextUtil2.getInstance().getContext());
    }
}
