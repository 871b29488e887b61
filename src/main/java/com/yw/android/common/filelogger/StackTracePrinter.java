/*
 * Captures the text printStackTrace would produce as a String, by printing through a PrintWriter
 * over a StringWriter that is flushed before it is read.
 */
package com.yw.android.common.filelogger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTracePrinter
{
	/**
	 * The full stack trace of t, causes included, as printed by printStackTrace.
	 */
	public static String getStackTrace(Throwable t)
	{
		StringWriter writer = new StringWriter();
		PrintWriter printer = new PrintWriter(writer);
		t.printStackTrace(printer);
		printer.flush();
		return writer.toString();
	}
}
