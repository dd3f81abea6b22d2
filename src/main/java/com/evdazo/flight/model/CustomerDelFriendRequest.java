/*
 * Names a friend to remove by the customer's id and the friend's id; both are ints, so either one
 * left unset reads as 0.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class CustomerDelFriendRequest extends BaseRequest implements Serializable {
    private int CustomerId;
    private int FriendId;

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public int getFriendId() {
        return FriendId;
    }

    public void setFriendId(int friendId) {
        FriendId = friendId;
    }
}
