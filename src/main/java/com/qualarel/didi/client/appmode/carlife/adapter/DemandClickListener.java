/*
 * Opens a detail screen when a demand row is tapped, choosing the screen from the service id that
 * was parsed when the row was bound. The click reads the row's did and sid through the adapter's
 * list at click time, so the stored position must still index that list. Service ids 38 and 40
 * open StudyCarInfoActivity with plain startActivity. Every other id opens OrderDemandDetail for a
 * result, with request code 210.
 */
package com.qualarel.didi.client.appmode.carlife.adapter;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.carlife.demand.OrderDemandDetail;
import com.qualarel.didi.client.appmode.carlife.studycar.StudyCarInfoActivity;

class DemandClickListener implements View.OnClickListener{
    final DemandListAdapter adapter;
    /**
     * Parsed from the bean's sid string in getView and fixed at bind time. The did extra, by
     * contrast, is reread from the list when the click happens.
     */
    final int sid;
    final int position;

    DemandClickListener(DemandListAdapter adapter, int sid, int position) {
        this.adapter = adapter;
        this.sid = sid;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 学车、配驾需求进入学车详情
        if (sid == 38 || sid == 40) {
            Intent intent = new Intent(adapter.activity, StudyCarInfoActivity.class);
            // 车主消息需求唯一标示
            intent.putExtra("did", adapter.demandBeans.get(position)
                    .getDid());
            // 系统商家唯一标示
            intent.putExtra("sid", adapter.demandBeans.get(position)
                    .getSid());
            // No request code is used in this branch, so the hosting activity gets no result
            // callback when this screen closes.
            adapter.activity.startActivity(intent);
        } else {// 车主需求单点击详情、系统商家需求
            Intent intent = new Intent(adapter.activity,
                    OrderDemandDetail.class);
            intent.putExtra("did", adapter.demandBeans.get(position)
                    .getDid());
            // Request code 210 comes back to the hosting OrderDemand activity's result callback,
            // which lets it tell this screen's return apart from others.
            adapter.activity
                    .startActivityForResult(intent, 210);
        }


    }
}
