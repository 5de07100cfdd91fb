/*
 * Adds three page callbacks, each taking a JSON text, to the JsInterface contract.
 */
package com.qualarel.didi.client.merchant;

import com.qualarel.didi.client.js.JsInterface;

public interface MerchantJsInterface extends JsInterface {

	void gotoCombo(String jsonstr);

	void contact(String jsonstr);
	/**
	 * 用户一键下单
	 * @param jsonstr
	 */
	void gotoOrder(String jsonstr);

}
