/*
 * Lists nearby businesses for the region id passed in the "rid" extra. initView sets up the title
 * bar and finds the count text, list and header view. initData starts a hot goods loader and a
 * shop list loader; the shop list loader gets the user id, the current longitude and latitude, rid
 * and the header view, and both loaders report to callback objects. BusinessAdapter renders the
 * shared businesses list row by row, uses formatCount for review totals and minReviewCount as the
 * threshold for showing them, and wires each row's buttons to further pages. refreshUi posts a
 * UiRefresher so UI updates run on the main thread.
 */
package com.qualarel.didi.client.hotgoods;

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
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.didi.HotGoodsDataLoader;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.web.webview.ReturnAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NearbyBusiness extends BaseActivity {

	//附近商家总个数
	TextView countText;
	
	//附近商家总列表
	ListView listView;
	
	/**
	 * Found in initView and handed to the shop list loader when the request starts.
	 */
	View headerView;
	
	/**
	 * Region id from the "rid" intent extra, sent with the shop list request.
	 */
	String rid;
	//数据
	List businesses;
	
	/**
	 * Minimum review count kept as text; getView parses it for every row and uses 0 when it is
	 * null or not a number.
	 */
	String minReviewCount;
	
	/****Loader*********/
	private HotGoodsDataLoader hotGoodsLoader;
	private ShopListLoader shopListLoader;
	//适配器
	BusinessAdapter adapter;

	String sourceTag;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

 
	@Override
	public void initView() {
		
		setContentView(R.layout.activity_nearby_business);
		TitleBarHelper.init(
				this,
				getString(R.string.near_by_business_title_name),
				new BusinessBackClickListener(this)
		);
	
		headerView = findViewById(R.id.showatview);
		countText = (TextView)findViewById(R.id.tv_nearby_business_num);
		listView = (ListView)findViewById(R.id.lv_nearby_business_list);
	}

	@Override
	public void initData() {
		// rid has to be read before the shop list request below sends it.
		rid = getIntent().getStringExtra("rid");
		loadHotGoods();
		// The adapter's getCount, getItem and getView all read this list.
		businesses = new ArrayList<BusinessInfo>();
		shopListLoader = new ShopListLoader(new ShopListCallback(this));
		shopListLoader.attach(this);
		// Location is read twice, once through getLongitude() and once through the latitude field,
		// and both values are sent as strings.
		shopListLoader.load(ClientApplication.getInstance().getUserInfo().getUserId(), String.valueOf(ClientApplication.getLocation().getLongitude()), String.valueOf(ClientApplication.getLocation().latitude), rid, headerView);
	}

	@Override
	public void initListeners() {

	}

	
	/**
	 * 加载热销商品列表
	 */
	private void loadHotGoods() {
		// The loader is attached to this activity and given its loading message before load()
		// starts it; results come back through HotGoodsCallback.
		hotGoodsLoader = new HotGoodsDataLoader(new HotGoodsCallback(this));
		hotGoodsLoader.attach(this);
		hotGoodsLoader.setMessage(getString(R.string.hotgoods_loading_data));
		hotGoodsLoader.load();
	}
	
	
    /**
     * Adapter over businesses, where each row is a BusinessInfo and the item id is simply the
     * row's position.
     */
    class BusinessAdapter extends BaseAdapter {

        /**
         * Holds the ImageLoader singleton, fetched again for every row that has an image URL.
         */
        private ImageLoader imageLoader;
    	
		@Override
		public int getCount() {
			return businesses.size();
		}

		@Override
		public Object getItem(int position) {
			return businesses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BusinessInfo businessInfo = (BusinessInfo)getItem(position);
			ViewHolder holder;
			// A new row inflates the layout and caches its views in a ViewHolder stored as the
			// view tag, and a recycled row reuses that holder. Every view below must therefore be
			// set on each call, or it keeps the previous business's value.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(NearbyBusiness.this).inflate(R.layout.adapter_nearby_business, null);
				holder.nameView = (TextView)convertView.findViewById(R.id.tv_nearby_business_name);
				holder.locationView = (TextView)convertView.findViewById(R.id.tv_nearby_business_location);
				holder.iconView = (ImageView)convertView.findViewById(R.id.iv_nearby_business_icon);
				holder.scoreView = (TextView)convertView.findViewById(R.id.tv_nearby_business_score_num);
				holder.distanceView = (TextView)convertView.findViewById(R.id.tv_nearby_business_distance_num);
				holder.moneyView = (TextView)convertView.findViewById(R.id.tv_nearby_business_money);
				holder.consultView = (TextView)convertView.findViewById(R.id.tv_nearby_business_consult);
				holder.buyView = (TextView)convertView.findViewById(R.id.tv_nearby_business_buy);
				holder.cardView = (LinearLayout)convertView.findViewById(R.id.ll_nearby_business_card);
				holder.serviceNumView = (TextView)convertView.findViewById(R.id.tv_nearby_business_service_num);
				holder.serviceView = (TextView)convertView.findViewById(R.id.tv_nearby_business_service);
				holder.authIconView = (ImageView)convertView.findViewById(R.id.auth_ico);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			Logger.log("nearby", "name:"+businessInfo.getName());
			holder.nameView.setText(businessInfo.getName());
			// Location and score go through format strings from resources, while price gets a
			// fixed "￥" prefix.
			holder.locationView.setText(String.format(getResources().getString(R.string.nearby_business_location),businessInfo.getLocation()));
			// A null or empty image URL shows the bundled store icon and loads nothing.
			if(businessInfo.getImageUrl()==null||businessInfo.getImageUrl().equals("")){
				holder.iconView.setImageResource(R.drawable.head_store_128x128_ico);
			}else{
				imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(businessInfo.getImageUrl(),holder.iconView);
			}
			holder.scoreView.setText(String.format(getResources().getString(R.string.nearby_business_score_num), businessInfo.getScore()));
			holder.distanceView.setText(businessInfo.getDistance());
			holder.moneyView.setText(String.format("￥%1$s", businessInfo.getPrice()));
			Double minCount = Double.valueOf(0);
			// A null or unparsable minReviewCount becomes 0.0, so any row whose review count is
			// empty or not negative passes the check below.
			try{
				minCount = Double.parseDouble(minReviewCount);
			}catch(Exception e){
				minCount = 0.0;
			}
			// A null or empty review count counts as 0.0 here and is shown as "0", and any other
			// count is shown through formatCount with the "笔" suffix. Below the threshold both
			// views become INVISIBLE rather than GONE, so the row keeps their space.
			if((businessInfo.getReviewCount()== null || "".equals(businessInfo.getReviewCount()) ? 0.0 : Double.parseDouble(businessInfo.getReviewCount())) >= minCount){
				holder.serviceNumView.setVisibility(View.VISIBLE);
				holder.serviceView.setVisibility(View.VISIBLE);
				if(businessInfo.getReviewCount()== null || "".equals(businessInfo.getReviewCount())){
					holder.serviceNumView.setText("0");
				}else{
					holder.serviceNumView.setText(formatCount(businessInfo.getReviewCount())+"笔");
				}
			}else{
				holder.serviceView.setVisibility(View.INVISIBLE);
				holder.serviceNumView.setVisibility(View.INVISIBLE);
			}
			// Only the exact string "1" shows the auth icon; any other value, null included, hides
			// it with GONE.
			if ("1".equals(businessInfo.getAuthFlag())) {
				holder.authIconView.setVisibility(View.VISIBLE);
			} else {
				holder.authIconView.setVisibility(View.GONE);
			}
			
			// Listeners are bound again on every call, so a recycled row acts on the business it
			// shows now and not on the one it first displayed.
			bindClickListeners(holder, businessInfo);
			return convertView;
		}

		/**
		 * 打开提交订单页面
		 */
		protected void openOrderPage(BusinessInfo businessInfo) {
			// Builds a javascript: URL that calls set with a JSON-style string of host, version,
			// longitude, latitude, user id and business id. Host, user id and id are put in
			// without quotes, exactly as their text stands.
			String host = ApiConfig.commonParams;
			String longitude = String.valueOf(ClientApplication.getInstance().getLocation().getLongitude());
			String loadUrl = "javascript:set('{\"host\":" + host + ",\"ver\":\"1.6.1\",\"longitude\":" + longitude + ",\"latitude\":"
					+ ClientApplication.getInstance().getLocation().getLatitude() + ",\"userid\":" + ClientApplication.getInstance().getUserInfo().uid + ",\"id\":" + businessInfo.getId()
					+ "}')";
			Intent intent = new Intent();
			intent.setClass(NearbyBusiness.this, ReturnAction.class);
			intent.putExtra("title", "提交订单");
			intent.putExtra("url", "file://" + getFilesDir().toString() + File.separator + "assets/pay/order.html");
			intent.putExtra("loadurl", loadUrl);
			startActivity(intent);
		}

		/**
		 * 绑定数据的点击事件
		 */
		private void bindClickListeners(ViewHolder holder, BusinessInfo businessInfo) {
			holder.consultView.setOnClickListener(new ConsultClickListener(this, businessInfo));
			holder.cardView.setOnClickListener(new CardClickListener(this, businessInfo));
			holder.buyView.setOnClickListener(new BuyClickListener(this, businessInfo));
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
			TextView serviceView;
			LinearLayout cardView;
			TextView serviceNumView;
			ImageView authIconView;
		}
    }

    /**
     * Holder for one business row. Every field is a String, including score, price, distance and
     * review count, and getView formats or parses them as needed.
     */
    class BusinessInfo {
    	private String name;
    	private String location;
    	private String score;
    	private String distance;
    	private String photo;
    	private String buyUrl;
    	private String tag;
    	private String price;
    	private String shopType;
    	private String shopTitle;
    	private String shopSub;
    	private String imageUrl;
        private String id;
        private String reviewCount;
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
        
        public String getPhoto() {
        	return photo;
        }
        
        public void setPhoto(String photo) {
        	this.photo = photo;
        }
        
        public String getBuyUrl() {
        	return buyUrl;
        }
        
        public void setBuyUrl(String buyUrl) {
        	this.buyUrl = buyUrl;
        }
        
        public String getTag() {
        	return tag;
        }
        
        public void setTag(String tag) {
        	this.tag = tag;
        }
        
        public String getPrice() {
        	return price;
        }
        
        public void setPrice(String price) {
        	this.price = price;
        }
        
        public String getShopType() {
        	return shopType;
        }
        
        public void setShopType(String shopType) {
        	this.shopType = shopType;
        }
        
        public String getShopTitle() {
        	return shopTitle;
        }
        
        public void setShopTitle(String shopTitle) {
        	this.shopTitle = shopTitle;
        }
        
        public String getShopSub() {
        	return shopSub;
        }
        
        public void setShopSub(String shopSub) {
        	this.shopSub = shopSub;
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
    
    /**
     * Wraps UiRefresher in runOnUiThread, so code on other threads can request a refresh of the
     * views.
     */
    final void refreshUi() {
		runOnUiThread(new UiRefresher(this));
	}
    
    /**
     * 超过9999时以"万"为单位显示
     */
    public String formatCount(String count){
    	Double reviewCount = null;
    	String totalCount = "";
        try{
        	// A failed parse is caught here and leaves reviewCount null.
        	reviewCount = Double.parseDouble(count);
        }catch(Exception e){
        }
        if(reviewCount > 9999){
           
        	// Adding 500 before dividing by 1000 rounds to the nearest thousand, and dividing by
        	// 10 then gives units of ten thousand. For example, "12345" gives 12.845, which is
        	// floored to 12 and divided to 1.2, and is shown as "1.2万".
        	String doubleNum = String.valueOf(Math.floor((reviewCount+500)/1000)/10);
        	if(doubleNum.contains(".")){
        		// Keeps one digit after the dot, so "1.2" stays "1.2".
        		doubleNum = doubleNum.substring(0, doubleNum.indexOf(".") + 2);
        	}else{
        		doubleNum = "";
        	}
        	totalCount = doubleNum +"万";
        	
        }else{
        	// At or below 9999 the string form of the double, such as "9999.0", is cut at the dot
        	// to "9999".
        	totalCount = String.valueOf(reviewCount).substring(0,String.valueOf(reviewCount).indexOf("."));
        }
        return totalCount;
    }
    
	
}
