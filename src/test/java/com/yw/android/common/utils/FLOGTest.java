/*
 * Checks that FLOG writes nothing before init, and that after init it sends each message with its
 * level label and any stack trace to a log file beside the app's external files directory while
 * also logging to logcat under YW. awaitText is shared with FileLoggerTest for polling files that
 * are written behind the callers.
 */
package com.yw.android.common.utils;

import android.content.Context;

import com.yw.android.common.base.BaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FLOGTest {

    @After
    public void tearDown() {
        // FLOG's state is static, so it is closed after each test rather than carried into the
        // next.
        FLOG.close();
    }

    public static String awaitText(File file, String last) throws Exception {
        // Polls every 20 ms for up to ten seconds and returns the last text read even on timeout,
        // so a failing assert can print what the file held.
        long deadline = System.currentTimeMillis() + 10000;
        String text = "";
        while (System.currentTimeMillis() < deadline) {
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
            if (text.contains(last)) {
                break;
            }
            Thread.sleep(20);
        }
        return text;
    }

    @Test
    public void writesLevelsAndStackTraceToRollingFileAfterInit() throws Exception {
        Context context = BaseApp.getAppContext();
        // The log goes into a log folder in the parent of getExternalFilesDir(null), not inside
        // that directory.
        File log = new File(context.getExternalFilesDir(null).getParentFile(), "log/app.log");

        FLOG.w("before init");
        assertFalse(FLOG.isInited());
        assertTrue(ShadowLog.getLogsForTag("LOG").isEmpty());

        FLOG.init(context, "app.log");
        assertTrue(FLOG.isInited());
        FLOG.d("first");
        FLOG.i("second");
        FLOG.w("third");
        FLOG.e("fourth", new IllegalStateException("broken", new RuntimeException("root")));

        String text = awaitText(log, "root");
        assertTrue(text, text.matches("(?s).* DEBUG YW \\[\\d+ \\d+\\] \\[fileInfo:[^]]*\\] first\r\n.*"));
        assertTrue(text, text.contains(" INFO  YW "));
        assertTrue(text, text.contains(" WARN  YW "));
        assertTrue(text, text.contains("] fourth\njava.lang.IllegalStateException: broken\n\tat "));
        assertTrue(text, text.contains("Caused by: java.lang.RuntimeException: root"));
        assertFalse(text.contains("before init"));
        assertEquals(4, ShadowLog.getLogsForTag("YW").size());
    }
}
