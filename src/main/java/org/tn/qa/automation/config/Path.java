/*
 * Derives the report snapshot folder from the project path that ProjectRunner holds.
 */
package org.tn.qa.automation.config;

import java.io.File;

import org.tn.qa.automation.execute.ProjectRunner;

/**
 * 测试工程中的路径.
 */
public class Path {

	/** 报告截图目录, 以分隔符结尾 */
	public static String getReportSnapshotPath() {
		// For a project path /p this gives /p/report/snapshot/ where / is the separator; the
		// result changes whenever ProjectRunner.run sets a new path.
		return ProjectRunner.getProjectPath() + File.separator + "report" + File.separator + "snapshot" + File.separator;
	}
}
