package com.evdazo.flight.server;

/**
 * Stand-in for the payment gateway the backend charges saved cards and payment apps/pages through: no money
 * moves, and it reports a charge paid only when test code sets paid.
 */
public class PaymentGateway {
	/** Set by test code only: while true every charge counts as paid. */
	public static boolean paid;
}
