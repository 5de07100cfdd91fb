/*
 * Extends JsInterface, the type DiCombo attaches to its WebView through JsInterfaceCall, with
 * methods for state, city and brand data, payment, recharge and navigation to other screens. Every
 * method takes one string argument, mostly named as JSON.
 */
package com.qualarel.didi.client.didi;

import com.qualarel.didi.client.js.JsInterface;

public interface DiComboJsInterface extends JsInterface {

	public void getState(String jsonStr);

	public void getCity(String jsonStr);

	public void getBrand(String jsonStr);

	public void jumpUrl(String json);

	public void showCommentList(String json);

	public void consult(String JsonStr);

	public void ConfirmPay(String jsonStr);

	/**
	 * 跳转到商家页面
	 * @param json 参数
	 */
	public void gotoMerchant(String json);

	public void gotoMt(String json);

	public void gotoQuery(String json);

	public void gotoOrder(String json);

	public void gotoDk(String json);

	/**
	 * gotoRecharge 充值页面
	 *
	 * @param josn 参数
	 */
	public void gotoRecharge(String josn);

	public void ConfirmRecharge(String json);

	public void gotoAddCar(String json);

	public void gotoFoul(String json);

	public void gotoEdit(String json);

	public void gotoFinish(String json);

	void gotoRimlist(String json);

	public void gotoSubmit(String json);

	public void gotoBalance(String json);

	/**
	 * 车辆列表
	 *
	 * @param json
	 */
	public void jumpCarList(String json);

	void send(String json);
}
