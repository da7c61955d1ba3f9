/*
 * Names a script variable held in a single static map shared by all references. Because of this,
 * refer("y") later reads whatever any keyword stored under "y" earlier in the same JVM. setValue
 * logs each assignment, and getValue casts without checking the stored type.
 */
package org.tn.qa.automation.param;

import java.util.HashMap;
import java.util.Map;

import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;

/**
 * 脚本变量的引用，关键字通过它输出结果.
 */
public class Reference<T> {

	private static ILogger logger = Logger.getLogger();

	private static Map<String, Object> variables = new HashMap<String, Object>();

	private String name;

	private Reference(String name) {
		this.name = name;
	}

	public static <T> Reference<T> refer(String name) {
		return new Reference<T>(name);
	}

	public void setValue(T value) {
		variables.put(name, value);
		logger.info(name + " = " + value);
	}

	@SuppressWarnings("unchecked")
	public T getValue() {
		// Returns null for a name that was never set. A mismatched T fails with ClassCastException
		// only where the caller uses the value.
		return (T) variables.get(name);
	}
}
