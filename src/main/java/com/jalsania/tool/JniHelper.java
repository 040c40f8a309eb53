/*
 * Connects the native game engine with the Java-side SDK, tracking, sharing and crash services.
 * The engine calls the public static methods here, and they pass the work on to SDK singletons,
 * often after parsing a JSON string built by the engine. Results and events go back to the engine
 * through the private native methods. These are never called directly: each one is wrapped in a
 * Runnable handed to GameActivity.gameActivity.AddRunnable. Execute lets the engine send string
 * commands and get a JSON string back. The startup timestamps GameActivity.mGameStep0 to
 * mGameStep5 are shared: Login and FirstEnterWildMap write them, and GetGameStartTime and
 * TrackGameStartTime read them.
 */
package com.jalsania.tool;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.jalsania.projecta.GameActivity;
import com.jalsania.yunwei.netkite.core.QiniuHttpmonitors;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuPatchData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuSocketData;
import com.garvobex.data.business.UbSaTrackManager;
import com.garvobex.onesdk.BtOneSDKManager;
import com.garvobex.onesdk.frame.eneity.onesdk.GameRoleInfo;
import com.garvobex.sdk.util.BtsdkLog;
import com.garvobex.seasdk.BtSeaSDKManager;
import com.garvobex.seasdk.btcore.common.share.ShareObject;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.ubsdk.social.SocialManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.belravel.listener.OnBindListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no fields of its own. All shared state lives in
 * GameActivity statics, so GameActivity.gameActivity must be set before any method that reads it
 * is called.
 */
public class JniHelper {
    
    /**
     * The native methods are private, so other Java code can reach them only through the public
     * wrappers below. Apart from initJNI, the shown code calls each one from inside a Runnable
     * given to AddRunnable.
     */
    private static native void initJNI();
    
    private static native void releaseJNI();

    private static native void LuaShowGameErrorDialog(final int errorcode);

    /**
     * Shared return channel for results that arrive after Execute has already returned, such as
     * share results, screenshot notices and account binding.
     */
    private static native void OnExcuteCallback(final String cmd, final String params);

    private static native void CallLuaDeCompressProgess(int progess, int errorcode);

    private static native void OnLoginSucess(int accoutType, String accoutId, String sessionid, String name, String email);

    private static native void OnLoginFialed(final int accoutType, final int errorid);

    private static native void OnLogoutSucess(final int accoutType);

    private static native void CallLuaOnPause();

    private static native void CallLuaOnStop();

    private static native void CallLuaOnStart();

    /**
     * Unlike the other native calls, initJNI is called directly, so it runs on the caller's thread
     * at once and is not queued.
     */
    public static void init() {
         initJNI();
    }
    /**
     * The release is queued instead of run at once, so it happens only when the queue is drained,
     * after anything queued earlier in the same way.
     */
    public static void OnDestroy() {
        GameActivity.gameActivity.AddRunnable(new Runnable() {
            public void run() {
                releaseJNI();
            }
        });
    }

    /**
     * The arguments are final so the anonymous Runnable can capture them. The native call happens
     * later, on the queue, using these captured values.
     */
    public static void OnLoginSucessWrap(final int accoutType, final String accoutId, final String sessionid,
            final String name, final String email) {
        GameActivity.gameActivity.AddRunnable(new Runnable() {
            public void run() {
                Log.d("JniHelper", "phy accoutId = " + accoutId + " sessionid = " + sessionid);
                JniHelper.OnLoginSucess(accoutType, accoutId, sessionid, name, email);
            }
        });
    }

    public static void OnLogoutSucessWrap(final int accoutType) {
        GameActivity.gameActivity.AddRunnable(new Runnable() {
            public void run() {
                JniHelper.OnLogoutSucess(accoutType);
            }
        });
    }

    public static void OnLoginFialedWrap(final int accoutType, final int errorid) {
        GameActivity.gameActivity.AddRunnable(new Runnable() {
            public void run() {

                JniHelper.OnLoginFialed(accoutType, errorid);
            }
        });
    }

    /**
     * The step-3 startup time is recorded only the first time, while it is still zero, so logging
     * in again does not overwrite it. TrackGameStartTime(3) then reports mGameStep3 - mGameStep2.
     * For example, step 2 at 1000 and login at 4500 give a use_time of 3500 ms. If step 2 was
     * never set, the raw epoch millis is reported instead.
     */
    public static void Login() {
        /// 直接走登录， 等渠道回调
        Log.d("JniHelper", "PHY Start Login");
        if (GameActivity.mGameStep3 == 0L)
        {
            GameActivity.mGameStep3 = System.currentTimeMillis();
            TrackGameStartTime(3);
        }
        BtOneSDKManager.getInstance().sdkLogin();
    }

    public static void Logout() { 
        BtOneSDKManager.getInstance().sdkLogout();
    }

    public static void ShowUserCenter() {
        BtOneSDKManager.getInstance().showUserCenter();
    }

    public static void RateUs() {
        BtOneSDKManager.getInstance().rateUs(GameActivity.gameActivity);
    }

    public static void CreateRoleFailed(String errorCode, String errorMessage) {
        BtOneSDKManager.getInstance().onCreateRoleFail(errorCode, errorMessage);
    }

    public static void LoginServerFailed(String errorCode, String errorMessage) {
        BtOneSDKManager.getInstance().onLoginServerFail(errorCode, errorMessage);
    }

    /**
     * getInt, getString and getLong throw JSONException when a key is missing or has the wrong
     * type. The exception goes back to the caller and createRole is never reached. roleCTime and
     * registerTime are passed on as raw longs, while the two login times are turned into formatted
     * strings.
     */
    public static void CreateRole(String roleInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(roleInfo);
        GameRoleInfo info = new GameRoleInfo();
        info.setType(jsonObject.getInt("type"));
        info.setRoleId(jsonObject.getString("roleId"));
        info.setRoleName(jsonObject.getString("roleName"));
        info.setRoleLevel(jsonObject.getInt("roleLevel"));
        info.setServerId(jsonObject.getString("serverId"));
        info.setServerName(jsonObject.getString("serverName"));
        info.setRoleCTime(jsonObject.getLong("roleCTime"));
        info.setRegisterTime(jsonObject.getLong("registerTime"));

        // The engine sends seconds. The cast to long comes before the multiplication, so
        // 1700000000 * 1000 gives 1700000000000 instead of overflowing int. Values outside the int
        // range make getInt throw.
        long loginTime = (long) jsonObject.getInt("loginTime") * 1000;
        long lastLogoutTime = (long) jsonObject.getInt("lastLogoutTime") * 1000;

        // A new formatter is made on each call, so no formatter is shared between threads. The
        // time zone is fixed at GMT+08:00, so an epoch of 0 formats as 1970-01-01 08:00:00
        // whatever the device zone is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

        info.setLoginTime(sdf.format(new Date(loginTime)));
        info.setLastLogoutTime(sdf.format(new Date(lastLogoutTime)));

        Log.d("JniHelper", "CreateRole: " + info.toString());

        BtOneSDKManager.getInstance().createRole(info);
    }

    /**
     * Parses the role JSON exactly as CreateRole does and then calls enterGame. A change to the
     * expected keys or time handling must be made in CreateRole, EnterGame and UpgradeRole alike.
     */
    public static void EnterGame(String roleInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(roleInfo);
        GameRoleInfo info = new GameRoleInfo();
        info.setType(jsonObject.getInt("type"));
        info.setRoleId(jsonObject.getString("roleId"));
        info.setRoleName(jsonObject.getString("roleName"));
        info.setRoleLevel(jsonObject.getInt("roleLevel"));
        info.setServerId(jsonObject.getString("serverId"));
        info.setServerName(jsonObject.getString("serverName"));
        info.setRoleCTime(jsonObject.getLong("roleCTime"));
        info.setRegisterTime(jsonObject.getLong("registerTime"));

        long loginTime = (long) jsonObject.getInt("loginTime") * 1000;
        long lastLogoutTime = (long) jsonObject.getInt("lastLogoutTime") * 1000;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

        info.setLoginTime(sdf.format(new Date(loginTime)));
        info.setLastLogoutTime(sdf.format(new Date(lastLogoutTime)));

        Log.d("JniHelper", "EnterGame: " + info.toString());

        BtOneSDKManager.getInstance().enterGame(info);
    }

    /**
     * Same parsing as CreateRole. The only differences are the log tag and the upgradRole call.
     */
    public static void UpgradeRole(String roleInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(roleInfo);
        GameRoleInfo info = new GameRoleInfo();
        info.setType(jsonObject.getInt("type"));
        info.setRoleId(jsonObject.getString("roleId"));
        info.setRoleName(jsonObject.getString("roleName"));
        info.setRoleLevel(jsonObject.getInt("roleLevel"));
        info.setServerId(jsonObject.getString("serverId"));
        info.setServerName(jsonObject.getString("serverName"));
        info.setRoleCTime(jsonObject.getLong("roleCTime"));
        info.setRegisterTime(jsonObject.getLong("registerTime"));

        long loginTime = (long) jsonObject.getInt("loginTime") * 1000;
        long lastLogoutTime = (long) jsonObject.getInt("lastLogoutTime") * 1000;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

        info.setLoginTime(sdf.format(new Date(loginTime)));
        info.setLastLogoutTime(sdf.format(new Date(lastLogoutTime)));

        Log.d("JniHelper", "UpgradeRole: " + info.toString());
        BtOneSDKManager.getInstance().upgradRole(info);
    }

    public static void FinishNewRoleTutorial() {
        Log.d("JniHelper", "PHY FinishNewRoleTutorial");
        BtOneSDKManager.getInstance().onFinishNewRoleTutorial();
    }

    public static void ObtainNewRolePack() {
        BtOneSDKManager.getInstance().onObtainNewRolePack();
    }

    /**
     * The whole params string is used as the share URL, with no parsing.
     */
    public static void ShareFB(String params) {
        ShareObject obj = ShareObject.newBuilder().sharePlatform("FB").shareUrl(params).build();
        SocialManager.getInstance().share(GameActivity.gameActivity, obj);
    }

    /**
     * Queued like the other engine-bound calls, so the dialog request reaches the engine through
     * the same path as the login callbacks.
     */
    public static void ShowGameErrorDialog(final int errorcode) {
        GameActivity.gameActivity.AddRunnable(new Runnable() {
            public void run() {
                JniHelper.LuaShowGameErrorDialog(errorcode);
            }
        });
    }

    /**
     * OnPause, OnStop and OnStart only queue the matching native call. Nothing here tracks
     * lifecycle state.
     */
    public static void OnPause() {
        GameActivity.gameActivity.AddRunnable(new Runnable() {
            public void run() {
                JniHelper.CallLuaOnPause();
            }
        });
    }

    public static void OnStop() {
        GameActivity.gameActivity.AddRunnable(new Runnable() {
            public void run() {
                JniHelper.CallLuaOnStop();
            }
        });
    }

    public static void OnStart() {
        GameActivity.gameActivity.AddRunnable(new Runnable() {
            public void run() {
                JniHelper.CallLuaOnStart();
            }
        });
    }

    public static String getVersionName() {
        return GameActivity.gameActivity.getVersionName(GameActivity.gameActivity);
    }

    public static int getVersionCode() {
        return GameActivity.gameActivity.getVersionCode(GameActivity.gameActivity);
    }

    public static String getPackageName() {
        return GameActivity.gameActivity.getPackageName();
    }

    /**
     * The boolean result is only logged. The caller gets nothing back and cannot tell whether the
     * language was accepted.
     */
    public static void SetAppLanguage(String lang) {
        if(BtSeaSDKManager.getInstance().setLanguage(lang)){//支持的语言返回true 
            Log.d("TAG", "设置语言成功 "+lang);
        }else{
            // 不支持的语言返回false
            Log.d("TAG", "设置语言失败 "+lang);
        }
    }
    /**
     * Only starts the work. Progress and errors reach the engine later through
     * OnDeCompressProgess.
     */
    public static void DeCompressObb(String outpath){
        DataUtils.GetInstance().DeCompressObb(outpath);
    }


    /**
     * Moves the progress report onto the AddRunnable queue before calling the native progress
     * method.
     */
    public static void OnDeCompressProgess(final int progress, final int error)
    {
        GameActivity.gameActivity.AddRunnable(new Runnable() {
            public void run() {
                JniHelper.CallLuaDeCompressProgess(progress, error);
            }
        });
    }

    /**
     * Integer.parseInt in the log line throws for a non-numeric eventId. The catch then skips the
     * event entirely. A caller's non-null map is changed in place: dataAppId and accountId are
     * added to it and overwrite any existing values.
     */
    public static void saTrackEvent(String eventId, Map<String, String> params, boolean realTime) {

        try {
            BtsdkLog.d("saEvent Id  = " + Integer.parseInt(eventId));
            if(params==null){
                params = new HashMap<>();
            }
            params.put("dataAppId",String.valueOf(BTResourceUtil.findIntegerByName(GameActivity.gameActivity,"garvobexId")));
            params.put("accountId",BtOneSDKManager.getInstance().getCurrentUserId());
            UbSaTrackManager.sensorsTrack(eventId, params, realTime);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Turns a flat JSON object into a string map. Each value is converted with toString, so 3
     * becomes "3" and a nested object becomes its JSON text. If the JSON is malformed, the
     * constructor throws before the map exists, and only the standard fields below are sent.
     */
    public static void TrackEvent(String strId, String strParams, String strJsonData) {
        Map<String, String> params = null;
        if (strParams != null && strParams.length()>0) {
            try {
                JSONObject jsonObject = new JSONObject(strParams);
                params = new HashMap<>();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    params.put(key, jsonObject.get(key).toString());
                }


            } catch (Exception e) {
                Log.e("JniHelper", "TrackEvent: " + e.toString());
            }
        }

        // The standard fields are written after the caller's keys, so they overwrite caller values
        // with the same names. IP is different: it is filled with an empty string only when the
        // caller did not supply it.
        if(params==null)
            params = new HashMap<>();
        params.put("accountId",BtOneSDKManager.getInstance().getCurrentUserId());
        params.put("dataAppId",String.valueOf(BTResourceUtil.findIntegerByName(GameActivity.gameActivity,"garvobexId")));
        params.put("platformId",String.valueOf(BTResourceUtil.findIntegerByName(GameActivity.gameActivity,"btplatformId")));
        params.put("platformIdSecond",String.valueOf(BTResourceUtil.findIntegerByName(GameActivity.gameActivity,"pay_packageid")));
        if(!params.containsKey("IP"))
            params.put("IP","");
        // Unlike saTrackEvent, this path always sends in real time.
        UbSaTrackManager.sensorsTrack(strId, params, true);
    }





    /**
     * Reads the system configuration, not the app's resources. The returned text is
     * Locale.toString, for example "en_US".
     */
    public static String GetLanguage(){
        Locale currentLocale = Resources.getSystem().getConfiguration().locale;
        Log.d("JniHelper", "GetLanguage: " + currentLocale.toString());
        return currentLocale.toString();
    }

    public static String GetDeviceInfo() {
        return DataUtils.GetInstance().GetDeviceInfo();
    }

    /**
     * When data is empty, nothing is posted. A null data makes length() throw, and the catch
     * handles it. The current scene tag is read before the temporary tag is set, so it can be put
     * back right after the post.
     */
    public static void PostCatchedException(String data) {
        Log.d("JniHelper", "PostCatchedException: " + data);
        
        /// 临时把当前的tagid 改为 147704
        /// 等上报完成后 再还原成之前的
        try {
            if(data.length() != 0) {
                int currentId =  CrashReport.getUserSceneTagId(GameActivity.gameActivity);
                CrashReport.setUserSceneTag(GameActivity.gameActivity, 147704);
                CrashReport.postCatchedException(new Throwable(data));
				CrashReport.setUserSceneTag(GameActivity.gameActivity, currentId);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the process at once. No lifecycle callbacks or queued Runnables run after this.
     */
    public static void ExitGame() {
        System.exit(0);
    }

    public static void ResetObbStatus() {
        DataUtils.GetInstance().ResetStatus();
    }
    public static int GetDeviceLevel(){
        return GameActivity.gameActivity.GetDeviceLevel();
    }
    public static String GetFirebaseToken(){
        String result =  GameActivity.gameActivity.GetFirebaseToken();
        Log.d("JniHelper", "devuser JniHelper GetFirebaseToken: " + result);
        return result;
    }

	/**
	 * Always returns a JSON string. A null command or an unknown command gives {"success":false}.
	 * Any exception is silently caught, and whatever was already put is returned. For example,
	 * ("GetGameStartTime", "{\"step\":3}") returns result set to mGameStep3 with success true.
	 */
	public static String Execute(String strCmd, String strParams)
    {
        JSONObject jsonResult = new JSONObject();
        try {
            if (strCmd == null) {
                jsonResult.put("success", false);
                return jsonResult.toString();
            }

            Log.d("JniHelper", "Execute cmd: " + strCmd);

            switch (strCmd) {
                case "CMDTest1":
                    CMDTest1();
                    jsonResult.put("success", true);
                    break;
                case "CMDTest2": {
                    String value = CMDTest2();
                    jsonResult.put("result", value);
                    jsonResult.put("success", true);
                    break;
                }
                // With empty or null params, nothing is put and the reply is {}. A missing or
                // non-int step throws, and the reply is also {}.
                case "GetGameStartTime": {
                    if (CheckParams(strParams)) {
                        JSONObject json = new JSONObject(strParams);
                        int step = json.getInt("step");
                        String strValue = GetGameStartTime(step);
                        jsonResult.put("result", strValue);
                        jsonResult.put("success", true);
                    }
                    break;
                }
                case "FirstEnterWildMap":
                    FirstEnterWildMap();
                    jsonResult.put("success", true);
                    break;
                // Here success only means the share request was built and handed over. The actual
                // share outcome arrives later through OnShareResult.
                case "SharePictureToFB": {
                    boolean value = SharePictureToFB(strParams);
                    jsonResult.put("success", value);
                    break;
                }
                // Only the exact strings "true" and "false" change the flag. Any other value does
                // nothing. Null params throw and end up returning {}. This case never sets
                // success.
                case "SetCanScreenshotListen":
                    if (strParams.equals("true")) {
                        ScreenshotListener.SetCanListen(true);
                    } else if (strParams.equals("false")) {
                        ScreenshotListener.SetCanListen(false);
                    }
                    break;
                case "IsAppInstalled": {
                    boolean value = IsAppInstalled(strParams);
                    jsonResult.put("success", value);
                    break;
                }
                // BindAccount, TrackSocketData and TrackPatchData reply {} right away.
                // BindAccount's outcome comes later through OnExcuteCallbackToLua.
                case "BindAccount":
                    BindAccount();
                    break;
                case "TrackSocketData":
                    TrackSocketData(strParams);
                    break;
                case "TrackPatchData":
                    TrackPatchData(strParams);
                    break;
                case "GetDeviceLevelInfo":
                    // Replaces the whole reply with the device-info object, so this reply has
                    // memorySize, cpuName and cpuFreqMHz but no success key.
                    jsonResult = GetDeviceLevelInfo();
                    try{
                        Log.e("ayj","java GetDeviceLevelInfo:"+jsonResult.toString());
                    }catch (Exception e){

                    }
                    break;
                default:
                    jsonResult.put("success", false);
            }
        } catch (Exception e) {
        }
		
		return jsonResult.toString();
	}
    /**
     * The command name and payload are captured and sent to the engine when the queue runs. The
     * engine tells replies apart by cmd, such as "share", "OnScreenshotNotification" or
     * "BindAccount".
     */
    public static void OnExcuteCallbackToLua(final String cmd, final String params) {
        GameActivity.gameActivity.AddRunnable(new Runnable() {
            public void run() {
                Log.d("JniHelper", "OnExcuteCallbackToLua = " + cmd + " params = " + params);
                JniHelper.OnExcuteCallback(cmd, params);
            }
        });
    }



    /**
     * Accepts any non-empty string. It does not check that the string is valid JSON.
     */
    private static boolean CheckParams(String strParams) {
        return (strParams != null && strParams.length() > 0);
    }
	
    private static void CMDTest1() {
    }

    private static String CMDTest2() {
        return "test2";
    }

    /**
     * Returns the raw epoch-millis timestamp for steps 0 to 5, not the difference between steps.
     * Any other step gives "0", which is also the value of a step that was never recorded.
     */
    private static String GetGameStartTime(int step) {
        if (step == 0)
            return String.valueOf(GameActivity.mGameStep0);
        else if (step == 1)
            return String.valueOf(GameActivity.mGameStep1);
        else if (step == 2)
            return String.valueOf(GameActivity.mGameStep2);
        else if (step == 3)
            return String.valueOf(GameActivity.mGameStep3);
        else if (step == 4)
            return String.valueOf(GameActivity.mGameStep4);
        else if (step == 5)
            return String.valueOf(GameActivity.mGameStep5);
        return "0";
    }

    /**
     * Step 0 reports mGameStep0 itself. Each later step reports its time minus the previous step's
     * time. All steps use event id 500859 with id "startup_N" and data_ver 1. Steps outside 0 to 5
     * send nothing, and errors are swallowed.
     */
    public static void TrackGameStartTime(int step) {
        try {
            if (step == 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", "startup_" + step);
                jsonObject.put("data_ver", 1);
                jsonObject.put("use_time", GameActivity.mGameStep0);
                TrackEvent("500859", jsonObject.toString(), "");
            } else if (step == 1) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", "startup_" + step);
                jsonObject.put("data_ver", 1);
                jsonObject.put("use_time", GameActivity.mGameStep1 - GameActivity.mGameStep0);
                TrackEvent("500859", jsonObject.toString(), "");
            } else if (step == 2) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", "startup_" + step);
                jsonObject.put("data_ver", 1);
                jsonObject.put("use_time", GameActivity.mGameStep2 - GameActivity.mGameStep1);
                TrackEvent("500859", jsonObject.toString(), "");
            } else if (step == 3) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", "startup_" + step);
                jsonObject.put("data_ver", 1);
                jsonObject.put("use_time", GameActivity.mGameStep3 - GameActivity.mGameStep2);
                TrackEvent("500859", jsonObject.toString(), "");
            } else if (step == 4) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", "startup_" + step);
                jsonObject.put("data_ver", 1);
                jsonObject.put("use_time", GameActivity.mGameStep4 - GameActivity.mGameStep3);
                TrackEvent("500859", jsonObject.toString(), "");
            } else if (step == 5) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", "startup_" + step);
                jsonObject.put("data_ver", 1);
                jsonObject.put("use_time", GameActivity.mGameStep5 - GameActivity.mGameStep4);
                TrackEvent("500859", jsonObject.toString(), "");
            }
        } catch (Exception e) {}
    }

    /**
     * Like Login, this records step 5 only once, while it is still zero, and reports mGameStep5 -
     * mGameStep4.
     */
    public static void FirstEnterWildMap() {
        Log.d("JniHelper", "Java FirstEnterWildMap");
        if (GameActivity.mGameStep5 == 0L)
        {
            GameActivity.mGameStep5 = System.currentTimeMillis();
            TrackGameStartTime(5);
        }
    }

    /**
     * Requires a picturePath key, and a missing key returns false. Returning true only means the
     * share was built and passed to SocialManager without throwing. It does not mean the share
     * succeeded.
     */
    public static boolean SharePictureToFB(String strParams) {
        if (strParams == null || strParams.length() < 1) {
            Log.d("JniHelper", "SharePictureToFB Invalid params.");
            return false;
        }

        try {
            JSONObject jsonParams = new JSONObject(strParams);
            String picturePath = jsonParams.getString("picturePath");
            String desc = jsonParams.optString("desc", "");

            ShareObject shareObj = ShareObject.newBuilder().sharePlatform("FB").imgPath(picturePath).build();
            SocialManager.getInstance().share(GameActivity.gameActivity, shareObj);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reports to the engine as cmd "share". With org.json, putting a null error message removes
     * the err key, so the engine should treat err as optional.
     */
    public static void OnShareResult(String strShareType, boolean bSucess, String strErrorMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", bSucess);
            jsonObject.put("err", strErrorMsg);
            OnExcuteCallbackToLua("share", jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ScreenshotListener 监测截屏
    public static void OnScreenshotNotification(String strData) {
        // strData is passed to the engine unchanged, under the command name
        // OnScreenshotNotification.
        OnExcuteCallbackToLua("OnScreenshotNotification", strData);
    }

    /**
     * Does a linear scan of the package list with flag 0. If there is no activity, the list is
     * null, or pkgName is null or not found, the result is false.
     */
    public static boolean IsAppInstalled(String pkgName){
        if(GameActivity.gameActivity != null){
            PackageManager pm = GameActivity.gameActivity.getPackageManager();
            //获取所有已安装程序的包信息
            List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
            if(installedPackages != null){
                for(int i=0; i<installedPackages.size(); i++){
                    if(installedPackages.get(i).packageName.equals(pkgName)){
                        Log.d("JniHelper", "IsAppInstalled " + pkgName + "true");
                        return true;
                    }
                }
            }
        }
        Log.d("JniHelper", "IsAppInstalled " + pkgName + "false");
        return false;
    }

    /**
     * socketFail, startTime, spendTime, dataLength and hostIp are all required. Any missing key
     * throws, the catch handles it, and nothing is tracked. The socketFail flag alone decides
     * between the fail event and the normal event.
     */
    public static void TrackSocketData(String strJson){
        if (strJson == null || strJson.length() < 1) {
            Log.d("JniHelper", "trackSocketData Invalid params.");
            return;
        }

        try {
            JSONObject object = new JSONObject(strJson);
            boolean socketFail = object.getBoolean("socketFail");
            QiniuSocketData data = new QiniuSocketData();
            data.setStart_timestamp(object.getLong("startTime"));
            data.setSpend_time(object.getLong("spendTime"));
            data.setData_length(object.getLong("dataLength"));
            data.setHost_ip(object.getString("hostIp"));
            data.setGameId(String.valueOf(BTResourceUtil.findIntegerByName(GameActivity.gameActivity,"garvobexId")));

            if (socketFail) {
                data.setEventId(QiniuHttpmonitors.QiniuEvent.SocketFailEvent.getEventId());
                data.setEventName(QiniuHttpmonitors.QiniuEvent.SocketFailEvent.getEventName());
            } else {
                data.setEventId(QiniuHttpmonitors.QiniuEvent.SocketEvent.getEventId());
                data.setEventName(QiniuHttpmonitors.QiniuEvent.SocketEvent.getEventName());
            }
            QiniuHttpmonitors.getInstance(GameActivity.gameActivity).trackSocketData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors TrackSocketData, except that it requires patchFail and url instead of socketFail and
     * hostIp, and reports patch events.
     */
    public static void TrackPatchData(String strJson){
        if (strJson == null || strJson.length() < 1) {
            Log.d("JniHelper", "TrackPatchData Invalid params.");
            return;
        }

        try {
            JSONObject object = new JSONObject(strJson);
            boolean patchFail = object.getBoolean("patchFail");
            QiniuPatchData data = new QiniuPatchData();
            data.setStart_timestamp(object.getLong("startTime"));
            data.setData_length(object.getLong("dataLength"));
            data.setSpend_time(object.getLong("spendTime"));
            data.setUrl(object.getString("url"));
            data.setGameId(String.valueOf(BTResourceUtil.findIntegerByName(GameActivity.gameActivity,"garvobexId")));

            if (patchFail) {
                data.setEventId(QiniuHttpmonitors.QiniuEvent.PatchFailEvent.getEventId());
                data.setEventName(QiniuHttpmonitors.QiniuEvent.PatchFailEvent.getEventName());
            } else {
                data.setEventId(QiniuHttpmonitors.QiniuEvent.PatchEvent.getEventId());
                data.setEventName(QiniuHttpmonitors.QiniuEvent.PatchEvent.getEventName());
            }
            QiniuHttpmonitors.getInstance(GameActivity.gameActivity).trackPatchData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Both outcomes go to the engine as cmd "BindAccount". onBind sends the bind type as a decimal
     * string, and onUnBind sends "-1", so -1 marks the unbound case.
     */
    public static void BindAccount(){
        BtSeaSDKManager.getInstance().openBindAccount(new OnBindListener() {
            // 绑定回调通知
            @Override
            public void onBind(int type) {
                JniHelper.OnExcuteCallbackToLua("BindAccount", String.valueOf(type));
            }

            // 账号未绑定时回调
            @Override
            public void onUnBind() {
                JniHelper.OnExcuteCallbackToLua("BindAccount", String.valueOf(-1));
            }
        });
    }
    /**
     * Collects three device values into one object. If any call throws, the keys already added are
     * dropped and an empty object is returned instead, so callers get either all three values or
     * none.
     */
    public static JSONObject GetDeviceLevelInfo() {
        JSONObject result = new JSONObject();
        try {
            result.put("memorySize", Themis.getTotalMemory(GameActivity.gameActivity));

            result.put("cpuName", Themis.getHardWare());

            result.put("cpuFreqMHz", Themis.getCPUMaxFreqKHz());
        }
        catch (Exception e) {
            e.printStackTrace();
            try {
                result = new JSONObject("{}");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }
}
