/*
 * Holds a customer's account figures as a Serializable bean: two float balances, a LingLi end date
 * string and a remaining-use count, all stored exactly as set, with a toString that lists the four
 * values for logging.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class AccountInfo implements Serializable {

	private float Balance;

	private float CanUseBalance;

	private String LingLiEndDate;

	private int LingLiUseableTimes;

	public float getBalance() {
		return Balance;
	}

	public void setBalance(float balance) {
		Balance = balance;
	}

	public float getCanUseBalance() {
		return CanUseBalance;
	}

	public void setCanUseBalance(float canUseBalance) {
		CanUseBalance = canUseBalance;
	}

	public int getLingLiUseableTimes() {
		return LingLiUseableTimes;
	}

	public void setLingLiUseableTimes(int lingLiUseableTimes) {
		LingLiUseableTimes = lingLiUseableTimes;
	}

	public String getLingLiEndDate() {
		return LingLiEndDate;
	}

	public void setLingLiEndDate(String lingLiEndDate) {
		LingLiEndDate = lingLiEndDate;
	}

	/**
	 * Prints LingLiUseableTimes before LingLiEndDate, unlike the field order; a null date prints
	 * as "null", and a balance of 12.5f appears as 12.5.
	 */
	@Override
	public String toString() {
		return "AccountInfo [Balance=" + Balance + ", CanUseBalance=" + CanUseBalance + ", LingLiUseableTimes=" + LingLiUseableTimes + ", LingLiEndDate=" + LingLiEndDate + "]";
	}

}
