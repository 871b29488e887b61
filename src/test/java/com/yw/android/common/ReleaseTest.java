/*
 * Checks how Release.initDebug sets the static DEBUG flag from the efuse and build fingerprint
 * system properties, and from a marker file on external storage.
 */
package com.yw.android.common;

import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {

    @After
    public void tearDown() {
        // DEBUG is static, so it is reset here to keep one test's result from leaking into the
        // next.
        Release.DEBUG = false;
    }

    private static void initDebug(String efuse, String fingerprint) {
        // Cleared first, so each case shows only what initDebug itself sets.
        Release.DEBUG = false;
        ShadowSystemProperties.override("ro.boot.efuse", efuse);
        ShadowSystemProperties.override("ro.build.fingerprint", fingerprint);
        Release.initDebug();
    }

    @Test
    public void debugFromEfuseFingerprintOrMarkerFile() throws Exception {
        initDebug("yes", "vendor/phone:15/AP3A/1:user/release-keys");
        assertFalse(Release.DEBUG);

        initDebug("no", "vendor/phone:15/AP3A/1:user/release-keys");
        assertTrue(Release.DEBUG);

        initDebug("YES", "vendor/phone:15/AP3A/1:userdebug/test-keys");
        assertTrue(Release.DEBUG);

        // The marker file turns DEBUG on even with the efuse and fingerprint that gave false
        // above.
        File marker = new File(Environment.getExternalStorageDirectory(), "ywd.debug");
        assertTrue(marker.createNewFile());
        initDebug("yes", "vendor/phone:15/AP3A/1:user/release-keys");
        assertTrue(Release.DEBUG);
    }
}
