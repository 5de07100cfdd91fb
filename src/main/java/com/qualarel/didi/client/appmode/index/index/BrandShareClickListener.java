/*
 * Opens the share web view for a brand row: it builds a URL from a fixed brand-page prefix, the
 * brand id and the current user's id, then hands it with the brand name to UrlRouter to start
 * ShareNetWebview.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.index.index.viewutil.CardInfo;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.web.webview.ShareNetWebview;
import com.qualarel.didi.client.web.webview.UrlRouter;

class BrandShareClickListener implements View.OnClickListener {
    final TuijianAdapter adapter;
    final CardInfo brand;

    BrandShareClickListener(TuijianAdapter adapter, CardInfo brand) {
        this.adapter = adapter;
        this.brand = brand;
    }

    @Override
    public void onClick(View v) {
        // Sent as the user id when no one is logged in.
        String userId = "0";
        MemberModel memberModel = ClientApplication.getInstance().getLoginInfo();
        if (null != memberModel) {
            userId = memberModel.getUserId();
        }
        String urlPrefix = "http://www.shop.example/web/wechat/brand.html?brandid=";
        StringBuilder builder = new StringBuilder();
        // getSubtitle holds brand_id and getLinkUrl the brand name; e.g. id "42" and user "7" give
        // the prefix followed by "42&userid=7".
        builder.append(urlPrefix).append(brand.getSubtitle()).append("&userid=").append(userId);
        UrlRouter.startActivityWithType(builder.toString(), 0,
                brand.getLinkUrl(), adapter.context,
                ShareNetWebview.class);
    }
}
