/*
 * Checks resident ID numbers by length, digits, the embedded birth date and, for 18-character
 * numbers, the check character. It also extracts the birth date as yyyy-MM-dd.
 */
package com.oblenix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 居民身份证号码校验: 18位 (17位数字 + 校验码, ISO 7064 MOD 11-2) 和旧的15位号码
 */
public class IDCardUtil {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public static boolean isValidIdCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		if (idCard.length() == 18) {
			if (!isDigits(idCard.substring(0, 17)) || !isValidDate(idCard.substring(6, 14))) {
				return false;
			}
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// Weighted digit sum. For example, if all 17 digits were 1 the sum would be 100,
				// 100 % 11 = 1, and CHECK_CODES[1] is '0'.
				sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
			}
			// Uppercasing lets a lowercase x match 'X'.
			return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
		} else if (idCard.length() == 15) {
			// 15-digit numbers carry a two-digit year, which is read as 19xx.
			return isDigits(idCard) && isValidDate("19" + idCard.substring(6, 12));
		}
		return false;
	}

	/**
	 * @return 出生日期 yyyy-MM-dd, 号码长度不对时返回null
	 */
	public static String getBirthday(String idCard) {
		String date;
		// Only the length is checked here, so the result is only as valid as the input; call
		// isValidIdCard first.
		if (idCard.length() == 18) {
			date = idCard.substring(6, 14);
		} else if (idCard.length() == 15) {
			date = "19" + idCard.substring(6, 12);
		} else {
			return null;
		}
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
	}

	private static boolean isDigits(String str) {
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param date yyyyMMdd
	 */
	private static boolean isValidDate(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			// Strict parsing plus a format round trip rejects impossible dates, such as month 13
			// or day 31 in a 30-day month, and any text that does not re-format to the same 8
			// characters.
			return format.format(format.parse(date)).equals(date);
		} catch (ParseException e) {
			return false;
		}
	}
}
