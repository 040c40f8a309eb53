package com.jalsania.projecta;

import com.jalsania.tool.JniHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The start (README): launches GameActivity under Robolectric and plays the engine's part, then
 * prints what the stand-ins logged. Not a test: surefire runs it only when asked by name.
 */
public class GameStart extends GameTestBase {

    /** Stands in for the store's download: a small OBB with nested folders. */
    public static void writeObb(String path, String... entries) throws IOException {
        new File(path).getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(("content of " + entry).getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
    }

    @Test
    public void start() throws Exception {
        launch();
        String call = null;
        for (String line : logs("Unity")) {
            if (line.startsWith("Main.CalledByAndroid(")) {
                call = line;
            }
        }
        if (call != null) {
            String obbPath = call.substring("Main.CalledByAndroid(".length(), call.length() - 1);
            writeObb(obbPath, "version.txt", "lua/main.lua", "lua/ui/login.lua", "assets/config.json");
            JniHelper.DeCompressObb(activity.getFilesDir() + "/res");
            awaitNative("CallLuaDeCompressProgess(100");
            JniHelper.Login();
            awaitNative("OnLoginSucess(");
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.matches("Unity|xlua|GameActivity|DataUtils|JniHelper|Bt.*SDK.*")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
