/*
 * Routes app log messages through one shared collector that writes both to the Android log and to
 * a rolling file under the app's external storage directory. init builds that collector once by
 * adding an Android-log appender and a file appender to a multi-appender. close shuts that
 * appender down and clears the collector; both methods are synchronized and guarded by the inited
 * flag. The level methods d, i, w and e do nothing until init has succeeded, then prefix each
 * message with the caller's file, line and method and pass it to the collector under the shared
 * tag. Failures while logging are caught and reported through android.util.Log instead of reaching
 * the caller.
 */
package com.yw.android.common.utils;

import android.content.Context;
import android.util.Log;

import com.yw.android.common.Init;
import com.yw.android.common.filelogger.AndroidLogAppender;
import com.yw.android.common.filelogger.FileAppender;
import com.yw.android.common.filelogger.LogCollecter;
import com.yw.android.common.filelogger.MultiAppender;

import java.io.File;

public class FLOG {

    /**
     * Tag attached to every message; replaced by Init.getLogTag() in the static block and by
     * setTag at runtime.
     */
    private static String stag = "YW";
    /**
     * Set only at the end of a successful init and cleared by close, so a failed init leaves it
     * false and a later init call tries again.
     */
    private static boolean inited = false;

    /**
     * Null before init and after close; the level methods test this field, not inited, to decide
     * whether to log.
     */
    private static LogCollecter logCollecter;

    static {
        // If Init.getLogTag() throws, the catch keeps the default "YW" tag and only logs a
        // warning, so class loading still succeeds.
        try {
            stag = Init.getLogTag();
        } catch (Throwable e) {
            Log.w("SySearch", "init log tag failed: " + e + "\n    maybe you need instance 'Init'");
        }
    }

    public static boolean isInited(){
        return inited;
    }

    public synchronized static void init(Context context, String filename){
        // Calls made after a successful init are ignored, so the first filename stays in use until
        // close is called.
        if(!inited) {
            String path = null;
            try {
                // The log sits beside the external files directory, not inside it: with filename
                // "app.log" the path is the parent of getExternalFilesDir(null) plus
                // "/log/app.log". When external storage is unavailable that call returns null, and
                // the resulting NullPointerException is caught below and logged with a null path.
                String externalAppDir = context.getExternalFilesDir(null).getParent();
                path = externalAppDir + "/log/" + filename;
                File logFile = new File(path);
                File parent = logFile.getParentFile();
                if (!parent.exists()) {
                    if (!parent.mkdirs()) {
                        Log.w("FLOG", "[" + path + "] mkdirs failed");
                        // Returning here keeps inited false, so nothing is logged and a later init
                        // retries.
                        return;
                    }
                }
                AndroidLogAppender androidAppender = new AndroidLogAppender();
                FileAppender fileAppender = new FileAppender(path);
                // 1 * 1024 * 1024 is 1,048,576 bytes.
                fileAppender.setMaxFileSize(1 * 1024 * 1024);
                fileAppender.setMaxRollCount(5);
                MultiAppender multiAppender = new MultiAppender();
                multiAppender.addAppender(androidAppender);
                multiAppender.addAppender(fileAppender);
                logCollecter = new LogCollecter();
                // DEBUG collects debug and every more severe level.
                logCollecter.setAppender(multiAppender).setLogLevel(LogCollecter.DEBUG);
                // inited is set last, so any exception above leaves it false.
                inited = true;
                Log.i("FLOG", "[" + path + "] init file logger ...");
            } catch (Throwable e) {
                Log.w("FLOG", "[" + path + "] init file logger failed(" + e.getClass().getSimpleName() + "): " + e.getMessage());
            }
        }
    }

    public synchronized static void close(){
        if(inited){
            Log.i("FLOG", "close file logger ...");
            try {
                if(logCollecter != null){
                    logCollecter.getAppender().close();
                    // Nulling the collector stops the level methods from writing after close.
                    logCollecter = null;
                }
            }catch (Throwable e){
                Log.e("FLOG", "close failed(" + e.getClass().getSimpleName() + "): " + e.getMessage());
            }
            // Cleared even when closing throws, so init can be called again.
            inited = false;
        }
    }

    public static void setTag(String tag){
        Log.i("FLOG", "[" + stag + "] set log tag to " + tag);
        stag = tag;
    }

    /**
     * Writes at debug level; nothing happens before init succeeds or after close.
     */
    public static void d(String msg){
        try {
            if(logCollecter != null) {
                StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
                String fileinfo = stackTraceElement.getFileName() + "(" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName();
                logCollecter.debug(stag, "[fileInfo:" + fileinfo + "] " + msg);
            }
        }catch (Throwable e){
            Log.e("LOG", "debug failed(" + e.getClass().getSimpleName() + "): " + e.getMessage());
        }
    }

    /**
     * Same flow as d, at info level.
     */
    public static void i(String msg){
        try {
            if(logCollecter != null) {
                StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
                String fileinfo = stackTraceElement.getFileName() + "(" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName();
                logCollecter.info(stag, "[fileInfo:" + fileinfo + "] " + msg);
            }
        }catch (Throwable e){
            Log.e("LOG", "info failed(" + e.getClass().getSimpleName() + "): " + e.getMessage());
        }
    }

    /**
     * Same flow as d, at warn level.
     */
    public static void w(String msg){
        try {
            if(logCollecter != null) {
                StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
                String fileinfo = stackTraceElement.getFileName() + "(" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName();
                logCollecter.warn(stag, "[fileInfo:" + fileinfo + "] " + msg);
            }
        }catch (Throwable e){
            Log.e("LOG", "warn failed(" + e.getClass().getSimpleName() + "): " + e.getMessage());
        }
    }

    /**
     * Same flow as d, at error level.
     */
    public static void e(String msg){
        try {
            if(logCollecter != null) {
                StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
                String fileinfo = stackTraceElement.getFileName() + "(" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName();
                logCollecter.error(stag, "[fileInfo:" + fileinfo + "] " + msg);
            }
        }catch (Throwable e){
            Log.e("LOG", "error failed(" + e.getClass().getSimpleName() + "): " + e.getMessage());
        }
    }

    public static void e(String msg, Throwable tr){
        // Nothing is logged when tr is null, even if msg is set; e(msg) covers messages without an
        // exception.
        if(logCollecter != null && tr != null) {
            try {
                StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
                String fileinfo = stackTraceElement.getFileName() + "(" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName();
                logCollecter.error(stag, "[fileInfo:" + fileinfo + "] " + msg, tr);
            } catch (Throwable e) {
                Log.e("LOG", "error failed(" + tr.getClass().getSimpleName() + "): " + tr.getMessage());
            }
        }
    }
}
