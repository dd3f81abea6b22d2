/*
 * Returns a registration's customer id and Customer object; they are set separately, and nothing
 * here keeps the id in step with the object.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class CustomerRegisterResponse extends BaseResponse implements Serializable {
    private int CustomerId;
    private Customer Customer;

    public Customer getCustomer() {
        return Customer;
    }

    public void setCustomer(Customer customer) {
        Customer = customer;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

}
