/*
 * Writes log lines to a file through a background thread and rolls to numbered backups once the
 * file reaches a size limit. writeLogMessage formats a timestamped line on the caller's thread and
 * puts it in a bounded queue. The "file.logger" thread started in the constructor takes lines one
 * at a time, opens the file lazily in append mode, writes and flushes each line, and rolls the
 * files when needed. close sets done and wakes the thread, which drains the remaining lines and
 * closes the file. Only that thread touches the stream and the File.
 */
package com.yw.android.common.filelogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class FileAppender implements Appender
{
	/**
	 * path, filename and suffix are the directory, base name and extension of fileUrl; toFileUrl
	 * uses them to name backups.
	 */
	private String path = null;
	private String filename = null;
	private String suffix = "";
	/**
	 * 1024 * 1024 = 1048576 bytes; a roll happens once the file reaches this size.
	 */
	private long maxFileSize = 1024 * 1024;
	/**
	 * Number of files kept, counting the live one: with 5, that is app.txt plus app.1.txt through
	 * app.4.txt.
	 */
	private int maxRollCount = 5;
	private String fileUrl = null;
	private File file = null;
	private FileOutputStream fos = null;

	/**
	 * The queue holds at most 64 pending lines; further writers block in put until the logger
	 * thread drains it. After close, writes are dropped rather than queued.
	 */
	private static final int MAX_PACKETS = 64;
	private BlockingQueue<String> queue = null;

	private Thread logger = null;
	/**
	 * volatile so writers and the logger thread see close without further locking.
	 */
	private volatile boolean done = false;

	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault());

	public FileAppender(String fileUrl)
	{
		if (empty(fileUrl))
			throw new IllegalArgumentException("empty file url");

		// A fair queue, so writers blocked on a full queue get their turn in arrival order.
		queue = new ArrayBlockingQueue<String>(MAX_PACKETS, true);
		logger = new Thread("file.logger")
		{
			@Override
			public void run()
			{
				println("[" + this.getName() + "] logger thread start ...");
				dumpLogMsgs(this);
				println("[" + this.getName() + "] logger thread done ...");
			}
		};
		logger.start();

		File file = new File(fileUrl);
		this.fileUrl = fileUrl;
		this.path = file.getParent();

		String file_name = file.getName();
		// Splits at the last dot, so "app.log.txt" gives base "app.log" and suffix ".txt"; a name
		// with no dot gets an empty suffix.
		int pos = file_name.lastIndexOf(".");
		if (pos < 0 || pos >= file_name.length())
		{
			this.filename = file_name;
			this.suffix = "";
		}
		else
		{
			this.filename = file_name.substring(0, pos);
			this.suffix = file_name.substring(pos);
		}
	}

	public void setMaxFileSize(int bytes)
	{
		// A size of 1024 bytes or less is refused and only reported, and the previous limit stays.
		if (bytes > 1024)
		{
			println("[" + bytes + "] set max file size ...");
			this.maxFileSize = bytes;
		}
		else
		{
			println("[" + bytes + "] max file size must larger than 1024 ...");
		}
	}

	public void setMaxRollCount(int count)
	{
		// A count below 1 is refused the same way.
		if (count > 0)
		{
			println("[" + count + "] set max roll count ...");
			this.maxRollCount = count;
		}
		else
		{
			println("[" + count + "] roll count must larger than 0 ...");
		}
	}

	@Override
	public void close()
	{
		// The logger thread writes the lines still queued, then exits its loop, closing the file.
		done = true;
		synchronized (queue)
		{
			queue.notifyAll();
		}
	}

	@Override
	public void setLogLevel(int level)
	{
		println("[" + level + "] set log level ...");
	}

	@Override
	public void writeLogMessage(String tag,String level, String msg, Throwable tr)
	{
		// Appends a newline and the stack trace text to the message, then queues the result as one
		// entry.
		msg += '\n';
		msg += StackTracePrinter.getStackTrace(tr);
		writeLogMessage(tag,level,msg);
	}

	@Override
	public void writeLogMessage(String tag,String level, String msg)
	{
		// After close, lines are dropped silently.
		if (done)
			return;
		try
		{
			String s = buildLogMsg(tag,level, msg);
			// put blocks while 64 lines are pending. An interrupt during that wait lands in the
			// catch below, and the line is lost.
			queue.put(s);
			// notifyAll under the queue's monitor wakes the logger thread if it is waiting in
			// nextLogMsg.
			synchronized (queue)
			{
				queue.notifyAll();
			}
		}
		catch (Exception e)
		{
			println("[" + tag + "][" + level + "][" + msg + "] put log failed(Exception): " + e.getMessage());
		}
	}

	/**
	 * Line layout is timestamp, level, tag and message separated by spaces and ended by CRLF; a
	 * null tag or message prints as "null".
	 */
	private String buildLogMsg(String tag,String level, String msg)
	{
		StringBuffer sb = new StringBuffer(128);
		sb.append(nowText());
		sb.append(" ");
		sb.append(getLevel(level));
		sb.append(" ");
		sb.append((tag == null) ? "null" : tag);
		sb.append(" ");
		sb.append((msg == null) ? "null" : msg);
		sb.append("\r\n");
		return sb.toString();
	}

	/**
	 * "INFO" and "WARN" get a trailing space so they are five characters wide, like "ERROR" and
	 * "DEBUG", which keeps the columns aligned; other levels pass through unchanged.
	 */
	private String getLevel(String level)
	{
		if (level != null)
		{
			if ("INFO".equals(level))
				return "INFO ";
			else if ("WARN".equals(level))
				return "WARN ";
			else
				return level;
		}
		else
		{
			return "null ";
		}
	}

	private void dumpLogMsgs(Thread logger)
	{
		try
		{
			// The loop keeps going after close until the queue is empty, so lines queued before
			// close are still written.
			while (!done || !queue.isEmpty())
			{
				String msg = nextLogMsg(logger);
				if (msg != null)
					writeLogMsg(logger, msg);
			}
		}
		finally
		{
			// Closes the file even if the loop ends with an exception.
			closeLogFile();
		}
	}

	private String nextLogMsg(Thread logger)
	{
		String msg = null;
		// Waits without timeout, woken by a write or close; it returns null only once done is set
		// and the queue is empty. Both are checked again under the lock that writers notify under,
		// so a line queued between poll and wait is not missed.
		while ((msg = queue.poll()) == null && !done)
		{
			try
			{
				synchronized (queue)
				{
					if (!done && queue.isEmpty())
						queue.wait();
				}
			}
			catch (InterruptedException e)
			{
				// The interrupt is only reported and the loop waits again; it does not end the
				// thread.
				println("[" + logger.getName() + "] poll failed(InterruptedException): " + e.getMessage());
			}
		}

		return msg;
	}

	private void writeLogMsg(Thread logger, String msg)
	{
		try
		{
			ensureLogFile();
			// If the file could not be opened, the line is dropped, and the next line tries to
			// open it again.
			if (fos == null)
				return;
			fos.write(msg.getBytes("UTF-8"));
			fos.flush();
			// Size is checked after each write, so the file can pass the limit by up to one line
			// before rolling. For example, with a limit of 1048576 and a file at 1048500 bytes, a
			// 100-byte line makes 1048600 and triggers a roll.
			if (file.length() >= maxFileSize)
			{
				println("[" + logger.getName() + "] file(" + file.length() + ") beyond maxFileSize(" + maxFileSize
						+ ") roll log files");
				rollLogFiles();
			}
		}
		catch (Exception e)
		{
			println("[" + logger.getName() + "][" + fileUrl + "] write log failed(" + e.getClass().getSimpleName()
					+ "): " + e.getMessage());
		}
	}

	private void ensureLogFile()
	{
		if (fos == null)
		{
			println("[" + fileUrl + "] open log file ...");
			openLogFile();
		}
	}

	private void openLogFile()
	{
		try
		{
			file = new File(fileUrl);
			// Creates missing parent directories, then opens in append mode so an existing file is
			// continued rather than truncated.
			if (!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			if (!file.exists())
				file.createNewFile();
			fos = new FileOutputStream(file, true);
		}
		catch (IOException e)
		{
			println("[" + fileUrl + "] open file failed(IOException)", e);
			// On failure both fields are null, and writeLogMsg treats that as "skip this line".
			file = null;
			fos = null;
		}
	}

	/**
	 * With maxRollCount 5 and fileUrl dir/app.txt: close the file, delete app.4.txt, rename
	 * app.3.txt to app.4.txt and so on down to app.txt to app.1.txt, then open a new empty
	 * app.txt.
	 */
	private void rollLogFiles()
	{
		closeLogFile();

		// The setter keeps maxRollCount at 1 or more. With 1, the deleted index 0 is the live file
		// itself, so it simply restarts empty.
		if (maxRollCount > 0)
		{
			deleteFile(toFileUrl(maxRollCount - 1));
			if (maxRollCount > 1)
			{
				for (int i = maxRollCount - 2; i >= 0; i--)
				{
					String srcFileUrl = toFileUrl(i);
					String destFileUrl = toFileUrl(i + 1);
					renameFile(srcFileUrl, destFileUrl);
				}
			}
		}

		openLogFile();
	}

	private void closeLogFile()
	{
		try
		{
			if (fos != null)
			{
				println("[" + fileUrl + "] close log file ...");
				fos.close();
			}
		}
		catch (Exception e)
		{
			println("[" + fileUrl + "] close file failed(Exception)", e);
		}
		finally
		{
			// Cleared even when close fails, so ensureLogFile opens a fresh stream next time.
			fos = null;
			file = null;
		}
	}

	private void deleteFile(String fileUrl)
	{
		File file = new File(fileUrl);
		if (file.exists())
		{
			println("[" + fileUrl + "] delete file");
			file.delete();
		}
	}

	private void renameFile(String srcFileUrl, String destFileUrl)
	{
		File srcFile = new File(srcFileUrl);
		if (srcFile.exists())
		{
			println("file(" + srcFileUrl + ") rename to file(" + destFileUrl + ")");
			File destFile = new File(destFileUrl);
			srcFile.renameTo(destFile);
		}

	}

	private String toFileUrl(int i)
	{
		// Index 0 is the live file with no number. Index 2, with base "app" and suffix ".txt",
		// gives "app.2.txt". The separator check avoids a doubled separator when the parent path
		// already ends in one.
		String pad = (i > 0) ? ("." + i) : "";
		if (path.endsWith(File.separator))
			return path + filename + pad + suffix;
		else
			return path + File.separator + filename + pad + suffix;
	}

	private boolean empty(String s)
	{
		return s == null || s.length() <= 0;
	}

	private String nowText()
	{
		try
		{
			// SimpleDateFormat is not thread-safe, and every writer's thread formats here.
			synchronized (formatter)
			{
				// A formatting failure gives an empty timestamp instead of losing the line.
				return formatter.format(new Date());
			}
		}
		catch (Exception e)
		{
			return "";
		}
	}

	private void println(String msg)
	{
		// Reports from the appender itself go to standard output, not to the log file.
		System.out.println("[FileAppender] " + msg);
	}

	private void println(String msg, Throwable tr)
	{
		msg += ('\n' + StackTracePrinter.getStackTrace(tr));
		println(msg);
	}
}
