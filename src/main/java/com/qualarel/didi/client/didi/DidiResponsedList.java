/*
 * Shows the merchants who responded to a demand, sorted with DistanceCompator, and lets the user
 * open a merchant's detail page. The sid, merchant list, demand id and one-to-one flag come from
 * the launching intent, and the title shows the merchant count. Leaving the screen, by the back
 * key or the title's back button, ends the demand through DiDiOperate; success and failure both
 * jump to the message center and finish. onDestroy stops the pending end-demand operation and
 * releases the adapter's own operation.
 */
package com.qualarel.didi.client.didi;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.OperateCallBack;
import com.qualarel.didi.client.common.OperateCallBackBean;
import com.qualarel.didi.client.merchant.MerchantDetail;
import com.qualarel.didi.client.personal.MerchantDetailBean;
import com.qualarel.didi.client.util.JumpUtil;

import java.util.ArrayList;
import java.util.Collections;

public class DidiResponsedList extends BaseActivity implements OnItemClickListener{
	//嘀嘀参与者列表
	private ListView listView;
	private DidiResponsedListAdapter enddemandAdapter;
	
	@Override
	public boolean isDebugEnabled() {
		return true;
	}
	
	private ArrayList<MerchantDetailBean> data;
	private String demandId;
	private boolean isOneToOne;
	/**
	 * Passed to the adapter, where it chooses between phone buttons and ding buttons.
	 */
	private String sid = "";
	@Override
	public void initView() {
		sid = getIntent().getStringExtra("sid");
		// The list extra is required: its size is read for the title below.
		data = getIntent().getParcelableArrayListExtra("list");
		demandId = getIntent().getStringExtra("demandid");
		isOneToOne = getIntent().getBooleanExtra("onetoone", false);
		setContentView(R.layout.didi_responselist);
		CommonTitleBar.addLeftBackAndMidTitle(this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						endDemand();
					}
				},
				getString(R.string.publish_demand_responsedlist_title1) + data.size()  + getString(R.string.publish_demand_responsedlist_title2));
		// initData and initEvent both use listView, so they depend on initView having run first.
		listView = (ListView) findViewById(R.id.end_lin_listview);
	}

	@Override
	public void initData() {
		// 排序
		Collections.sort(data, new MerchantDetailBean.DistanceCompator());
		// The adapter gets the same list object that was just sorted in place, so rows appear in
		// distance order.
		enddemandAdapter = new DidiResponsedListAdapter(this, data, demandId, sid);
		// Set before the adapter is attached, so the first rows already bind in the right mode.
		enddemandAdapter.setOneToOne(isOneToOne);
		listView.setAdapter(enddemandAdapter);
	}

	@Override
	public void initEvent() {
		 listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped position in the adapter's sorted list.
		MerchantDetailBean bean =  (MerchantDetailBean) enddemandAdapter.getItem(arg2);
		if (bean != null) {
			String mid = bean.getMid();
			Intent detail = new Intent();
			detail.setClass(getApplicationContext(), MerchantDetail.class);
			detail.putExtra("merchant_id", mid);
			detail.putExtra("did", demandId);
			detail.putExtra("sid", sid);
			startActivity(detail);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and ends the demand instead; returning true keeps the default
		// handling from finishing the activity at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键结束需求
			endDemand();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		print("mid", "onDestroy()");
		//在此需取消网络请求
		if(mOperate != null){
			// Both pending operations are stopped and dropped when the screen goes away.
			mOperate.stop();
			mOperate = null;
		}
		if(enddemandAdapter != null){
			enddemandAdapter.release();
			enddemandAdapter =null;
		}
	};
	/**
	 * Also serves as a guard: non-null means ending the demand has already started.
	 */
	DiDiOperate mOperate = null;
	/**
	 * Only the first call makes an operation; later calls are ignored. Success and failure both jump to the
	 * message center and finish. Failure also shows the returned info.
	 */
	private void endDemand(){
		if (mOperate != null) {
			return;
		}
		mOperate = new DiDiOperateImpl(this,new OperateCallBack() {	
			@Override
			public void onSuccessful(OperateCallBackBean result) {
				//结束需求接口回调,跳转到消息中心
				JumpUtil.jumpTabHomeMsgCenter(getApplicationContext());
				finish();
			}	
			@Override
			public void onFailure(OperateCallBackBean result) {
				showToast(getApplicationContext(), result.getInfo(), Toast.LENGTH_SHORT);
				//结束需求接口回调,跳转到消息中心
				JumpUtil.jumpTabHomeMsgCenter(getApplicationContext());
				finish();
			}
		});
		// The demand id is the only real argument; the other two are sent as empty strings.
		mOperate.endDeamnd(demandId, "", "");//结束需求
	}

}
