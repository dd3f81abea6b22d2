/*
 * Declares no fields of its own; only the state inherited from BaseResponse remains.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class CustomerResetPasswordResponse extends BaseResponse implements Serializable {

}
