/*
 * Gives typed read access to a step's map of names to values, parsing the value again on every
 * call.
 */
package org.tn.qa.automation.execute;

import java.util.Map;

/**
 * 一个步骤的命名参数.
 */
public class Parameter {

	private Map<String, String> values;

	public Parameter(Map<String, String> values) {
		this.values = values;
	}

	/** 参数值，不存在时为null */
	public String getString(String name) {
		return values.get(name);
	}

	public boolean getBoolean(String name) {
		// A missing name gives false, because parseBoolean treats null and anything other than
		// "true" (in any case) as false.
		return Boolean.parseBoolean(getString(name));
	}

	public int getInt(String name) {
		// A missing name or a non-numeric value throws NumberFormatException.
		return Integer.parseInt(getString(name));
	}

	public double getDouble(String name) {
		// A missing name throws NullPointerException, and a malformed value throws
		// NumberFormatException.
		return Double.parseDouble(getString(name));
	}
}
