/*
 * Lists the calls an exchange web page can make into the app, each receiving a JSON string from
 * the page.
 */
package com.qualarel.didi.client.didi;

import com.qualarel.didi.client.js.JsInterface;

public interface DuihuanCommInterface extends JsInterface{
	public void ExchangeGoods(String jsonstr);//进入兑换商品详情
	public void ExchangeAddress(String jsonstr);//进入商品确认兑换界面
	public void ExchangeOrder(String jsonStr);//输入支付密码提交兑换
	public void ShowExchangeOrder(String jsonStr);//兑换订单详情
	public void send(String jsonStr);//提示消息
	public void gotoMerchant(String jsonStr);//查看商家
	public void gotoShare(String jsonStr);//分享文章列表
	/**
	 * No description is given for gotoCombo; its implementation only logs the JSON.
	 */
	public void gotoCombo(String jsonStr);
}
