/*
 * Checks that LOG stays silent while Release.DEBUG is false. Once DEBUG is on, it prefixes
 * messages with the thread name and the caller's file, line and method. Its static level and tag
 * apply to every later call.
 */
package com.yw.android.common.utils;

import android.util.Log;

import com.yw.android.common.Release;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LOGTest {

    @After
    public void tearDown() {
        Release.DEBUG = false;
        LOG.setLevel(LOG.D);
        LOG.setTag("YW");
    }

    @Test
    public void writesWithTagThreadAndCallerOnlyInDebug() {
        LOG.e("release build");
        assertTrue(ShadowLog.getLogsForTag("YW").isEmpty());

        Release.DEBUG = true;
        // ART's stack has one frame more than the JVM's above LOG.d, which the lambda's frame
        // stands in for, so index 3 names this method here as it names the caller on a device.
        Runnable call = () -> LOG.d("hello");
        call.run();

        LogItem item = ShadowLog.getLogsForTag("YW").get(0);
        assertEquals(Log.DEBUG, item.type);
        String thread = Thread.currentThread().getName();
        // Messages start with the thread name and the caller's file name, and end with the
        // caller's method before the text.
        assertTrue(item.msg, item.msg.startsWith("[Thread:" + thread + "][fileInfo:LOGTest.java("));
        assertTrue(item.msg, item.msg.endsWith(" writesWithTagThreadAndCallerOnlyInDebug] hello"));
    }

    @Test
    public void levelAndTagApplyToLaterMessages() {
        Release.DEBUG = true;
        LOG.setLevel(LOG.W);
        LOG.setTag("News");
        LOG.d("d");
        LOG.i("i", new Exception("i"));
        LOG.w("w");
        LOG.e("e", new Exception("e"));

        List<LogItem> logs = ShadowLog.getLogsForTag("News");
        // With the level set as above, only the last two calls are recorded under News, and the
        // error entry keeps its throwable.
        assertEquals(2, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertNotNull(logs.get(1).throwable);
    }
}
