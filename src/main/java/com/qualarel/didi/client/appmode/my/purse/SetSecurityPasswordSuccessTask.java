/*
 * Reads the login model, changes two fields on it and saves it back before leaving, so the
 * pay-password screen is reached with the stored state already updated; the qid stored is the
 * message given to the callback.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.login.MemberModel;

class SetSecurityPasswordSuccessTask implements Runnable { //保存已设置钱包密码状态和qid
	final SetSecurityPasswordCallback parent;

	SetSecurityPasswordSuccessTask(SetSecurityPasswordCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		MemberModel memberModel = ClientApplication.getInstance().getLoginInfo();
		memberModel.setIsSetWalletPsw(true);
		memberModel.setQid(parent.message);
		ClientApplication.getInstance().saveLoginInfo(memberModel);
		parent.activity.returnToPayPassword();
	}
}
