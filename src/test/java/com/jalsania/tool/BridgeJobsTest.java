/*
 * Robolectric tests for the jobs that JniHelper and GameActivity run for the native side:
 * unpacking the obb under the files directory, spotting new screenshots through the media
 * provider, answering Execute commands and start-time steps, and reading keys, resources and
 * system values. Each test calls launch() first and then drives the bridge directly. It checks
 * what reached Lua by reading the messages logged under the xlua tag, and analytics under
 * UbSaTrackManager. The Media provider keeps only the last inserted image in a static field, so
 * any query answers with whichever image was inserted most recently. ShadowLog.clear() separates
 * phases so later log checks see only calls made after it.
 */
package com.jalsania.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.jalsania.projecta.GameActivity;
import com.jalsania.projecta.GameStart;
import com.jalsania.projecta.GameTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BridgeJobsTest extends GameTestBase {

    /** The media provider's stand-in (the host's part): it holds the newest image and tells observers. */
    public static class Media extends ContentProvider {
        /**
         * The last insert's row in DISPLAY_NAME, DATA, DATE_ADDED order; it is overwritten on
         * every insert, so queries can only ever see one image.
         */
        static Object[] newest;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores selection and sort order and answers one row from newest; the values are
         * positional, so the projection must name exactly three columns in insert order, or
         * MatrixCursor.addRow rejects the row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(newest);
            return cursor;
        }
        /**
         * Each insert gives the same item uri ending in 1, so an observer can't tell inserts apart
         * by uri and has to query for the row.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            newest = new Object[] {values.getAsString(MediaStore.Images.Media.DISPLAY_NAME),
                    values.getAsString(MediaStore.Images.Media.DATA), values.getAsLong(MediaStore.Images.Media.DATE_ADDED)};
            Uri item = Uri.withAppendedPath(uri, "1");
            getContext().getContentResolver().notifyChange(item, null);
            return item;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Keeps the first number of each progress line: the regex swallows the non-digit prefix and
     * drops the second argument, so "CallLuaDeCompressProgess(42, 0)" becomes 42.
     */
    private List<Integer> progress() {
        List<Integer> values = new ArrayList<>();
        for (String line : logs("xlua")) {
            if (line.startsWith("CallLuaDeCompressProgess(")) {
                values.add(Integer.parseInt(line.replaceAll("\\D*(\\d+), (\\d+)\\)", "$1")));
            }
        }
        return values;
    }

    @Test
    public void obbUnpacksOnceWithRisingProgressUntilReset() throws Exception {
        launch();
        // The trailing slash makes assets/ a directory entry, which the assertions below expect as
        // a directory.
        String out = unpackObb("a.txt", "lua/main.lua", "lua/ui/login.lua", "assets/");
        assertTrue(new File(out, "lua/ui/login.lua").isFile());
        assertTrue(new File(out, "assets").isDirectory());
        List<Integer> progress = progress();
        // Progress must never go back: 30, 60, 100 passes while 60, 30 fails; the whole list is
        // put in the message.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress + "", progress.get(i) >= progress.get(i - 1));
        }
        // The second argument is an error code; a single non-zero digit there would mean failure,
        // as codes 1 and 2 in the next test show.
        assertFalse(logs("xlua").stream().anyMatch(line -> line.matches("CallLuaDeCompressProgess\\(\\d+, [^0]\\)")));
        idle();
        // Once the main looper idles after the unpack, player() has no children left.
        assertEquals(0, player().getChildCount());

        // With the unpack already done, a second DeCompressObb only reports 100 with code 0 and
        // extracts nothing, so the deleted a.txt stays gone.
        new File(out, "a.txt").delete();
        ShadowLog.clear();
        JniHelper.DeCompressObb(out);
        drain();
        assertEquals(List.of("CallLuaDeCompressProgess(100, 0)"), logs("xlua"));
        assertFalse(new File(out, "a.txt").exists());

        // After ResetObbStatus the obb is unpacked again and a.txt comes back.
        JniHelper.ResetObbStatus();
        activity.mHasStarted = false;
        unpackObb("a.txt");
        assertTrue(new File(out, "a.txt").exists());
    }

    @Test
    public void obbEntryOutsideTargetOrTooLargeForDiskAnswersError() throws Exception {
        launch();
        String out = activity.getFilesDir() + "/res";
        // An entry named ../escape.txt resolves one level above res, into the files directory
        // itself; the unpack answers code 1 and writes nothing there.
        GameStart.writeObb(activity.GetObbName(), "../escape.txt");
        JniHelper.DeCompressObb(out);
        awaitNative("CallLuaDeCompressProgess(0, 1)");
        assertFalse(new File(activity.getFilesDir(), "escape.txt").exists());

        // The shadow StatFs for the data directory now reports 100 blocks with none free or
        // available, so the space check fails with code 2 and the game is not marked started.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 0, 0);
        JniHelper.DeCompressObb(out);
        awaitNative("CallLuaDeCompressProgess(0, 2)");
        assertFalse(activity.mHasStarted);
    }

    /**
     * Writes a black PNG of the given size, then inserts its name, path and DATE_ADDED in seconds
     * through the resolver; when Media is registered, the insert notifies observers.
     */
    private void addImage(String path, int width, int height, long addedSeconds) throws Exception {
        new File(path).getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", new File(path));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_ADDED, addedSeconds);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void newCaptureOfDisplaySizeIsReportedOnce() throws Exception {
        // Registered before launch(), so inserts to EXTERNAL_CONTENT_URI reach Media from the
        // start.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        launch();
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics give the full display size, the size a screenshot must have here; the
        // half-width image is not reported.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int w = metrics.widthPixels, h = metrics.heightPixels;
        // DATE_ADDED is in seconds, so the image stamped now - 60 is a minute old and is not
        // reported.
        long now = System.currentTimeMillis() / 1000;
        String dir = Environment.getExternalStorageDirectory() + "/Pictures/";

        // Only this first insert should be reported: the repeat has the same path, photo.png is
        // outside Screenshots, small.png is half width, old.png is a minute old, muted.png arrives
        // while listening is off and paused.png after the activity pauses.
        addImage(dir + "Screenshots/shot1.png", w, h, now);
        addImage(dir + "Screenshots/shot1.png", w, h, now);
        addImage(dir + "Camera/photo.png", w, h, now);
        addImage(dir + "Screenshots/small.png", w / 2, h, now);
        addImage(dir + "Screenshots/old.png", w, h, now - 60);
        JniHelper.Execute("SetCanScreenshotListen", "false");
        addImage(dir + "Screenshots/muted.png", w, h, now);
        JniHelper.Execute("SetCanScreenshotListen", "true");
        controller.pause();
        addImage(dir + "Screenshots/paused.png", w, h, now);
        drain();
        // initJNI() is logged at launch; the only other line is a single OnScreenshotNotification
        // carrying the path.
        assertEquals(List.of("initJNI()", "OnExcuteCallback(OnScreenshotNotification, " + dir + "Screenshots/shot1.png)"),
                logs("xlua"));
    }

    /**
     * Asks for the timestamp of a start step; the reply's result is a string parsed to a long, for
     * example "0" for a step not reached yet.
     */
    private static long step(int step) throws Exception {
        String reply = JniHelper.Execute("GetGameStartTime", "{\"step\":" + step + "}");
        return Long.parseLong(new JSONObject(reply).getString("result"));
    }

    @Test
    public void executeCommandsAndStartTimes() throws Exception {
        launch();
        // Unknown or null command names answer {"success":false}; SetCanScreenshotListen without
        // an argument answers an empty object.
        assertEquals("{\"success\":true}", JniHelper.Execute("CMDTest1", null));
        assertEquals("test2", new JSONObject(JniHelper.Execute("CMDTest2", "")).getString("result"));
        assertEquals("{\"success\":false}", JniHelper.Execute("NoSuchCommand", "x"));
        assertEquals("{\"success\":false}", JniHelper.Execute(null, null));
        assertEquals("{}", JniHelper.Execute("SetCanScreenshotListen", null));
        // IsAppInstalled answers true for the app's own package and false for one that isn't
        // installed.
        assertEquals("{\"success\":true}", JniHelper.Execute("IsAppInstalled", "com.dorvoza.wastelandraiders"));
        assertEquals("{\"success\":false}", JniHelper.Execute("IsAppInstalled", "com.example.absent"));

        // Steps 0 to 2 are stamped by launch in rising order; step 3 stays 0 until Login.
        assertTrue(step(0) > 0 && step(1) >= step(0) && step(2) >= step(1));
        assertEquals(0, step(3));
        JniHelper.Login();
        idle();
        long step3 = step(3);
        assertTrue(step3 >= step(2) && step(4) >= step3);
        // Only the first FirstEnterWildMap stamps step 5; the 5 ms sleep gives a second stamp time
        // to differ, so equal values show the first was kept. Step 9 is never set and reads 0.
        JniHelper.Execute("FirstEnterWildMap", null);
        long step5 = step(5);
        Thread.sleep(5);
        JniHelper.Execute("FirstEnterWildMap", null);
        assertEquals(step5, step(5));
        assertEquals(0, step(9));

        // The startup_3 event's use_time is step 3 minus step 2, e.g. stamps 1000 and 1450 give
        // use_time=450; the first matching line ends the test, and no match fails it with the
        // logged lines.
        Pattern startup3 = Pattern.compile("sensorsTrack 500859 .*use_time=(\\d+).*");
        for (String line : logs("UbSaTrackManager")) {
            Matcher m = startup3.matcher(line);
            if (line.contains("id=startup_3") && m.matches()) {
                assertEquals(step3 - step(2), Long.parseLong(m.group(1)));
                return;
            }
        }
        throw new AssertionError("no startup_3 event in " + logs("UbSaTrackManager"));
    }

    @Test
    public void lookupsReadManifestResourcesAndSystem() throws Exception {
        launch();
        // The obb path is the obb dir plus main.<versionCode>.<packageName>.obb, here with version
        // code 2002000.
        assertEquals("Retry", activity.GetKeyValue("Retry"));
        assertEquals(1045, activity.GetKeyValueInt("garvobexId"));
        assertEquals(activity.getObbDir() + "/main.2002000.com.dorvoza.wastelandraiders.obb", activity.GetObbName());
        assertTrue(GameActivity.GetFreeDiskSpace() > 0);
        assertEquals("2.0.20", JniHelper.getVersionName());
        assertEquals(2002000, JniHelper.getVersionCode());
        assertEquals("com.dorvoza.wastelandraiders", JniHelper.getPackageName());
        assertEquals("en_US", JniHelper.GetLanguage());
        // A known and an unknown language each log one line under TAG, success first and then
        // failure, each ending with the code given.
        JniHelper.SetAppLanguage("en_US");
        JniHelper.SetAppLanguage("xx");
        assertEquals(List.of("设置语言成功 en_US", "设置语言失败 xx"), logs("TAG"));

        // The error code is passed on to Lua, and one view is added to player(); HideSplash
        // removes it again.
        JniHelper.ShowGameErrorDialog(5);
        drain();
        assertTrue(logs("xlua").contains("LuaShowGameErrorDialog(5)"));
        assertEquals(1, player().getChildCount());
        GameActivity.HideSplash();
        idle();
        assertEquals(0, player().getChildCount());
    }
}
