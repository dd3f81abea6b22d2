/*
 * Request bean naming an order to cancel by an int customer id and a long order id; both stay 0
 * until set.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class CancelOrderRequest extends BaseRequest implements Serializable {
    private int CustomerId;

    private long OrderId;

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public long getOrderId() {
        return OrderId;
    }

    public void setOrderId(long orderId) {
        OrderId = orderId;
    }

}
