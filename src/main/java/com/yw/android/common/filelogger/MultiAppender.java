/*
 * Fans each Appender call out to every appender in its Vector, in the order they were added, so
 * that one caller can feed several destinations.
 */
package com.yw.android.common.filelogger;

import java.util.Vector;

public class MultiAppender implements Appender {

	private Vector<Appender> appenders = new Vector<Appender>();

	public MultiAppender() {
	}

	/**
	 * Duplicates are allowed: an appender added twice gets every message twice, and removeAppender
	 * takes out only its first occurrence.
	 */
	public void addAppender(Appender appender) {
		this.appenders.addElement(appender);
	}

	public boolean removeAppender(Appender appender) {
		return this.appenders.removeElement(appender);
	}

	/**
	 * 移除所有Appender
	 * 
	 */
	public void removeAllAppenders() {
		this.appenders.removeAllElements();
	}

	public int getAppenderCount() {
		return this.appenders.size();
	}

	@Override
	public void close() {

		for (int i = 0; i < this.appenders.size(); i++) {
			this.appenders.elementAt(i).close();
		}

		// Clearing after closing means later writes reach no one until appenders are added again.
		this.appenders.clear();
	}

	@Override
	public void setLogLevel(int level) {

		for (int i = 0; i < this.appenders.size(); i++) {
			this.appenders.elementAt(i).setLogLevel(level);
		}
	}

	@Override
	public void writeLogMessage(String tag, String level, String message) {

		for (int i = 0; i < this.appenders.size(); i++) {
			this.appenders.elementAt(i).writeLogMessage(tag, level, message);
		}
	}

	@Override
	public void writeLogMessage(String tag, String level, String message, Throwable trace) {

		for (int i = 0; i < this.appenders.size(); i++) {
			this.appenders.elementAt(i).writeLogMessage(tag, level, message, trace);
		}
	}
}
