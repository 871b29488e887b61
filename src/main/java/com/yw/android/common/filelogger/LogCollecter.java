/*
 * Filters log calls by a numeric severity threshold and hands each accepted message, prefixed with
 * the process and thread ids, to one Appender. The level and the appender are set through
 * synchronized setters, and each setter pushes the current level onto the appender, so both stay
 * in step whichever is set first. Every public level method derives a tag and funnels into one of
 * two private writeLogMessage methods. Anything the appender throws is caught and reported through
 * Android's Log.e, so it never reaches the caller.
 */
package com.yw.android.common.filelogger;

import android.util.Log;

public class LogCollecter {

	/**
	 * Lower numbers are more severe, and a message passes when its level is at or below the
	 * threshold.
	 */
	public static final int ERROR = 0;
	public static final int WARN = 1;
	public static final int INFO = 2;
	public static final int DEBUG = 3;
	public static final int TRACE = 4;

	private Appender appender = null;
	/**
	 * With the default threshold DEBUG (3), TRACE (4) messages are dropped until
	 * setLogLevel(TRACE) is called.
	 */
	private int level = DEBUG;

	// ----------- 状态访问接口

	public Appender getAppender() {
		return this.appender;
	}

	/**
	 * A null appender is allowed: later writes then pass the filter but go nowhere.
	 */
	public synchronized LogCollecter setAppender(Appender appender) {

		this.appender = appender;

		if (this.appender != null) {
			this.appender.setLogLevel(this.level);
		}
		
		return this;
	}

	public int getLogLevel() {
		return this.level;
	}

	public synchronized LogCollecter setLogLevel(int level) {

		this.level = level;

		if (this.appender != null) {
			this.appender.setLogLevel(this.level);
		}
		
		return this;
	}

	// ------------ 写日志接口

	public void error(Object sender, String message) {
		
		// The sender must be non-null, and its runtime class name becomes the tag, so an instance
		// of a subclass is tagged with the subclass name.
		this.writeLogMessage(sender.getClass().getName(), LogCollecter.ERROR, message);
	}
	
	public void error(String tag, String message) {
		
		this.writeLogMessage(tag, LogCollecter.ERROR, message);
	}
	
	public void error(Object sender, String message, Throwable throwable) {
		
		this.writeLogMessage(sender.getClass().getName(), LogCollecter.ERROR, message, throwable);
	}
	
	public void error(String tag, String message, Throwable throwable) {
		
		this.writeLogMessage(tag, LogCollecter.ERROR, message, throwable);
	}

	public void warn(Object sender, String message) {
		
		this.writeLogMessage(sender.getClass().getName(), LogCollecter.WARN, message);
	}
	
	public void warn(String tag, String message) {
		
		this.writeLogMessage(tag, LogCollecter.WARN, message);
	}
	
	public void info(Object sender, String message) {

		this.writeLogMessage(sender.getClass().getName(), LogCollecter.INFO, message);
	}
	
	public void info(String tag, String message) {

		this.writeLogMessage(tag, LogCollecter.INFO, message);
	}

	public void debug(String tag, String message){

		this.writeLogMessage(tag, LogCollecter.DEBUG, message);
	}	
	
	public void debug(Object sender, String message) {

		this.writeLogMessage(sender.getClass().getName(), LogCollecter.DEBUG, message);
	}

	public void trace(Object sender, String message) {
		
		this.writeLogMessage(sender.getClass().getName(), LogCollecter.TRACE, message);
	}
	
	public void trace(String tag, String message) {
		
		this.writeLogMessage(tag, LogCollecter.TRACE, message);
	}

	// ------------ 实现定位

	private void writeLogMessage(String tag, int msgLevel, String message) {
		
		// With the threshold at 3, INFO (2) passes and TRACE (4) returns here before any string is
		// built.
		if (msgLevel > this.level) {
			return;
		}

		// A pid of 1234 and a tid of 5678 turn "hello" into "[1234 5678] hello".
		String thisMsg = "[" + android.os.Process.myPid() + " " + android.os.Process.myTid() + "] " + message;

		try {
			if (this.appender != null) {
				this.appender.writeLogMessage(tag, this.stringOf(msgLevel), thisMsg);
			}
		}
		catch(Throwable e) {
			
			// The fallback line carries the numeric level and the message without the pid/tid
			// prefix, so the text survives even when the appender fails.
			Log.e(this.getCaller(new Throwable()), "[" + tag + "][" + msgLevel + "][" + message + "] log failed(" + e.getClass().getSimpleName() + "): " + e.getMessage());
		}
	}

	private void writeLogMessage(String tag, int msgLevel, String message, Throwable throwable) {

		if (msgLevel > this.level) {
			return;
		}

		String thisMsg = "[" + android.os.Process.myPid() + " " + android.os.Process.myTid() + "] " + message;
		
		try {
			if (this.appender != null) {
				this.appender.writeLogMessage(tag, this.stringOf(msgLevel), thisMsg, throwable);
			}
		}
		catch(Throwable e) {

			Log.e(this.getCaller(new Throwable()), "[" + tag + "][" + msgLevel + "][" + message + "] log failed(" + e.getClass().getSimpleName() + "): " + e.getMessage());
		}
	}
	
	/**
	 * The Throwable is built inside writeLogMessage, so frame 0 is writeLogMessage and frame 1 is
	 * the public method that called it. The result is the class name, "$" and that method's name,
	 * for example "...LogCollecter$error". With fewer than two frames, it falls back to "Unknown
	 * Caller".
	 */
	private String getCaller(Throwable t){
		
		StackTraceElement[] stackTraceElements = t.getStackTrace();
		
		String caller = "Unknown Caller";
		
		if(stackTraceElements != null && stackTraceElements.length > 1){
		
			caller = stackTraceElements[1].getClassName() + "$" + stackTraceElements[1].getMethodName();
		}
		
		return caller;
	}
	
	private String stringOf(int level) {
		
		switch(level) {
		
		case LogCollecter.ERROR:
			return "ERROR";
		case LogCollecter.WARN:
			return "WARN";
		case LogCollecter.INFO:
			return "INFO";
		case LogCollecter.DEBUG:
			return "DEBUG";
		case LogCollecter.TRACE:
			return "TRACE";
		default:
			return "UNKNOWN";
		}
	}
	
	
}
