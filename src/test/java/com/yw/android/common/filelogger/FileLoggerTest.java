/*
 * Drives FileAppender, LogCollecter and MultiAppender. The FileAppender tests write into a
 * temporary folder and poll the file with FLOGTest.awaitText, since its content can lag the write
 * calls. The other tests attach a Recorder that turns each appender call into a line, so the exact
 * sequence reaching an appender can be compared.
 */
package com.yw.android.common.filelogger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.yw.android.common.utils.FLOGTest.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Keeps what it is handed, to see what reaches an appender. */
    static class Recorder implements Appender {
        final List<String> lines = new ArrayList<>();

        @Override
        public void setLogLevel(int level) {
            lines.add("level " + level);
        }

        @Override
        public void writeLogMessage(String tag, String level, String msg) {
            // Strips a leading bracket of two numbers when present, so expected lines do not
            // depend on those numbers.
            lines.add(level + " " + tag + " " + msg.replaceFirst("^\\[\\d+ \\d+\\] ", ""));
        }

        @Override
        public void writeLogMessage(String tag, String level, String msg, Throwable tr) {
            writeLogMessage(tag, level, msg + " / " + tr.getMessage());
        }

        @Override
        public void close() {
            lines.add("closed");
        }
    }

    @Test
    public void rollsAtMaxSizeKeepingRollCountAndRejectsSmallSettings() throws Exception {
        File dir = new File(folder.getRoot(), "logs");
        FileAppender appender = new FileAppender(new File(dir, "app.log").getPath());
        // Each valid setting is followed by a smaller one that must be rejected; the checks below
        // expect 1500 bytes and two roll files to stay in force.
        appender.setMaxFileSize(1500);
        appender.setMaxFileSize(1024);
        appender.setMaxRollCount(2);
        appender.setMaxRollCount(0);
        char[] pad = new char[560];
        Arrays.fill(pad, 'x');
        for (int i = 1; i <= 6; i++) {
            appender.writeLogMessage("T", "INFO", "line" + i + " " + new String(pad));
        }

        // 1500 bytes take three lines, so the second roll leaves lines 4 to 6 in app.1.log.
        String rolled = awaitText(new File(dir, "app.1.log"), "line6");
        appender.close();
        assertTrue(rolled, rolled.contains("INFO  T line4 "));
        assertFalse(rolled.contains("line3"));
        assertFalse(new File(dir, "app.2.log").exists());
    }

    @Test
    public void closeWritesQueuedLinesAndLaterWritesNeitherLandNorBlock() throws Exception {
        File log = new File(folder.getRoot(), "queued.log");
        FileAppender appender = new FileAppender(log.getPath());
        for (int i = 1; i <= 100; i++) {
            appender.writeLogMessage("T", "INFO", "line" + i);
        }
        // close must still write everything queued before it, so line100 is expected even though
        // close comes right after the loop.
        appender.close();
        Thread late = new Thread(() -> {
            for (int i = 0; i < 100; i++) {
                appender.writeLogMessage("T", "INFO", "late");
            }
        });
        late.start();
        // The join is bounded, so a write that blocks after close fails the isAlive check instead
        // of hanging the test.
        late.join(5000);

        assertFalse(late.isAlive());
        String text = awaitText(log, "line100\r\n");
        // Lines end in CRLF, and the level is padded to five characters, hence the two spaces
        // after INFO.
        assertTrue(text, text.contains("INFO  T line100\r\n"));
        assertFalse(text.contains("late"));
    }

    @Test
    public void collecterDropsLevelsAboveItsOwnAndLabelsTheRest() {
        Recorder recorder = new Recorder();
        // setAppender hands the recorder the collecter's current level before setLogLevel passes
        // on INFO, as the expected level 3 and level 2 entries show.
        LogCollecter collecter = new LogCollecter().setAppender(recorder).setLogLevel(LogCollecter.INFO);
        collecter.debug("T", "dropped");
        collecter.trace(this, "dropped");
        collecter.info("T", "kept");
        collecter.warn(this, "careful");
        collecter.error("T", "failed", new Exception("cause"));

        // Calls that take this as the tag are labelled with its class name; the debug and trace
        // calls fall above INFO and never reach the recorder.
        assertEquals(Arrays.asList("level 3", "level 2", "INFO T kept",
                "WARN " + getClass().getName() + " careful", "ERROR T failed / cause"), recorder.lines);
    }

    @Test
    public void multiAppenderFansOutUntilClosed() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        MultiAppender multi = new MultiAppender();
        multi.addAppender(first);
        multi.addAppender(second);
        multi.setLogLevel(LogCollecter.TRACE);
        multi.writeLogMessage("T", "DEBUG", "one");
        multi.close();
        multi.writeLogMessage("T", "DEBUG", "lost");

        // close is passed on to every appender, and then the list is emptied, so the later write
        // reaches neither recorder.
        assertEquals(0, multi.getAppenderCount());
        assertEquals(Arrays.asList("level 4", "DEBUG T one", "closed"), first.lines);
        assertEquals(first.lines, second.lines);
    }
}
