/*
 * Decides at run time whether debug mode is on and keeps the answer in the static DEBUG flag.
 * initDebug sets it from system properties and from a marker file in external storage. Reading
 * DEBUG before initDebug runs gives only its initial value.
 */
package com.yw.android.common;

import android.os.Environment;
import android.util.Log;

import com.yw.android.common.utils.SystemUtils;
import com.yw.android.common.utils.TextUtils;

import java.io.File;

/**
 * debug版本控制
 *
 */
public class Release {

    private static final String TAG = "Release";
    /**
     * Once true it stays true, because initDebug only ever sets it and never clears it.
     */
    public static boolean DEBUG = false;

    /**
     * 判断当前是否为debug版
     */
    public static void initDebug() {

        try {
            //yes:正式版  其他:工程版
            String efuse = SystemUtils.getProperty("ro.boot.efuse", "");
            String finger = SystemUtils.getProperty("ro.build.fingerprint", "");

            // DEBUG turns on if it already was on, if the build fingerprint contains "userdebug",
            // if the marker file exists, or if ro.boot.efuse is anything but "yes", including the
            // empty default.
            if (DEBUG || TextUtils.containsIgnoreCase(finger, "userdebug") || isDebugFileExist("ywd.debug")
                    || !TextUtils.equalsIgnoreCase(efuse, "yes")) {
                DEBUG = true;
            }
        } catch (Throwable t) {
            // A failure here leaves DEBUG as it was.
            Log.e(TAG, "initDebug Throwable : " + t);
        }
    }

    /**
     * 判断debug文件是否存在
     *
     * @return true/false
     */
    private static boolean isDebugFileExist(String fileName) {
        try {
            // Looks only in the root of external storage; any Throwable on the way counts as no
            // file.
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();

            String debugFilePath = filePath + File.separator + fileName;

            File file = new File(debugFilePath);
            if (file.exists()) {
                return true;
            }
        } catch (Throwable t) {
            Log.e(TAG, "isDebugFileExist Throwable : " + t);
        }

        return false;
    }
}
