/*
 * Handles taps on the shop page's share button. If the page has already delivered its share data,
 * a ShareManager anchored on the tapped view offers the ShareWechat and ShareWechatMoments
 * targets, filled with that data. Otherwise a short toast is shown.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.share.ShareWechat;
import com.qualarel.didi.client.common.share.ShareWechatMoments;

import java.util.ArrayList;
import java.util.List;

class ShareClickListener implements View.OnClickListener {

    final ShopWebView shopView;

    ShareClickListener(ShopWebView shopView) {
        this.shopView = shopView;
    }

    @Override
    public void onClick(View v) {
        // shareInfo stays null until ShopInfoCallback has parsed the page's data, so a tap before
        // that point falls through to the toast.
        if (shopView.shareInfo != null) {
            ShareManager shareManager = new ShareManager(shopView, v);
            List shareItems = new ArrayList();
            shareItems.add(new ShareWechat());
            shareItems.add(new ShareWechatMoments());

            shareManager.setShareItems(shareItems);
            shareManager.show(shopView.shareInfo.getTitle(), shopView.shareInfo.getDesc(),
                    shopView.shareInfo.getUrl(),
                    shopView.shareInfo.getPic());

        } else {
            Toast.makeText(shopView, "稍后才能分享", Toast.LENGTH_SHORT).show();
        }
    }
}
