/*
 * Small string helpers: an MD5 hex digest and two checks that accept null.
 */
package com.oblenix.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

	/**
	 * @return 字符串 UTF-8 字节的 MD5, 小写十六进制
	 */
	public static String toMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xf drops the sign bits that >> brings in. Byte 0xA5 is -91, shifts
				// to -6 and masks to 10, which gives 'a'.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these exceptions are not
			// expected in practice.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 比较两个字符串, 都为null时相同
	 */
	public static boolean sameString(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equals(s2);
	}
}
