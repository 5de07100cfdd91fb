/*
 * Opens a share sheet for the heroes page. On each accepted click, a new ShareManager is built on
 * BonusHeroes with the clicked view, limited to WeChat and WeChat Moments, filled from heroesBean
 * and shown.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.share.ShareWechat;
import com.qualarel.didi.client.common.share.ShareWechatMoments;

import java.util.ArrayList;
import java.util.List;

class ShareClickHandler extends ThrottledClickListener {
    final BonusHeroes heroes;

    ShareClickHandler(BonusHeroes heroes) {
        this.heroes = heroes;
    }

    @Override
    public void onSafeClick(View view) {
        // The click does nothing until heroesBean has been loaded.
        if (heroes.heroesBean != null) {
            heroes.shareManager = new ShareManager(heroes, view);
            List platforms = new ArrayList<>();
            platforms.add(new ShareWechat());
            platforms.add(new ShareWechatMoments());
            heroes.shareManager.setShareItems(platforms);
            // Title, content, date and author are passed in that order as the four share-content
            // arguments.
            heroes.shareManager.setShareContent(heroes.heroesBean.getTitle(), heroes.heroesBean.getContent(), heroes.heroesBean.getDate(), heroes.heroesBean.getAuthor());
            heroes.shareManager.show();
        }
    }
}
