/*
 * Runs the merchant search screen: at start it loads a saved list of past queries from external
 * storage, shows them newest first, and sends typed queries to the server through
 * ShopSearchRequest. Listener, handler and task classes in the same package read and write this
 * activity's package-private fields directly, so its views, flags and lists are state shared with
 * them. submitSearch records each non-empty query in searchHistory, without duplicates and at most
 * 10, before calling searchShops. onPause writes that list back to the same file that
 * readHistoryFile reads. The three inner adapters turn history strings, keyword matches and
 * merchant results into list rows.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.MerchantListBean;
import com.qualarel.didi.client.appmode.carlife._beans.MerchantSimpleBean;
import com.qualarel.didi.client.appmode.carlife.carlife.ConfigService;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for merchant search - handles merchant keyword search.
 */
public class ShopResearchActivity extends BaseActivity {

	/**
	 * Past queries in order of submission, oldest at index 0; submitSearch keeps it free of
	 * duplicates and trims it to at most 10, and onPause saves it.
	 */
	ArrayList searchHistory = new ArrayList(10);

	/**
	 * Reversed copy of searchHistory built by showHistory, newest query first, for display.
	 */
	ArrayList displayHistory = new ArrayList(10);
	InputAdapter inputAdapter;
	ResearchAdapter researchAdapter;
	HistoryAdapter historyAdapter;

	EditText searchInput;
	Button searchButton;
	private ImageView backButton;
	ImageView loadingAnchor;
	ListView resultList;
	LinearLayout greyBackground;
	TextView emptyText;
	ImageView emptyImage;
	LinearLayout historyLayout;
	ImageView searchIcon;
	ImageView clearButton;

	private View headerView;
	View footerView;
	View researchHeaderView;
	View researchFooterView;
	View inputHeaderView;
	View inputFooterView;

	TagCloudLinkView tagCloudView;

	ArrayList inputResults = new ArrayList();
	ArrayList researchResults = new ArrayList();

	/**
	 * Defaults to true; the listeners set it to false only briefly before restoring true.
	 */
	boolean suppressWatcher = true;
	protected boolean inSearchMode = false;
	protected boolean touchEnabled = true;
	InputMethodManager inputMethodManager;

	/**
	 * Separate request fields, so a keyword-suggestion request and a shop search do not replace
	 * each other.
	 */
	ShopSearchRequest keywordRequest;
	ShopSearchRequest searchRequest ;

	boolean searchActive = true;

	private ConfigService hotGoodsRequest;

	/**
	 * Numeric strings set by ShopInfoHandler; ResearchAdapter parses both with Double.parseDouble
	 * on every row, so they must hold numbers before results are drawn.
	 */
	String minSale;
	String minComments;
	protected long lastActionTime;

	/**
	 * Receives the shop info message and stores the thresholds above.
	 */
	Handler messageHandler = new ShopInfoHandler(this);

	@Override
	public void initLayout() {
		// initEvents, initData and searchShops dereference the views found here without null
		// checks, so this must run first.
		setContentView(R.layout.activity_shopresearch);
		this.searchInput = (EditText) findViewById(R.id.et_search);
		this.searchButton = ((Button) findViewById(R.id.bn_search));
		this.backButton = ((ImageView) findViewById(R.id.iv_return));
		this.resultList = ((ListView) findViewById(R.id.sharelistview));
		this.greyBackground = ((LinearLayout) findViewById(R.id.greybackground));
		this.clearButton = ((ImageView) findViewById(R.id.bncancel));
		this.loadingAnchor = ((ImageView) findViewById(R.id.showatview));
		this.searchIcon = ((ImageView) findViewById(R.id.searchs_ico));
		this.historyLayout = ((LinearLayout) findViewById(R.id.historyll));
	}

	/**
	 * read search history
	 */

	// 读取历史搜索记录文件，返回读取到的字符串
	private String readHistoryFile() {
		// Reads <external storage>/appdata/shopresearchhistory.txt byte by byte and decodes it
		// with the platform default charset; returns null when storage is not mounted, the file is
		// missing, or opening or reading fails.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File historyFile = new File(Environment.getExternalStorageDirectory().toString()
					+ java.io.File.separator + "appdata" + java.io.File.separator
					+ "shopresearchhistory.txt");
			if (historyFile.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(historyFile);
				} catch (FileNotFoundException e2) {
					e2.printStackTrace();
				}
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					int b;
					while ((b = fis.read()) != -1) {
						bos.write(b);
					}
					byte[] content = bos.toByteArray();
					bos.close();
					fis.close();
					return new String(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Expects {"researchhistoryinfos":[{"researchinformation":...}]}, the shape onPause writes,
	 * and appends each entry in file order so the oldest stays first; null text leaves the list as
	 * is, and a malformed entry throws after earlier entries were already added.
	 */
	private void parseHistory(String text) throws JSONException {
		if(text!=null){
			JSONArray arr = new JsonWrapper(new JSONObject(text)).getArray("researchhistoryinfos");
	
			for (int j = 0; j < arr.length(); j++) {
				JSONObject researchhistoryinfo =  arr.getJSONObject(j);
				String information = researchhistoryinfo.getString("researchinformation");
				searchHistory.add(information);
			}
		}
	}

	/**
	 * 调用搜索接口，执行搜索
	 * @param keyword
	 * @param userid
	 * @param longitude
	 * @param latitude
	 */
	public void searchShops(String keyword, String userid, String longitude, String latitude) {
		// remove background indicators
		if (this.emptyText != null) {
			// Previous empty-state views are removed so the grey area is clear while the new
			// search loads.
			this.greyBackground.removeView(this.emptyText);
		}
		if (this.emptyImage != null) {
			this.greyBackground.removeView(this.emptyImage);
		}
		// hide result list and history views
		this.resultList.setVisibility(View.GONE);
		this.historyLayout.setVisibility(View.GONE);
		// A new request per search, with SearchResultCallback holding this query's keyword, user
		// and coordinates for the response.
		this.searchRequest = new ShopSearchRequest(new SearchResultCallback(this, keyword, userid, longitude, latitude));
		this.searchRequest.setActivity(this);
		this.searchRequest.hideLoading();

		//调用服务器搜索
		this.searchRequest.searchShops(keyword, userid, longitude, latitude, this.loadingAnchor);
	}

	/**
	 * icon is a drawable resource id. The old image and text are removed first so repeated calls
	 * leave one pair, and the grey area turns white to frame them.
	 */
	void showEmptyView(int icon, String text) {
		this.resultList.setVisibility(View.GONE);
		this.greyBackground.setVisibility(View.VISIBLE);
		if (this.emptyText != null) {
			this.greyBackground.removeView(this.emptyText);
		}
		if (this.emptyImage != null) {
			this.greyBackground.removeView(this.emptyImage);
		}
		this.greyBackground.setBackgroundColor(getResources().getColor(R.color.color_ffffff));

		this.emptyImage = new ImageView(getApplicationContext());
		this.emptyImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), icon));

		this.emptyText = new TextView(getApplication());
		this.emptyText.setGravity(Gravity.CENTER);
		this.emptyText.setText(text);

		this.greyBackground.addView(this.emptyImage);
		this.greyBackground.addView(this.emptyText);
	}

	/**
	 * 调用服务器获取匹配的关键字集合
	 * @param keyword
	 */
	public void searchKeyword(String keyword) {
		// Uses its own field, so a pending shop search in searchRequest is left alone.
		this.keywordRequest = new ShopSearchRequest(new HistoryResponseCallback(this, keyword));
		this.keywordRequest.setActivity(this);
		this.keywordRequest.searchKeyword(keyword);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// History need not be saved here: onPause, which always precedes onDestroy, has already
		// written it.
		this.researchResults.clear();
		this.searchHistory.clear();
		this.inputResults.clear();
	}

	@Override
	public void initData() {
		// Both lists are cleared first so re-running initData does not append the file's entries
		// twice.
		this.searchHistory.clear();
		this.displayHistory.clear();
		showKeyboard();
		try {
			String text = readHistoryFile();
			parseHistory(text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached even after a JSONException, showing whatever entries parsed before it.
		showHistory();
		loadHotGoods();
	}

	private void loadHotGoods() {
		// Hot goods come from a ConfigService GET whose response is handled by
		// SuggestResponseCallback.
		this.hotGoodsRequest = new ConfigService(new SuggestResponseCallback(this));
		this.hotGoodsRequest.setActivity(this);
		this.hotGoodsRequest.setTag(getString(R.string.hotgoods_loading_data));
		this.hotGoodsRequest.launchGet();
	}
	
	final void showHistory() {
		// Copying keeps searchHistory in oldest-first order for saving; e.g. [a, b, c] gives
		// displayHistory [c, b, a].
		this.displayHistory = ((ArrayList) this.searchHistory.clone());
		java.util.Collections.reverse(this.displayHistory);
		if (this.displayHistory.size() > 0) {
			Handler handler = new Handler();
			this.historyLayout.setVisibility(View.VISIBLE);

			// The layout becomes visible now, and HistoryViewSetupTask runs on this thread's
			// looper after 1000 ms.
			handler.postDelayed(new HistoryViewSetupTask(this), 1000L);
			return;
		}
		// With no history, the empty view shows the no-info icon and a no-history message instead.
		showEmptyView(R.drawable.no_info_ico, "暂无搜索历史");
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initEvents() {
		// Each listener gets this activity and works on its fields directly.
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnKeyListener(new SearchKeyListener(this));
		backButton.setOnClickListener(new FinishClickListener(this));
		clearButton.setOnClickListener(new ClearSearchListener(this));
		searchInput.setOnTouchListener(new SearchTouchListener(this));
	}



	@Override
	protected void onPause() {
		super.onPause();
		// Builds {"researchhistoryinfos":[{"researchinformation":...}]} in searchHistory order,
		// the shape parseHistory reads back.
		JSONObject o = new JSONObject();
		JSONArray arr = new JSONArray();
		for (int i = 0; i < this.searchHistory.size(); i++) {
			JSONObject researchhistoryinfo = new JSONObject();
			try {
				researchhistoryinfo.put("researchinformation", this.searchHistory.get(i));
			} catch (JSONException e) {

				e.printStackTrace();
			}
			arr.put(researchhistoryinfo);
		}
		try {
			o.put("researchhistoryinfos", arr);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// The file is overwritten whole on every pause, and the appdata folder is created if
		// missing; when external storage is not mounted, nothing is saved.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File historyFile = new File(Environment.getExternalStorageDirectory().toString()
					+ java.io.File.separator + "appdata" + java.io.File.separator
					+ "shopresearchhistory.txt");
			if (!historyFile.getParentFile().exists()) {
				historyFile.getParentFile().mkdirs();
			}
			PrintStream ps = null;
			try {
				ps = new PrintStream(new FileOutputStream(historyFile));
				ps.print(o.toString());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (ps != null)
					ps.close();
			}
		}
	}

	/**
	 * pop up soft keyboard
	 */
	private void showKeyboard() {
		// Focus comes at once; ShowKeyboardTask opens the keyboard one second later on this
		// thread's looper.
		this.searchInput.setFocusable(true);
		this.searchInput.requestFocus();
		new Handler().postDelayed(new ShowKeyboardTask(this), 1000L);
	}

	final void clearResults() {
		// Each header and footer field is checked because any of them may still be null.
		if (this.headerView != null) {
			this.resultList.removeHeaderView(this.headerView);
		}
		if (this.footerView != null) {
			this.resultList.removeFooterView(this.footerView);
		}
		if (this.researchHeaderView != null) {
			this.resultList.removeHeaderView(this.researchHeaderView);
		}
		if (this.researchFooterView != null) {
			this.resultList.removeFooterView(this.researchFooterView);
		}
		if (this.inputHeaderView != null) {
			this.resultList.removeHeaderView(this.inputHeaderView);
		}
		if (this.inputFooterView != null) {
			this.resultList.removeFooterView(this.inputFooterView);
		}

		if (this.historyLayout != null) {
			this.historyLayout.setVisibility(View.GONE);
		}

		// searchHistory is kept, so saved queries survive a clear; only the display and result
		// lists are emptied.
		this.displayHistory.clear();
		this.inputResults.clear();
		this.researchResults.clear();

		this.historyAdapter = null;
		this.inputAdapter = null;
		this.researchAdapter = null;
	}

	/**
	 * 提交搜索内容即执行搜索操作
	 */
	final void submitSearch() {
		// Non-empty input is moved to the end of searchHistory and then searched; empty input only
		// shows the list and the grey background.
		resultList.setVisibility(View.VISIBLE);
		hideKeyboard(this.searchInput);
		if(searchInput.getText().toString().length() != 0){
			// Removes the query if already saved: with [a, b, c] and input a the list becomes [b,
			// c], then a is appended, giving [b, c, a].
			for(int n=0;n<searchHistory.size();n++){		
				if(searchHistory.get(n).equals(searchInput.getText().toString())){
					searchHistory.remove(n);
				}
			}
			searchHistory.add(searchInput.getText().toString());

			// Caps history at 10 by dropping index 0, the oldest; an 11th distinct query pushes
			// out the first one saved.
			if (searchHistory.size() > 10) {
				searchHistory.remove(0);
			}
			// Without a location fix both coordinates fall back to 0, sent as "0.0".
			double lat = ClientApplication.getInstance().getLocationInfo() == null?0:ClientApplication.getInstance().getLocationInfo().getLatitude();
			double lng = ClientApplication.getInstance().getLocationInfo() == null?0:ClientApplication.getInstance().getLocationInfo().getLongitude();
			
			if(searchHistory.size()>10){
				searchHistory.remove(0);
			}
			// A logged-out user searches with an empty userid, which ShopSearchRequest leaves out
			// of the request.
			if (ClientApplication.getInstance().getLoginInfo() != null) {
				searchShops(this.searchInput.getText().toString(), ClientApplication.getInstance().getLoginInfo().getUserId(), Double.valueOf(lng).toString(), Double.valueOf(lat).toString());
			} else {
				searchShops(this.searchInput.getText().toString(), "", Double.valueOf(lng).toString(), Double.valueOf(lat).toString());
			}
		}	
		if (searchInput.getText().toString().length() == 0) {
			resultList.setVisibility(View.VISIBLE);
			greyBackground.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the business name of each MerchantSimpleBean; it keeps the caller's list itself, so
	 * later changes to that list show up after notifyDataSetChanged.
	 */
	class InputAdapter extends BaseAdapter {
		private ArrayList items = new ArrayList();
		private Context context;

		public InputAdapter(Context context, ArrayList items) {
			this.context = context;
			this.items = items;
		}

		public int getCount() {
			return this.items.size();
		}

		public Object getItem(int position) {
			return this.items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Inflates a row only when no recycled view is offered; otherwise reuses the holder
			// stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater
						.inflate(
								R.layout.shopresearch_input_listchildview,
								null);
				holder.inputText = ((TextView) convertView
						.findViewById(R.id.inputinfos));
				convertView.setTag(holder);
			}

			else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.inputText
			.setText(((MerchantSimpleBean) items.get(position))
					.getBusinessname().toString());

			return convertView;
		}

		private class ViewHolder {

			private TextView inputText;
		}

	}

	/**
	 * Renders MerchantListBean rows: name, a rating colored by value, comment and sales counts
	 * shown only at or above the activity's thresholds, address and distance.
	 */
	class ResearchAdapter extends BaseAdapter {
		private ArrayList researchItems = new ArrayList();
		private Context context;

		public ResearchAdapter(Context context,
				ArrayList researchItems) {
			this.context = context;
			this.researchItems = researchItems;
		}

		public int getCount() {
			return this.researchItems.size();
		}

		public Object getItem(int position) {
			return this.researchItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater
						.inflate(
								R.layout.shopresearch_research_listchildview,
								null);
				holder.shopName = (TextView) convertView
						.findViewById(R.id.tv_shopname);
				holder.author = (ImageView) convertView
						.findViewById(R.id.author);
				holder.redBag = (ImageView) convertView
						.findViewById(R.id.redbag);
				holder.markText = ((TextView) convertView
						.findViewById(R.id.tv_mark));
				// Captured once at inflation, this is the layout's own text color, used to restore
				// recycled rows.
				holder.markColors = holder.markText.getTextColors();
				holder.commentText = ((TextView) convertView
						.findViewById(R.id.tv_comment));
				holder.successText = ((TextView) convertView
						.findViewById(R.id.success));
				holder.addressText = ((TextView) convertView
						.findViewById(R.id.tv_address));
				holder.distanceText = ((TextView) convertView
						.findViewById(R.id.tv_distance));
				convertView.setTag(holder);
			}

			else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.shopName
			.setText(((MerchantListBean) this.researchItems
					.get(position)).getBusinessname());
			if (((MerchantListBean) this.researchItems.get(position)).getAuth().equals("2")) {
			}
			holder.markText.setText("评分"
					+ ((MerchantListBean) this.researchItems.get(position))
					.getFavorable());
			// An unparsable rating counts as 0, which takes the default color.
			Double mark = Double.valueOf(0.0D);
			try {
				mark = Double.valueOf(Double
						.parseDouble(((MerchantListBean) this.researchItems
								.get(position)).getFavorable()));
			} catch (Exception e) {

			}
			// Ratings in (4, 5] are red and in (3, 4] blue; e.g. 4.5 is red, 3.2 is blue and 3.0
			// is default. The default branch resets colors a recycled row may keep.
			if ((mark.doubleValue() <= 5.0D) && (mark.doubleValue() > 4.0D)) {
				holder.markText.setTextColor(Color.RED);
			}
			else if ((mark.doubleValue() <= 4.0D) && (mark.doubleValue() > 3.0D)) {
				holder.markText.setTextColor(Color.BLUE);
			} else {
				holder.markText.setTextColor(holder.markColors);
			}
			Double comments = Double.valueOf(0.0D);
			try {
				comments = Double.valueOf(Double
						.parseDouble(((MerchantListBean) this.researchItems
								.get(position)).getCommentCount()));
			} catch (Exception e) {

			}
			// With minComments "10", a count of "12" shows the comment text and "8" hides it;
			// INVISIBLE keeps its space so the row layout does not shift.
			if (comments.doubleValue() >= Double.parseDouble(minComments)) {
				holder.commentText.setVisibility(View.VISIBLE);
				holder.commentText
				.setText("评价"
						+ ((MerchantListBean) this.researchItems
								.get(position)).getCommentCount());
			} else {
				holder.commentText.setVisibility(View.INVISIBLE);
			}

			Double sales = Double.valueOf(0.0D);
			try {
				sales = Double.valueOf(Double
						.parseDouble(((MerchantListBean) this.researchItems
								.get(position)).getOrderCount()));
			} catch (Exception e) {
			}
			// The same rule applies to the order count against minSale; an unparsable count is 0,
			// so it shows only if minSale is 0 or below.
			if (sales.doubleValue() >= Double.parseDouble(minSale)) {
				holder.successText.setVisibility(View.VISIBLE);
				holder.successText
				.setText("成交量"
						+ ((MerchantListBean) this.researchItems
								.get(position)).getOrderCount());
			} else {
				holder.successText.setVisibility(View.INVISIBLE);
			}

			holder.addressText
			.setText(((MerchantListBean) this.researchItems
					.get(position)).getAddress());

			holder.distanceText
			.setText(((MerchantListBean) this.researchItems
					.get(position)).getDistance());

			return convertView;
		}

		private class ViewHolder {
			private TextView shopName;
			private ImageView author;
			private ImageView redBag;
			private TextView markText;
			private ColorStateList markColors;
			private TextView commentText;
			private TextView successText;
			private TextView addressText;
			private TextView distanceText;
		}

	}

	/**
	 * Shows each history string in its own row, using the list passed in.
	 */
	class HistoryAdapter extends BaseAdapter {
		private ArrayList historyItems = new ArrayList(10);
		private Context context;

		public HistoryAdapter(Context context, ArrayList historyItems) {
			this.historyItems = historyItems;
			this.context = context;
		}

		public int getCount() {
			return this.historyItems.size();
		}

		public Object getItem(int position) {
			return this.historyItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater  inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater
						.inflate(
								R.layout.shopresearch_history_listchildview,
								null);
				holder.historyText = ((TextView) convertView
						.findViewById(R.id.historyinfos));
				convertView.setTag(holder);
			}

			else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.historyText.setText(((String) this.historyItems.get(position)).toString());
			return convertView;
		}

		class ViewHolder {
			private TextView historyText;
		}

	}

}
