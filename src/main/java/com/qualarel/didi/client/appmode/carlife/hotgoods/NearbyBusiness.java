/*
 * Shows a screen that lists nearby businesses, one row per business, with name, location, icon,
 * score, distance, price, review count and an auth badge. initLayout binds the title bar and
 * views. initData reads the "rid" extra and starts two requests: a config GET through
 * ConfigService, and a near-in-stock request through HotGoodsRequest carrying the user id,
 * longitude, latitude and that id. Each request gets a callback built with this activity, and
 * refreshUi hands UpdateListTask to the UI thread. NearbyBusinessAdapter reads the shared
 * businesses list and the minReviewCount threshold, formats review totals with formatCount, and
 * attaches listeners to each row's consult, card and buy controls.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife.carlife.ConfigService;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.web.webview.ReturnAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NearbyBusiness extends BaseActivity {

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	/**
	 * Anchor view passed as the last argument to requestNearInStock.
	 */
	View showAtView;
	ListView listView;
	TextView businessCountView;
	NearbyBusinessAdapter adapter;
	HotGoodsRequest dataLoader;
	/**
	 * Taken from the "rid" intent extra and sent with the near-in-stock request; it is null when
	 * the extra is absent.
	 */
	String businessId;
	private ConfigService loader;
	List businesses;
	String sortKey;
	/**
	 * Minimum review count, kept as text; getView parses it for each row and treats null or
	 * unparseable text as 0, so any non-negative count is shown.
	 */
	String minReviewCount;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_nearby_business);
		CommonTitleBar.addSimpleTitle(this,
				this.getString(R.string.near_by_business_title_name),
				new NearbyBackClickListener(this));
		showAtView = findViewById(R.id.showatview);
		businessCountView = (TextView) findViewById(R.id.tv_nearby_business_num);
		listView = (ListView) findViewById(R.id.lv_nearby_business_list);
	}

	@Override
	public void initData() {

		businessId = getIntent().getStringExtra("rid");
		loadBusinessList();
		businesses = new ArrayList();
		dataLoader = new HotGoodsRequest(new NearbyHotProductCallback(this));
		dataLoader.setActivity(this);

		// Longitude comes from getLongitude() and latitude from the public latitude field; both
		// are turned into strings for the request.
		dataLoader.requestNearInStock(ClientApplication.getInstance()
				.getLoginInfo().getUserId(), String.valueOf(ClientApplication.getLocation()
				.getLongitude()), String.valueOf(ClientApplication.getLocation().latitude), businessId,
				showAtView);

	}

	private void loadBusinessList() {
		// Builds the config request with a GoodsSaleCallback bound to this activity, sets the
		// activity and loading text, then starts it with a GET.
		loader = new ConfigService(new GoodsSaleCallback(this));
		loader.setActivity(this);
		loader.setLoadingMessage(getString(R.string.hotgoods_loading_data));
		loader.launchGet();
	}

	final void refreshUi() {

		// runOnUiThread runs the task at once on the main thread, or posts it there from any other
		// thread, so callbacks may call this from a background thread.
		runOnUiThread(new UpdateListTask(this));

	}

	@Override
	public void initEvents() {
	}

	class NearbyBusinessAdapter extends BaseAdapter {
		private ImageLoader imageLoader;
		NearbyBusiness nearbyBusiness = NearbyBusiness.this;

		@Override
		public int getCount() {
			// Reads the outer activity's businesses list directly, so the row count reflects that
			// list at each call.
			return businesses.size();
		}

		@Override
		public Object getItem(int position) {
			return businesses.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so an id stays tied to an item only while the list
			// order is unchanged.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The list is raw, so each element is cast to BusinessItem on read.
			BusinessItem item = (BusinessItem) getItem(position);
			ViewHolder holder = null;
			Double minReview = 0d;
			// Inflates the row and looks up its child views only for a new row; a recycled row
			// reuses the ViewHolder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(NearbyBusiness.this).inflate(
						R.layout.adapter_nearby_business, null);

				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_nearby_business_name);
				holder.locationView = (TextView) convertView
						.findViewById(R.id.tv_nearby_business_location);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.iv_nearby_business_icon);
				holder.scoreView = (TextView) convertView
						.findViewById(R.id.tv_nearby_business_score_num);
				holder.distanceView = (TextView) convertView
						.findViewById(R.id.tv_nearby_business_distance_num);
				holder.moneyView = (TextView) convertView
						.findViewById(R.id.tv_nearby_business_money);
				holder.consultView = (TextView) convertView
						.findViewById(R.id.tv_nearby_business_consult);
				holder.buyView = (TextView) convertView
						.findViewById(R.id.tv_nearby_business_buy);
				holder.cardView = (LinearLayout) convertView
						.findViewById(R.id.ll_nearby_business_card);
				holder.serviceNumView = (TextView) convertView
						.findViewById(R.id.tv_nearby_business_service_num);
				holder.serviceView = (TextView) convertView
						.findViewById(R.id.tv_nearby_business_service);
				holder.authIconView = (ImageView) convertView
						.findViewById(R.id.auth_ico);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Logger.logDebug("nearby", "name:" + item.getName());
			holder.nameView.setText(item.getName());
			holder.locationView.setText(String.format(getResources().getString(
					R.string.nearby_business_location), item.getLocation()));
			// Loads the image from its URL when the item has a logo and a non-empty image URL;
			// otherwise it sets the bundled store icon, which also replaces any image left on a
			// recycled row.
			if (item.getLogo() != null && !item.getImageUrl().equals("")) {
				imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(item.getImageUrl(), holder.iconView);
			} else {
				holder.iconView.setImageResource(R.drawable.head_store_128x128_ico);
			}
			holder.scoreView
					.setText(String.format(
							getResources().getString(
									R.string.nearby_business_score_num),
							item.getScore()));
			holder.distanceView.setText(item.getDistance());
			holder.moneyView.setText(String.format("￥%1$s", item.getPrice()));
			// Example: a threshold of "5" gives 5.0, while null or "abc" falls back to 0.
			try {
				minReview = Double.parseDouble(minReviewCount);
			} catch (Exception e) {
				minReview = 0d;
			}

			// Null or empty counts skip the parse through short-circuit evaluation and show "0".
			// Example: with threshold 5, a count of "12000" shows "1.2万笔", while "3" hides both
			// views.
			if (item.getReviewCount() == null || "".equals(item.getReviewCount())
					|| Double.parseDouble(item.getReviewCount()) >= minReview) {
				holder.serviceNumView.setVisibility(View.VISIBLE);
				holder.serviceView.setVisibility(View.VISIBLE);
				if (item.getReviewCount() != null
						&& !"".equals(item.getReviewCount())) {
					holder.serviceNumView.setText(formatCount(item
							.getReviewCount()) + "笔");
				} else {
					holder.serviceNumView.setText("0");
				}

			} else {
				// INVISIBLE keeps the row's spacing, unlike the auth icon below, which uses GONE.
				holder.serviceView.setVisibility(View.INVISIBLE);
				holder.serviceNumView.setVisibility(View.INVISIBLE);
			}

			// Only the exact flag "1" shows the badge; both branches set visibility, so a recycled
			// row never keeps the previous item's state.
			if ("1".equals(item.getAuthFlag())) {
				holder.authIconView.setVisibility(View.VISIBLE);
			} else {
				holder.authIconView.setVisibility(View.GONE);
			}
			// Listeners are rebuilt on every bind so that a recycled row acts on its current item.
			bindClickListeners(holder, item);
			return convertView;
		}

		protected void openOrder(BusinessItem item) {

			// Builds a javascript: URL that calls set() in the order page with the host, a fixed
			// ver of 1.6.1, the current longitude and latitude, the user id and the item id; only
			// ver is quoted in that JSON-like text.
			String host = ApiConfig.commonParams;
			ClientApplication.getInstance();
			String longitude = String.valueOf(ClientApplication.getLocation().getLongitude());
			ClientApplication.getInstance();
			String loadUrl = "javascript:set('{\"host\":"
					+ host + ",\"ver\":\"1.6.1\"," + "\"longitude\":" + longitude
					+ ",\"latitude\":" + ClientApplication.getLocation().getLatitude()
					+ ",\"userid\":" + ClientApplication.getInstance().getLoginInfo().userId
					+ ",\"id\":" + item.getId() + "}')";

			Intent intent = new Intent();
			intent.setClass(NearbyBusiness.this, ReturnAction.class);
			intent.putExtra("title", "提交订单");
			// The page path lies under getFilesDir(), so it is read from internal storage, not
			// from the APK's assets.
			intent.putExtra("url", "file://" + getFilesDir().toString()
					+ File.separator + "assets/pay/order.html");
			// ReturnAction receives the title, the page URL and the script to run as separate
			// extras.
			intent.putExtra("loadurl", loadUrl);
			startActivity(intent);
		}

		private void bindClickListeners(ViewHolder holder, BusinessItem item) {
			// Each listener receives the adapter, not the activity, along with the row's item.
			holder.consultView.setOnClickListener(new ChatShareClickListener(
					this, item));
			holder.cardView.setOnClickListener(new MerchantDetailClickListener(
					this, item));
			holder.buyView.setOnClickListener(new NearbyItemClickListener(this,
					item));
		}

		class ViewHolder {
			TextView nameView;
			TextView locationView;
			ImageView iconView;
			TextView scoreView;
			TextView distanceView;
			TextView moneyView;
			TextView consultView;
			TextView buyView;
			LinearLayout cardView;
			TextView serviceNumView;
			TextView serviceView;
			ImageView authIconView;
		}
	}

	// counts above 9999 are shown in units of ten thousand with one decimal
	public String formatCount(String count) {

		// Example: "12345" goes to the first branch and becomes "1.2万", while "9999" takes the
		// other branch and its text "9999.0" is cut at the dot to "9999".
		String resultTemp = "";
		Double temp = null;
		try {
			temp = Double.parseDouble(count);
		} catch (Exception e) {
		}

		if (temp > 9999) {
			// Adding 500 before dividing by 1000 rounds half up to thousands; for 12345 this gives
			// 12.845, the floor gives 12, and dividing by 10 gives 1.2 ten-thousands.
			temp = (temp + 500) / 1000;
			temp = Math.floor(temp) / 10;
			resultTemp = String.valueOf(temp);
			// Keeps exactly one digit after the dot.
			if (resultTemp.contains("."))
				resultTemp = resultTemp.substring(0, resultTemp.indexOf(".") + 2);
			else
				resultTemp = "";
			resultTemp = resultTemp + "万";
		} else {
			// Drops the fractional part by cutting the Double's text at the dot, so "250" becomes
			// "250.0" and then "250".
			resultTemp = String.valueOf(temp).substring(0,
					String.valueOf(temp).indexOf("."));
		}

		return resultTemp;
	}

	/**
	 * Holds one business row as strings only; numeric values such as score, reviewCount, distance
	 * and price are parsed or formatted only when displayed.
	 */
	class BusinessItem {
		private String id;
		private String name;
		private String location;
		private String score;
		private String reviewCount;
		private String distance;
		private String logo;
		private String tags;
		private String category;
		private String price;
		private String address;
		private String phone;
		private String imageUrl;
		private String status;
		private String authFlag;
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getTags() {
			return tags;
		}

		public void setTags(String tags) {
			this.tags = tags;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getReviewCount() {
			return reviewCount;
		}

		public void setReviewCount(String reviewCount) {
			this.reviewCount = reviewCount;
		}

		public String getAuthFlag() {
			return authFlag;
		}

		public void setAuthFlag(String authFlag) {
			this.authFlag = authFlag;
		}

	}
}
