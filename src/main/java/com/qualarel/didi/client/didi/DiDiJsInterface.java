/*
 * Adds to JsInterface the calls this part of the app exposes to web pages, mostly jumps to other
 * screens keyed by an id, type or string.
 */
package com.qualarel.didi.client.didi;

import com.qualarel.didi.client.js.JsInterface;

public interface DiDiJsInterface extends JsInterface {
	public void getRealNum(String type);
	public void getState(String id);
	/**跳转到Rim直通车页面*/
	public void gotoRim(String id);
	/**跳转到违章查询*/
	public void gotoViolate(String id);
	/**跳转到订单详情页面*/
	public void gotoOrder(String id);
	/**跳转至安装查询页面*/
	public void gotoInstaller(int id);
	/**跳转至我的地址页面*/
	public void gotoAddress(int id);
	/**
	 * 跳转套餐选购页面
	 * @param merchantsNumber
	 */
	public void gotoCombo(String merchantsNumber);
    /**
     * 跳转地图页面
     * @param latLng
     */
	public void gotoMap(String latLng);
    /**跳转到我要换新车*/
    public void gotoNewcar(String type);

    /**
     * Takes a single message string, unlike the goto methods, which each name a destination.
     */
    public void send(String msg);
}
