/*
 * Writes every message to standard output as one line prefixed with its level in brackets. A
 * single shared instance is returned by getLogger, and no level is filtered out.
 */
package org.tn.qa.automation.log;

import org.tn.qa.automation.log.util.SnapShot;

/**
 * 控制台日志, 每条消息一行, 带级别.
 */
public class Logger implements ILogger {

	private static Logger logger = new Logger();

	public static ILogger getLogger() {
		return logger;
	}

	private void log(Level level, String message) {
		// Example: info("x") prints "[INFO] x", because an enum constant's toString gives its
		// name.
		System.out.println("[" + level + "] " + message);
	}

	public void trace(String message) {
		log(Level.TRACE, message);
	}

	public void debug(String message) {
		log(Level.DEBUG, message);
	}

	public void info(String message) {
		log(Level.INFO, message);
	}

	public void warn(String message) {
		log(Level.WARN, message);
	}

	public void error(String message) {
		log(Level.ERROR, message);
	}

	public void logSnapShot(Level level, SnapShot snapShot) {
		// Only the snapshot's path is printed; if no path has been set, the line ends in null.
		log(level, "截图: " + snapShot.getSnapshotPath());
	}
}
