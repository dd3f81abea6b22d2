/*
 * Maps passenger type ids (0 adult, 1 infant, 2 child) to display names and age-range text, with
 * lookups by id or name that return null when nothing matches.
 */
package com.evdazo.flight.util;

public class PassengerTypeUtil {
	public static final int typeIdAdult = 0;
	public static final int typeIdInfant = 1;
	public static final int typeIdChild = 2;
	
	public static final PassengerType typeAdult = new PassengerType(typeIdAdult, "成人", "");
	public static final PassengerType typeChild = new PassengerType(typeIdChild, "儿童", "（2-12周岁）");
	public static final PassengerType typeInfant = new PassengerType(typeIdInfant, "婴儿", "（0-2岁）");
	
	/**
	 * Listed as adult, child, infant, which differs from id order; getTypes returns this array
	 * itself.
	 */
	private static PassengerType[] types = new PassengerType[] {
		typeAdult,
		typeChild,
		typeInfant
	};
	
	public static PassengerType[] getTypes(){
		return types;
	}
	
	public static PassengerType findTypeWithId(int id){
		for (PassengerType t : types) {
			if (t.getId() == id){
				return t;
			}
		}
		
		return null;
	}
	
	public static String getTypeName(int id){
		PassengerType t = findTypeWithId(id);
		if(t != null){
			return t.getName();
		}
		
		return null;
	}
	
	
	
	/**
	 * Exact match on the name only; the age-range text takes no part.
	 */
	public static PassengerType findTypeWithName(String name){
		for(PassengerType t : types){
			if(t.getName().equals(name)) {
				return t;
			}
		}
		
		return null;
	}
	
	public static class PassengerType{
		private int id;
		private String name;
		private String ageRange;
		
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
		public String getAgeRange() {
			return ageRange;
		}
		public void setAgeRange(String ageRange) {
			this.ageRange = ageRange;
		}

		public PassengerType(int id, String name, String ageRange) {
			super();
			this.id = id;
			this.name = name;
			this.ageRange = ageRange;
		}
	}
}
