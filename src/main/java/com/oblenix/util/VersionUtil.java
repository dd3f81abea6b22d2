/*
 * Decides whether one dotted version string is newer than another by comparing its dot-separated
 * parts as integers from left to right. splitStringWithDot breaks each string into parts,
 * isNewVersion compares the shared prefix, and on a tie the string with more parts counts as
 * newer.
 */
package com.oblenix.util;

import java.util.ArrayList;

/**
 * old vs new: 1.0 vs 1.0.0 -> new 0.0.0 vs 0.0 -> not 1.0.0 vs 1.0.1 -> new
 * 1.0 vs 1.1 -> new 1.0.0 vs 1.1.0-> new 1.2 vs 1.1.1 -> not 1.2.1 vs 1.1.1 ->
 * not 1.22 vs 1.89 -> new 1.212 vs 1.89 -> not 1.2.1 vs 1.5.0 -> new
 * 
 */
public class VersionUtil {
	/**
	 * The new version is the first argument and the old one the second; swapping them inverts the
	 * answer.
	 */
	public static boolean isNewVersion(String newV, String oldV) {
		LogUtil.d("oldVersion = " + oldV);
		LogUtil.d("newVersion = " + newV);
		if (oldV == null || newV == null)
			return false;
		try {
			String[] oldInts = splitStringWithDot(oldV);
			String[] newInts = splitStringWithDot(newV);
			int shortIndex = -1;
			if (oldInts.length < newInts.length) {
				shortIndex = oldInts.length;
			} else {
				shortIndex = newInts.length;
			}
			int oldInt = 0;
			int newInt = 0;
			for (int i = 0; i < shortIndex; i++) {
				// Parts compare as numbers, so "2.10" is newer than "2.9" because 10 > 9, although
				// the text "10" sorts before "9".
				oldInt = Integer.valueOf(oldInts[i]);
				newInt = Integer.valueOf(newInts[i]);
				if (oldInt < newInt) {
					LogUtil.d("case 1 is newer");
					return true;
				} else if (oldInt > newInt) {
					LogUtil.d("case 2 is not newer");
					return false;
				}
			}
			// All shared parts are equal here, so the longer string wins: new "1.0.0" against old
			// "1.0" gives true.
			if (shortIndex < newInts.length) {
				LogUtil.d("case 3 is newer");
				return true;
			} else if (shortIndex < oldInts.length) {
				LogUtil.d("case 4 is not newer");
				return false;
			} else {
				LogUtil.d("case 5 is not newer");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("is not newer");
			return false;
		}
	}

	public static String[] splitStringWithDot(String str) {
		ArrayList<String> ints = new ArrayList<String>();
		int length = str.length();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			char c = str.charAt(i);
			if (c != '.') {
				sb.append(c);
			} else {
				// Empty parts are dropped, so "1..2." splits into ["1", "2"] and an empty string
				// gives an empty array.
				if (sb.length() > 0) {
					ints.add(sb.toString());
					sb = new StringBuilder();
				}
			}
		}
		if (sb.length() > 0) {
			ints.add(sb.toString());
		}
		return ints.toArray(new String[ints.size()]);
	}
}
