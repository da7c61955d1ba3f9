/*
 * Describes one log snapshot: a time stamp fixed when the object is created and a path that is set
 * later.
 */
package org.tn.qa.automation.log.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志中的一张截图.
 */
public class SnapShot {

	/**
	 * The pattern yields 17 digits down to the millisecond, so stamps compare as text in time
	 * order.
	 */
	private String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());

	private String snapshotPath;

	public String getTimestamp() {
		return timestamp;
	}

	public String getSnapshotPath() {
		return snapshotPath;
	}

	public void setSnapshotPath(String snapshotPath) {
		this.snapshotPath = snapshotPath;
	}
}
