/*
 * Lets the user pick car brands and their models from an expandable list, with an A–Z side bar for
 * jumping by initial letter. initData reads the preselected brand and model ids from the intent
 * and starts a LoadDataThread. buildBrandAndModelLists turns brand JSON into one map per brand
 * (brandNames2) and one list of model maps per brand (modelGroups), where "ischeck" is "2" for
 * checked and "1" for unchecked. The brand JSON comes either from lists cached on
 * ClientApplication or from parsing ClientApplication.currentStreet. setupSideBar records the list
 * position where each initial letter starts and prepares two floating letter views, which
 * showLetterOverlay moves and fills. BrandListAdapter sorts the brands, keeps each model list at
 * the same index as its brand, and draws the rows from those maps.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.BrandComparators;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.PinyinHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 车辆对象/车系车型列表选择
public class ShopCarObjectSelectType extends BaseActivity {

	/**
	 * 品牌id集合
	 */
	ArrayList selectedBrandIds, brandIdList;

	/**
	 * 车型id集合
	 */
	ArrayList selectedModelIds, modelIdList;

	/**
	 * Lists of HashMaps that wrap a JsonWrapper under the keys "jsonObj_brand", "hashMap_model"
	 * and "jsonObj_car_detail". They are filled by parseBrandJson or taken from the cache on
	 * ClientApplication.
	 */
	private List brandNodes, modelNodes, carNodes;
	/**
	 * 返回各id集合
	 */
	ArrayList returnIds;
	ArrayList<Integer> tempList;

	ExpandableListView listView;
	private LayoutInflater inflater;
	/**
	 * Set once showOverlayIfReady posts showOverlayTask, so the overlay is posted at most once per
	 * activity.
	 */
	private boolean overlayShown = false;
	/**
	 * Both managers come from WINDOW_SERVICE. onDestroy detaches popupTextView through this one
	 * and overlayView through overlayWindowManager.
	 */
	WindowManager windowManager;
	WindowManager overlayWindowManager;
	int letterCount = 0;

	LinearLayout sideBarLayout;

	BrandListAdapter adapter;

	/**
	 * Runs showOverlayTask. onDestroy drops everything still queued on it.
	 */
	Handler mainHandler = new Handler();// 初始化首字母浮框
	HideOverlayTask hideOverlayTask = new HideOverlayTask();
	TextView overlayView;
	// 进度框
	ProgressBar progressBar;
	/**
	 * 品牌
	 */
	public static List brandNames2;

	/**
	 * One list of model maps per brand, at the same index as the brand's entry in brandNames2 when
	 * built.
	 */
	List<List> modelGroups;
	static String[] letters;

	boolean scrollEnabled = true;

	/**
	 * Receives message 0 about 1500 ms after initLayout.
	 */
	public Handler delayHandler = new InitHandler(this);

	private boolean isActive = true;
	/**
	 * 首字母浮框
	 */
	TextView popupTextView;

	// 不限车型
	ImageView unlimitedImage;
	// 不限车型父控件
	RelativeLayout unlimitedLayout;

	/**
	 * 品牌名称集合
	 */
	List brandNames = new ArrayList<String>();

	/**
	 * 滚动位置
	 */
	HashMap letterPositions = new HashMap();

	/**
	 * Screen height in pixels, used by showLetterOverlay to place the overlay vertically.
	 */
	int screenHeight = 0;
	int touchOffset = 0;
	boolean isShowing = false;

	/**
	 * Must be set before showLetterOverlay runs, because that method writes x and y into it.
	 */
	WindowManager.LayoutParams overlayParams;
	Handler scrollHandler = new DataLoadedHandler(this);

	/**
	 * 搜索关键字
	 */
	public static String searchKey = "";

	/**
	 * Replaced in initData by the intent's "buxianchexing" extra, which may be null.
	 */
	String unlimitedFlag = "1";
	/**
	 * True only when the intent carried a non-empty "brandid" list. It switches on the brand check
	 * marks in buildBrandAndModelLists.
	 */
	private Boolean hasBrandFilter = false;
	private Boolean hasModelFilter = false;
	/**
	 * 触摸位置
	 */
	int touchX = 0;
	int touchY = 0;
	/**
	 * Used with touchX, touchY and touchOffset to place the overlay in showLetterOverlay.
	 */
	int overlayWidth = 0;

	Runnable showOverlayTask = new PopupShowRunnable(this);

	@Override
	public boolean isDebugEnabled() {
		return false;

	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_carobject_selecttype);

		CommonTitleBar.addTitleWithLabel(
				this,
				getResources().getString(
						R.string.didi_sell_car_selectcar),
				new ShopCarBackClickListener(this),
				getResources().getString(
						R.string.publish_demand_dingdialog_ok),
				new ConfirmClickListener(this));

		// Message 0 reaches delayHandler (an InitHandler) after 1500 ms.
		delayHandler.sendEmptyMessageDelayed(0, 1500);
		// A static array, so every instance shares it. setupSideBar adds one side-bar letter per
		// entry.
		letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I",
				"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
				"V", "W", "X", "Y", "Z" };
		letterCount = letters.length;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		overlayWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		inflater = LayoutInflater.from(this);
		progressBar = (ProgressBar) findViewById(R.id.pb);

		listView = (ExpandableListView) findViewById(R.id.expandablelistview);
		sideBarLayout = (LinearLayout) findViewById(R.id.autoselect_carobject_ll);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;

		unlimitedImage = (ImageView) findViewById(R.id.carobject_select_buxian);
		unlimitedLayout = (RelativeLayout) findViewById(R.id.buxianchexing_rl);

	}

	@Override
	public void initData() {
		selectedBrandIds = new ArrayList<String>();
		brandIdList = new ArrayList<String>();
		selectedModelIds = new ArrayList<String>();
		modelIdList = new ArrayList<String>();
		returnIds = new ArrayList<String>();
		tempList = new ArrayList<Integer>();

		Intent intent = getIntent();
		// These extras replace the empty lists created above and can be null. The checks below put
		// empty lists back in their place.
		selectedBrandIds = intent.getStringArrayListExtra("brandid"); // 品牌id
		selectedModelIds = intent.getStringArrayListExtra("modelid"); // 车型id
		returnIds = intent.getStringArrayListExtra("returnid");
		unlimitedFlag = intent.getStringExtra("buxianchexing");

		if (selectedBrandIds != null && selectedBrandIds.size() > 0) {
			hasBrandFilter = true;
			Logger.logDebug("ShopCarObjectSelectType", ">seclListedBrandId"
					+ selectedBrandIds.toString());
		} else {
			selectedBrandIds = new ArrayList<String>();
		}
		if (selectedModelIds != null && selectedModelIds.size() > 0) {
			hasModelFilter = true;
			Logger.logDebug("ShopCarObjectSelectType", ">secListedModelId"
					+ selectedModelIds.toString());
		} else {
			selectedModelIds = new ArrayList<String>();
		}
		if (returnIds == null) {
			returnIds = new ArrayList<String>();
		}

		/**
		 * 开线程加载
		 */
		new LoadDataThread(this).start();
	}

	/**
	 * 构造数据
	 * @throws JSONException 
	 * @throws IOException 
	 */
	final void buildBrandAndModelLists() throws IOException, JSONException{
		
		// A static list that is rebuilt on each call. Each map holds brandid, logo, brandname and
		// ischeck.
		brandNames2 = new ArrayList<HashMap<String, String>>();
		// loadBrandCount must run first because it fills brandNodes, which both loops below index.
		final int brandCount = loadBrandCount();
		for (int i = 0; i < brandCount; i++) {
			HashMap brandNameStorge = new HashMap<String, String>();
			JsonWrapper brand = (JsonWrapper) ((HashMap) brandNodes.get(i))
					.get("jsonObj_brand");// brandNodes包含很多的品牌
			brandNameStorge.put("brandid", brand.getString("brandid"));
			brandNameStorge.put("logo", brand.getString("logo"));
			brandNameStorge.put("brandname", brand.getString("brandname"));
			// 品牌过滤

			if (hasBrandFilter) {
				// For example, with selectedBrandIds ["12"], the brand whose brandid is "12" gets
				// "2" and every other brand gets "1".
				if (selectedBrandIds.contains(brand.getString("brandid")
						.toString())) {
					brandNameStorge.put("ischeck", "2");

				} else {
					brandNameStorge.put("ischeck", "1");

				}
			} else {
				brandNameStorge.put("ischeck", "1");
			}
			brandNames2.add(brandNameStorge);
			// brandNames gets the same names in the same order. setupSideBar later reads it to
			// find where each letter starts.
			brandNames.add(brand.getString("brandname"));

		}

		modelGroups = new ArrayList();

		// Second pass: index j selects the same brand in brandNodes and in brandNames2.
		for (int j = 0; j < brandNames2.size(); j++) {

			JsonWrapper brand = (JsonWrapper) ((HashMap) brandNodes.get(j))
					.get("jsonObj_brand");

			List modelGroup = new ArrayList();

			JSONArray models = brand.getArray("model");

			int modelGroupsize = 0;
			for (int k = 0; k < models.length(); k++) {

				HashMap modelStorge = new HashMap();
				JsonWrapper model = new JsonWrapper(
						(JSONObject) models.get(k));
				// The shown name is the factory and the model name joined with no separator.
				String modelname = model.getString("factory")
						+ model.getString("modelname");
				String modelid = model.getString("modelid");
				modelStorge.put("modelname", modelname);
				modelStorge.put("modelid", modelid);
				

				// A model is marked "2" when its modelid is in selectedModelIds, and "1"
				// otherwise.
				if (hasModelFilter) {
					for (int i2 = 0; i2 < selectedModelIds.size(); i2++) {
						if (selectedModelIds
								.contains(modelid)) {

							modelStorge.put("ischeck", "2");

						} else {

							modelStorge.put("ischeck", "1");

						}
					}
				} else {
					modelStorge.put("ischeck", "1");
				}

				// Counts checked models, so the brand can be marked checked when every model is
				// checked.
				if ("2".equals(modelStorge.get("ischeck"))) {
					modelGroupsize = modelGroupsize + 1;
				}

				modelGroup.add(modelStorge);

			}
			// A brand counts as checked when all its models are. A brand with no models keeps the
			// value the brand filter gave it.
			if (models.length() > 0 && modelGroupsize == models.length()) {
				((HashMap) brandNames2.get(j)).put("ischeck", "2");
			}

			modelGroups.add(modelGroup);
			
		}
	}

	/**
	 * 加载品牌数量
	 * 
	 * @return
	 * @throws IOException 
	 * @throws JSONException 
	 */
	private int loadBrandCount() throws IOException, JSONException {
		// Gets the number of brands and makes sure brandNodes, modelNodes and carNodes are set. It
		// uses the lists cached on ClientApplication when notifyCount is non-zero and all three
		// cached lists are non-null; otherwise it parses the JSON, which also refreshes the cache.
		int brandCount = 0;
		// currentStreet holds the raw brand JSON. When it is empty, it is first loaded through
		// readCarData.
		if(ClientApplication.currentStreet.equals("")){
			ClientApplication.getInstance();
			ClientApplication.currentStreet= ClientApplication.getInstance().readCarData();
		}
		ClientApplication.getInstance();
		if (ClientApplication.notifyCount != 0
				&& ClientApplication.getInstance().messageList != null
				&& ClientApplication.getInstance().chatList != null
				&& ClientApplication.getInstance().contactList != null) {
			brandNodes = ClientApplication.getInstance().messageList;
			modelNodes = ClientApplication.getInstance().chatList;
			carNodes = ClientApplication.getInstance().contactList;
			ClientApplication.getInstance();
			brandCount = ClientApplication.notifyCount;
		} else {
			brandCount = parseBrandJson(ClientApplication.currentStreet).length();
		}

		return brandCount;
	}

	
	/**
	 * Flattens three levels of the JSON: each brand, its "model" array and each model's "car"
	 * array. For example, 2 brands with 3 models each and 4 cars per model give 2 brand nodes, 6
	 * model nodes and 24 car nodes. new JSONArray throws JSONException when the text is not a JSON
	 * array.
	 */
	private JSONArray parseBrandJson(String json) throws JSONException{
		JSONArray allBrands = new JSONArray(json);
		brandNodes = new ArrayList();
		modelNodes = new ArrayList();
		carNodes = new ArrayList();

		for (int i = 0; i < allBrands.length(); i++) {
			JsonWrapper brandNode = new JsonWrapper(
					allBrands.getJSONObject(i));
			HashMap brandNameStorge = new HashMap();
			brandNameStorge.put("jsonObj_brand", brandNode);
			brandNodes.add(brandNameStorge);
			JSONArray models = brandNode.getArray("model");
			for (int j = 0; j < models.length(); j++) {
				JsonWrapper modelNode = new JsonWrapper(
						models.getJSONObject(j));
				HashMap modelNameStorge = new HashMap();
				modelNameStorge.put("hashMap_model", modelNode);
				modelNodes.add(modelNameStorge);
				JSONArray cars = modelNode.getArray("car");
				for (int k = 0; k < cars.length(); k++) {
					JsonWrapper carNode = new JsonWrapper(
							cars.getJSONObject(k));
					HashMap carNameStorge = new HashMap();
					carNameStorge.put("jsonObj_car_detail", carNode);
					carNodes.add(carNameStorge);
				}
			}
		}
		ClientApplication.getInstance();
		// Stores the count and the three lists on ClientApplication, so the next loadBrandCount
		// takes the cached branch.
		ClientApplication.notifyCount = allBrands.length();
		ClientApplication.getInstance().messageList = brandNodes;
		ClientApplication.getInstance().chatList = modelNodes;
		ClientApplication.getInstance().contactList = carNodes;
		return allBrands;
	}

	/**
	 * Throws RuntimeException when the layout is null. Otherwise it adds one letter view per entry
	 * of letters and fills letterPositions.
	 */
	public void setupSideBar(LinearLayout _layout, List list) {
		sideBarLayout = _layout;
		if (sideBarLayout == null) {
			throw new RuntimeException(
					"you must set this right linearLayout for this listview");
		}

		for (int i = 0; i < letters.length; i++) {
			TextView tv = new TextView(this);
			tv.setText(letters[i]);
			tv.setTextSize(10);
			tv.setTextColor(getResources()
					.getColor(R.color.color_a9a9a9));
			// Height 0 with weight 1 gives every letter an equal share of the side bar's height.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(4, 0, 4, 0);
			tv.setTextColor(getResources().getColor(
					R.color.color_feffff));
			sideBarLayout.addView(tv);
		}
		sideBarLayout.setOnTouchListener(new SideBarTouchListener(this));

		// 初始化每个字母在listview中开始的位置
		String previousLetter = "-1";

		// Sorts the caller's list in place. The positions below are computed from brandNames, not
		// from this list.
		Collections.sort(list, new BrandComparators.CommonFirstComparator());

		// Finds the first index of each initial. For example, three names with initials A, B, B
		// give A→0 and B→1. A letter that comes back later overwrites its entry: A, B, A gives
		// A→2.
		for (int i = 0; i < brandNames.size(); i++) {
			String brandName = (String) brandNames.get(i);
			String curLetter;
			// Names starting with the R.string.ouge text count as "O", and names starting with the
			// changyong text use that text as their key. Other names use the upper-cased first
			// letter of their pinyin.
			if (brandName.startsWith(getString(R.string.ouge))) {
				curLetter = "O";
			} else if (brandName.startsWith(getString(R.string.changyong))) {
				curLetter = getString(R.string.changyong);
			} else {
				curLetter = PinyinHelper.getInstance()
						.toPinyin(brandName).substring(0, 1).toUpperCase();
			}
			if(isLetter(curLetter)){
				if (!curLetter.equals(previousLetter)) {
					if (letterPositions != null) {
						letterPositions.put(curLetter, i);
					}
				} else {
					curLetter = previousLetter;
				}
			} else {
				
				// Every initial that is not a Latin letter is stored under the changyong key.
				if (!curLetter.equals(previousLetter)) {
					if (letterPositions != null) {
						letterPositions.put(getString(R.string.changyong), i);
					}
				} else {
					curLetter = previousLetter;
				}
			}
			

			
			previousLetter = curLetter;
		}

		// 首字母浮框
		popupTextView = (TextView) inflater.inflate(
				R.layout.auto_select_textview, null);
		popupTextView.setVisibility(View.INVISIBLE);

		// 滑动浮框
		overlayView = (TextView) inflater.inflate(
				R.layout.cityselect_overlay_s, null);
		ViewTreeObserver vto = overlayView.getViewTreeObserver();
		vto.addOnPreDrawListener(new PreDrawListener(this));
		overlayView.setVisibility(View.INVISIBLE);

		// Tries to show the overlay now that both views exist.
		if (!overlayShown) {
			showOverlayIfReady();
		}

	}

	@Override
	protected void onDestroy() {
		// Clearing the queue keeps showOverlayTask from running after the activity is destroyed.
		mainHandler.removeCallbacksAndMessages(null);
		// WindowManager.removeView throws for a view that is not attached, so each view is removed
		// only when it has a parent.
		if (overlayWindowManager != null && overlayView != null
				&& overlayView.getParent() != null) {
			overlayWindowManager.removeView(overlayView);
		}
		if (windowManager != null && popupTextView != null
				&& popupTextView.getParent() != null) {
			windowManager.removeView(popupTextView);
		}
		super.onDestroy();
		if (windowManager != null) {
			windowManager = null;
		}
	}

	public void showOverlayIfReady() {
		// Posts only if nothing was posted before and both managers and both views exist. Setting
		// the flag makes later calls do nothing.
		if (!(overlayShown || windowManager == null || popupTextView == null
				|| overlayWindowManager == null || overlayView == null)) {
			// if required views have been initialized, show overlay;
			mainHandler.post(showOverlayTask);
			overlayShown = true;
		}
	}

	/**
	 * 事件
	 */
	@Override
	public void initEvents() {
		// 不限车型选择
		unlimitedImage.setOnClickListener(new SelectAllClickListener(this));
		// 车系
		listView.setOnGroupExpandListener(new GroupExpandListener(this));

		// Model rows toggle through ModelCheckListener.
		listView.setOnChildClickListener(new ModelCheckListener(this));

	}

	/**
	 * Groups are brand maps and children are model maps. As a scroll listener, it also pauses
	 * image loading while the list moves.
	 */
	public class BrandListAdapter extends BaseExpandableListAdapter implements
			OnScrollListener {
		private Context context;
		private ImageLoader imageLoader;
		LayoutInflater inflater;
		List brandItems;
		/**
		 * Starts empty. setLetterPositions must be called before any group row is drawn, or the
		 * lookup in getGroupView unboxes null and throws NullPointerException.
		 */
		private HashMap letterPositions = new HashMap();
		List<List> modelGroupItems;
		ShopCarObjectSelectType owner = ShopCarObjectSelectType.this;
		String lastSelectedLetter = "-1";
		ListItemHolder holder = null;

		@Override
		public Object getGroup(int groupPosition) {
			return getGroupItem(groupPosition);
		}

		public BrandListAdapter(Context context, List brandItems,
				List modelItems) {
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			inflater = LayoutInflater.from(this.context);
			this.brandItems = brandItems;
			this.modelGroupItems = modelItems;
			// Sorts the caller's lists in place. modelItems is reordered along with brandItems, so
			// children stay matched to brands by position after this sort.
			List unsortedBrands = new ArrayList(brandItems);
			List unsortedModels = new ArrayList(modelItems);
			Collections.sort(brandItems, new BrandNameComparator(this,
					ShopCarObjectSelectType.this));
			modelItems.clear();
			// For example, brands [B0, B1] sorted to [B1, B0] refill modelItems as [models of B1,
			// models of B0].
			for (int i = 0; i < brandItems.size(); i++) {
				modelItems.add(unsortedModels.get(indexOfSame(unsortedBrands,
						brandItems.get(i))));
			}
		}

		/**
		 * Compares by reference (==), so two equal but distinct maps are told apart. Returns -1
		 * when the item is absent, which would make the get in the constructor throw.
		 */
		private int indexOfSame(List items, Object item) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i) == item) {
					return i;
				}
			}
			return -1;
		}

		public void setLetterPositions(HashMap letterpositions) {
			this.letterPositions = letterpositions;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return ((List<HashMap>) modelGroupItems.get(groupPosition))
					.get(childPosition);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return modelGroupItems.get(groupPosition).size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			ListItemHolder childHolder;

			// Inflates a row only when none is recycled, and keeps its views in a holder stored as
			// the tag.
			if (convertView == null) {
				childHolder = new ListItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.carlist_second_groupitem, null);
				childHolder.nameView = (TextView) convertView
						.findViewById(R.id.tv_second_grouitem_titles);
				childHolder.checkView = (ImageView) convertView
						.findViewById(R.id.car_secondselect_ck);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ListItemHolder) convertView.getTag();
			}

			childHolder.nameView.setText(((HashMap<String, String>) modelGroupItems
					.get(groupPosition).get(childPosition)).get("modelname")
					.toString());

			if ("2".equals(((HashMap<String, String>) modelGroupItems.get(
					groupPosition).get(childPosition)).get("ischeck"))) {

				childHolder.checkView
						.setImageResource(R.drawable.sel_ico_carobject);

			} else {
				childHolder.checkView
						.setImageResource(R.drawable.sel_ico_gray_carobject);
			}

			return convertView;

		}

		@Override
		public View getGroupView(final int groupPosition,
				boolean isExpanded, View convertView, ViewGroup parent) {
			// Stores the holder in the adapter's shared holder field rather than in a local
			// variable.
			if (convertView == null) {
				holder = new ListItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.carlist_first_groupitem, null);
				holder.letterView = (TextView) convertView
						.findViewById(R.id.car_select_letter);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.car_select_name);
				holder.arrowView = (ImageView) convertView
						.findViewById(R.id.car_select_jiantou);
				holder.checkView = (ImageView) convertView
						.findViewById(R.id.car_select_ck);
				convertView.setTag(holder);
			} else {
				holder = (ListItemHolder) convertView.getTag();
			}

			if (isExpanded) {
				holder.arrowView.setImageResource(R.drawable.up_ico);
			} else {
				holder.arrowView.setImageResource(R.drawable.down_ico);
			}

			String name = ((HashMap<String, String>) brandItems.get(groupPosition)).get("brandname").toString();

			String curLetter;

			// Uses the same letter rule as setupSideBar, except that any initial that is not an
			// ASCII letter falls back to the changyong key.
			if (name.startsWith(context.getString(R.string.ouge))) {
				curLetter = "O";
			} else if (name.startsWith(context.getString(R.string.changyong))) {
				curLetter = context.getString(R.string.changyong);
			} else {
				curLetter = PinyinHelper.getInstance().toPinyin(name)
						.substring(0, 1).toUpperCase();
			}
			if(!isAlphabetic(curLetter)){
				curLetter = context.getString(R.string.changyong);
			}
			

			// The letter header shows only on the row where that letter starts. Other rows get a
			// single space as their letter text.
			int position = (Integer) letterPositions.get(curLetter);
			if (position == groupPosition) {
				holder.letterView.setText(curLetter);
				holder.letterView.setVisibility(View.VISIBLE);
			} else {
				holder.letterView.setText(" ");

			}
			
			// Only the part between the first and second "_" is shown. For example, "x_a,b,c"
			// shows "b c", "x_a,b" shows "a b" and "x_a" shows "a".
			if (name.split("_").length > 1) {

				String brandname = name.split("_")[1];

				if (brandname.split(",").length == 3) {
					brandname = brandname.split(",")[1] + " "
							+ brandname.split(",")[2];
				} else if (brandname.split(",").length == 2) {
					brandname = brandname.split(",")[0] + " "
							+ brandname.split(",")[1];
				} else if (brandname.split(",").length == 1) {
					brandname = brandname.split(",")[0];
				}

				holder.nameView.setText(brandname);
			} else {
				holder.nameView.setText(name);
			}

			// A checked brand marks every model in the activity's modelGroups at this index as
			// checked, each time the row is drawn. This list is not necessarily the adapter's own
			// modelGroupItems.
			if ("2".equals(((HashMap) brandItems.get(groupPosition)).get(
					"ischeck").toString())) {
				holder.checkView.setImageResource(R.drawable.sel_ico_carobject);
				for (int index = 0; index < modelGroups
						.get(groupPosition).size(); index++) {

					((HashMap) modelGroups.get(groupPosition)
							.get(index)).put("ischeck", "2");
					;
				}
			} else {
				holder.checkView
						.setImageResource(R.drawable.sel_ico_gray_carobject);

			}
			// A new listener is attached on every bind, so it always carries the row's current
			// position.
			holder.checkView.setOnClickListener(new BrandCheckClickListener(
					this, groupPosition));

			return convertView;
		}

		public class ListItemHolder {
			public TextView letterView;
			public TextView nameView;
			public ImageView arrowView;
			public ImageView checkView;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public HashMap getGroupItem(int position) {
			return ((HashMap) brandItems.get(position));
		}

		@Override
		public int getGroupCount() {
			return brandItems.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int chlidPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Matches only strings made entirely of one or more ASCII letters.
		 */
		private boolean isAlphabetic(final String source) {
	        Pattern pattern = Pattern.compile("[a-zA-Z]+");
	        return pattern.matcher(source).matches();
	    }

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Pauses the ImageLoader during fling and touch scrolling, and resumes it once the
			// list is idle.
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_FLING:
				imageLoader.pause();
				break;
			case OnScrollListener.SCROLL_STATE_IDLE:
				imageLoader.resume();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				imageLoader.pause();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runnable form of hideOverlay, for posting to a handler.
	 */
	final class HideOverlayTask implements Runnable {
		private HideOverlayTask() {
		}

		@Override
		public void run() {
			hideOverlay();
		}
	}

	/**
	 * Hides both letter views and skips any that has not been created.
	 */
	public void hideOverlay() {
		if (popupTextView != null) {
			popupTextView.setVisibility(View.INVISIBLE);
		}
		if (overlayView != null) {
			overlayView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Needs overlayParams to be set and overlayView to be attached to overlayWindowManager, or
	 * updateViewLayout throws. For example, touchX 200 and overlayWidth 60 give x = 100 − 40 = 60,
	 * and touchY 900, screenHeight 1920 and touchOffset 40 give y = 900 − 960 + 60 = 0.
	 */
	final void showLetterOverlay(String letter) {
		popupTextView.setVisibility(View.VISIBLE);
		overlayView.setVisibility(View.VISIBLE);
		overlayParams.x = touchX / 2 - overlayWidth * 2 / 3;// 显示文字框的位置，横坐标
		overlayParams.y = touchY - screenHeight / 2 + (touchOffset * 3) / 2;// 根据触摸屏位置，求得窗体位置
		overlayWindowManager.updateViewLayout(overlayView, overlayParams);// 刷新显示
		;
		// A letter with a recorded position shows that letter and scrolls the list to it.
		// Otherwise both views show R.string.none and the list stays where it is.
		if (letterPositions.containsKey(letter)) {
			popupTextView.setText(letter);

			overlayView.setText(letter);
			int position = (Integer) letterPositions.get(letter);
			listView.setSelection(position);

		} else {
			popupTextView.setText(getString(R.string.none));

			overlayView.setText(getString(R.string.none));

		}
	}

	/**
	 * Same full-match test as the adapter's isAlphabetic, used by setupSideBar.
	 */
	private boolean isLetter(final String source) {
        Pattern pattern = Pattern.compile("[a-zA-Z]+");
        return pattern.matcher(source).matches();
    }

}
