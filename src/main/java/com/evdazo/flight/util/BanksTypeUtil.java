/*
 * Holds a fixed table of bank card entries, each an id with a display name. It looks entries up by
 * id or by name, and lists the names in table order.
 */
package com.evdazo.flight.util;

import java.util.ArrayList;

public class BanksTypeUtil {

	/**
	 * Thirteen entries. Their order here sets the order of getBankNameList, and the ids are not in
	 * ascending order.
	 */
	private static BanksType[] types = {
			
			new BanksType(227, "中国银行信用卡"),
			
			new BanksType(228, "农业银行信用卡"),
			
			new BanksType(229, "工商银行信用卡"),
			
			new BanksType(233, "建设银行信用卡"),
			
			new BanksType(235, "交通银行信用卡"),
			
			new BanksType(241, "招商银行信用卡"),
			
			new BanksType(230, "兴业银行信用卡"),
			
			new BanksType(231, "浦发银行信用卡"),
			
			new BanksType(232, "广发银行信用卡"),
			
			new BanksType(234, "平安银行信用卡"),
			
			new BanksType(236, "民生银行信用卡"),
			
			new BanksType(239, "上海银行信用卡"),
			
			new BanksType(240, "光大银行信用卡"),

	};

	public static class BanksType {
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public BanksType(int id, String name) {
			this.id = id;
			this.name = name;
		}

	}

	public static BanksType[] getTypes() {
		// Returns the shared array itself, so a caller changing an element through its setters
		// changes it for every later lookup.
		return types;
	}
	
	public static ArrayList<String> getBankNameList() {
		ArrayList<String> bankNameList = new ArrayList<String>();
		for (int i = 0; i < types.length; i++) {
			bankNameList.add(types[i].getName());
		}
		return bankNameList;
	}

	public static BanksType findTypeWithId(int id) {
		// Linear scan that returns the first match, or null when no id matches.
		for (BanksType type : types) {
			if (type.getId() == id) {
				return type;
			}
		}
		return null;
	}

	public static BanksType findTypeWithName(String name) {
		for (BanksType type : types) {
			// Exact match with equals. A null name returns null, since no entry name equals null.
			if (type.getName().equals(name)) {
				return type;
			}
		}
		return null;
	}

}
