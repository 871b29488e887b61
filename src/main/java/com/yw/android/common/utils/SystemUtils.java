/*
 * Static helpers that query Android system services and the package manager for device, network,
 * app and power state, and that launch apps or their store page. Most methods wrap their lookups
 * in try/catch and fall back to an empty string, false, -1 or a fixed value, logging through LOG
 * instead of throwing. System properties are read by reflection through getProperty, which the
 * channel, ask-mode and abroad checks build on. isRunAllowed chains isRunInAskMode with
 * isApplicationAuthenticated, which picks a local preference check or a reflective lookup by the
 * caller's package name. The only shared state is a lazily filled cache for
 * isSupportLauncherSearch.
 */
package com.yw.android.common.utils;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;

import com.yw.android.common.base.BaseApp;
import com.yw.android.sys.common.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SystemUtils {
	/**
	 * Cache for isSupportLauncherSearch: null means not yet computed; once set to true or false it
	 * is never recomputed for the life of the process.
	 */
	private static Boolean sbSupportLauncherSearch;
	
	private static String mProductType = "";
    
	/**
	 * Returns daily-interval usage buckets overlapping the window from exactly one calendar day
	 * ago to now. When the service is missing or the query returns null or nothing, a fresh empty
	 * list is returned, so callers never get null. The platform also returns an empty result when
	 * usage access has not been granted.
	 */
	public static List<UsageStats> getUsageStats(Context context) {
        // We get usage stats for the last 24 hours.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        long endTime = calendar.getTimeInMillis();
        // Subtracting one DAY_OF_MONTH rolls correctly across month boundaries, e.g. the 1st at
        // 10:00 becomes the last day of the previous month at 10:00.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long startTime = calendar.getTimeInMillis();

        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getApplicationContext()
                .getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null){
        	return new ArrayList<>();
        }
        List<UsageStats> usageStatsList =
                usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                        startTime, endTime);
        if (usageStatsList == null || usageStatsList.isEmpty()){
        	return new ArrayList<>();
        }
        return usageStatsList;
    }
	
	
	/**
	 * Starts the package's launcher activity if it is installed and has one; otherwise opens its
	 * store page through goToMarket. Any Throwable from either path shows a toast and is logged. A
	 * missing store app does not reach this handler, since goToMarket swallows
	 * ActivityNotFoundException.
	 */
	public static void launchApp(Context context, String pkgName){
		try {
			if(isAppInstalled(context, pkgName)){
				Intent tIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
				if(tIntent == null)
					goToMarket(context, pkgName);
				else{
					// setFlags replaces any flags on the returned intent with NEW_TASK alone,
					// which startActivity needs when context is not an Activity.
					tIntent.setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(tIntent);
				}
			}else{
				goToMarket(context, pkgName);
			}
		} catch (Throwable e) {
			ToastHelper.getInstance().shortToast(BaseApp.getAppContext(), R.string.start_other_app_error);
			LOG.e("[pkgName : "+pkgName+"] launchApp (Throwable)", e);
		}
	}
	
	/**
	 * Installation is tested by whether getPackageInfo throws NameNotFoundException; other
	 * exceptions are not caught here and reach the caller.
	 */
	public static boolean isAppInstalled(Context context ,String pkgName){
		try{
			context.getPackageManager().getPackageInfo(pkgName, 0);
		   }catch(PackageManager.NameNotFoundException e){
			   return false;
		   }
		return true;
	}
	
	/**
	 * 功能：进入应用商场中该应用的详情界面
	 */
	public static void goToMarket(Context context, String pkgName) {
		Uri marketUri = Uri.parse("market://details?id=" + pkgName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // NEW_TASK is needed because context may not be an Activity.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles the market scheme the exception is ignored, so the call silently does
        // nothing.
        try{
            context.startActivity(marketIntent);
        }catch(ActivityNotFoundException e){
        	
        }
    }
	
	/**
	 * 获取设备上可从桌面启动的App
	 * @return	可启动的App列表
	 */
	public static List<ResolveInfo> getHasLaunchApps(Context context) {
	    Intent homeIntent = new Intent();
	    homeIntent.setAction(Intent.ACTION_MAIN);
	    homeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    // Flags 0 returns every activity that declares both MAIN and LAUNCHER, so an app with two
	    // launcher entries appears twice.
	    return context.getPackageManager().queryIntentActivities(homeIntent, 0);
	}
	
	/**
	 * Builds a "type(subtype)/extra" string from the active network, or "type/extra" when the
	 * subtype name is empty, and passes it through TextUtils.tidy. For Wi-Fi the extra part comes
	 * from getWifiExtraInfo; otherwise it is NetworkInfo.getExtraInfo. No active or unavailable
	 * network, a missing service or any Throwable gives "".
	 */
	public static String getNetworkType(Context paramContext) {
		try {
			ConnectivityManager tConnectivityManager = (ConnectivityManager) paramContext.getSystemService (Context.CONNECTIVITY_SERVICE);
			if (tConnectivityManager == null) {
				LOG.e("get connectivity manager failed");
				return "";
			}
			NetworkInfo tNetworkInfo = tConnectivityManager.getActiveNetworkInfo();
			if (tNetworkInfo == null || !tNetworkInfo.isAvailable()) {
				return "";
			}
			int nType = tNetworkInfo.getType();
			String nName = tNetworkInfo.getTypeName();
			String sName = tNetworkInfo.getSubtypeName();
			String tInfo = null;
			// Example: a mobile network with type name MOBILE, subtype LTE and extra info x yields
			// MOBILE(LTE)/x before tidying.
			if (nType == ConnectivityManager.TYPE_WIFI)
				tInfo = getWifiExtraInfo(paramContext);
			else
				tInfo = getWirelessExtraInfo(tNetworkInfo);
			if (TextUtils.empty(sName))
				return TextUtils.tidy((nName + "/" + tInfo));
			else
				return TextUtils.tidy((nName + "(" + sName + ")/" + tInfo));
		} catch (Throwable e) {
			LOG.e("get network type failed(Throwable): " + e.getMessage());
		}
		return "";
	}
	
	public static String getChannel(){
		// Because getProperty calls the one-argument get, the "" default matters only when
		// reflection fails; the null check covers an invoke that returns null.
		String channel = getProperty("ro.vendor.channel.number", "");
		if (channel == null) return "";
		return channel;
	}
	
	
	public static String getOSSDKInt(){
		return Build.VERSION.SDK_INT + "";
	}
	
	/**
	 * Returns the app's own versionCode as a decimal string, or "" if the lookup throws.
	 */
	public static String getVersion(Context paramContext) {
		try {
			PackageManager tPackageManager = paramContext.getPackageManager();
			PackageInfo tPackageInfo = tPackageManager.getPackageInfo (paramContext.getPackageName(), 0);
			return (tPackageInfo.versionCode + "");
		} catch (Throwable e) {
			LOG.e("get package info failed(Throwable): " + e.getMessage());
		}
		return "";
	}
	
	public static String getVersionName(Context paramContext) {
		try {
			PackageManager tPackageManager = paramContext.getPackageManager();
			PackageInfo tPackageInfo = tPackageManager.getPackageInfo (paramContext.getPackageName(), 0);
			// Concatenating with "" turns a null versionName into the text null, unlike
			// getSoftwareVersion, which returns null as is.
			return (tPackageInfo.versionName + "");
		} catch (Throwable e) {
			LOG.e("get package info failed(Throwable): " + e.getMessage());
		}
		return "";
	}
	
	/**
	 * 功能：获取当前程序包名
	 * @param paramContext
	 * @return	当前App包名
	 */
	public static String getPkgName(Context paramContext) {
		try {
			PackageManager tPackageManager = paramContext.getPackageManager();
			PackageInfo tPackageInfo = tPackageManager.getPackageInfo (paramContext.getPackageName(), 0);
			return tPackageInfo.packageName;
		} catch (Throwable e) {
			LOG.e("get package name failed(Throwable): " + e.getMessage());
		}
		return "";
	}
	
	/**
	 * 获取com.speedsoftware.rootexplorer的UID
	 *  
	 * @param context
	 * @return	<b>int</b> 成功 <br>
	 * 			<b>-1</b>  失败
	 */
	public static int getUid(Context context) {
		try {
            // Looks up the fixed package named in the call; only NameNotFoundException is caught,
            // mapping a missing package to -1.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.speedsoftware.rootexplorer", PackageManager.GET_ACTIVITIES);
            return info.uid;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return -1;
	}
	
	/**
	 * 获取版本名称
	 * @param paramContext
	 * @return
	 */
	public static String getSoftwareVersion(Context paramContext) {
		try {
			PackageManager tPackageManager = paramContext.getPackageManager();
			PackageInfo tPackageInfo = tPackageManager.getPackageInfo (paramContext.getPackageName(), 0);
			return tPackageInfo.versionName;
		} catch (Throwable e) {
			LOG.e("get version name failed(Throwable): " + e.getMessage());
		}
		return "";
	}
	
	public static String getClientName(Context paramContext) {
		try {
			String pkgName = paramContext.getPackageName();
			PackageManager tPackageManager = paramContext.getPackageManager();
			PackageInfo tPackageInfo = tPackageManager.getPackageInfo (pkgName, 0);
			// Example: package com.example.app at versionName 1.2 gives com.example.app/1.2.
			return (pkgName + "/" + tPackageInfo.versionName);
		} catch (Throwable e) {
			LOG.e("get user agent failed(Throwable): " + e.getMessage());
		}
		return "";
	}
	
	
	public static boolean isNetworkAvailable (Context paramContext) {
		try {
			ConnectivityManager tConnectivityManager = (ConnectivityManager) paramContext.getSystemService (Context.CONNECTIVITY_SERVICE);
			// A null ConnectivityManager raises a NullPointerException here, which the catch turns
			// into false.
			NetworkInfo tNetworkInfo = tConnectivityManager.getActiveNetworkInfo();
			return (null != tNetworkInfo && tNetworkInfo.isAvailable());
		} catch (Throwable e) {
			LOG.e("get active network info failed(Throwable): " + e.getMessage());
		}
		return false;
	}
	
	public static String getNetworkDescriptor(Context paramContext) {
		try {
			ConnectivityManager tConnectivityManager = (ConnectivityManager) paramContext.getSystemService (Context.CONNECTIVITY_SERVICE);
			NetworkInfo tNetworkInfo = tConnectivityManager.getActiveNetworkInfo();
			// Produces a one-line dump of type, subtype, extra info and connection flags for
			// logging; with no active network it returns unknown. On failure the exception message
			// is returned, which can itself be null.
			if (null != tNetworkInfo)
				return "type="+ tNetworkInfo.getType() +"/"+ tNetworkInfo.getTypeName()
						+"; subtype="+ tNetworkInfo.getSubtype() +"/"+ tNetworkInfo.getSubtypeName()
						+"; ext="+ tNetworkInfo.getExtraInfo()
						+"; conn="+ tNetworkInfo.isConnected()
						+"; available="+ tNetworkInfo.isAvailable();
			else
				return "unknown";
		} catch (Throwable e) {
			return e.getMessage();
		}
	}
	
	
	@SuppressLint("NewApi") 
	public static boolean isScreenOn(Context paramContext) {
		try {
			PowerManager tPowerManager = (PowerManager)paramContext.getSystemService (Context.POWER_SERVICE);
			// API 20 and later use isInteractive; older releases fall back to the earlier
			// isScreenOn call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
				return tPowerManager.isInteractive();
			} else {
				return tPowerManager.isScreenOn();
			}
		} catch (Throwable e) {
			LOG.e("get screen status failed(Throwable): " + e.getMessage());
		}
		// Reached only after a Throwable, so a failed lookup reports the screen as on.
		return true;
	}
	
	
	public static boolean isUserMode (Context paramContext) {
		boolean tIsUser = false;
		try {
			int tATClosed = Settings.Secure.getInt(paramContext.getContentResolver(), "at_closed", 0);
			int tUserMode = Settings.Secure.getInt(paramContext.getContentResolver(), "at_flag_u", 0);
			// Both secure settings must equal 1; either one missing reads as 0 and gives false.
			if (( 1 == tATClosed ) && ( 1 == tUserMode )) {
				tIsUser = true;
			}
		} catch (Exception e) {
			tIsUser = false;
		}
		return tIsUser ;
	}
	
	public static String getCMCCMode() {
		// Returns "0" only when reflection fails or yields null; an unset key comes back from get
		// as is.
		String tCMCCMode = getProperty("persist.qiku.cmcc.mode", "0");
		if(null == tCMCCMode) return "0";
		return tCMCCMode;
	}
	
	public static boolean isAbroad() {
		String abroadMode = getProperty("persist.qiku.operators.isabroad", "0");
		// True only for a non-empty value other than "0", so both "1" and any other text count as
		// abroad.
		return !( TextUtils.equals(abroadMode,"0") || TextUtils.empty(abroadMode) );
	}
	
	/**
	 * 功能：判断当前是否正使用WIFI网络
	 * @param paramContext
	 * @return 正使用WIFI网络返回true<br>
	 * 			未使用WIFI返回false
	 */
	public static boolean isWifi(Context paramContext) {		
		// Unlike the other network checks this has no try/catch, so a missing ConnectivityManager
		// surfaces as an exception to the caller.
		ConnectivityManager tConnectivityManager = (ConnectivityManager) paramContext.getSystemService (Context.CONNECTIVITY_SERVICE);
		NetworkInfo tNetworkInfo = tConnectivityManager.getActiveNetworkInfo();
		return (tNetworkInfo != null && tNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);

	}
	
	
    @SuppressWarnings("deprecation")
	private static String getWirelessExtraInfo(NetworkInfo paramNetworkInfo) {
		return paramNetworkInfo.getExtraInfo();
	}
	
	
	/**
	 * Returns "bssid@base64(ssid)" for the current Wi-Fi connection, with colons removed from the
	 * BSSID. Example: BSSID 01:23:45:67:89:ab becomes 0123456789ab before the @. A disabled radio,
	 * a missing service, no connection info or any Throwable gives "".
	 */
	private static String getWifiExtraInfo(Context paramContext) {
		try {
			WifiManager tWifiManager = (WifiManager)paramContext.getSystemService (Context.WIFI_SERVICE);
			if (tWifiManager == null) {
				LOG.e("get WIFI manager failed");
			} else {
				if (WifiManager.WIFI_STATE_ENABLED == tWifiManager.getWifiState()) {
					WifiInfo tWifiInfo = tWifiManager.getConnectionInfo();
					if (tWifiInfo != null) {
						String bssid = replace(tWifiInfo.getBSSID(), ":", "");
						return (bssid + "@" + getB64String(tWifiInfo.getSSID()));
					}
				}
			}
		} catch (Throwable e) {
			LOG.e("get WIFI info failed(Throwable): " + e.getMessage());
		}
		return "";
	}
	
	
	/**
	 * Denies running only when the ask-mode property is "1" and isApplicationAuthenticated returns
	 * false; every other combination allows running.
	 */
	public static boolean isRunAllowed(Context paramContext) {
		if ((isRunInAskMode()) && (!isApplicationAuthenticated(paramContext))) {
			LOG.i("phone is ask mode and non-auth ...");
			return false;
		}
		return true;
	}
	
	private static boolean isRunInAskMode() {
		// Only the exact string "1" turns ask mode on; "0", an unset key or a reflection failure
		// leave it off.
		String tRunValue = getProperty("persist.qiku.defaultmode", "0");
		boolean tRunInAskMode = TextUtils.equals(tRunValue, "1");
		return tRunInAskMode;
	}
	
	@SuppressWarnings("unchecked")
	private static boolean isApplicationAuthenticated(Context paramContext) {
		// The caller's own package name selects the check: the one package matched in
		// isCoreService reads a local preference, every other package uses the reflective lookup.
		if (isCoreService(paramContext))
			return isCoreServiceAuthenticated(paramContext);
		return isCloudServiceAuthenticated(paramContext);
	}
	
	private static boolean isCoreService(Context paramContext) {
		try {
			String tPackageName = paramContext.getPackageName();
			// Compared case-insensitively against one fixed package name.
			return TextUtils.equalsIgnoreCase(tPackageName, "com.cloudsx.android.coreservice");
		} catch (Throwable e) {
			LOG.e("get package name failed(Throwable): " + e.getMessage());
		}
		return false;
	}
	
	
	private static boolean isCoreServiceAuthenticated(Context paramContext) {
		try {
			SharedPreferences tSP = paramContext.getSharedPreferences("security_pref", 0);
			// Reads the flag from the private preferences file security_pref; an absent key reads
			// as false.
			return tSP.getBoolean("ALL_ALLOW_FLAG", false);
		}catch(Throwable e) {
			LOG.e("get Boolean(ALL_ALLOW_FLAG) failed(Throwable): " + e.getMessage());
		}
		// Reached only when reading preferences throws, in which case the app is treated as
		// authenticated.
		return true;
	}
	
	/**
	 * Instantiates a class from another package by name with (Context, "userconfig") and calls its
	 * getString(key, default) for ALL_ALLOW_FLAG with default "FALSE". The result counts as
	 * authenticated only when it equals "TRUE" ignoring case. If the class is absent or any
	 * reflective step fails, the method falls through and returns true.
	 */
	@SuppressWarnings("unchecked")
	private static boolean isCloudServiceAuthenticated(Context paramContext)
	{
		try
		{
			Class<?> tCLS = Class.forName("com.cloudsync.android.dao.UserConfigurePreferences");
			Constructor<?> tCNS = tCLS.getConstructor(new Class[] { Context.class, String.class });
			Object tBLO = tCNS.newInstance(new Object[] { paramContext, "userconfig" });
			Method tMMD = tCLS.getMethod("getString", new Class[] { String.class, String.class });
			Object tRSL = tMMD.invoke(tBLO, new Object[] { "ALL_ALLOW_FLAG", "FALSE" });
			return TextUtils.equalsIgnoreCase((String)tRSL, "TRUE");
		} catch (ClassNotFoundException e) {
			LOG.w("invoke getString(ALL_ALLOW_FLAG) failed(ClassNotFoundException): " + e.getMessage());
		} catch (NoClassDefFoundError e) {
			LOG.w("invoke getString(ALL_ALLOW_FLAG) failed(NoClassDefFoundError): " + e.getMessage());
		} catch (Throwable e) {
			LOG.w("invoke getString(ALL_ALLOW_FLAG) failed(Throwable): " + e.getMessage());
		}
		return true;
	}
	
	/**
	 * Encodes the UTF-8 bytes of str as Base64 with NO_WRAP, so no line break is appended.
	 * Example: ab encodes to YWI=. Null or empty input, or an encoding failure, gives "".
	 */
	private static String getB64String(String str) {
		try {
			if (!empty(str)) {
				byte[] tByte = str.getBytes("UTF-8");
				return new String(Base64.encode(tByte, Base64.NO_WRAP), "UTF-8");
			}
		} catch (Exception e) {
			LOG.w("[" + str + "] base64 encode failed(" + e.getClass().getSimpleName() + "): " + e.getMessage());
		}
		return "";
	}
	
	
	/**
	 * pPattern is used as a regular expression by replaceAll, so characters such as . or * would
	 * need escaping; null or empty sources are returned unchanged.
	 */
	private static String replace(String pSrc, String pPattern, String pValue) {
		if (!TextUtils.empty(pSrc)) {
			pSrc = pSrc.replaceAll(pPattern, pValue);
		}
		return pSrc;
	}
	
	/**
	 * Calls the hidden SystemProperties.get(String) by reflection and returns its result.
	 * defaultValue is returned only when a reflective step throws, since the one-argument get does
	 * not take a default.
	 */
	public static String getProperty(String key, String defaultValue)
	{
		try
		{
			Class<?> spClz = Class.forName("android.os.SystemProperties");
			Method method = spClz.getDeclaredMethod("get", new Class[] { String.class });
			method.setAccessible(true);
			return (String)method.invoke(null, new Object[] { key });
		} catch (NoSuchMethodException e) {
			LOG.i("invoke get " + key + " failed(NoSuchMethodException): " + e.getMessage());
		} catch (IllegalAccessException e) {
			LOG.i("invoke get " + key + " failed(IllegalAccessException): " + e.getMessage());
		} catch (IllegalArgumentException e) {
			LOG.i("invoke get " + key + " failed(IllegalArgumentException): " + e.getMessage());
		} catch (InvocationTargetException e) {
	    	LOG.i("invoke get " + key + " failed(InvocationTargetException): " + e.getMessage());
		} catch (ClassNotFoundException e) {
			LOG.i("invoke get " + key + " failed(ClassNotFoundException): " + e.getMessage());
		} catch (Throwable e) {
			LOG.i("invoke get " + key + " failed(Throwable): " + e.getMessage());
		}
		return defaultValue;
	}
	
	private static boolean empty(String paramString)
	{
	  return (paramString == null) || (paramString.length() <= 0);
	}
	
	public static String getCurLang(){
		// Returns only the language code, e.g. en.
		return Locale.getDefault().getLanguage();
	}
	
	public static String getLanguage(){		
		String lan = "";
		Locale locale = Locale.getDefault();
    	if (null != locale){
    		// Joins language and country with a hyphen, e.g. en-US; an empty country gives en-.
    		lan = locale.getLanguage()+"-"+locale.getCountry(); 
    	}
    	return lan;
	}
	
	/**
	 * Maps package name to PackageInfo for installed apps that have a launch intent, skipping this
	 * app itself and any package whose name contains .launcher, ignoring case. The launch-intent
	 * check uses the BaseApp context's PackageManager, not the one from paramContext.
	 */
	public static Map<String,PackageInfo> getLauncherApp(Context paramContext) {
		Map<String,PackageInfo> tAppList = new HashMap<String,PackageInfo>();
		
		PackageManager packageManager = paramContext.getPackageManager();
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
		
		for(PackageInfo packageInfo : packageInfoList){
			if(!(
					TextUtils.equals(paramContext.getPackageName(),packageInfo.packageName)
					|| TextUtils.containsIgnoreCase(packageInfo.packageName, ".launcher")
					)){	
				if(null != BaseApp.getAppContext().getPackageManager().getLaunchIntentForPackage(packageInfo.packageName)	)
				tAppList.put(packageInfo.packageName, packageInfo);
			}
		}
		return tAppList;

	}
	
	/**
	 * Same filter as getLauncherApp, but keyed by the app label from getApplicationName. Apps
	 * sharing a label overwrite each other, so only the last one in iteration order remains.
	 */
	public static Map<String,PackageInfo> getLaunchApp4Name(Context paramContext) {
		Map<String,PackageInfo> tAppList = new HashMap<String,PackageInfo>();
		
		PackageManager packageManager = paramContext.getPackageManager();
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
		
		for(PackageInfo packageInfo : packageInfoList){
			if(!(
					TextUtils.equals(paramContext.getPackageName(),packageInfo.packageName)
					|| TextUtils.containsIgnoreCase(packageInfo.packageName, ".launcher")
					)){	
				if(null != BaseApp.getAppContext().getPackageManager().getLaunchIntentForPackage(packageInfo.packageName)	)
					tAppList.put(getApplicationName(packageInfo.packageName), packageInfo);
			}
		}
		return tAppList;
		
	}
	
	/**
	 * 获取全部已安装的应用程序
	 * @param paramContext
	 * @return	以包名为键的已安装App map
	 */
	public static HashMap<String,PackageInfo> getAllApp(Context paramContext) {
		// Keys are package names, which are unique, so every installed package appears once.
		HashMap<String,PackageInfo> tAppList = new HashMap<String,PackageInfo>();
		
		PackageManager packageManager = paramContext.getPackageManager();
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
		
		for(PackageInfo packageInfo : packageInfoList){
			tAppList.put(packageInfo.packageName, packageInfo);
		}
		return tAppList;

	}
	
	public static HashMap<String,PackageInfo> getAllAppName(Context paramContext) {
		HashMap<String,PackageInfo> tAppList = new HashMap<String,PackageInfo>();
		
		PackageManager packageManager = paramContext.getPackageManager();
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
		
		for(PackageInfo packageInfo : packageInfoList){
			// Keyed by label: duplicate labels keep only the last package seen, and packages whose
			// info lookup fails share the "" key.
			tAppList.put(getApplicationName(packageInfo.packageName), packageInfo);
		}
		return tAppList;

	}
	
	/**
	 * Looks up the label through the BaseApp context rather than a passed-in context; an unknown
	 * package gives "".
	 */
	public static String getApplicationName(String pkgName) {
	    PackageManager packageManager = null;
	    ApplicationInfo applicationInfo = null;
	    try {
	    	packageManager = BaseApp.getAppContext().getPackageManager();
	        applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
	    } catch (final PackageManager.NameNotFoundException e) {
	    	return "";
	    }
	    return (String) packageManager.getApplicationLabel(applicationInfo);
	}

	
	/**
	 * 获取at_closed设置值
	 * @param context
	 * @return String.
	 */
    public static String getsPercentFlag(Context context) {
			try
			{
				// The default for a missing at_closed setting depends on the installed version of
				// the package checked: versionCode 130 or higher defaults to 0, anything lower
				// defaults to 1. A missing package makes getVersion return -1, so the default is
				// 1. Any Throwable also yields "1".
				if (getVersion(context, "com.qiku.logsystem") >= 130){
					return String.valueOf(Settings.Secure.getInt(context.getContentResolver(), "at_closed", 0));
				}
				else
					return String.valueOf(Settings.Secure.getInt(context.getContentResolver(), "at_closed", 1));
			}catch (Throwable e){
				LOG.e("getsPercentFlag ", e);
				return "1";
			}
    }
    
	/**
	 * Returns the versionCode of any named package, or -1 if it is not installed or the lookup
	 * throws.
	 */
	public static int getVersion(Context context, String pkgName) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pkgName, 0);
            return info.versionCode;
        } catch (Exception e) {
            LOG.e("[pkgName : "+pkgName+"] getVersion ", e);
            return -1;
        }
    }
    
    
    /**
     * Same version-gated default as getsPercentFlag, applied to the at_flag_u setting: version 130
     * or higher defaults to 0, otherwise 1, and a failure returns "1".
     */
    public static String getnPercentFlag(Context context)
    {	
    	try{
			if (getVersion(context, "com.qiku.logsystem") >= 130){
				return String.valueOf(Settings.Secure.getInt(context.getContentResolver(), "at_flag_u", 0));
			}
			else
				return String.valueOf(Settings.Secure.getInt(context.getContentResolver(), "at_flag_u", 1));
    	}catch (Throwable e){
    		LOG.e("getnPercentFlag ", e);
    		return "1";
    	}

    }
    
    /**
     * Reads a private static boolean field from the system settings app's SettingsActivity by
     * loading that app's code through a package context. The result is cached in
     * sbSupportLauncherSearch, so the reflection runs only until the field is first set.
     */
    public static boolean isSupportLauncherSearch(Context paramContext) {
        if (sbSupportLauncherSearch == null){
           try{
               Context settingsContext;
               settingsContext = paramContext.createPackageContext("com.android.settings",
                       Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
               if (settingsContext != null) {
                   Class<?> SettingsActivityClazz = settingsContext.getClassLoader().loadClass(
                           "com.android.settings.SettingsActivity");
                   if (SettingsActivityClazz != null) {
                       Field f1 = SettingsActivityClazz.getDeclaredField("QK_SUPPORT_LAUNCHER_SEARCH");
                       f1.setAccessible(true);
                       if (f1 != null) {
                           sbSupportLauncherSearch = f1.getBoolean(null);
                       }
                   }
               }
           }catch (Exception e) {
               LOG.e("isSupportLauncherSearch exception = " + e.toString());
           }
   
           // Any failed step leaves the cache null, so it is pinned to false here and the lookup
           // is not retried.
           if (sbSupportLauncherSearch == null) {
               sbSupportLauncherSearch = false;
           }
   
           LOG.d("isSupportLauncherSearch = " + sbSupportLauncherSearch);
        }
        return sbSupportLauncherSearch;
    }
}
