/*
 * Turns a price into whole-number text, rounding any fraction up: 12.3 gives 13.
 */
package com.evdazo.flight.util;

public class PriceUtil {
    public static String getPriceString(double price) {
        float p = (float) price;

        int rounded = (int) price;
        if (p - rounded > 0) {
            rounded += 1;
        }
        return String.valueOf(rounded);
    }
}
