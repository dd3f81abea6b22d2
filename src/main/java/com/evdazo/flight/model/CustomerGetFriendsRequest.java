/*
 * Asks for one customer's friends by id; an unset id stays 0.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class CustomerGetFriendsRequest extends BaseRequest implements Serializable {
	
    private int  CustomerId;

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }
}
