/*
 * Validation reply. PaymentActivity treats ChargeStatus 3 as paid and any other value as a
 * failure.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

/**
 * 支付结果验证 响应模型，ChargeStatus为3表示已支付
 */
public class OrderPayValidateResponse extends BaseResponse implements Serializable {

	private int ChargeStatus;

	public int getChargeStatus() {
		return ChargeStatus;
	}

	public void setChargeStatus(int chargeStatus) {
		ChargeStatus = chargeStatus;
	}

}
