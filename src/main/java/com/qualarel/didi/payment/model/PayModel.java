/*
 * Lists the payment channels, each with its pmode code, payment type, resource ids and optional
 * URL, and reports the distinct pmode codes.
 */
package com.qualarel.didi.payment.model;

import java.util.ArrayList;
import java.util.List;

public enum PayModel {

	sms("0", PayType.SMS, 0, 0), 
	zhifubaoLite("5", PayType.SDK, 0, 0), 
	weixin("4", PayType.SDK, 0, 0), 
	unionpay("6", PayType.SDK, 0, 0);

	public final String pmode; // pmode映射

	public enum PayType {
		SMS(),
		SDK(),
		WEB();
	}
	public final PayType payType; // 支付类型

	/**
	 * 支付渠道的图标
	 */
	public final int imgResId;

	/**
	 * 支付渠道的名称
	 */
	public final int nameResId;
	
	public final String payUrl;

	/**
	 * Argument order is name resource id, then image resource id. Every entry above passes 0 for
	 * both and a null payUrl.
	 */
	private PayModel(String pmode, PayType payType, int nameResid, int imgResId) {
		this(pmode, payType, nameResid, imgResId, null);
	}
	private PayModel(String pmode, PayType payType, int nameResid, int imgResId, String payUrl) {
		this.pmode = pmode;
		this.payType = payType;
		this.nameResId = nameResid;
		this.imgResId = imgResId;
		this.payUrl = payUrl;
	}

	/**
	 * 获取支持了的pmode
	 */
	public static List getSupportedPmode() {
		// Seeded with "0" so it always comes first. With the entries above the result is
		// "0","5","4","6", and sms's duplicate "0" is skipped.
		final ArrayList al = new ArrayList();
		al.add("0"); // 短信
		for (final PayModel pm : values()) {
			if (!al.contains(pm.pmode)) {
				al.add(pm.pmode);
			}
		}
		return al;
	}

	@Override
	public String toString() {
		return name() + "(" + pmode + ")";
	}

}
