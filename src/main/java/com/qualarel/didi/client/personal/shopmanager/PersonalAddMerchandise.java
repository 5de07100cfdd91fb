/*
 * Lists goods with a search box for picking one to add. The list is backed by merchandiseList
 * through MerchandiseAdapter. requestData builds a DataLoader whose SearchResultCallback receives
 * the page for the current keyword and pageIndex. The first request passes topView as its view and
 * later requests pass null. A runnable posted on handler in initData starts the first load, and
 * initListener attaches the item-click, refresh, search-key and text-change listeners.
 */
package com.qualarel.didi.client.personal.shopmanager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.view.ToastUtil2;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的界面 添加商品
 */
public class PersonalAddMerchandise extends BaseActivity {

	EditText searchEdit;
	
	XListView listView;
	
	private RelativeLayout noResultLayout;
	
	LinearLayout globalLayout;

	/**
	 * The adapter shares this list by reference, and getView casts each item to GoodsBean.
	 */
	List merchandiseList;
	
	MerchandiseAdapter merchandiseAdapter;

	// 用于搜索请求
	DataLoader loader;
	
	/**搜索关键字*/
	String keyword = "";
	
	/** 是否正在搜索 */
	boolean searchPending = false;

	/** 记录翻页页数 */
	int pageIndex = 1;
	
	/**默認加載開關*/
	View topView;
	private LinearLayout emptyLayout;
	
	/** 用于检测第一次访问网络,用于控制加载效果 */
	private boolean firstLoad = true;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	/**
	 * An empty list shows the empty layout in place of the list view; otherwise the list is shown.
	 * It needs merchandiseList to have been created in initData.
	 */
	public void updateEmptyView() {
		if(merchandiseList.size()==0){
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_add_merchandise);
		TitleBarHelper.setup(this, getResources().getString(R.string.add_merchandise), new SearchBackListener(this));

		searchEdit = (EditText) findViewById(R.id.et_search);
		listView = (XListView) findViewById(R.id.lv_merchand);
		noResultLayout = (RelativeLayout) findViewById(R.id.rl_search_no);
		globalLayout = (LinearLayout) findViewById(R.id.ll_quanju);
		topView = findViewById(R.id.loPSCTop);
		emptyLayout = (LinearLayout) findViewById(R.id.goods_manage_list_bg);
		// The starting keyword is whatever the search field holds after inflation, trimmed.
		keyword=searchEdit.getText().toString().trim();
	}

	@Override
	public void initData() {
		merchandiseList = new ArrayList();

		globalLayout.setVisibility(View.GONE);
		
		// Pull-to-load-more starts off and pull-to-refresh starts on.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setVerticalScrollBarEnabled(false);
		
		merchandiseAdapter = new MerchandiseAdapter(this, merchandiseList);
		listView.setAdapter(merchandiseAdapter);
		// handler is a field initializer, so it already exists here even though it is declared
		// further down. The first load runs 5 ms later on that handler.
		handler.postDelayed(
				new InitialLoadRunnable(this)
				, 5);

	}

	@Override
	public void initListener() {
		listView.setOnItemClickListener(new MerchandiseItemClickListener(this));
		listView.setXListViewListener(new MerchandiseRefreshListener(this));
		searchEdit.setOnKeyListener(new SearchKeyListener(
				this
				));
 		searchEdit.addTextChangedListener(new SearchTextWatcher(
 				this
 				));

	}
	
	Handler handler = new SearchHandler(this);
	
	/**
	 * 执行搜索操作
	 * @param text
	 */
	private void doSearch(String text) {
		// Stores the new keyword and restarts from page 1, so a new search never continues the
		// previous search's paging.
		this.keyword = text;
		pageIndex = 1;

		requestData();
		Logger.log("jl", "网络请求");
	}
	/**
	 * 请求网络,加载数据
	 */
	public void requestData() {
		// A new loader and callback are created for each request and attached to this activity.
		loader = new DataLoader(new SearchResultCallback(this));
		loader.attach(this);
		// firstLoad is cleared before loading, so only the first request passes topView and true.
		// Every later call, including refreshes, passes null and false.
		if (firstLoad) {
			firstLoad = false;
			loader.load(keyword,pageIndex,topView, true);
		} else {
			loader.load(keyword,pageIndex,null, false);
		}
	}
	class MerchandiseAdapter extends BaseAdapter {

		private List items;
		private Context context;
		private ImageLoader imageLoader = ImageLoader.getInstance();
		public MerchandiseAdapter(Context context, List items) {
			this.items = items;
			this.context=context;
		}

		@Override
		public int getCount() {
			// A null list reports zero rows.
			return items == null ? 0 : items.size();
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
			ViewHolder holder;
			// Rows are recycled: a ViewHolder is made once per inflated row and kept as its tag,
			// so later calls skip the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_add_merchandise, null);
				holder.merchantLayout = (LinearLayout) convertView.findViewById(R.id.ll_merchant);
				holder.iconView = (ImageView) convertView.findViewById(R.id.im_icon);
				holder.profileView = (TextView) convertView.findViewById(R.id.tv_profile);
				holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
				holder.salesView = (TextView) convertView.findViewById(R.id.tv_totalsales);
				holder.inventoryView = (TextView) convertView.findViewById(R.id.tv_inventory);
				holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.profileView.setText(((GoodsBean)items.get(position)).getName());
			// A row with a null or empty image URL gets the default goods image. Setting it
			// explicitly also replaces any image left over from a recycled row.
			if (!TextUtils.isEmpty(((GoodsBean)items.get(position)).getImageUrl())) {
				imageLoader.displayImage(((GoodsBean)items.get(position)).getImageUrl(), holder.iconView);
			} else {
				holder.iconView.setImageResource(R.drawable.morengoods_shouye);
			}
			// For example, a price of 12.5 shows as "￥ 12.5". Sales and inventory get a leading
			// space instead.
			holder.priceView.setText("￥ "+((GoodsBean)items.get(position)).getPrice());
			holder.salesView.setText(" "+((GoodsBean)items.get(position)).getSales());
			holder.inventoryView.setText(" "+((GoodsBean)items.get(position)).getInventory());
			holder.dateView.setText(((GoodsBean)items.get(position)).getDate());
			return convertView;
		}

		class ViewHolder {
			private LinearLayout merchantLayout;
			private ImageView iconView; // 头像ImageView
			private TextView profileView; // 简介
			private TextView priceView; // 价格
			private TextView salesView; // 总销量
			private TextView inventoryView; // 库存
			private TextView dateView; // 时间
			}
		}
	private void showToast(String text, ToastUtil2.ToastType loadSuccess) {
		// Shows a short toast through showToastTip, passing the second parameter through as the
		// toast type.
		showToastTip(text, Toast.LENGTH_SHORT, loadSuccess);
	}
	
}
