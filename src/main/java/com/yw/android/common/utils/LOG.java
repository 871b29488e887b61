/*
 * Writes messages straight to android.util.Log under a shared tag, but only when Release.DEBUG is
 * true and the message level is at or above the level set with setLevel. Each method prefixes the
 * message with the current thread name and the caller's file, line and method, taken from stack
 * frame 3. The overloads that take a Throwable pass it on to Log, so its stack trace is printed
 * too. The tag and level are plain static fields shared by every caller.
 */
package com.yw.android.common.utils;

import android.util.Log;

import com.yw.android.common.Init;
import com.yw.android.common.Release;

public class LOG {

    /**
     * Level values are the android.util.Log priorities.
     */
    public final static int D = Log.DEBUG;

    public final static int I = Log.INFO;

    public final static int W = Log.WARN;

    public final static int E = Log.ERROR;

    /**
     * Default tag; the static block swaps in Init.getLogTag(), and setTag can change it later.
     */
    private static String stag = "YW";

    /**
     * Minimum level written, checked by every method before any work is done.
     */
    private static int slevel = D;

    static {
        // A failing Init.getLogTag() is caught so class loading still succeeds, leaving the "YW"
        // tag.
        try {
            stag = Init.getLogTag();
        } catch (Throwable e) {
            Log.w("YW", "init log tag failed: " + e + "\n    maybe you need instance 'Init'");
        }
    }


    /**
     * Affects only messages logged after the call; the old and new tags are both written to Log
     * under "LOG".
     */
    public static void setTag(String tag){
        Log.i("LOG", "[" + stag + "] set log tag to " + tag);
        stag = tag;
    }

    /**
     * Messages below this level are dropped; the default D writes every level.
     */
    public static void setLevel(int level){
        slevel = level;
    }

    public static void d(String msg){
        // Both gates must pass, and a build with Release.DEBUG false drops every level whatever
        // slevel is. With Android's priorities D=3, I=4, W=5 and E=6, setLevel(W) makes slevel 5.
        // Then d and i return here (5 > 3, 5 > 4), while w and e write (5 > 5 and 5 > 6 are
        // false).
        if(!Release.DEBUG || slevel > D) return;
        // Unlike FLOG there is no try block, so a failing stack lookup or Log call reaches the
        // caller. Frame 3 is the caller because the earlier frames are the stack-trace lookup and
        // this method.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String fileinfo = stackTraceElement.getFileName() + "(" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName();
        Log.d(stag, "[Thread:" + Thread.currentThread().getName() + "][fileInfo:" + fileinfo + "] " + msg);
    }

    /**
     * The Throwable is handed to Log.d, which appends its stack trace after the message.
     */
    public static void d(String msg, Throwable tr){
        if(!Release.DEBUG || slevel > D) return;
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String fileinfo = stackTraceElement.getFileName() + "(" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName();
        Log.d(stag, "[Thread:" + Thread.currentThread().getName() + "][fileInfo:" + fileinfo + "] " + msg, tr);
    }

    public static void i(String msg){
        if(!Release.DEBUG || slevel > I) return;
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String fileinfo = stackTraceElement.getFileName() + "(" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName();
        Log.i(stag, "[Thread:" + Thread.currentThread().getName() + "][fileInfo:" + fileinfo + "] " + msg);
    }

    public static void i(String msg, Throwable tr){
        if(!Release.DEBUG || slevel > I) return;
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String fileinfo = stackTraceElement.getFileName() + "(" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName();
        Log.i(stag, "[Thread:" + Thread.currentThread().getName() + "][fileInfo:" + fileinfo + "] " + msg, tr);
    }

    public static void w(String msg){
        if(!Release.DEBUG || slevel > W) return;
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String fileinfo = stackTraceElement.getFileName() + "(" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName();
        Log.w(stag, "[Thread:" + Thread.currentThread().getName() + "][fileInfo:" + fileinfo + "] " + msg);
    }

    public static void w(String msg, Throwable tr){
        if(!Release.DEBUG || slevel > W) return;
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String fileinfo = stackTraceElement.getFileName() + "(" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName();
        Log.w(stag, "[Thread:" + Thread.currentThread().getName() + "][fileInfo:" + fileinfo + "] " + msg, tr);
    }

    public static void e(String msg){
        if(!Release.DEBUG || slevel > E) return;
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String fileinfo = stackTraceElement.getFileName() + "(" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName();
        Log.e(stag, "[Thread:" + Thread.currentThread().getName() + "][fileInfo:" + fileinfo + "] " + msg);
    }

    public static void e(String msg, Throwable tr){
        // Error messages are dropped only when slevel is set above Log.ERROR, for example to
        // Log.ASSERT.
        if(!Release.DEBUG || slevel > E) return;
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String fileinfo = stackTraceElement.getFileName() + "(" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName();
        Log.e(stag, "[Thread:" + Thread.currentThread().getName() + "][fileInfo:" + fileinfo + "] " + msg, tr);
    }
}
