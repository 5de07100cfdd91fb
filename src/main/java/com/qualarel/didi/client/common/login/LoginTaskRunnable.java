/*
 * Reports the logged-in user's id for city login. It runs on the plain worker thread that
 * SecondLoginFragment starts at the end of a successful login.
 */
package com.qualarel.didi.client.common.login;

import com.qualarel.didi.client.ClientApplication;

class LoginTaskRunnable implements Runnable {

	final SecondLoginFragment fragment;

	LoginTaskRunnable(SecondLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		CityLoginReporter.reportLoginCity(ClientApplication.getInstance()
				.getLoginInfo().getUserId());
	}
}
