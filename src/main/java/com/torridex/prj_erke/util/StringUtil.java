/*
 * Static string helpers: a digits-only check that rejects null, and whitespace removal that maps
 * null to an empty string.
 */
package com.torridex.prj_erke.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 是否全是数字 (空串不是) */
	public static boolean isNum(String str) {
		return str != null && str.matches("[0-9]+");
	}

	/** 去掉空格、回车、换行和制表符 */
	public static String replaceBlank(String str) {
		return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
	}
}
