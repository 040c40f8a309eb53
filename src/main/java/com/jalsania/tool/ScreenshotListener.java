/*
 * Detects likely screenshots by watching the device's external image store and passes the file
 * path of each new match to JniHelper.OnScreenshotNotification. InitScreenshotListener stores the
 * context and screen size and registers a ContentObserver. Changes are handled only while
 * mIsListening (set by StartListen and StopListen, initially false) and mCanListen (set by
 * SetCanListen, initially true) are both true. For each change the observer reads the newest image
 * row and applies path, time, size and duplicate checks in that order. DestoryListen unregisters
 * the observer and clears the record of reported paths.
 */
package com.jalsania.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenshotListener {

    private static final String TAG = "ScreenshotListener";
    /**
     * Used at the URI check both as a regular expression and as a plain substring.
     */
    private static final String EXTERNAL_CONTENT_URI_MATCHER = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();

    /**默认使用系统相册的排序。即根据生成时间排序。*/
    private static final String SORT_ORDER = "date_added DESC";

    /**
     * Seconds, to match DATE_ADDED, which the media store records in seconds.
     */
    private static final long DEFAULT_DETECT_WINDOW_SECONDS = 10;

    private static final String[] PROJECTION = new String[] {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED
    };

    private static Context mContext;
    private static ContentObserver mContentObserver;
    private static boolean mCanListen = true;
    private static boolean mIsListening = false;
    private static Point mScreenRealSize;
    /**
     * Held while one onChange is being processed; an overlapping call that finds it set skips its
     * work instead of waiting.
     */
    private static boolean mLock = false;

    // 已回调过的截图路径，最多保留20条
    private static final List<String> mHasCallbackPaths = new ArrayList<String>();
    /**
     * StartListen must also be called before events are acted on. The width and height must equal
     * a screenshot's saved pixel size exactly, orientation included.
     */
    public static void InitScreenshotListener(Context context,
                                              int screenWidth, int screenHeight) {
        mContext = context;
        mScreenRealSize = new Point(screenWidth, screenHeight);
        mHasCallbackPaths.clear();

        final ContentResolver cr = mContext.getContentResolver();
        mContentObserver = new ContentObserver(null) {

            @Override
            public void onChange(boolean selfChange, Uri uri) {

                // Try-acquire: only the call that flips mLock from false to true does the work,
                // and it releases the lock below whatever the outcome.
                boolean checkLock = false;
                synchronized(ScreenshotListener.class) {
                    if (!mLock) {
                        mLock = true;
                        checkLock = true;
                    }
                }

                if (checkLock && mCanListen && mIsListening) {
                    long startTime = System.currentTimeMillis();
                    Log.d(TAG, "onChange: " + selfChange + ", " + uri.toString() + " EXTERNAL_CONTENT_URI_MATCHER:" + EXTERNAL_CONTENT_URI_MATCHER);

                    // 判断变化的URI是否是媒体变化URI的子集合。
                    if (uri.toString().matches(EXTERNAL_CONTENT_URI_MATCHER)
                            || uri.toString().indexOf(EXTERNAL_CONTENT_URI_MATCHER) >= 0) {
                        Log.d(TAG, "match success.");
                        Cursor cursor = null;
                        try {
                            // Sorting by date_added descending makes the first row the newest
                            // image for the changed URI.
                            cursor = cr.query(uri,
                                    PROJECTION,
                                    null, null, SORT_ORDER);
                            if (cursor == null) {
                                Log.d(TAG, "cursor == null.");
                            }

                            if (cursor != null && cursor.moveToFirst()) {

                                String path = cursor.getString(cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATA));

                                long dateTaken = cursor.getLong(cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATE_ADDED));

                                // Cheap path and time tests run before decoding the image size,
                                // and CheckCallback comes last because it records the path, so
                                // rejected images are never recorded.
                                Log.d(TAG, "screenshot path: " + path + " exist:" + ScreenshotListener.IsFileExist(path));
                                // Screenshot event is valid between the ContentObserver triggered.
                                if (!CheckPicturePath(path) || !CheckPictureTime(dateTaken)) {
                                } else if (!CheckPictureSize(path)) {
                                } else if (CheckCallback(path)) {
                                    long endTime = System.currentTimeMillis();
                                    Log.d(TAG, "use time: " + (endTime - startTime));
                                    // Reported only if handling took at most 3000 ms from entry;
                                    // slower runs are dropped, yet the path is already recorded
                                    // and will not be retried.
                                    if (endTime - startTime <= 3000) {
                                        Log.d(TAG, "screenshot occur: " + path);
                                        JniHelper.OnScreenshotNotification(path);
                                    } else {
                                        Log.d(TAG, "low device.");
                                    }

                                }
                            }

                        } catch (Exception e) {
                            // Any failure, including a missing column, is logged and produces no
                            // notification.
                            Log.d(TAG, "open cursor fail");
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }

                synchronized(ScreenshotListener.class) {
                    if (mLock) {
                        mLock = false;
                    }
                }

                super.onChange(selfChange, uri);
            }
        };

        // notifyForDescendants is true, so changes to individual image URIs below
        // EXTERNAL_CONTENT_URI also call onChange.
        cr.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                mContentObserver
        );
    }

    /**
     * Example: the current time is 1000 s and dateTaken is 992, a difference of 8, which is within
     * 10; the absolute value also accepts timestamps slightly in the future.
     */
    private static boolean CheckPictureTime(long time) {

        long currentTime = System.currentTimeMillis() / 1000;
        return Math.abs(currentTime - time) <= DEFAULT_DETECT_WINDOW_SECONDS;
    }

    /**
     * Case-insensitive keyword match on the full path; null is rejected, and paths inside the
     * excluded package directory never match.
     */
    private static boolean CheckPicturePath(String path) {
        return (path != null
                && !path.toLowerCase().contains("/com.dorvoza.wastelandraiders/")
                && (path.toLowerCase().contains("screenshot")
                || path.toLowerCase().contains("screen_shot")
                || path.toLowerCase().contains("screen-shot")
                || path.toLowerCase().contains("screen shot")
                || path.toLowerCase().contains("screencap")
                || path.toLowerCase().contains("screen_cap")
                || path.toLowerCase().contains("screen-cap")
                || path.toLowerCase().contains("screen cap")));
    }

    /**
     * Both dimensions must match, so a 1080x2340 image fails against a screen size given as
     * 2340x1080.
     */
    private static boolean CheckPictureSize(String path) {
        Point size = GetPictureSize(path);
        Log.d(TAG, "CheckPictureSize: " + size.x + "," + size.y + " mScreenRealSize: " + mScreenRealSize.x + "," + mScreenRealSize.y);
        return (mScreenRealSize != null
                && mScreenRealSize.x == size.x
                && mScreenRealSize.y == size.y);
    }

    /**
     * inJustDecodeBounds reads only the header without allocating pixels; BitmapFactory leaves -1
     * in both fields for a file it cannot decode.
     */
    public static Point GetPictureSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Synchronized so the check and the insert act together. At 20 stored paths the oldest 5 are
     * dropped before adding, so the list goes 20 → 15 → 16.
     */
    private static synchronized boolean CheckCallback(String path) {

        if (mHasCallbackPaths.contains(path)) {
            return false;
        }

        // 检查列表容量
        if (mHasCallbackPaths.size() >= 20) {
            for (int i = 0; i < 5; i++) {
                mHasCallbackPaths.remove(0);
            }
        }

        mHasCallbackPaths.add(path);

        return true;
    }

    public static void StopListen() {
        mIsListening = false;
    }

    public static void StartListen() {
        mIsListening = true;
    }

    /**
     * After this, InitScreenshotListener must run again to receive changes.
     */
    public static synchronized void DestoryListen() {

        try {
            if (mContext != null && mContentObserver != null) {
                mContext.getContentResolver().unregisterContentObserver(mContentObserver);
                mContentObserver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mHasCallbackPaths.clear();
    }

    public static void SetCanListen(boolean bListen) {
        mCanListen = bListen;
    }

    /**
     * Used only in the path log inside onChange.
     */
    public static boolean IsFileExist(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

}
