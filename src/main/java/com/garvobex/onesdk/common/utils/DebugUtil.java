/*
 * Builds the base URLs of three backend services and holds the SDK's log and debug switches in a
 * lazily created singleton. The constructor runs on the first getInstance call and reads manifest
 * metadata through ContextUtil2, so a context has to be registered there before then. Each URL
 * getter uses an override base from manifest metadata when one is set. Otherwise it picks a base
 * by debugConfig, may add the game id segment, appends the caller's path and may add "?debug". The
 * local bases in RequestUrl can be replaced by the setters and are read only when debugConfig is
 * 1.
 */
package com.garvobex.onesdk.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.garvobex.onesdk.common.constants.ManifestKey;
import com.garvobex.onesdk.common.constants.RequestUrl;

import java.util.HashMap;

/**
 * 这个类就是用来切换各个请求地址的
 *
 */
public class DebugUtil {

    private static DebugUtil instance;

    //是否输出sdk内部Log
    private boolean logFlag = false;

    //是否是debug模式
    private boolean codeFlag;

    //获取的文件管理的
    private HashMap<String, String> debugMap;

    //url地址间隔符，即 /gameid/ 这一段
    private static final String URLGAMEID = "/gameid/";

    private int debugConfig;


    /**
     * When the metadata key is absent, debugConfig becomes 3, which matches no case in the URL
     * switches and so takes their default base.
     */
    @SuppressLint("WrongConstant")
    private DebugUtil() {
        //是否输出sdk内部Log初始化
        initLogFlag(ContextUtil2.getInstance().getContext());
        //初始化环境的
        debugConfig = ManifestUtil.getIntMetaData(ContextUtil2.getInstance().getContext(), ManifestKey.KEY_DEBUG_CONFIG, 3);//默认是生产环境的
    }

    public static DebugUtil getInstance() {
        if (instance == null) {
            instance = new DebugUtil();
        }
        return instance;
    }

    /**
     * 是否输出sdk内部Log初始化
     */
    private void initLogFlag(Context context) {
        //先从文件获取
        try {
            // The log file is checked first; any exception while reading it is swallowed, which
            // leaves logFlag false so the manifest is consulted next.
            debugMap = FileUtil.readFile(FileUtil.getLogFile());
            if (null != debugMap) {
                String debugLog = debugMap.get("debuglog");
                Log.d("BtOneSDK", "文件管理的日志开关为：" + debugLog);
                if ("true".equals(debugLog)) {
                    logFlag = true;
                }
            }
        } catch (Exception e) {
        }
        //再从配置文件获取
        if (!logFlag) {
            try {
                // If the application has no metadata bundle, the resulting exception is caught and
                // logged, and logFlag stays false.
                logFlag = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA).metaData
                        .getBoolean(ManifestKey.KEY_LOG_FLAG);
                Log.d("BtOneSDK", "AndroidManifest.xml的日志开关为：" + logFlag);
            } catch (Exception e) {
                Log.d("BtOneSDK", "获取sdkLogConfig异常：" + e.getMessage());
            }
        }
        Log.d("BtOneSDK", "OneSDK日志开关：" + logFlag);
    }

    public int getDebugConfig() {
        return debugConfig;
    }

    /**
     * Set only by callers; when true it adds "?debug" to one-server and pay URLs, but never to
     * account URLs.
     */
    public void setCodeFlag(boolean codeFlag) {
        this.codeFlag = codeFlag;
    }

    public boolean isCodeFlag() {
        return codeFlag;
    }

    /**
     * 是否输出sdk内部Log
     */
    public boolean isLogFlag() {
        return logFlag;
    }

    /**
     * Writes a static field of RequestUrl, so it changes every later getOneServerUrl result across
     * the process, but only while debugConfig is 1.
     */
    public void setOneServerLocalUrl(String oneServerLocalUrl) {
        RequestUrl.ONE_SERVER_LOCAL = oneServerLocalUrl;
    }

    public String getOneServerUrl(String url) {
        StringBuilder sb = new StringBuilder();
        String oneServerUrl = ManifestUtil.getMetaData(
                ContextUtil2.getInstance().getContext(), ManifestKey.KEY_ONE_SERVER_URL, "");
        if (TextUtils.isEmpty(oneServerUrl)) {
            switch (debugConfig) {
                case 1:
                    sb.append(RequestUrl.ONE_SERVER_LOCAL);
                    break;
                case 2:
                    sb.append("https://te-oneserver.example");
                    break;
                case 4:
                    sb.append("https://sandbox-oneserver.example");
                    break;
                case 5:
                    sb.append("http://onesdkserver.example");
                    break;
                default:
                    sb.append("https://pe-oneserver.example");
                    break;
            }
        } else {
            sb.append(oneServerUrl);
        }

        // debugConfig alone decides this step, so with debugConfig 1 the segment is skipped even
        // when an override base comes from metadata.
        if (debugConfig != 1) {
            sb.append(URLGAMEID);
            sb.append(ManifestUtil.getIntMetaData(ContextUtil2.getInstance().getContext(), ManifestKey.KEY_GAME_ID));
        }
        sb.append(url);
        if (isCodeFlag()) {
            sb.append("?debug");
        }
        return sb.toString();
    }

    public void setYdAccountLocalUrl(String oneServerLocalUrl) {
        RequestUrl.YD_ACCOUNT_LOCAL = oneServerLocalUrl;
    }

    /**
     * Same base selection and game id rule as getOneServerUrl, but codeFlag is not consulted here.
     */
    public String getYdAccountUrl(String url) {
        StringBuilder sb = new StringBuilder();
        String oneAccountUrl = ManifestUtil.getMetaData(
                ContextUtil2.getInstance().getContext(), ManifestKey.KEY_YD_ACCOUNT_URL, "");
        if (TextUtils.isEmpty(oneAccountUrl)) {
            switch (debugConfig) {
                case 1:
                    sb.append(RequestUrl.YD_ACCOUNT_LOCAL);
                    break;
                case 2:
                    sb.append("https://te-ydaccount.example");
                    break;
                case 4:
                    sb.append("https://sandbox-ydaccount.example");
                    break;
                case 5:
                    sb.append("http://yducaccount.example");
                    break;
                default:
                    sb.append("https://pe-ydaccount.example");
                    break;
            }
        } else {
            sb.append(oneAccountUrl);
        }

        if (debugConfig != 1) {
            sb.append(URLGAMEID);
            sb.append(ManifestUtil.getIntMetaData(ContextUtil2.getInstance().getContext(), ManifestKey.KEY_GAME_ID));
        }
        sb.append(url);
        return sb.toString();
    }

    public void setYdPayLocalUrl(String oneServerLocalUrl) {
        RequestUrl.YD_PAY_LOCAL = oneServerLocalUrl;
    }

    /**
     * Unlike the other two getters, no game id segment is ever inserted; the caller's path follows
     * the base directly, then "?debug" when codeFlag is set.
     */
    public String getYdPayUrl(String url) {
        StringBuilder sb = new StringBuilder();
        String ydPayUrl = ManifestUtil.getMetaData(
                ContextUtil2.getInstance().getContext(), ManifestKey.KEY_YD_PAY_URL, "");
        if (TextUtils.isEmpty(ydPayUrl)) {
            switch (debugConfig) {
                case 1:
                    sb.append(RequestUrl.YD_PAY_LOCAL);
                    break;
                case 2:
                    sb.append("https://te-ydpay.example");
                    break;
                case 4:
                    sb.append("https://sandbox-ydpay.example");
                    break;
                case 5:
                    sb.append("http://ydpay.example");
                    break;
                default:
                    sb.append("https://pe-ydpay.example");
                    break;
            }
        } else {
            sb.append(ydPayUrl);
        }
        sb.append(url);
        if (isCodeFlag()) {
            sb.append("?debug");
        }
        return sb.toString();
    }
}
