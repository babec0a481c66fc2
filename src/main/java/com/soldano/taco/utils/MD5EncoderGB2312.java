/*
 * Produces MD5 digests as hex text. encoding hashes the GB2312 bytes of a string, and md5Hex is
 * shared with CommonUtil.
 */
package com.soldano.taco.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：字符串按 GB2312 编码后的 MD5，32 位小写十六进制
 */
public class MD5EncoderGB2312 {

	public static String encoding(String s) {
		return md5Hex(s.getBytes(Charset.forName("GB2312")));
	}

	static String md5Hex(byte[] bytes) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : md.digest(bytes)) {
			// Masking with 0xff and formatting with %02x give two lowercase digits per byte: -1
			// becomes ff, and 5 becomes 05.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
