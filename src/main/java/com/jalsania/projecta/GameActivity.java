/*
 * Hosts the game as a Unity player activity, brings up the platform SDK, and bridges SDK,
 * lifecycle and share events to native code through JniHelper. onCreate runs in a fixed order:
 * native init, splash, device logging, then SDK init. The shared sdkListener receives SDK results;
 * a successful init sends the OBB path to Unity, and a failed one shows a retry dialog that calls
 * sdkInit again. Lifecycle callbacks are passed to the SDK, and to native code only while
 * mHasStarted is true. Static fields such as gameActivity and the mGameStep timestamps let native
 * or Unity callers reach this instance and read startup timing.
 */
package com.jalsania.projecta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalsania.tool.JniHelper;
import com.jalsania.tool.ScreenshotListener;
import com.jalsania.tool.Themis;
import com.jalsania.tool.UnityGLThread;
import com.garvobex.onesdk.BtOneSDKManager;
import com.garvobex.onesdk.frame.eneity.onesdk.LoginReusltInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKInitInfo;
import com.garvobex.onesdk.frame.listener.OnSDKListener;
import com.garvobex.seasdk.BtSeaSDKManager;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.ubsdk.social.ShareListener;
import com.garvobex.ubsdk.social.SocialManager;
import com.belravel.sdk.firebase.UbFirebaseManager;
import com.dorvoza.wastelandraiders.R;
import com.unity3d.player.UnityPlayer;

public class GameActivity extends UnityPlayerActivity
{
    private static final String TAG = "GameActivity";          // debug tag
    static{
        Log.d("LOADLIB", "load library");
        System.loadLibrary("xlua");
    }

    private UnityGLThread uGLThread = null;
    /**
     * Set at the start of onCreate, and read by the static HideSplash and CallThreadOnGLThread
     * entry points.
     */
    public static GameActivity gameActivity;
    public boolean mHasStarted = false;
    /**
     * Stays empty until the token listener registered in onStart delivers a value, so
     * GetFireBaseToken callers may get "" early on.
     */
    private String mFirebaseToken = "";

    private ImageView bgView = null;

    /**
     * Each mGameStepN is written at most once per process: only while still 0, with the current
     * epoch millis, along with TrackGameStartTime(N).
     */
    public static long mGameStep0 = 0;     // 游戏开始
    public static long mGameStep1 = 0;
    public static long mGameStep2 = 0;     // sdk准备完成
    public static long mGameStep3 = 0;
    public static long mGameStep4 = 0;     // 登陆完成
    public static long mGameStep5 = 0;


    /**
     * Counts retries of failed SDK init; showNormalDialog reads it, and a successful onInit resets
     * it to 0.
     */
    private int m_iSdkRetry = 0;


    @Override
    protected void onStart()
    {
        // Native lifecycle hooks fire only once mHasStarted is true; the same guard appears in
        // onPause, onStop and onDestroy.
        if (mHasStarted) {
            Log.d(TAG, "Phy onStart");
            JniHelper.OnStart();
        }


        super.onStart();
        mUnityPlayer.resume();
        onWindowFocusChanged(true);
        BtOneSDKManager.getInstance().onStart(this);
        // A fresh listener is registered on every onStart; each one just overwrites
        // mFirebaseToken.
        UbFirebaseManager.getInstance().setOnGetTokenListener(new UbFirebaseManager.OnGetTokenListener() {
            @Override
            public void onGetToken(String s) {
                Log.d(TAG, "alice onGetToken: " + s);
                mFirebaseToken = s;
            }
        });
    }

    public void InitSDK()
    {
        // Posts sdkInit to the UI thread, so callers on any thread can request initialization.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //海外SDK初始化
                BtOneSDKManager.sdkInit(getInitInfo(),sdkListener);
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so static entry points can find this instance during
        // setup.
        gameActivity = this;

        if (mGameStep0 == 0) {
            mGameStep0 = System.currentTimeMillis();
            JniHelper.TrackGameStartTime(0);
        }
        //全局Full
        BTScreenUtil.getInstance(this).requestFullScreen(this);
        super.onCreate(savedInstanceState);
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // JniHelper.init and creation of the GL task queue must happen before the SDK callbacks,
        // which call into JniHelper.
        InitGame();
        onShowSplash();
        LogSystemInfo();
        // The result arrives asynchronously in sdkListener.onInit; mGameStep1 below is recorded
        // once this call returns.
        BtOneSDKManager.sdkInit(getInitInfo(), sdkListener);

        if (mGameStep1 == 0) {
            mGameStep1 = System.currentTimeMillis();
            JniHelper.TrackGameStartTime(1);
        }

        BtSeaSDKManager.getInstance().setLanguage(JniHelper.GetLanguage());

        // Passes real display size, including system bars, to the screenshot listener; any failure
        // is ignored and startup goes on.
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            ScreenshotListener.InitScreenshotListener(this, metrics.widthPixels, metrics.heightPixels);
        }
        catch (Exception e) {
        }

    }

    public void onShowSplash()
    {
        // Prevents stacking a second splash; bgView is non-null from add until the posted removal
        // in onHideSplash runs.
        if (bgView != null) {
            return;
        }

        try {
            bgView = new ImageView(this);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bgView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.splash));
            // The splash is added as a full-size child of the Unity player, so it covers the game
            // view until removed.
            mUnityPlayer.addView(bgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        catch(Exception e) {
            Log.e(TAG, "PHY onShowSplash: " + e.toString());
        }
    }

    public void onHideSplash()
    {
        try {
            if (bgView == null) {
                return;
            }

            // Removal is posted to the UI thread because HideSplash may be called from a non-UI
            // thread; bgView is cleared only after the view is detached.
            runOnUiThread(new Runnable() {
                public void run() {
                    mUnityPlayer.removeView(bgView);
                    bgView = null;
                }
            });
        }
        catch(Exception e) {
            Log.e(TAG, "PHY onHideSplash: " + e.toString());
        }
    }

    /**
     * Static entry point for callers without an instance; it delegates to the activity stored in
     * gameActivity.
     */
    public static void HideSplash()
    {
        GameActivity.gameActivity.onHideSplash();
    }

    /**
     * Returns free bytes on the data partition, or -1 if StatFs fails.
     */
    public static long GetFreeDiskSpace()
    {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return stat.getAvailableBytes();
            } else {
                // Before API 18 the value is built from block counts; the long cast keeps the
                // product from overflowing int.
                return (long) stat.getFreeBlocks() * stat.getBlockSize();
            }

        }
        catch (Throwable e)
        {
            Log.e(TAG, "GetFreeDiskSpace Error");
            return -1;
        }
    }

    public String GetKeyValue(String key)
    {
        Resources resources = this.getResources();
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException, so callers must pass an existing string resource name.
        int resId = resources.getIdentifier(key, "string", getPackageName());
        return resources.getString(resId);
    }

    public int GetKeyValueInt(String key)
    {
        Resources resources = this.getResources();
        // Same lookup against integer resources; an unknown name throws rather than returning a
        // default.
        int resId = resources.getIdentifier(key, "integer", getPackageName());
        return resources.getInteger(resId);
    }


    // 获取version name （如 1.3）
    public String getVersionName(Context mContext) {
        // Returns null if the package info lookup fails.
        String versionName = null;
        try {
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 获取version code （如 2）
    public int getVersionCode(Context mContext) {
        // Falls back to 0 if the lookup fails.
        int versionCode = 0;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 获取包名
    public String getPackageName(Context mContext) {
        // Returns null if the lookup fails.
        String packageName = null;
        try {
            packageName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    public String GetObbName()
    {
        String obbPath = getObbDir().getPath();
        String packageName = getPackageName(this);
        String versionCode = getVersionCode(this) + "";

        // Builds the main expansion file path; for example obbPath "/a/obb", version code 7 and
        // package "p" give "/a/obb/main.7.p.obb".
        String name = obbPath + "/main." + versionCode + "." + packageName + ".obb";
        Log.d(TAG, "GetObbName: "+ versionCode);

        return name;
    }

    private void InitGame()
    {
        JniHelper.init();
        // The queue filled by AddRunnable and drained by CallThreadOnGLThread; until InitGame runs
        // it is null and queued tasks are dropped.
        uGLThread = new UnityGLThread();
    }

    private void LogSystemInfo()
    {
        Log.d(TAG, "厂商:" + Themis.getBrand() );
        Log.d(TAG, "机型:" + Themis.getModel() );
        // Memory figures are divided by 1024 twice and CPU frequency by 1000 before logging.
        Log.d(TAG, "RAM:" + Themis.getTotalMemory(this)/1024/1024 );
        Log.d(TAG, "有效内存:" + Themis.getAvailMemory(this)/1024/1024 );
        Log.d(TAG, "CPU型号:" + Themis.getHardWare() );
        Log.d(TAG, "CPU频率:" + (Themis.getCPUMaxFreqKHz()/1000));

        String deviceLevel = "未知";
        // Maps levels 0, 1 and 2 to low, mid and high labels; any other value keeps the unknown
        // label.
        switch (Themis.judgeDeviceLevel(this) )
        {
            case 0:
                deviceLevel = "低端";
                break;
            case 1:
                deviceLevel = "中端";
                break;
            case 2:
                deviceLevel = "高端";
                break;
        }
        Log.d(TAG, "机型判断:" + deviceLevel );
    }

    /**
     * Returns the raw level from Themis, with no mapping.
     */
    public int GetDeviceLevel()
    {
        return Themis.judgeDeviceLevel(this);
    }

    public String GetFirebaseToken()
    {
        return mFirebaseToken;
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        BtOneSDKManager.getInstance().onResume(this);
        ScreenshotListener.StartListen();
    }

    @Override
    protected void onPause()
    {
        if (mHasStarted) {
            Log.d(TAG, "Phy onPause");
            JniHelper.OnPause();
        }

        // Native pause runs before the superclass pause, and screenshot listening stops whenever
        // the activity is not in the foreground.
        super.onPause();
        BtOneSDKManager.getInstance().onPause(this);
        ScreenshotListener.StopListen();
    }

    @Override
    protected void onStop()
    {
        if (mHasStarted) {
            Log.d(TAG, "Phy OnStop");
            JniHelper.OnStop();
        }

        super.onStop();
        BtOneSDKManager.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        if (mHasStarted) {
            JniHelper.OnDestroy();
        }

        super.onDestroy();
        // The splash removal is posted to the UI thread and may not run, because the process is
        // killed right after.
        onHideSplash();

        BtOneSDKManager.getInstance().onDestroy(this);
        ScreenshotListener.DestoryListen();

        //杀进程
        int pid = android.os.Process.myPid();
        // Ends the whole process after SDK and screenshot teardown, so a later launch starts from
        // a fresh process with all static fields reset.
        android.os.Process.killProcess(pid);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BtOneSDKManager.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BtOneSDKManager.getInstance().onNewIntent(this,intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BtOneSDKManager.getInstance().onActivityResult(this,requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BtOneSDKManager.getInstance().onRequestPermissionsResult(this,requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed()
    {
        Log.d(TAG, "phy onBackPressed: ");
        BtOneSDKManager.getInstance().onBackPressed(this);
        //退出游戏
        BtOneSDKManager.getInstance().sdkExit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void AddRunnable(Runnable r)
    {
        // Tasks are dropped silently if the queue has not been created yet.
        if (uGLThread != null) {
            uGLThread.queueEvent(r);
        }
    }

    public static void CallThreadOnGLThread()
    {
        // Calls run() directly, so queued work executes synchronously on whatever thread invokes
        // this static method.
        if (gameActivity != null && gameActivity.uGLThread != null) {
            gameActivity.uGLThread.run();
        }
    }


    /**
     * One listener instance is shared by the onCreate, InitSDK and retry-dialog init calls.
     */
    OnSDKListener sdkListener = new OnSDKListener() {

        @Override
        public void onInit(int code) {

            if (mGameStep2 == 0) {
                mGameStep2 = System.currentTimeMillis();
                JniHelper.TrackGameStartTime(2);
            }

            // A nonzero code means init failed; the dialog offers a retry or an exit.
            if (code != 0)
            {
                showNormalDialog(code);
            }
            else
            {
                // 初始化成功
                m_iSdkRetry = 0;
                // On success, the share callbacks are set up and Unity is told to start, with the
                // OBB path sent to the "Main" object's CalledByAndroid method.
                BtOneSDKManager.getInstance().setRestartFlag(false);
                //分享回调
                InitShareListener();

                String obbPath = GetObbName();

                Log.d(TAG, "PHY InitGame: " + obbPath);
                UnityPlayer.UnitySendMessage("Main", "CalledByAndroid", obbPath);
            }


        }

        @Override
        public void onLogin(LoginReusltInfo info, int code) {

            if (mGameStep4 == 0) {
                mGameStep4 = System.currentTimeMillis();
                JniHelper.TrackGameStartTime(4);
            }

            if (code == 0) {
                // On success, native code gets user type, user id and session id, plus two empty
                // strings; on failure it gets 0 and the SDK code.
                JniHelper.OnLoginSucessWrap(BtSeaSDKManager.getInstance().getUserType(), BtOneSDKManager.getInstance().getCurrentUserId(), info.btSessionId, "", "");
            }
            else {
                JniHelper.OnLoginFialedWrap(0, code);
            }
        }

        @Override
        public void onLogout(int code) {

            if (code == 0) {
                JniHelper.OnLogoutSucessWrap(0);
            }
        }

        @Override
        public void onExit(int code) {

            // Only a successful exit tears down the SDK and finishes, which leads to onDestroy and
            // the process kill.
            if (code == 0) {
                BtOneSDKManager.getInstance().sdkDestroy();
                finish();
            }
        }

        @Override
        public void onPay(int code) {

        }
    };

    private void InitShareListener()
    {
        // Each result is reported back to the share SDK with 1 for success or 0 otherwise, and
        // passed to native code as a success flag and reason string.
        SocialManager.getInstance().setShareListener(new ShareListener() {
            //分享成功回调
            @Override
            public void onShareSuccess(String shareType) {
                SocialManager.reportShareResult(shareType,"常规分享",1);
                JniHelper.OnShareResult(shareType, true, "");
            }
            //分享取消回调
            @Override
            public void onShareCancel(String shareType) {
                SocialManager.reportShareResult(shareType,"常规分享",0);
                JniHelper.OnShareResult(shareType, false, "cancel");
            }
            //分享失败回调
            @Override
            public void onShareError(String shareType) {
                SocialManager.reportShareResult(shareType,"常规分享",0);
                JniHelper.OnShareResult(shareType, false, "Error");
            }
        });


    }



    private SDKInitInfo getInitInfo() {
        SDKInitInfo info =  new SDKInitInfo();
        info.setmCtx(GameActivity.this);
        // Restart support is enabled here, while a successful onInit clears the restart flag.
        info.setSupportReStart(true);
        return info;


    }


    private void showNormalDialog(int  code) {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        // Code -11 selects the network error message; any other failure code uses the generic SDK
        // error message.
        if (code == -11)
            normalDialog.setMessage(getString(R.string.Net_Error)+"(Error:"+ code + ")");
        else
            normalDialog.setMessage(getString(R.string.Sdk_Error)+"(Error:"+ code + ")");

        // Retry is offered while m_iSdkRetry is 0 through 3, so four retries are possible; when
        // the fourth retry fails (count 4), only an OK button is shown, and it exits the process.
        if(m_iSdkRetry <= 3) {
            normalDialog.setPositiveButton(getString(R.string.Retry),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            m_iSdkRetry++;
                            BtOneSDKManager.sdkInit(getInitInfo(), sdkListener);
                        }
                    });
        }
        else
        {
            // Replaces the message chosen above with the network-check text.
            normalDialog.setMessage(getString(R.string.CheckNet)+"(Error:"+ code + ")");
            normalDialog.setPositiveButton(getString(R.string.Ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    });

        }

        // 显示
        normalDialog.create().show();
    }

}
