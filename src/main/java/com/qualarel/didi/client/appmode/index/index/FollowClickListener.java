/*
 * Handles a tap on a row's follow area: a logged-in user triggers a follow toggle chosen from the
 * row's status, and anyone else is sent to the login screen.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.index.index.viewutil.CardInfo;
import com.qualarel.didi.client.common.utils.IntentHelper;

class FollowClickListener implements View.OnClickListener{
    final TuijianAdapter adapter;
    final CardInfo brand;

    FollowClickListener(TuijianAdapter adapter, CardInfo brand){
        this.adapter = adapter;
        this.brand = brand;
    }

    @Override
    public void onClick(View v) {
        if (ClientApplication.getInstance().getLoginInfo() != null) {
            String userId = ClientApplication.getInstance()
                    .getLoginInfo().getUserId();
            // Status holds is_click: "0" sends isFollow false and "1" sends true; any other value
            // sends no request.
            if (brand.getStatus().equals("0")) {
                adapter.toggleFollow(brand,userId,false);
            } else if (brand.getStatus().equals("1")) {
                adapter.toggleFollow(brand,userId,true);
            }
        } else {
            IntentHelper.openLogin(adapter.context);
        }
    }
}
