/*
 * Banner tap handler for the goods detail screen: it opens ShowImagesPop with every collected
 * image path plus the tapped index, using a zoom transition.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.GoodsDetailLayout;
import com.qualarel.didi.client.common.views.ShowImagesPop;

class DetailBannerClickListener implements GoodsDetailLayout.OnBannerItemClickListener {
    final GoodsDetailLoadTask task;

    DetailBannerClickListener(GoodsDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void onBannerItemClick(int position) {
        Intent intent = new Intent(task.activity, ShowImagesPop.class);
        // detailItems holds the paths that GoodsDetailLoadTask read from the images array, so
        // position 2 opens the third of them.
        intent.putExtra("picList", task.activity.detailItems);
        intent.putExtra("picPosition", position);
        task.activity.startActivity(intent);
        // Called right after startActivity so the zoom animations apply to this transition.
        task.activity.overridePendingTransition(R.anim.zoomscalein, R.anim.zoomscaleout);
    }
}
