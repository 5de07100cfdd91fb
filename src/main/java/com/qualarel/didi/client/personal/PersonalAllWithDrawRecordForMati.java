/*
 * Shows a fixed list of withdrawal records handed over by the launching screen. initView reads the
 * ArrayList stored under the "datas" extra and sets up the list, and initData wraps those same
 * records in a CommAdapter, so initData depends on both fields already being set.
 */
package com.qualarel.didi.client.personal;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommAdapter;
import com.qualarel.didi.client.common.CommViewHolder;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;

public class PersonalAllWithDrawRecordForMati extends BaseActivity {
	private XListView list;
	private CommAdapter<WithDrawRecordBeanForMati> adapter;
	private ArrayList<WithDrawRecordBeanForMati> beans;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.personal_all_withdraw_record_base);
		CommonTitleBar.addLeftBackAndMidTitle(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "我的马蹄");
		
		// The cast assumes the extra holds an ArrayList of WithDrawRecordBeanForMati. If the extra
		// is absent, beans stays null and is handed to the adapter as it is.
		beans=(ArrayList<WithDrawRecordBeanForMati>) getIntent().getSerializableExtra("datas");
		list=(XListView) findView(R.id.all_withdraw_list);
		// Both pull gestures are switched off, so the list shows only the passed records and
		// offers no load-more or refresh.
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		list.setVerticalScrollBarEnabled(false);
	}

	@Override
	public void initData() {
		list.setAdapter(adapter=new CommAdapter<WithDrawRecordBeanForMati>(this, beans, R.layout.personal_my_withdraw_record_list_item_for_mati) {

			@Override
			public void convert(CommViewHolder helper, WithDrawRecordBeanForMati item) {
				// Each row copies the record's four strings into the matching text views of the
				// row layout.
				helper.setText(R.id.time, item.getTime());
				helper.setText(R.id.money, item.getMoney());
				helper.setText(R.id.account, item.getAccount());
				helper.setText(R.id.status, item.getStatus());
			}
		}) ;
	}

	@Override
	public void initEvent() {
		
	}
	
}
