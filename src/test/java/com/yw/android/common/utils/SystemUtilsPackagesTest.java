/*
 * Checks SystemUtils package helpers against a shadow PackageManager. setUp gives the app's own
 * package version 7 and name 1.2. It installs Reader and a home launcher with launcher activities,
 * installs Sync without one, and adds a launcher activity for the app itself. The tests then read
 * versions, names, uids and app lists, and start apps through the app context.
 */
package com.yw.android.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.yw.android.common.base.BaseApp;
import com.yw.android.sys.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsPackagesTest {

    private static final String READER = "com.example.reader";

    private Context context;
    private ShadowPackageManager packages;

    @Before
    public void setUp() {
        context = BaseApp.getAppContext();
        packages = shadowOf(context.getPackageManager());
        PackageInfo own = packages.getInternalMutablePackageInfo(context.getPackageName());
        own.versionCode = 7;
        own.versionName = "1.2";
        install(READER, "Reader", true);
        install("com.example.home.launcher", "Home", true);
        install("com.example.sync", "Sync", false);
        addLauncherActivity(context.getPackageName());
    }

    private void install(String pkg, String label, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 3;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // The uid is 10000 plus the label's length, so Explorer, with eight letters, gets 10008.
        info.applicationInfo.uid = 10000 + label.length();
        packages.installPackage(info);
        if (launchable) {
            addLauncherActivity(pkg);
        }
    }

    /**
     * Registers an activity named pkg.Main with a MAIN and LAUNCHER filter, which makes the
     * package count as launchable.
     */
    private void addLauncherActivity(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void appAndPackageInfo() {
        assertEquals("7", SystemUtils.getVersion(context));
        assertEquals("1.2", SystemUtils.getVersionName(context));
        assertEquals("1.2", SystemUtils.getSoftwareVersion(context));
        assertEquals("com.yw.android.sys.common", SystemUtils.getPkgName(context));
        // The client name joins the package name and the version name with a slash.
        assertEquals("com.yw.android.sys.common/1.2", SystemUtils.getClientName(context));
        assertEquals(3, SystemUtils.getVersion(context, READER));
        // Version lookups and names of absent packages give -1 and an empty string instead of
        // throwing.
        assertEquals(-1, SystemUtils.getVersion(context, "com.example.missing"));
        assertEquals("Reader", SystemUtils.getApplicationName(READER));
        assertEquals("", SystemUtils.getApplicationName("com.example.missing"));
        assertTrue(SystemUtils.isAppInstalled(context, READER));
        assertFalse(SystemUtils.isAppInstalled(context, "com.example.missing"));
        // getUid reads the uid of one specific package, so it is -1 until that package is
        // installed on the next line.
        assertEquals(-1, SystemUtils.getUid(context));
        install("com.speedsoftware.rootexplorer", "Explorer", false);
        assertEquals(10008, SystemUtils.getUid(context));
    }

    @Test
    public void installedAndLaunchableAppLists() {
        Set<String> launchable = new HashSet<>();
        for (ResolveInfo info : SystemUtils.getHasLaunchApps(context)) {
            launchable.add(info.activityInfo.packageName);
        }
        assertEquals(new HashSet<>(Arrays.asList(READER, "com.example.home.launcher", context.getPackageName())),
                launchable);
        // getLauncherApp keeps only Reader, leaving out both the app itself and the home launcher
        // package that the launchable list above includes.
        assertEquals(new HashSet<>(Arrays.asList(READER)), SystemUtils.getLauncherApp(context).keySet());
        // getLaunchApp4Name keys the same app by its label instead of its package name.
        assertEquals(new HashSet<>(Arrays.asList("Reader")), SystemUtils.getLaunchApp4Name(context).keySet());
        assertTrue(SystemUtils.getAllApp(context).keySet().containsAll(
                Arrays.asList(READER, "com.example.sync", context.getPackageName())));
        // getAllApp also includes packages without a launcher activity, and getAllAppName keys
        // them by label.
        assertEquals("com.example.sync", SystemUtils.getAllAppName(context).get("Sync").packageName);
    }

    @Test
    public void launchesAppOrItsMarketPageAndToastsOnFailure() {
        // A launchable package is started at its launcher component in a new task.
        SystemUtils.launchApp(context, READER);
        Intent started = shadowOf((BaseApp) context).getNextStartedActivity();
        assertEquals(new ComponentName(READER, READER + ".Main"), started.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

        // A package without a launcher activity gets its market details page instead, also in a
        // new task.
        SystemUtils.launchApp(context, "com.example.sync");
        started = shadowOf((BaseApp) context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.sync", started.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

        // This wrapper fails every startActivity, so launchApp has to catch the SecurityException
        // and show the start_other_app_error toast.
        Context denied = new ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                throw new SecurityException("denied");
            }
        };
        SystemUtils.launchApp(denied, READER);
        assertEquals(context.getString(R.string.start_other_app_error), ShadowToast.getTextOfLatestToast());
    }
}
