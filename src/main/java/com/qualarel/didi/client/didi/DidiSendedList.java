/*
 * Screen that lists the entries passed in the intent's list extra, sorted with
 * MerchantDetailBean.DistanceCompator and shown through DidiSendedListAdapter, which is released
 * in onDestroy.
 */
package com.qualarel.didi.client.didi;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.personal.MerchantDetailBean;
import com.qualarel.didi.client.util.XMLPropertyReader;

import java.util.ArrayList;
import java.util.Collections;

public class DidiSendedList extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ArrayList<MerchantDetailBean> data;
    private DidiSendedListAdapter enddemandAdapter_s;
    private String demandId;
    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public void initView() {
        Log.e("add", "---------DidiSendedList----------------");
        // The list extra must be present, because initData sorts data in place and passes the same
        // list to the adapter.
        data = getIntent().getParcelableArrayListExtra("list");
        demandId = getIntent().getStringExtra("demandid");
        setContentView(R.layout.didi_sendedlist);
        CommonTitleBar.addLeftBackAndMidTitle(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }, XMLPropertyReader.getString(R.string.publish_sendlist_title));
        listView = (ListView) findViewById(R.id.lv_sended_list);
    }

    @Override
    public void initData() {
        //根据距离进行排序
        Collections.sort(data, new MerchantDetailBean.DistanceCompator());
        enddemandAdapter_s = new DidiSendedListAdapter(this, data);
        listView.setAdapter(enddemandAdapter_s);


    }

    @Override
    public void initEvent() {
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData creates the adapter; the
        // reference is cleared after release.
        if (enddemandAdapter_s != null) {
            enddemandAdapter_s.release();
            enddemandAdapter_s = null;
        }

    }


}
