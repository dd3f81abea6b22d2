/*
 * Response bean that adds a list of stored card summaries to the inherited result and notice.
 * Entries are built from a response object, as response.new CreditCardInfo().
 */
package com.evdazo.flight.model;

import java.io.Serializable;
import java.util.List;

public class CreditCardQueryResponse extends BaseResponse implements Serializable {
    /**
     * Null until setCardInfo; the setter keeps the given list reference, so later changes to that
     * list show through getCardInfo.
     */
    private List<CreditCardInfo> CardInfo;

    public List<CreditCardInfo> getCardInfo() {
        return CardInfo;
    }

    public void setCardInfo(List<CreditCardInfo> cardInfo) {
        CardInfo = cardInfo;
    }

    /**
     * CreditCardInfo is a non-static inner class, so every instance is tied to an enclosing
     * CreditCardQueryResponse. Like the outer class, it is Serializable.
     */
    public class CreditCardInfo implements Serializable {
        /**
         * The card id is a long while the pay channel id is an int.
         */
        private long CreditcardsId;

        private int PayChannelId;

        private String Name;

        private String BankName;

        /**
         * Status is a free string; no values are defined or checked here.
         */
        private String Status;

        public long getCreditcardsId() {
            return CreditcardsId;
        }

        public void setCreditcardsId(long creditcardsId) {
            CreditcardsId = creditcardsId;
        }

        public int getPayChannelId() {
            return PayChannelId;
        }

        public void setPayChannelId(int payChannelId) {
            PayChannelId = payChannelId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String bankName) {
            BankName = bankName;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

    }

}
