/*
 * Shows a withdrawal history that is passed in whole through the "datas" extra and makes no
 * network request of its own. The XListView is used as a plain list with pull refresh and
 * load-more turned off. initView reads the beans and finds the list. initData then attaches a
 * CommAdapter whose convert fills one record per row.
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

public class PersonalAllWithDrawRecord extends BaseActivity {

	private XListView list;
	private ArrayList<WithDrawRecordBean> beans;
	private CommAdapter<WithDrawRecordBean> adapter;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.personal_all_withdraw_record_base);
		CommonTitleBar.setBgColor(this,getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addLeftBackAndMidTitle(this, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "提现记录");
		// The extra must be a serialized ArrayList of WithDrawRecordBean; the unchecked cast
		// assumes this, and the list is handed straight to the adapter.
		beans = (ArrayList<WithDrawRecordBean>) getIntent().getSerializableExtra("datas");
		list = (XListView) findView(R.id.all_withdraw_list);
		// Both pull gestures are disabled because every record arrives up front and there is
		// nothing more to fetch.
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		list.setVerticalScrollBarEnabled(false);
	}

	@Override
	public void initData() {
		list.setAdapter(adapter = new CommAdapter<WithDrawRecordBean>(this, beans, R.layout.personal_my_withdraw_record_list_item) {
			
			@Override
			public void convert(CommViewHolder helper, WithDrawRecordBean item) {
				helper.setText(R.id.time, item.getTime());
				// The money text wraps the raw value in both currency marks, so "100" is shown as
				// "¥100元"; the account line joins the bank name and account number with a space.
				helper.setText(R.id.money, "¥"+item.getMoney()+"元");
				helper.setText(R.id.account, item.getBankName()+" "+item.getAccount());
				helper.setText(R.id.status, item.getStatus());
			}
		});
	}

	@Override
	public void initEvent() {

	}

}
