package org.tn.qa.automation.param;

/**
 * 文本匹配方式: 精确匹配, 模糊匹配, 正则表达式匹配.
 */
public enum MatchMode {
	/**
	 * The order follows the class comment: exact, partial, regex.
	 */
	ExactMatch, PartialMatch, RegexMatch
}
