package com.qualarel.didi.client.web.webview;

import android.view.View;

class PayWebClickListener implements View.OnClickListener {

	final DianDiPayWeb payWeb;

	PayWebClickListener(DianDiPayWeb dianDiPayWeb) {
		payWeb = dianDiPayWeb;
	}

	@Override
	public void onClick(View v) {
			// Each click runs handleBack, the same as the back key.
			payWeb.handleBack();
	}

}
