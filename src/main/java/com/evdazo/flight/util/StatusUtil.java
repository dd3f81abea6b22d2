/*
 * Maps order status codes to display text through a fixed table of seventeen StatusType entries.
 * Lookups scan the table and return null for codes it lacks, and the name list follows table
 * order.
 */
package com.evdazo.flight.util;

import java.util.ArrayList;

public class StatusUtil {
    /**
     * Codes are grouped by tens but not sorted: 192 and 193 come before 190 and 191, and that
     * order carries into getStatusTypeNameList.
     */
    private static StatusType[] types = new StatusType[]{
            new StatusType(100, "订座成功"),
            new StatusType(101, "订座失败"),
            new StatusType(110, "支付成功"),
            new StatusType(111, "部分支付"),
            new StatusType(120, "出票成功"),
            new StatusType(121, "出票失败"),
            new StatusType(122, "部分退票"),
            new StatusType(123, "已退票"),
            new StatusType(130, "取消成功"),
            new StatusType(131, "将要取消"),
            new StatusType(132, "取消失败"),
            new StatusType(140, "正在处理"),
            new StatusType(141, "处理中"),
            new StatusType(192, "已确认"),
            new StatusType(193, "已通知"),
            new StatusType(190, "待申请"),
            new StatusType(191, "申请失败")
    };

    public static StatusType[] getTypes() {
        return types;
    }

    /**
     * Linear scan; the first entry with the code wins, and a code not in the table, such as 150,
     * gives null.
     */
    public static StatusType findTypeWidthStatus(int status) {
        for (StatusType t : types) {
            if (t.getStatus() == status) {
                return t;
            }
        }

        return null;
    }

    public static String getStatusString(int status) {
        StatusType t = findTypeWidthStatus(status);
        if (t != null) {
            return t.getStatusString();
        }

        return null;
    }

    /**
     * Builds a new list on each call, so editing it leaves the table unchanged.
     */
    public static ArrayList<String> getStatusTypeNameList() {
        ArrayList<String> statusTypeNameList = new ArrayList<String>();
        for (int i = 0; i < types.length; i++) {
            statusTypeNameList.add(types[i].getStatusString());
        }
        return statusTypeNameList;
    }

    /**
     * Code-text pair; its setters change the shared table entry seen by every caller.
     */
    public static class StatusType {
        private int status;
        private String statusString;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusString() {
            return statusString;
        }

        public void setStatusString(String statusString) {
            this.statusString = statusString;
        }


        public StatusType(int status, String statusString) {
            this.status = status;
            this.statusString = statusString;
        }
    }
}
