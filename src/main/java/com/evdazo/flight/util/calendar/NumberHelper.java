/*
 * Pads integers 0 to 9 with a leading zero; every other value, negatives included, is returned as
 * plain digits.
 */
package com.evdazo.flight.util.calendar;

/**
 * 数字格式化
 */
public class NumberHelper {

	/**
	 * 不足两位时左边补0，如 5 → "05"，12 → "12"
	 */
	public static String LeftPad_Tow_Zero(int number) {
		return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
	}
}
