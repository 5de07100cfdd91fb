/*
 * Reacts to the payment password dialog. An entered password starts payment of the stored order
 * with the stored pay type. A re-input request opens a new dialog wired to a new callback with the
 * same order, context and type. A forgotten password opens PersonSetSecurity.
 */
package com.qualarel.didi.client.appmode.carlife.carlife;

import android.content.Context;
import android.content.Intent;

import com.qualarel.didi.client.appmode.carlife._beans.ShopDetailBean;
import com.qualarel.didi.client.appmode.my.purse.PersonSetSecurity;
import com.qualarel.didi.client.common.pay.PaymentLauncher;
import com.qualarel.didi.client.common.views.PasswordInputDialog;

/**
 * 输入支付密码
 */
public class PaySecurityCallback implements PasswordInputDialog.PasswordListener {
	private ShopDetailBean order;  //订单信息
	private Context context;	//上下文
	private int payType;	//支付类型
	
	public PaySecurityCallback(ShopDetailBean order, Context context, int payType) {
		super();
		this.order = order;
		this.context = context;
		this.payType = payType;
	}
	@Override
	public void onPasswordEntered(String password) {
		// A new PaymentLauncher is created for each password entered, using the pay type fixed at
		// construction.
		PaymentLauncher launcher=new PaymentLauncher(context,payType);
		launcher.pay(password,order);
	}
	
	
	@Override
	public void onReinput() {
		// The replacement dialog gets its own callback carrying the same three values, so repeated
		// re-inputs keep paying the same order.
		PaySecurityCallback callback=new PaySecurityCallback(order, context,payType);
		PasswordInputDialog dialog=new PasswordInputDialog(context, order, true, "", false, callback);
		dialog.show();

	}
	@Override
	public void onForgetPassword() {
		// startActivity is called on the stored context, which the caller supplies.
		Intent it=new Intent(context,PersonSetSecurity.class);
		it.putExtra("from",PersonSetSecurity.fromLoginInfo);
		context.startActivity(it);
		
	}
}
