/*
 * Runs a project's steps file line by line. Each line names a keyword class and method followed by
 * tab-separated name=value arguments, and the method is found by reflection and invoked
 * statically. run first stores the absolute project path, which other code such as Path reads
 * through getProjectPath. It then stops at the first failing step and returns 1, or returns 0 when
 * every step passes. main checks for exactly two arguments and turns run's result into the process
 * exit code.
 */
package org.tn.qa.automation.execute;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;

/**
 * 执行测试工程的步骤文件.
 *
 * <PRE>
 * 步骤文件(UTF-8)每行一个步骤: 类名.方法名[TAB]参数名=参数值[TAB]...
 * 类为 org.tn.qa.automation.keyword 下的关键字类; 空行和以#开头的行被跳过.
 * </PRE>
 */
public class ProjectRunner {

	private static ILogger logger = Logger.getLogger();

	private static final String KEYWORD_PACKAGE = "org.tn.qa.automation.keyword.";

	/**
	 * Holds the working directory until run replaces it with the absolute project folder.
	 */
	private static String projectPath = System.getProperty("user.dir");

	/** 测试工程目录, 不带结尾分隔符 */
	public static String getProjectPath() {
		return projectPath;
	}

	/**
	 * @param args 测试工程目录, 步骤文件
	 */
	public static void main(String[] args) {
		if (args.length != 2) {
			System.err.println("用法: ProjectRunner <projectFolder> <stepsFile>");
			// Exit code 2 marks wrong usage, kept distinct from the 1 that run returns for
			// failures.
			System.exit(2);
		}
		System.exit(run(args[0], args[1]));
	}

	/**
	 * 逐步执行步骤文件, 第一个失败的步骤结束执行.
	 *
	 * @return 0 全部成功, 1 有步骤失败
	 */
	static int run(String projectFolder, String stepsFile) {
		// Set before the file is read, so even a run that fails at once leaves the new project
		// path in place.
		projectPath = new File(projectFolder).getAbsolutePath();
		List<String> lines;
		try {
			lines = Files.readAllLines(new File(stepsFile).toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			logger.error("无法读取步骤文件: " + stepsFile + " " + e);
			return 1;
		}
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			// Skipped lines still advance i, so logged line numbers match the file's 1-based
			// numbering.
			if (line.trim().isEmpty() || line.trim().startsWith("#")) {
				continue;
			}
			logger.info("第" + (i + 1) + "行 步骤: " + line);
			try {
				runStep(line);
			} catch (Throwable e) {
				// Reflection wraps an exception thrown by the keyword in
				// InvocationTargetException, and unwrapping it logs the keyword's own error.
				// Because Throwable is caught, Errors such as an AssertionError also end the run
				// with 1.
				Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
				logger.error("第" + (i + 1) + "行 步骤失败: " + cause);
				return 1;
			}
		}
		logger.info("全部步骤执行成功。");
		return 0;
	}

	private static void runStep(String line) throws Exception {
		// Example: "MobileElementKeyword.getDiffBetweenDate", a TAB, then "out1=y" resolves to
		// class org.tn.qa.automation.keyword.MobileElementKeyword, method getDiffBetweenDate and
		// values {out1=y}.
		String[] fields = line.split("\t");
		// lastIndexOf splits off the method at the last dot, so a class part may itself contain
		// dots; a first field with no dot gives -1, the substring call throws, and the step fails.
		int dot = fields[0].lastIndexOf('.');
		Class<?> keyword = Class.forName(KEYWORD_PACKAGE + fields[0].substring(0, dot));
		String name = fields[0].substring(dot + 1);
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 1; i < fields.length; i++) {
			int eq = fields[i].indexOf('=');
			// A field without '=' makes eq -1, and substring throws. Trailing empty fields from a
			// line ending in TAB are dropped by split, and a repeated name keeps its last value.
			values.put(fields[i].substring(0, eq), fields[i].substring(eq + 1));
		}
		// The first public method with a matching name wins, overloads included; getMethods also
		// lists inherited public methods.
		for (Method method : keyword.getMethods()) {
			if (method.getName().equals(name)) {
				if (method.getParameterTypes().length == 0) {
					// Every method is invoked with a null target, so it must be static; a method
					// that takes parameters receives one Parameter built from all the fields.
					method.invoke(null);
				} else {
					method.invoke(null, new Parameter(values));
				}
				return;
			}
		}
		// If no method has the name, the step fails with the whole line as the message.
		throw new NoSuchMethodException(line);
	}
}
