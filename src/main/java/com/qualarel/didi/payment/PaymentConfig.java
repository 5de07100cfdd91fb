/*
 * Holds one global switch for payment features, which parses to true at class load.
 */
package com.qualarel.didi.payment;

public final class PaymentConfig {

	/**
	 * 启用支付功能开关
	 */
	public static final boolean enabled = Boolean.parseBoolean("true");
}
