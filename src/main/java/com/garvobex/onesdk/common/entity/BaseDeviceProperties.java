/*
 * Gathers the device, screen, network and game-package details the SDK reports, filling public
 * fields from a Context in a single constructor call. The constructor queries DeviceCodeUtil,
 * WindowManager, PackageManager, NetworkUtil, Settings.Secure and ManifestUtil in turn. It then
 * sets fixed values for sdkType, realNameVer and alipayVer. Callers supply sdkVersion through the
 * public field and othersdkVersion through setOtherSdkVersion.
 */
package com.garvobex.onesdk.common.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.garvobex.onesdk.common.utils.DebugUtil;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.NetworkUtil;

/**
 * 类名：BaseDeviceProperties
 * 描述：用来存放所需设备属性信息的对象
 */

public class BaseDeviceProperties {
	public String gameVersionName; // 游戏版本号
	public String gameVersionCode; // 游戏版本编号
	public String phoneModel; // 手机型号（品牌）
	public String imei; // 手机IMEI号
	public String imsi; // 手机IMSI号
	public String sysVersion; // Android系统版本号
	public int displayScreenWidth;// 屏幕宽度
	public int displayScreenHeight;// 屏幕高度
	public int densityDpi; // 屏幕密度
	public String networkInfo; // 网络状态信息
	public String gamepackageName; // 游戏包名
	/**
	 * The constructor does not set this, so it stays null until a caller assigns it; toString
	 * prints it first.
	 */
	public String sdkVersion; // ONESDK版本号
	public String sdkType; // ONESDK类型, android: 0, ios: 1
	public String mac=""; // mac地址
	public String androidId; // androidId
	public String ip;
	public int isOpenReYun; // 设备是否开启reyunSDK
	public String realNameVer;// 实名认证版本标识
	public String alipayVer;
	public String othersdkVersion; // 第三方平台SDK的版本号

	/**
	 * HardwareIds is suppressed because the constructor reads Settings.Secure.ANDROID_ID, a
	 * hardware identifier that Android lint flags.
	 */
	@SuppressLint("HardwareIds")
	public BaseDeviceProperties(Context context) {
		// 获取imei码
		imei = DeviceCodeUtil.getIMEI(context);

		// 获取imsi码
		imsi = DeviceCodeUtil.getIMSI(context);
		// sdk类型 0.Android
		sdkType = "0";
		// 获取屏幕信息 dpi density
		WindowManager windowMgr = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// getMetrics fills outmetrics in place with the default display's size and density.
		DisplayMetrics outmetrics = new DisplayMetrics();
		windowMgr.getDefaultDisplay().getMetrics(outmetrics);
		densityDpi = outmetrics.densityDpi;

		// 宽度取较短的一边，高度取较长的一边
		if (outmetrics.widthPixels > outmetrics.heightPixels) {
			displayScreenWidth = outmetrics.heightPixels;
			displayScreenHeight = outmetrics.widthPixels;
		} else {
			displayScreenWidth = outmetrics.widthPixels;
			displayScreenHeight = outmetrics.heightPixels;
		}

		this.gamepackageName = context.getPackageName();
		// 获取当前游戏版本号和编号
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			this.gameVersionName = info.versionName;
			this.gameVersionCode = String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		//手机信息的机型字段
		this.phoneModel = Build.MODEL;
		//调用sdk的系统版本号
		this.sysVersion = String.valueOf(Build.VERSION.SDK_INT);
		//获取网络的网络类型
		this.networkInfo =  NetworkUtil.getNetworkTypeName(context);
		if(this.networkInfo == null){
			this.networkInfo = "unknown"; //获取不到网络类型时设为unknown
		}


		// No MAC address is read; the field stays empty as initialised.
		this.mac = ""; //mac地址相关信息

		this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Stored as 1 or 0 rather than as a boolean.
		this.isOpenReYun = ManifestUtil.isSupportReyunSDK(context) ? 1 : 0;
		//获取ip地址
		this.ip = NetworkUtil.getIpAddress(context);

		//实名验证版本标识
		realNameVer = "v2";

		//移动端支付支付宝版本号
		alipayVer = "APP_PAY";

		// The full toString, with imei, imsi and androidId, is logged only when the SDK log switch is on.
		if (DebugUtil.getInstance().isLogFlag()) {
			Log.d("BtOneSDK", this.toString());
		}
	}

	/**
	 *
	 * @param otherSdkVersion 第三方平台SDK的版本号
	 */
	public void setOtherSdkVersion(String otherSdkVersion) {
		// TextUtils.isEmpty is true for both null and "", so either one throws and the previous
		// value is kept.
		if(TextUtils.isEmpty(otherSdkVersion)){
			throw new NullPointerException("第三方平台的版本号没有设置");
		}
		this.othersdkVersion = otherSdkVersion;

	}

	/**
	 * Covers every field except othersdkVersion, and labels gameVersionCode as gameVersionNo.
	 */
	public String toString() {
		return "BaseDeviceProperties [sdkVersion=" + sdkVersion
				+ ", phoneModel=" + phoneModel + ", imei=" + imei + ", imsi="
				+ imsi + ", gameVersionName=" + gameVersionName
				+ ", gameVersionNo=" + gameVersionCode + ", densityDpi="
				+ densityDpi + ", displayScreenWidth=" + displayScreenWidth
				+ ", displayScreenHeight=" + displayScreenHeight
				+ ", networkInfo=" + networkInfo + ", gamepackageName="
				+ gamepackageName + ", sdkType=" + sdkType + ", sysVersion="
				+ sysVersion + ", mac=" + mac + ", androidId=" + androidId + ", ip=" + ip
				+ ", isOpenReYun=" + isOpenReYun
				+ ", realNameVer=" + realNameVer
				+ ", alipayVer=" + alipayVer + "]";
	}

}
