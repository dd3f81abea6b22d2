/*
 * Wraps the Customer a login returns; it stays null until setCustomer is called.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class CustomerLoginResponse extends BaseResponse implements Serializable {
    private Customer Customer;

    public Customer getCustomer() {
        return Customer;
    }

    public void setCustomer(Customer customer) {
        Customer = customer;
    }
}
