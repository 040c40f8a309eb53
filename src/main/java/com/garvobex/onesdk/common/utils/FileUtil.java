package com.garvobex.onesdk.common.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * The SDK's debug switch file on external storage.
 */
public class FileUtil {
    private static final String LOG_FILE = "btonesdk/debug.txt";

    /** The debug switch file: btonesdk/debug.txt under external storage. */
    public static File getLogFile() {
        return new File(Environment.getExternalStorageDirectory(), LOG_FILE);
    }

    /**
     * The file's key=value lines as a map, keys and values trimmed; lines without '=' are skipped.
     * Null when the file is not there.
     */
    public static HashMap<String, String> readFile(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        }
        return map;
    }
}
