/*
 * Checks form input with anchored regular expressions. Each check returns the null marker for
 * missing input, an empty string when the input matches, and otherwise a message ready to show.
 */
package com.soldano.taco.utils;

/**
 * 输入校验：空输入返回 "Parameter is null"，合法返回 ""，否则返回错误提示
 */
public class VerifyUtils {
	private static final String NULL = "Parameter is null";

	/** 11 位手机号，1 开头 */
	public static String checkMobileNO(String s) {
		if (isEmpty(s)) {
			return NULL;
		}
		return s.matches("^1\\d{10}$") ? "" : "请输入正确的手机号码";
	}

	/** 6-16 位，不含空白 */
	public static String checkPwd(String s) {
		if (isEmpty(s)) {
			return NULL;
		}
		return s.matches("^\\S{6,16}$") ? "" : "密码应为6-16位，不能包含空格";
	}

	/** 用户名、手机号或邮箱 */
	public static String checkAccount(String s) {
		if (isEmpty(s)) {
			return NULL;
		}
		if (s.matches("^1\\d{10}$") || s.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")
				|| s.matches("^[A-Za-z0-9_\\u4e00-\\u9fa5]{2,20}$")) {
			return "";
		}
		return "请输入正确的用户名/手机/邮箱";
	}

	/** 昵称 2-16 个字符，不含空白 */
	public static String checkName(String s) {
		if (isEmpty(s)) {
			return NULL;
		}
		return s.matches("^\\S{2,16}$") ? "" : "昵称应为2-16个字符，不能包含空格";
	}

	/** 4-6 位数字验证码 */
	public static String checkCode(String s) {
		if (isEmpty(s)) {
			return NULL;
		}
		return s.matches("^\\d{4,6}$") ? "" : "请输入正确的验证码";
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
