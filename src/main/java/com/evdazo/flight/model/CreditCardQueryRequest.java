/*
 * Request bean that selects a customer's stored cards, with two flags that widen the result to
 * invalid and expired cards; both flags default to false.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class CreditCardQueryRequest extends BaseRequest implements Serializable {
    private int CustomerId;

    /**
     * 是否包含失效的卡
     */
    private boolean IsIncludeInvalidCards;

    /**
     * 是否包含过期的卡
     */
    private boolean IsIncludeExpiredCards;

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    /**
     * The getters keep each field's Is prefix, so they are named isIsIncludeInvalidCards and
     * isIsIncludeExpiredCards.
     */
    public boolean isIsIncludeInvalidCards() {
        return IsIncludeInvalidCards;
    }

    public void setIsIncludeInvalidCards(boolean isIncludeInvalidCards) {
        IsIncludeInvalidCards = isIncludeInvalidCards;
    }

    public boolean isIsIncludeExpiredCards() {
        return IsIncludeExpiredCards;
    }

    public void setIsIncludeExpiredCards(boolean isIncludeExpiredCards) {
        IsIncludeExpiredCards = isIncludeExpiredCards;
    }
}
