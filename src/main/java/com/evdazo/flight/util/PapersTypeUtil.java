/*
 * Maps document type ids to display names through a fixed table of six PapersType entries, with
 * lookups by id or by name that return null when nothing matches. getCertificateShortName picks a
 * one-character label for a passenger from the first certificate's code, and for unlisted codes
 * uses the passenger type at the arrival date to tell infants from others.
 */
package com.evdazo.flight.util;

import com.evdazo.flight.model.CustomerGetFriendsResponse;

import java.util.ArrayList;

public class PapersTypeUtil {
    /**
     * Ids are not contiguous: 3, 4 and 6 have no entry, so findTypeWithId returns null for them.
     */
    public static final int typeIdIdCard = 0;
    public static final int typeIdPassport = 1;
    public static final int typeIdOfficer = 2;
    public static final int typeIdGangAo = 5;
    public static final int typeIdOther = 7;
    public static final int typeIdBackHometown = 8;

    public static final PapersType typeIdCard = new PapersType(typeIdIdCard, "身份证");
    public static final PapersType typePassport = new PapersType(typeIdPassport, "护照");
    public static final PapersType typeOfficer = new PapersType(typeIdOfficer, "军官证");
    public static final PapersType typeGangAo = new PapersType(typeIdGangAo, "港澳通行证");
    public static final PapersType typeOther = new PapersType(typeIdOther, "其他");
    public static final PapersType typeBackHometown = new PapersType(typeIdBackHometown, "回乡证");

    /**
     * Array order sets the order of getTypes and getPapersTypeNameList; getTypes returns this
     * array itself, so a change made through it is seen by every caller.
     */
    private static PapersType[] types = new PapersType[]{
            typeIdCard,
            typePassport,
            typeOfficer,
            typeGangAo,
            typeOther,
            typeBackHometown
    };

    public static PapersType[] getTypes() {
        return types;
    }

    public static PapersType findTypeWithId(int id) {
        for (PapersType t : types) {
            if (t.getId() == id) {
                return t;
            }
        }

        return null;
    }

    public static String getPaperName(int id) {
        PapersType t = findTypeWithId(id);
        if (t != null) {
            return t.getName();
        }

        return null;
    }

    public static ArrayList<String>getPapersTypeNameList(){
        ArrayList<String> PapersTypeNameList = new ArrayList<String>();
        for(int i = 0;i < types.length;i ++){
            PapersTypeNameList.add(types[i].getName());
        }
        return PapersTypeNameList;
    }

    /**
     * Exact, case-sensitive match on the display name; a null name matches nothing.
     */
    public static PapersType findTypeWithName(String name){
        for(PapersType t : types){
            if(t.getName().equals(name)){
                return t;
            }
        }

        return null;
    }

    public static String getCertificateShortName(CustomerGetFriendsResponse.Friend f, String arriveDate) {
        String shortName;
        // With no certificate at all, the passenger gets the same label as an infant with an
        // unlisted code.
        if (f.getCertificateInfo() == null || f.getCertificateInfo().size() <= 0) {
            shortName = "生";
        } else {
            // Only the first certificate decides the label; any others are ignored.
            int papersType = f.getCertificateInfo().get(0).getCertificateCode();
            switch (papersType) {
                case PapersTypeUtil.typeIdIdCard:
                    shortName = "身";
                    break;
                case PapersTypeUtil.typeIdGangAo:
                    shortName = "港";
                    break;
                case PapersTypeUtil.typeIdOfficer:
                    shortName = "军";
                    break;
                case PapersTypeUtil.typeIdPassport:
                    shortName = "护";
                    break;
                case PapersTypeUtil.typeIdBackHometown:
                    shortName = "回";
                    break;
                // typeIdOther and every unknown code end here; without an arrival date the
                // passenger is never treated as an infant.
                default:
                    if (arriveDate != null && f.getPassengerType(arriveDate) == PassengerTypeUtil.typeIdInfant) {
                        shortName = "生";
                    } else {
                        shortName = "其";
                    }

                    break;
            }
        }
        return shortName;
    }

    /**
     * Plain id-name pair; the shared constants above can be changed through its setters.
     */
    public static class PapersType {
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

        public PapersType(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
