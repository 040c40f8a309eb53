/*
 * Extracts the game's obb zip archive into a target folder on a background thread and reports
 * progress through JniHelper.OnDeCompressProgess, using a preferences flag to decide whether
 * extraction is needed. The flag is keyed by the app's version code and defaults to true.
 * DeCompressObb writes false after a full extraction, and ResetStatus sets it back to true.
 * DataUtils is a lazily created singleton whose constructor reads GameActivity.gameActivity, so
 * that activity must exist before the first GetInstance call. Each progress call carries a
 * percentage and a status: 0 for progress or completion, 1 for an I/O failure, 2 for too little
 * disk space.
 */
package com.jalsania.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jalsania.projecta.GameActivity;
import com.garvobex.onesdk.frame.GetDataImpl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 功能: 数据管理类
 */
public class DataUtils
{
    private static final String SP_KEY = "wastewar_sp";
    private static final String TAG = "DataUtils";

    /**
     * Created on the first GetInstance call and returned by every later call.
     */
    private static DataUtils instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Read once in the constructor; GetDeviceInfo returns this cached value without querying
     * again.
     */
    private String mDeviceInfo;

    /**
     * Dividing by 1.0 leaves the size unchanged, so the space check needs free space equal to the
     * archive's own size; for example a 500 MB obb needs at least 500 MB free.
     */
    private static final float COMPRESS_RATE = 1.0f; /** 压缩比 */

    private DataUtils()
    {
        preferences = GameActivity.gameActivity.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        // One editor is shared by ResetStatus and the extraction thread, and both write through
        // commit, which saves to storage before returning.
        editor = preferences.edit();

        mDeviceInfo = GetDataImpl.getIntance(GameActivity.gameActivity).getDeviceProperties();
    }

    public static DataUtils GetInstance()
    {
        if (null == instance) {
            instance = new DataUtils();
        }
        return instance;
    }

    public String GetDeviceInfo()
    {
        return mDeviceInfo;
    }

    public void ResetStatus()
    {
        // Storing true under the current version code makes the next DeCompressObb call extract
        // the archive again.
        String key = "" + GameActivity.gameActivity.getVersionCode(GameActivity.gameActivity);
        editor.putBoolean(key, true);
        editor.commit();
    }

    private boolean NeedUnZip()
    {
        String key = "" + GameActivity.gameActivity.getVersionCode(GameActivity.gameActivity);
        // With no stored flag for this version code, such as on first launch or after an update,
        // the default true means extraction is needed.
        boolean value = preferences.getBoolean(key, true);
        Log.d(TAG, "PHY NeedUnZip: value = " + value);
        if (value) {
            return value;
        } else {
            String obb_name = GameActivity.gameActivity.GetObbName();
            File temp = new File(obb_name);
            if (temp.exists()) {
                return false;
            } else {
                return value;
            }
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
     * test.
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String base = baseDir.getCanonicalPath();
        String path = target.getCanonicalPath();
        // The trailing separator stops a sibling such as /data/out2 from counting as inside
        // /data/out through a plain prefix match.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    private void deleteExistingUnZipFile(final String UnZipFloder) {
        try {
            deleteFileRecursively(UnZipFloder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Children are deleted before their directory because File.delete only removes empty
     * directories; a missing path is just logged.
     */
    private static void deleteFileRecursively(String filePath) throws IOException {
        File tempFile = new File(filePath);
        if (tempFile.exists()) {
            if(tempFile.isDirectory()){//如果是目录
                File[] files = tempFile.listFiles();
                if (files.length == 0) {//如果目录里面没有文件
                    tempFile.delete();
                } else {//如果目录里面有文件,递归
                    for (int i=0;i<files.length;i++) {
                        deleteFileRecursively(files[i].getAbsolutePath());
                    }
                    tempFile.delete();
                }
            } else {//如果是文件
                tempFile.delete();
            }
        } else {
            Log.d(TAG, "Phy delete file does not exist: " + filePath);
        }
    }

    /**
     * Decompress the obb file to outPath.
     */
    public void DeCompressObb(final String outPath)
    {
        // The splash is hidden on the calling thread before the need check, so it is hidden on
        // both the skip path and the extraction path.
        GameActivity.gameActivity.onHideSplash();

        // Skip path: no thread is started, the game is marked started and 100% is reported at once
        // with status 0.
        if (!NeedUnZip()) {
            GameActivity.gameActivity.mHasStarted = true;

            // Update UI
            JniHelper.OnDeCompressProgess(100, 0);
            return;
        }

        Log.d(TAG, "PHY DeCompressObb: Start");
        // Extraction runs on its own thread; the caller learns the outcome only through the
        // progress callbacks.
        new Thread()
        {
            @Override
            public void run()
            {
                BufferedOutputStream bos = null;
                ZipFile zipFile = null;
                InputStream is = null;
                FileOutputStream fos = null;
                String obbFilePath = GameActivity.gameActivity.GetObbName();
                // The trailing separator lets entry names be appended directly to form output
                // paths.
                String dir = outPath + File.separator;

                long startTime = System.currentTimeMillis();
                try {
                    // Old output is removed first; a failure here is only printed, and mkdirs then
                    // recreates the root folder.
                    deleteFileRecursively(dir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new File(dir).mkdirs();
                try {
                    // 获取obb文件
                    File file = new File(obbFilePath);
                    float srcObbSize = file.length();
                    srcObbSize /= COMPRESS_RATE;
                    long freeDiscSize = GameActivity.gameActivity.GetFreeDiskSpace();
                    Log.d(TAG, "run: obbSize = " + srcObbSize);
                    Log.d(TAG, "run: FreeDiskSpace = " + freeDiscSize);
                    // Status 2 and return; the finally block still runs but finds nothing open,
                    // and no 100% report follows.
                    if (srcObbSize > freeDiscSize) {
                        // 内存不足，回调Java层提示
                        JniHelper.OnDeCompressProgess(0, 2);
                        return;
                    }
                    zipFile = new ZipFile(file);
                    float count = 0.0f;
                    // Counts every entry, directories included, so directory entries also move the
                    // progress fraction.
                    float totalnum = zipFile.size();
                    Log.d(TAG, "PHY run: totalnum " + totalnum);
                    for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
                        byte[] buffer = new byte[2048];
                        int readLen = 0;
                        ZipEntry entry = entries.nextElement();
                        String entryName = entry.getName();
                        boolean isDirectory = false;
                        // Any name containing "/" marks the entry as lying in a subfolder, for
                        // example "assets/a.bin", so its parent folders are created below.
                        if (entryName.lastIndexOf("/") != -1) {
                            isDirectory = true;
                        }
                        entryName = dir + entryName;
                        // An entry such as "../x" resolves outside dir and raises an IOException,
                        // which the catch turns into status 1 and ends the whole extraction.
                        if (!isInsideDir(new File(dir), new File(entryName))) {
                            throw new IOException("Entry is outside of the target dir: " + entry.getName());
                        }
                        // Directory entries are created and counted but send no progress report.
                        if (entry.isDirectory()) {
                            new File(entryName).mkdirs();
                            count++;
                            continue;
                        }
                        File entryFile = new File(entryName);
                        if (!entryFile.exists() && isDirectory) {
                            // 配置目录
                            String parentPath = entryName.substring(0, entryName.lastIndexOf("/"));
                            File parentDir = new File(parentPath);
                            parentDir.mkdirs();
                        }
                        entryFile.createNewFile();
                        is = zipFile.getInputStream(entry);
                        fos = new FileOutputStream(entryFile);
                        bos = new BufferedOutputStream(fos, 2048);
                        while ((readLen = is.read(buffer)) > -1) {
                            bos.write(buffer, 0, readLen);
                        }
                        // The streams are closed per entry because the variables are reassigned on
                        // the next pass; the finally block only sees the last ones.
                        bos.flush();
                        bos.close();
                        fos.close();
                        is.close();
                        // 更新UI, 通知Java层
                        count++;
                        // For example, with 40 entries, after the 10th is counted, 10 / 40 = 0.25,
                        // which reports 25.
                        float progressValue = count / totalnum;
                        int progress = (int)(progressValue * 100);
                        Log.d(TAG, "PHY run: totalnum " + progress);
                        JniHelper.OnDeCompressProgess(progress, 0);
                    }
                    zipFile.close();
                    // SharedPreference 标识Obb已解压
                    String key = "" + GameActivity.gameActivity.getVersionCode(GameActivity.gameActivity);
                    // The flag turns false only after every entry is written, so an interrupted
                    // extraction starts over on the next launch.
                    editor.putBoolean(key, false);
                    editor.commit();
                    GameActivity.gameActivity.mHasStarted = true;
                } catch (IOException e) {
                    // Status 1, and the return skips the final 100% report; the finally block
                    // still runs first.
                    e.printStackTrace();
                    Log.e(TAG, "run: fail to decompress");
                    // 通知Java层
                    JniHelper.OnDeCompressProgess(0, 1);
                    return;
                } finally {
                    // Any error while closing is only printed, so cleanup never changes the result
                    // already reported.
                    try {
                        if (bos != null) {
                            bos.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (zipFile != null) {
                            zipFile.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached only after a full extraction, because the space check and the catch both
                // return earlier.
                long endTime = System.currentTimeMillis();
                System.out.println("耗费时间： " + (endTime - startTime) + " ms");

                // Update UI
                JniHelper.OnDeCompressProgess(100, 0);
            }
        }.start();
    }
}
