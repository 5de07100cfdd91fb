/*
 * Opens CommonWebViewServer with the service regulation title and a relative preview path for the
 * agreement.
 */
package com.qualarel.didi.client.common.login;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.CommonWebViewServer;

class ServiceAgreementClickListener implements  View.OnClickListener{

    final VerifyLoginFragment fragment;

    ServiceAgreementClickListener(VerifyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.context, CommonWebViewServer.class);
        intent.putExtra("title", fragment.getString(R.string.service_regulation));
        // Only a path is passed here, so CommonWebViewServer must combine it with a host itself.
        intent.putExtra("url", "/home/config/preview?code=agreementU");
        fragment.context.startActivity(intent);

    }
}
