/*
 * Declares no fields of its own beyond what BaseResponse provides.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class CustomerFriendUpdateResponse extends BaseResponse implements Serializable {
}
