/*
 * Contract for a log sink: write a message tagged with a level string, with or without a
 * throwable, set a level, and close.
 */
package com.yw.android.common.filelogger;

public interface Appender
{
	void setLogLevel(int level);
	void writeLogMessage(String tag,String level, String msg);
	void writeLogMessage(String tag,String level, String msg, Throwable tr);
	void close();
}
