/*
 * Defines logging at five levels, plus recording a snapshot at a chosen level.
 */
package org.tn.qa.automation.log;

import org.tn.qa.automation.log.util.SnapShot;

/**
 * 日志接口.
 */
public interface ILogger {

	void trace(String message);

	void debug(String message);

	void info(String message);

	void warn(String message);

	void error(String message);

	/** 记录一张截图 */
	void logSnapShot(Level level, SnapShot snapShot);
}
