/*
 * Fills the wallet's bottom menu from the logged-in member's flags, which are read once when the
 * window is built. With no payment password and no bound card, it offers only setting a password.
 * With a password, it offers changing and resetting it, plus either bank card management or card
 * binding depending on the card flag. A cancel row is always added last, and each action closes
 * the window after starting its dialog or screen.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.personal.PersonBankList;

public class BottomPopupWindowForWallet extends BottomPopupWindow {
	private static final String TAG = "BottomPopupWindowForWallet";
	private Context _context = null;
	private MemberModel bean = null;
	public BottomPopupWindowForWallet(Context context, int background, View relyview) {
		super(context, background, relyview);
		this._context = context;
		// Rows are chosen only here, in the constructor, so the menu's shape is fixed once built.
		bean=ClientApplication.getApplication().getLoginInfo();
		// A null flag counts as false; if no password is set but a card is bound, neither branch
		// runs and only the cancel row appears.
		if ((bean.getIsSetWalletPsw() == null || bean.getIsSetWalletPsw() == false) && (bean.getIsBindCard() == null || bean.getIsBindCard() == false)) {
			addItem("设置支付密码", new onClickItemListener() {
				@Override
				public void clickItem(View v) {
					// Rechecked at click time, with null treated as not set.
					if(Boolean.TRUE.equals(bean.getIsSetWalletPsw())){
						NormalToast.showToast(_context, "您已设置支付密码，无须重复设置", 0);
					}else{
						new DialogForPassword(_context, 1, "").show();						
					}
					dismiss();
				}
			}, false);
		}
		if (bean.getIsSetWalletPsw() != null && bean.getIsSetWalletPsw() == true) {
			addItem("修改支付密码", new onClickItemListener() {
				@Override
				public void clickItem(View v) {
					if(bean.getIsSetWalletPsw()){
						new DialogForPassword(_context, 2, "").show();
					}else{
						NormalToast.showToast(_context, "请先设置支付密码",0);
					}
					dismiss();
				}
			}, false);
			addItem("忘记支付密码", new onClickItemListener() {
				@Override
				public void clickItem(View v) {
					if(bean.getIsSetWalletPsw()){
						new DialogForPassword(_context, 3, "purse").show();
					}else{
						NormalToast.showToast(_context, "请先设置支付密码",0);
					}
					dismiss();
				}
			}, false);
			
			Debug.d(TAG, "IsBindCard="+ClientApplication.getApplication().getLoginInfo().getIsBindCard());
			// Read again from ClientApplication rather than from bean; Boolean.TRUE.equals treats
			// null as not bound.
			if(Boolean.TRUE.equals(ClientApplication.getApplication().getLoginInfo().getIsBindCard())){
				addItem("银行卡管理", new onClickItemListener() {
					@Override
					public void clickItem(View v) {
						_context.startActivity(new Intent(_context, PersonBankList.class));
						dismiss();
					}
				}, false);
			}else{
				addItem("绑定银行卡", new onClickItemListener() {
					@Override
					public void clickItem(View v) {
						if(bean.getIsSetWalletPsw()){
							new DialogForPassword(_context, -3, "").show();
						}else{
							NormalToast.showToast(_context, "请先设置支付密码",0);
						}
						dismiss();
					}
				}, false);
			}
		}
		// Passing true puts its divider above it, separating it from the action rows.
		addItem("取消", new onClickItemListener() {
			@Override
			public void clickItem(View v) {
				dismiss();
			}
		}, true);
	}
	
}
