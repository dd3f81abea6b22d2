/*
 * Holds the payment server address as one static constant.
 */
package com.evdazo.flight.util.alipay;

public class Constant {
    public static final String server_url = "https://msp.alipay.com/x.htm";
}
