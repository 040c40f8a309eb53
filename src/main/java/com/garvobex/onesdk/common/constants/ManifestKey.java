/*
 * String constants naming the AndroidManifest.xml entries, as the field comments say, that
 * configure the game, platform and channel IDs, third-party login app IDs, server addresses,
 * logging, crash handling, permissions and reporting. The class only declares these names, and any
 * code that reads the manifest looks values up by them. Each constant must therefore match the
 * name written in the manifest character for character, including case.
 */
package com.garvobex.onesdk.common.constants;

/**
 * Every member is a public static final String initialised with a literal, so each is a
 * compile-time constant that referring classes copy in when compiled; changing a value means
 * rebuilding those classes too.
 */
public class ManifestKey {
    /**
     * AndroidManifest.xml所配置的游戏ID的key
     */
    public static final String KEY_GAME_ID = "garvobexId";
    /**
     * AndroidManifest.xml所配置的平台ID的key
     */
    public static final String KEY_PLATFORM_ID = "btplatformId";
    /**
     * AndroidManifest.xml所配置的渠道ID的key
     */
    public static final String KEY_CHANNEL_ID = "btchannelId";
    /**
     * AndroidManifest.xml所配置的ONE SDK平台ID的key
     */
    public static final String KEY_ONE_ID = "btoneId";

    /**
     * AndroidManifest.xml所配置的游戏主Activity的key
     */
    public static final String KEY_GAME_MAIN_ACT = "gameMainActivity";


    /**
     * AndroidManifest.xml所那否配置ONE SDK服务端ENV的key
     */
    public static final String KEY_ONE_SERVER_URL  = "bt_one_server_url";


    /**
     * AndroidManifest.xml所那否配置ONE SDK微信登录的APPID
     */
    public static final String KEY_WEIXIN_APP_ID = "btWeixinAppId";

    /**
     * AndroidManifest.xml所那否配置ONE SDK微博登录的APPID
     */
    public static final String KEY_WEIBO_APP_ID = "btWeiboAppId";

    /**
     * AndroidManifest.xml所那否配置ONE SDK qq登录的APPID
     */
    public static final String KEY_QQ_APP_ID = "btQQAppId";

    /**
     * AndroidManifest.xml所那否配置ONE SDK 头条登录的APPID
     */
    public static final String KEY_TOUTIAO_APP_ID = "btTouTiaoAppId";

    /**
     * AndroidManifest.xml所那否配置ONE SDK 头条登录的APP名称
     */
    public static final String KEY_TOUTIAO_APP_NAME = "btTouTiaoAppName";

    /**
     * AndroidManifest.xml所那否配置ONE SDK 日志的打印开关
     */
    public static final String KEY_LOG_FLAG = "sdkLogConfig";


    /**
     * AndroidManifest.xml所那否配置ONECODE的服务器ENV地址
     */
    public static final String KEY_DEBUG_CONFIG = "debugconfig";

    /**
     * AndroidManifest.xml所那否配置游戏是否使用CrashHandler处理crash日志
     */
    public static final String KEY_CRASH_HANDLE_ENABLE = "btCrashHandleEnable";

    /**
     * AndroidManifest.xml所那否配置是否使用分包配置的key
     */
    public static final String KEY_IS_OFFLINE_SDK = "btIsOfflineSDK";

    /**
     * AndroidManifest.xml所那否配置处理Android高版本权限问题统一框架的key
     */
    public static final String KEY_PERMISSION_MODE = "btPermissionMode";

    /**
     * AndroidManifest.xml所那否配置GDT应用注册的APPSecretKey
     */
    public static final String KEY_GDT_APPSECRETKEY = "btgdtAppSecretKey";

    /**
     * AndroidManifest.xml所那否配置GDT应用注册的ActionSetId
     */
    public static final String KEY_GDT_ACTIONSETID = "btgdtActionSetID";


    /**
     * AndroidManifest.xml所那否配置是否顯示用戶中心
     */
    public static final String KEY_SHOW_USER_CENTER = "btisShowUserCenterBtn";


    /**
     * AndroidManifest.xml所那否在app打包阶段配置sa上报的地址
     */
    public static final String KEY_SA_SERVER_URL = "sdkSaServerUrl";
    /**
     * AndroidManifest.xml所那否在app打包阶段配置reyun热云key
     */
    public static final String KEY_REYUN_APP_KEY = "btReYunAppKey";

    /**
     * AndroidManifest.xml所那否在app打包阶段配置sdk版本
     */
    public static final String KEY_FRAME_SDK_VERSION = "bt_frame_sdk_version";
    /**
     * These three keys use lowercase with a bt_ prefix and underscores, unlike camelCase keys such
     * as btplatformId, so a manifest entry must use exactly this spelling to be found.
     */
    public static final String KEY_YD_PAY_URL = "bt_yd_pay_url";
    public static final String KEY_YD_ACCOUNT_URL = "bt_yd_account_url";
    public static final String KEY_YD_SDK_VERSION = "bt_yd_sdk_version";

    public static final String KEY_UPLOAD_DATA = "bt_upload_data";

    public static final String KEY_SPLASH = "bt_splash";

    //mob key
    public static final String KEY_MOB_APP_KEY = "Mob-AppKey";
    /**
     * The Mob keys use capitals and a hyphen, a pattern no other key here follows, and must be
     * written the same way in the manifest.
     */
    public static final String KEY_MOB_APP_SECRET = "Mob-AppSecret";

}
