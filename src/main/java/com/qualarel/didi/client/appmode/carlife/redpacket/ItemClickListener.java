/*
 * Opens RedPacketDetail for the tapped record in a PromoteRecordFragment's list, passing the
 * record's id and isrequest=true.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.appmode.carlife._beans.RedBagBean;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final PromoteRecordFragment fragment;

    ItemClickListener(PromoteRecordFragment promoteRecordFragment) {
        fragment = promoteRecordFragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // List positions are offset by one from records, and positions 0 and records.size()+1 are
        // ignored. With 3 records, positions 1 to 3 map to indices 0 to 2.
        if (i != 0 && i != fragment.records.size() + 1 && fragment.records.size() > 0) {
            String id = ((RedBagBean) fragment.records.get(i - 1)).getId();
            Intent intent = new Intent();
            intent.setClass(fragment.context, RedPacketDetail.class);
            intent.putExtra("id", id); //红包id
            intent.putExtra("isrequest", true);
            fragment.context.startActivity(intent); //启动
        }
    }
}
