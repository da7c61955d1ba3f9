/*
 * Lists the five log levels, TRACE through ERROR.
 */
package org.tn.qa.automation.log;

/**
 * 日志级别.
 */
public enum Level {
	TRACE, DEBUG, INFO, WARN, ERROR
}
