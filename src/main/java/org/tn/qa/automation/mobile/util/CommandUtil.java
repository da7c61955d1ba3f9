/*
 * Reads a process stream fully into a string.
 */
package org.tn.qa.automation.mobile.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

/**
 * 命令行工具.
 */
public class CommandUtil {

	/** 读出进程流的全部文本 */
	public static String loadStream(InputStream in) throws IOException {
		// Decodes with the platform default charset and blocks until the stream ends; the stream
		// is not closed here.
		return IOUtils.toString(in, Charset.defaultCharset());
	}
}
