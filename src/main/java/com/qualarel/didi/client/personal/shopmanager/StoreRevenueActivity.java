/*
 * Shows a shop's income: an XListView whose inflated header holds the balance, settled and
 * unsettled totals, a withdraw button and an empty-list background, followed by one row per
 * RevenueItem in items. fetchPage asks for page pageIndex of the list, and loadRevenue loads the
 * balance, either at once or posted to a view. RevenueAdapter turns each row's status code into a
 * label and an amount colour. When a screen started with request code 1001 returns RESULT_OK, the
 * page resets to 1 and both loads run again.
 */
package com.qualarel.didi.client.personal.shopmanager;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class StoreRevenueActivity extends BaseActivity {

	XListView listView;
	List items;
	RevenueAdapter adapter;
	LinearLayout topLayout;
	DataLoader listLoader;
	DataLoader balanceLoader;
	private  LinearLayout withdrawLayout;
	private LinearLayout emptyLayout;
	TextView balanceText;
	TextView settlementText;
	TextView unsettlementText;
	/**
	 * Pages start at 1 and are sent as strings, so page 1 is sent as "1".
	 */
	int pageIndex = 1;
	String userId = "";

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_store_revenue);
		TitleBarHelper.initTitleBar(this, "店铺收入", new StoreBackListener(this));
		topLayout = (LinearLayout) findViewById(R.id.loPSCTop);
		listView = (XListView) findViewById(R.id.store_revenue_listview);
		// The list starts hidden. Nothing in this class makes it visible.
		listView.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		items = new ArrayList();
		adapter = new RevenueAdapter();
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		// Pull-to-refresh is turned on but loading more rows by pulling up starts off.
		listView.setPullLoadEnable(false);

		View topView = LayoutInflater.from(this).inflate(R.layout.store_revenue_first_item, null);

		balanceText = (TextView) topView.findViewById(R.id.store_revenue_balance);
		settlementText = (TextView) topView.findViewById(R.id.store_revenue_settlement);
		unsettlementText = (TextView) topView.findViewById(R.id.store_revenue_unsettlement);
		withdrawLayout = (LinearLayout) topView.findViewById(R.id.store_revenue_tixian_ll);
		emptyLayout = (LinearLayout) topView.findViewById(R.id.store_revenue_list_bg);


		// The header is part of the list itself, so it scrolls away together with the rows.
		listView.addHeaderView(topView);

		MemberModel info = ClientApplication.getInstance().getUserInfo();
		if(info!=null){
			userId = info.getUserId();
		}

		// The first balance load gets topLayout, so it is posted and not run at once.
		// updateEmptyState runs while items is still empty, so the empty background shows until
		// rows are added.
		loadRevenue(topLayout);
		fetchPage();
		updateEmptyState();
	}

	@Override
	public void initListener() {
		withdrawLayout.setOnClickListener(new WithdrawLayoutClickListener(this));
		listView.setXListViewListener(new SupplierItem(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			switch (requestCode){
				case 1001 :
					pageIndex = 1;
					fetchPage();
					// Passing null makes loadRevenue call loadBalance straight away instead of
					// posting.
					loadRevenue(null);
					break;

			}
		}
	}

	private void loadRevenue(View topView) {
		listLoader = new DataLoader(new RevenueCallback(this,topView));
		listLoader.setContext(this);
		// A non-null view defers the load: RevenuePostRunnable runs after initData, on the UI
		// thread.
		if(topView == null){
			listLoader.loadBalance(userId, false, null);
		}else{
			topView.post(new RevenuePostRunnable(this));
		}

	}

	final void fetchPage() {
		balanceLoader = new DataLoader(new RevenueListCallback(this));
		// The page number becomes a string, so pageIndex 1 is sent as "1".
		balanceLoader.loadRevenueList(userId,pageIndex+"");
	}


	public void updateEmptyState(){

		// Only the header's background is toggled here; the list itself is left as it is.
		if(items.size() == 0){
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			emptyLayout.setVisibility(View.GONE);
		}
	}


	class ViewHolder {
		LinearLayout itemLayout;
		ImageView picView;
		TextView orderNoText;
		TextView createTimeText;
		TextView typeText;
		TextView incomeText;
		/**
		 * The layout's original amount colours, saved once per row so that each bind can restore
		 * them.
		 */
		ColorStateList incomeColors;
	}

	class RevenueAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// items is a raw List, so every element must be a RevenueItem or this cast fails.
			RevenueItem item = (RevenueItem) items.get(position);
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(StoreRevenueActivity.this).inflate(R.layout.store_revenue_list_item, null);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.store_list_item_ll);
				holder.picView = (ImageView) convertView.findViewById(R.id.store_list_item_pic);
				holder.orderNoText = (TextView) convertView.findViewById(R.id.store_list_item_order_no);
				holder.createTimeText = (TextView) convertView.findViewById(R.id.store_list_item_create_time);
				holder.typeText = (TextView) convertView.findViewById(R.id.store_list_item_type);
				holder.incomeText = (TextView) convertView.findViewById(R.id.store_list_item_income);
				holder.incomeColors = holder.incomeText.getTextColors();
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			// The placeholder is set before the image loads in the background, so a recycled row
			// does not keep showing the previous row's picture.
			holder.picView.setImageResource(R.drawable.morengoods_shouye);
			ImageLoader.getInstance().displayImage(item.getPicUrl(), holder.picView);
			holder.orderNoText.setText("订单号："+item.getOrderNo());
			holder.createTimeText.setText(item.getCreateTime());
			holder.incomeText.setText(item.getIncome());


			// Resets the type label's selected state and colour, and the amount's colour, which
			// would otherwise carry over from a recycled row.
			holder.typeText.setSelected(false);
			holder.typeText.setTextColor(0xff999999);
			holder.incomeText.setTextColor(holder.incomeColors);
			// Status "8" greys the amount and adds a minus sign, "7" turns it red with a plus
			// sign, "5" and "4" turn it dark, and "1" greys it. Statuses "6", "3" and "2" keep the
			// restored amount colour.
			switch (item.getStatus()){
				case "8":
					holder.typeText.setText("已提现");
					holder.incomeText.setTextColor(0xff999999);
					// The sign is added only when the amount has none, so "12.00" becomes "-12.00"
					// but "-12.00" stays as it is.
					if(!item.getIncome().contains("-")){
						holder.incomeText.setText("-" + item.getIncome());
					}
					break;
				case "6":
					holder.typeText.setText("结算中");
					break;
				case "7":
					holder.typeText.setText("已结算");
					holder.incomeText.setTextColor(0xffff5555);
					if(!item.getIncome().contains("+")){
						holder.incomeText.setText("+" + item.getIncome());
					}
					break;
				case "5":
					holder.typeText.setText("已发货");
					holder.incomeText.setTextColor(0xff333333);
					break;
				case "4":
					holder.typeText.setText("待发货");
					holder.incomeText.setTextColor(0xff333333);
					break;
				case "3":
					holder.typeText.setText("驳回退款");
					break;
				case "2":
					holder.typeText.setText("退款中");
					break;
				case "1":
					holder.typeText.setText("已退款");
					holder.incomeText.setTextColor(0xff999999);
					break;
			}
			// A new listener is attached on each bind, so a recycled row always acts on the item
			// it currently shows.
			holder.itemLayout.setOnClickListener(new ItemClickListener(this,item));
			return convertView;
		}

	}

	/**
	 * One income record. id can be set but has no getter, and note is never shown by the adapter.
	 */
	class RevenueItem {
		private String id;//订单id
		private String orderNo;//订单号
		private String picUrl;//图片路径
		private String createTime;//创建时间
		private String note;//收入说明
		private String income;//收入金额
		private String status;//订单状态

		public String getIncome() {
			return income;
		}

		public void setIncome(String income) {
			this.income = income;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getNote() {
			return note;
		}

		public void setNote(String note) {
			this.note = note;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

}
