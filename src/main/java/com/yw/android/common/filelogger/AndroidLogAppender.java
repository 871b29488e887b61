/*
 * Forwards each message to Android's Log at the priority matching its level string: "ERROR",
 * "INFO", "DEBUG" and "WARN" go to e, i, d and w, and anything else goes to verbose. Setting the
 * log level and closing do nothing.
 */
package com.yw.android.common.filelogger;

import android.util.Log;

public class AndroidLogAppender implements Appender
{
	@Override
	public void close()
	{
	}

	@Override
	public void setLogLevel(int level)
	{
	}

	@Override
	public void writeLogMessage(String tag,String level, String msg)
	{
		// level must be non-null, because equals is called on it. Matching is case-sensitive, so
		// "error" goes to verbose.
		if (level.equals("ERROR"))
		{
			Log.e(tag,msg);
		}
		else if(level.equals("INFO"))
		{
			Log.i(tag,msg);
		}
		else if(level.equals("DEBUG"))
		{
			Log.d(tag,msg);
		}
		else if(level.equals("WARN"))
		{
			Log.w(tag,msg);
		}
		else
		{
			Log.v(tag,msg);
		}
	}

	@Override
	public void writeLogMessage(String tag,String level, String msg, Throwable tr)
	{
		if (level.equals("ERROR"))
		{
			Log.e(tag,msg,tr);
		}
		else if(level.equals("INFO"))
		{
			Log.i(tag,msg,tr);
		}
		else if(level.equals("DEBUG"))
		{
			Log.d(tag,msg,tr);
		}
		else if(level.equals("WARN"))
		{
			Log.w(tag,msg,tr);
		}
		else
		{
			Log.v(tag,msg,tr);
		}
	}
}
