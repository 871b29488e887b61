/*
 * Exercises SystemUtils helpers that read device state through Robolectric shadows: the active
 * network, an installed package's version and secure settings, system properties, locale, screen
 * state, a run-permission check and usage stats. Each case changes a shadow or a property and then
 * reads the helper again, so the order of steps within a test matters. All tests use the
 * application context from BaseApp.
 */
package com.yw.android.common.utils;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.yw.android.common.base.BaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsDeviceTest {

    private Context context;

    @Before
    public void setUp() {
        context = BaseApp.getAppContext();
    }

    /**
     * Builds a connected NetworkInfo and makes it the active network; the type and subtype names
     * are written by reflection into mTypeName and mSubtypeName, and the extra info becomes the
     * suffix of mobile descriptions.
     */
    private void connect(int type, int subtype, String typeName, String subtypeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype,
                true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        shadowOf(info).setExtraInfo("internet");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void networkTypeDescribesWifiMobileOrNone() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(wifiInfo).setSSID("home");
        shadowOf(wifi).setConnectionInfo(wifiInfo);
        connect(ConnectivityManager.TYPE_WIFI, 0, "WIFI", "");
        // Expected Wi-Fi text: WIFI, a slash, the BSSID without colons, an at sign, then the
        // Base64 of the SSID exactly as WifiInfo returns it.
        String ssid = Base64.getEncoder().encodeToString(wifiInfo.getSSID().getBytes(StandardCharsets.UTF_8));
        assertEquals("WIFI/aabbccddeeff@" + ssid, SystemUtils.getNetworkType(context));
        assertTrue(SystemUtils.isWifi(context));
        assertTrue(SystemUtils.isNetworkAvailable(context));

        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "MOBILE", "LTE");
        // Mobile text is the type name, the subtype name in brackets, a slash, and the extra info.
        assertEquals("MOBILE(LTE)/internet", SystemUtils.getNetworkType(context));
        assertFalse(SystemUtils.isWifi(context));
        // The descriptor pairs each number with its name: 0 and 13 are
        // ConnectivityManager.TYPE_MOBILE and TelephonyManager.NETWORK_TYPE_LTE.
        assertTrue(SystemUtils.getNetworkDescriptor(context).startsWith("type=0/MOBILE; subtype=13/LTE; ext=internet"));

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the type is empty, availability is false and the descriptor is
        // unknown.
        assertEquals("", SystemUtils.getNetworkType(context));
        assertFalse(SystemUtils.isNetworkAvailable(context));
        assertEquals("unknown", SystemUtils.getNetworkDescriptor(context));
    }

    /**
     * Installs a package under the name the flag helpers look up, at a chosen versionCode.
     */
    private void installLogsystem(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.qiku.logsystem";
        info.versionCode = versionCode;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void settingsFlagsDefaultByLogsystemVersion() {
        // Before the package exists the s flag reads 1, at 129 the n flag reads 1, and at 130 both
        // read 0.
        assertEquals("1", SystemUtils.getsPercentFlag(context));
        installLogsystem(129);
        assertEquals("1", SystemUtils.getnPercentFlag(context));
        installLogsystem(130);
        assertEquals("0", SystemUtils.getsPercentFlag(context));
        assertEquals("0", SystemUtils.getnPercentFlag(context));
        assertFalse(SystemUtils.isUserMode(context));

        // Setting at_closed to 1 turns the s flag back to 1 but does not give user mode, which
        // follows only once at_flag_u is also set.
        Settings.Secure.putInt(context.getContentResolver(), "at_closed", 1);
        assertEquals("1", SystemUtils.getsPercentFlag(context));
        assertFalse(SystemUtils.isUserMode(context));
        Settings.Secure.putInt(context.getContentResolver(), "at_flag_u", 1);
        assertTrue(SystemUtils.isUserMode(context));
    }

    @Test
    public void deviceProperties() {
        // With the properties unset, the helpers give their defaults: not abroad and an empty
        // channel.
        assertFalse(SystemUtils.isAbroad());
        assertEquals("", SystemUtils.getChannel());
        ShadowSystemProperties.override("persist.qiku.operators.isabroad", "1");
        ShadowSystemProperties.override("persist.qiku.cmcc.mode", "2");
        ShadowSystemProperties.override("ro.vendor.channel.number", "ch7");
        assertTrue(SystemUtils.isAbroad());
        assertEquals("2", SystemUtils.getCMCCMode());
        assertEquals("ch7", SystemUtils.getChannel());
        // getProperty returns the override rather than the given fallback.
        assertEquals("ch7", SystemUtils.getProperty("ro.vendor.channel.number", "none"));

        assertEquals("35", SystemUtils.getOSSDKInt());
        // Sets the JVM default locale; getCurLang reports just its language, and getLanguage
        // reports the language-region form.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("zh", SystemUtils.getCurLang());
        assertEquals("zh-CN", SystemUtils.getLanguage());

        // A non-interactive PowerManager makes isScreenOn false.
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        assertFalse(SystemUtils.isScreenOn(context));
        assertFalse(SystemUtils.isSupportLauncherSearch(context));
    }

    @Test
    public void runIsRefusedOnlyInAskModeWithoutAuthentication() {
        // Wraps the app context under a different package name, since the check treats that
        // package apart from the app's own.
        Context coreService = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "com.cloudsx.android.coreservice";
            }
        };
        assertTrue(SystemUtils.isRunAllowed(coreService));

        // With this property at 1, only the wrapped package is refused; the app's own context is
        // still allowed.
        ShadowSystemProperties.override("persist.qiku.defaultmode", "1");
        assertFalse(SystemUtils.isRunAllowed(coreService));
        assertTrue(SystemUtils.isRunAllowed(context));

        // A true ALL_ALLOW_FLAG in the security_pref preferences lifts the refusal; commit writes
        // it before the next check reads it.
        coreService.getSharedPreferences("security_pref", 0).edit().putBoolean("ALL_ALLOW_FLAG", true).commit();
        assertTrue(SystemUtils.isRunAllowed(coreService));
    }

    @Test
    public void usageStatsOfTheLastDay() {
        // No recorded stats means an empty list, not null.
        assertTrue(SystemUtils.getUsageStats(context).isEmpty());

        long now = System.currentTimeMillis();
        // The entry began an hour ago and ended a minute ago, inside the last day the test name
        // refers to.
        UsageStats stats = UsageStatsBuilder.newBuilder().setPackageName("com.example.reader")
                .setFirstTimeStamp(now - 3600000).setLastTimeStamp(now - 60000).build();
        shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE))
                .addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
        List<UsageStats> result = SystemUtils.getUsageStats(context);
        assertEquals(1, result.size());
        assertEquals("com.example.reader", result.get(0).getPackageName());
    }
}
