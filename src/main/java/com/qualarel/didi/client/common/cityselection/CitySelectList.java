/*
 * Runs a picker screen for cities and for countries. It parses two JSON strings held by
 * ClientApplication into beans and builds two row lists. The city list opens with a location row;
 * both lists then hold recent picks, hot picks and pinyin-sorted entries, shown through adapters
 * that add letter headers. Search text swaps in a filtered list and switches the adapters to
 * search rendering, and touching the letter bar jumps the visible list and flashes two overlay
 * windows. A pick becomes a SelectedCity, is recorded in a recent-id list of at most three entries
 * and goes back through the launch intent. Each new adapter rebuilds the shared letter-to-position
 * maps used by the letter bar.
 */
package com.qualarel.didi.client.common.cityselection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.LastPropertyStore;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.utils.PinyinHelper;
import com.qualarel.didi.client.view.MusicLoading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view fields and collections stay null until initViews has run from initLayout, so anything
 * that touches them depends on initLayout having run first.
 */
public class CitySelectList extends BaseActivity {

	ListView stateList;

	ListView cityList;

	MusicLoading loadingView;

	LinearLayout cityLoadingLayout;

	LinearLayout selectLayout;

	CitySelectRightLetterListView letterListView;

	/**
	 * Rows behind the city list in their display order. filterCities points this at
	 * backupCityItems, and while a search is active it points at the filtered list.
	 */
	ArrayList<City> cityItems;

	// 放大的字母的layout

	private TextView overlaySmallText;

	WindowManager smallWindowManager;

	WindowManager.LayoutParams smallOverlayParams;

	/**
	 * Full country rows: filterCountries restores them when the query is empty and filters them
	 * otherwise.
	 */
	ArrayList backupCountryItems;

	/**
	 * Full city rows: filterCities restores them when the query is empty and filters them
	 * otherwise.
	 */
	ArrayList backupCityItems;

	/**
	 * Beans parsed from the city JSON. loadCityData swaps a null parse result for an empty list,
	 * so after it runs this is never null.
	 */
	private List cityData;

	private List countryData;

	/**
	 * Maps a header letter, or "#", to the first index of that header in the list passed to the
	 * latest CityListAdapter. Each new adapter rebuilds it.
	 */
	private HashMap cityLetterPositions;

	private HashMap countryLetterPositions;

	/**
	 * Same length as that adapter's list. A slot holds its header only at the first row of a
	 * header run and is null elsewhere. It is only read at indexes taken from cityLetterPositions.
	 */
	private String[] cityLetterHeaders;

	private String[] countryLetterHeaders;

	/**
	 * Created only in "show_city" mode by initViews.
	 */
	List<SelectedCity> selectedCities;

	Handler handler;

	/**
	 * One shared instance, so removeCallbacks can cancel a hide that is still pending.
	 */
	private HideOverlayTask hideOverlayTask;

	/**
	 * Ids gathered by saveRecentCity before they are written to recentCityStore. The newly chosen
	 * id goes in first so it leads the stored list.
	 */
	List recentCityIds;

	private List recentCountryIds;

	/**
	 * City beans keyed by city name, filled by parseCityJson. A later bean with the same name
	 * replaces the earlier one. Search, the location row and buildCityResult all look names up
	 * here.
	 */
	HashMap<String, CityBean> cityInfoByName;

	private HashMap countryInfoByName;

	private BaseAdapter cityAdapter;

	private BaseAdapter stateAdapter;

	WindowManager windowManager;

	private TextView overlayText;

	ArrayList<City> countryItems;

	DistrictListAdapter districtAdapter;

	StreetListAdapter streetAdapter;

	private ArrayList allCityEntries;

	private ArrayList allCountryEntries;

	Intent launchIntent;

	/**
	 * When true, both adapters use search rendering, which hides every row whose pinyin does not
	 * start with a Latin letter.
	 */
	private boolean isSearching = false;

	private CitySearchEditText searchEditText;

	/**
	 * Holds the launch extra "show_city". The value "show_city" selects the title bar with a
	 * finish label and the getCityIdsHasCar/setCityIdsHasCar recent list instead of
	 * getCityIds/setCityIds.
	 */
	String showCityMode = "";

	LinearLayout districtLayout;

	RelativeLayout districtContainer;

	ListView districtList;

	ListView countryList;

	ListView countryDistrictList;

	TextView headerTitleView;

	int selectedIndex;

	int selectedPosition;

	int districtIndex;

	Comparator pinyinComparator = new CityPinyinComparator(this);

	int selectedOffset;

	View separatorView;

	/**
	 * Stores recent city ids, recent country ids and the last location. loadCityData creates it,
	 * so addLocationCity, addRecentCities and both save methods need loadCityData to have run
	 * first.
	 */
	LastPropertyStore recentCityStore;

	boolean firstCitySelect;

	boolean onlyShowCity = false;

	int titleType;

	boolean backEnabled = true;

	@Override
	public void onBackPressed() {
		// When backEnabled is false, the back key is swallowed and the screen stays open.
		if (backEnabled) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initData() {
		// The panel is made visible here; nothing in this class's methods hides it again.
		cityLoadingLayout.setVisibility(View.VISIBLE);
		loadingView.startLoading();
	}

	@Override
	public void initEvents() {
		districtList.setOnItemClickListener(new CityItemClickListener3(this));
		countryList.setOnItemClickListener(new ProvinceItemClickListener(this));
		countryDistrictList.setOnItemClickListener(new DistrictItemClickListener(this));
		headerTitleView.setOnClickListener(new ListOutClickListener(this));
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	public void initLayout() {
		 setContentView(R.layout.didi_chengshi_lv);

		launchIntent = this.getIntent();

		// getStringExtra returns null when the extra is absent. Every comparison puts the literal
		// first ("show_city".equals(...)), so a null mode simply fails the check.
		showCityMode = launchIntent.getStringExtra("show_city");
		// The field's initial false is the default, so a missing extra keeps plain mode.
		onlyShowCity = launchIntent.getBooleanExtra("only_show_city", onlyShowCity);
		titleType = launchIntent.getIntExtra("title", 0);
		firstCitySelect = launchIntent.getBooleanExtra("first_city_select", false);

		initViews();
	}

	private void initViews() {
		// The title bar is chosen in priority order: "show_city" mode gets a finish label with a
		// confirm listener, then only_show_city gets a simple select-city title, and otherwise the
		// "title" extra picks the text.
		if ("show_city".equals(showCityMode)) {
			TitleBarHelper.addTitleWithLabel(this, getResources().getString(R.string.select_city),
					new HeaderBackListener(this), getResources().getString(R.string.finish),
					new ConfirmClickListener(this));
			selectedCities = new ArrayList();
		} else if (onlyShowCity) {
			TitleBarHelper.addSimpleTitle(this, getResources().getString(R.string.select_city),
					new ListBackListener(this));
		} else {
			// A "title" extra of 0, or a missing one, gives the select-city text; any other value
			// gives the select-district text.
			if (launchIntent.getIntExtra("title", 0) == 0)
				TitleBarHelper.addSimpleTitle(this, getResources().getString(R.string.select_city),
						new TitleBackListener(this));
			else
				TitleBarHelper.addSimpleTitle(this, getResources().getString(R.string.select_district),
						new TitleBackListener(this));
		}

		stateList = ((ListView) findViewById(R.id.state_list));

		cityList = ((ListView) findViewById(R.id.city_list));

		loadingView = ((MusicLoading) findViewById(R.id.ml_loading));

		cityLoadingLayout = ((LinearLayout) findViewById(R.id.city_loading_ll));

		selectLayout = ((LinearLayout) findViewById(R.id.select_cityorstate));

		districtLayout = ((LinearLayout) findViewById(R.id.shilist_layout));

		districtContainer = ((RelativeLayout) findViewById(R.id.shilist_reyout));

		districtList = ((ListView) findViewById(R.id.shilist_list));

		countryList = ((ListView) findViewById(R.id.guolist_list));

		countryDistrictList = ((ListView) findViewById(R.id.guoshilist_list));

		headerTitleView = ((TextView) findViewById(R.id.nam_m));

		separatorView = findViewById(R.id.xianview);

		searchEditText = (CitySearchEditText) this.findViewById(R.id.editText);

		letterListView = ((CitySelectRightLetterListView) findViewById(R.id.cityLetterListView));

		// These collections must exist before loading starts, because parseCityJson,
		// parseCountryJson and the add methods write into them and never create them.
		cityItems = new ArrayList();

		cityLetterPositions = new HashMap();

		countryItems = new ArrayList();

		handler = new Handler();

		hideOverlayTask = new HideOverlayTask();

		countryLetterPositions = new HashMap();

		recentCityIds = new ArrayList();

		recentCountryIds = new ArrayList();

		cityInfoByName = new HashMap();

		countryInfoByName = new HashMap();

		TitleBarHelper.getRightLayout(this).setVisibility(View.GONE);

		letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());

		// At start only the main lists can show; the selection panel and the three detail lists
		// begin hidden.
		selectLayout.setVisibility(View.GONE);

		districtList.setVisibility(View.GONE);

		countryList.setVisibility(View.GONE);

		countryDistrictList.setVisibility(View.GONE);

		// The loader runs off the UI thread. As a daemon thread it does not keep the process alive
		// on its own.
		Thread t = new Thread(new InitRunnable(this));

		t.setDaemon(true);

		t.start();

		// Both overlays become separate windows here. onDestroy must remove them, or the activity
		// leaks those windows.
		createOverlayWindow();
		createSmallOverlayWindow();

	}

	/**
	 * Uses cityList's visibility to decide which list the letter bar drives: the city list when it
	 * is visible, otherwise the country list. A letter with no entry in the matching position map
	 * is ignored.
	 */
	private class LetterTouchListener implements CitySelectRightLetterListView.OnLetterChangeListener {

		@Override
		@SuppressLint("NewApi")
		public void onTouchingLetterChanged(String s) {
			if (cityList.getVisibility() == View.VISIBLE) {
				if (cityLetterPositions.get(s) != null) {
					// Puts the small overlay beside the touch point. Example: touchY 200, bar top
					// 300, display height 1920 and bar height 1080 give 200 + 300 - 960 -
					// 1080/27/2, which is 200 + 300 - 960 - 20 = -480.
					smallOverlayParams.y = (int) (letterListView.touchY
							+ getScreenLocation(letterListView)[1]
							- smallWindowManager.getDefaultDisplay()
							.getHeight() / 2 - letterListView.getHeight()
							/ 27 / 2);
					// Example: bar left edge 1000 and display width 1080 give 1000/2 - (1080 -
					// 1000) - 6 = 414.
					smallOverlayParams.x = getScreenLocation(letterListView)[0]
							/ 2
							- (smallWindowManager.getDefaultDisplay()
							.getWidth() - getScreenLocation(letterListView)[0])
							- 6;
					smallWindowManager.updateViewLayout(overlaySmallText,
							smallOverlayParams);
					// The stored position is always the first row of its header, and the
					// constructor writes the header into cityLetterHeaders at that same index, so
					// the text set below is never null.
					int position = (Integer) cityLetterPositions.get(s);
					cityList.setSelection(position);
					overlayText.setText(cityLetterHeaders[position]);
					overlayText.setVisibility(View.VISIBLE);
					overlaySmallText.setText(cityLetterHeaders[position]);
					overlaySmallText.setVisibility(View.VISIBLE);
					// Cancelling before re-posting keeps both overlays visible until 500 ms after
					// the last letter change, not the first.
					handler.removeCallbacks(hideOverlayTask);
					handler.postDelayed(hideOverlayTask, 500L);
				}
			} else {
				if (countryLetterPositions.get(s) != null) {
					// Unlike the city branch, this one subtracts a flat 8 instead of the
					// bar-height term. It also takes the bar's x from getX, which is relative to
					// its parent, rather than from its screen location.
					smallOverlayParams.y = (int) (letterListView.touchY
							+ getScreenLocation(letterListView)[1]
							- smallWindowManager.getDefaultDisplay()
							.getHeight() / 2) - 8;
					smallOverlayParams.x = (int) (letterListView.getX()
							/ 2 - (smallWindowManager.getDefaultDisplay()
							.getWidth() - letterListView.getX())) - 6;
					smallWindowManager.updateViewLayout(overlaySmallText,
							smallOverlayParams);
					int position = (Integer) countryLetterPositions.get(s);
					stateList.setSelection(position);
					overlayText.setText(countryLetterHeaders[position]);
					overlayText.setVisibility(View.VISIBLE);
					overlaySmallText.setText(countryLetterHeaders[position]);
					overlaySmallText.setVisibility(View.VISIBLE);
					handler.removeCallbacks(hideOverlayTask);
					handler.postDelayed(hideOverlayTask, 500L);
				}
			}
		}
	}

	private int[] getScreenLocation(View v) {
		// Index 0 receives the view's left edge on screen and index 1 its top edge.
		int[] position = new int[2];
		v.getLocationOnScreen(position);
		int x = position[0];
		int y = position[1];
		return position;
	}

	/**
	 * Adds the large letter overlay as its own WRAP_CONTENT window. The last three constructor
	 * arguments are the window type, flags and pixel format, passed as raw values. It starts
	 * INVISIBLE so nothing shows until a letter is touched.
	 */
	private void createOverlayWindow() {
		overlayText = ((TextView) LayoutInflater.from(this).inflate(R.layout.cityselect_overlay, null));
		overlayText.setVisibility(View.INVISIBLE);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, 2, 24, -3);

		// "window" is the name of the window service, which is why the result can be cast to
		// WindowManager.
		windowManager = ((WindowManager) getSystemService("window"));
		windowManager.addView(overlayText, params);
	}

	private void createSmallOverlayWindow() {
		overlaySmallText = ((TextView) LayoutInflater.from(this)
				.inflate(R.layout.cityselect_overlay_s, null));
		overlaySmallText.setVisibility(View.INVISIBLE);

		smallOverlayParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, 2, 24, -3);
		// These starting offsets only last until the first letter touch, which recomputes x and y
		// before moving the view.
		smallOverlayParams.x = 252;
		smallOverlayParams.y = 70;
		smallWindowManager = ((WindowManager) getSystemService("window"));
		smallWindowManager.addView(overlaySmallText, smallOverlayParams);
	}

	/**
	 * The order matters. Parsing fills cityInfoByName, which addLocationCity reads. The add calls
	 * then produce the city row layout the adapter relies on: location row at index 0, recent rows
	 * marked "--", hot rows, and the sorted full entries last.
	 */
	public void loadCityData() {
		recentCityStore = new LastPropertyStore(getApplicationContext());
		// A null or malformed string makes parseCityJson return null, and an empty list is swapped
		// in so the later loops run zero times. A failure partway through returns the beans parsed
		// before the error.
		cityData = parseCityJson(ClientApplication.selectedCity);
		if (cityData == null)
			cityData = new ArrayList();
		countryData = parseCountryJson(ClientApplication.currentDistrict);
		if (countryData == null)
			countryData = new ArrayList();
		
		addLocationCity();
		
		addRecentCities();
		
		addHotCities();

		buildCityLists();
	}

	/**
	 * Copies each bean into a display row. The row's pinyin takes the bean's tag, its extra takes
	 * the province id stored as firstLetter, and its label takes the province name stored as
	 * pinyin. It appends to cityItems and countryItems without clearing them.
	 */
	public void buildCityLists() {
		allCityEntries = new ArrayList();
		// Holds each list's monitor while copying, so code that synchronizes on the same list
		// cannot change it mid-copy.
		synchronized (cityData) {
			for (int i = 0; i < cityData.size(); i++) {
				City city = new City();
				city.setName(((CityBean) cityData.get(i)).getCityName());
				city.setPinyin(((CityBean) cityData.get(i)).getTag());
				city.setCityId(((CityBean) cityData.get(i)).getCityId());
				city.setExtra(((CityBean) cityData.get(i)).getFirstLetter());
				city.setLabel(((CityBean) cityData.get(i)).getPinyin());
				city.setDistricts(((CityBean) cityData.get(i)).getDistricts());
				allCityEntries.add(city);
			}
		}

		allCountryEntries = new ArrayList();
		synchronized (countryData) {
			for (int i = 0; i < countryData.size(); i++) {
				City city = new City();
				city.setName(((CityBean) countryData.get(i)).getCityName());
				city.setPinyin(((CityBean) countryData.get(i)).getTag());
				city.setCityId(((CityBean) countryData.get(i)).getCityId());
				city.setDistricts(((CityBean) countryData.get(i)).getDistricts());
				allCountryEntries.add(city);
			}
		}
		// Only the full entries are sorted, and they are appended after sorting, so the location,
		// recent and hot rows stay at the front in the order they were added.
		Collections.sort(allCityEntries, pinyinComparator);
		Collections.sort(allCountryEntries, pinyinComparator);

		cityItems.addAll(allCityEntries);
		countryItems.addAll(allCountryEntries);
	}

	/**
	 * For each stored id, in stored order, adds a name-only row marked "--" for the first bean
	 * with that id. Ids with no matching bean are skipped.
	 */
	public void addRecentCities() {
		List radicalsIdList = null;

		if (!"show_city".equals(showCityMode))
			radicalsIdList = recentCityStore.getCityIds();
		else
			radicalsIdList = recentCityStore.getCityIdsHasCar();

		if (radicalsIdList != null) {
			for (int i = 0; i < radicalsIdList.size(); i++) {
				for (int j = 0; j < cityData.size(); j++) {
					if (((CityBean) cityData.get(j)).getCityId().equals(
							radicalsIdList.get(i))) {
						City city = new City();
						city.setPinyin("--");
						city.setName(((CityBean) cityData.get(j)).getCityName());
						cityItems.add(city);
						break;
					}
				}
			}
		}

		// Recent countries come from getStateIds in every mode. No country row comes before them,
		// so the first one lands at index 0, the position CountryListAdapter checks for "--".
		List stateIdList = recentCityStore.getStateIds();
		if (stateIdList != null)
			for (int i = 0; i < stateIdList.size(); i++) {
				for (int j = 0; j < countryData.size(); j++) {
					if (((CityBean) countryData.get(j)).getCityId().equals(
							stateIdList.get(i))) {
						City city = new City();
						city.setName(((CityBean) countryData.get(j))
								.getCityName());
						city.setPinyin("--");
						countryItems.add(city);
						break;
					}
				}
			}
	}

	/**
	 * Only the first hot city and the first hot country get "-". The rest have a null pinyin,
	 * whose "#" header matches the row above, so only one hot-section label appears. The rows
	 * carry just a name; fillRecentCity and fillRecentCountry can later copy in the id and
	 * districts.
	 */
	public void addHotCities() {
		City city1 = new City();
		city1.setName(getResources().getString(R.string.beijing));
		city1.setPinyin("-");

		City city2 = new City();
		city2.setName(getResources().getString(R.string.shanghai));

		City city3 = new City();
		city3.setName(getResources().getString(R.string.guangzhou));

		City city4 = new City();
		city4.setName(getResources().getString(R.string.shenzhen));

		City city5 = new City();
		city5.setName(getResources().getString(R.string.wuhan));

		City city6 = new City();
		city6.setName(getResources().getString(R.string.tianjin));

		City city7 = new City();
		city7.setName(getResources().getString(R.string.xian));

		City city8 = new City();
		city8.setName(getResources().getString(R.string.nanjing));

		City city9 = new City();
		city9.setName(getResources().getString(R.string.chengdu));

		City city10 = new City();
		city10.setName(getResources().getString(R.string.chongqing));

		cityItems.add(city1);
		cityItems.add(city2);
		cityItems.add(city3);
		cityItems.add(city4);
		cityItems.add(city5);
		cityItems.add(city6);
		cityItems.add(city7);
		cityItems.add(city8);
		cityItems.add(city9);
		cityItems.add(city10);

		City country1 = new City();
		country1.setPinyin("-");
		country1.setName(getResources().getString(R.string.hanguo));

		City country2 = new City();
		country2.setName(getResources().getString(R.string.xinjiabo));

		City country3 = new City();
		country3.setName(getResources().getString(R.string.meiguo));

		City country4 = new City();
		country4.setName(getResources().getString(R.string.riben));

		countryItems.add(country1);
		countryItems.add(country2);
		countryItems.add(country3);
		countryItems.add(country4);
	}

	private void addLocationCity() {
		LocationBean locationBean = ClientApplication
				.getLocationInfo();

		City city = new City();
		// With no location, or a location without a city name, the else branch builds the
		// placeholder row instead.
		if ((locationBean != null) && (locationBean.getCity() != null)) {
			LocationBean preLocationBean = recentCityStore
					.getLocation("location");

			// When the city matches the one stored under "location", the stored id is reused
			// without scanning cityData.
			if ((preLocationBean != null)
					&& (locationBean.getCity().equals(preLocationBean.getCity()))) {
				CityBean cityBean = cityInfoByName.get(preLocationBean
						.getCity());
				// If the name has no bean, the row keeps a null name and a null id.
				// CityListAdapter then disables it and shows the no-location text.
				if (cityBean != null) {
					city.setName(preLocationBean.getCity());
					city.setCityId(preLocationBean.getCityId());
					city.setLabel(cityBean.getPinyin());
					city.setExtra(cityBean.getFirstLetter());
				}
			} else {
				// The scan has no break, so with duplicate names the last match supplies the id.
				// Each match rewrites the stored "location", giving the next launch the shortcut
				// above.
				for (int i = 0; i < cityData.size(); i++) {
					if (((CityBean) cityData.get(i)).getCityName().equals(
							locationBean.getCity())) {
						CityBean cityBean = cityInfoByName
								.get(locationBean.getCity());
						city.setName(locationBean.getCity());
						city.setCityId(((CityBean) cityData.get(i)).getCityId());
						if (cityBean != null) {
							city.setLabel(cityBean.getPinyin());
							city.setExtra(cityBean.getFirstLetter());
						}
						locationBean.setCityId(city.getCityId());
						recentCityStore.putLocation("location", locationBean);
					}
				}
			}
		} else {
			// "-2346" marks the entry shown when no location is known
			city.setName(getResources().getString(R.string.no_location_information));
			city.setCityId("-2346");
		}
		cityItems.add(city);
	}

	/**
	 * The new adapter's constructor rebuilds cityLetterPositions and cityLetterHeaders from items,
	 * so letter jumps always index into the list now on screen.
	 */
	void setCityAdapter(List<City> items) {
		if (cityAdapter != null) {
			cityAdapter = null;
		}

		cityAdapter = new CityListAdapter(this,items);
		cityList.setAdapter(cityAdapter);
	}

	void setStateAdapter(List items) {
		if (stateAdapter != null) {
			stateAdapter = null;
		}
		stateAdapter = new CountryListAdapter(this, items);
		stateList.setAdapter(stateAdapter);
	}

	/**
	 * Takes the first character of the trimmed name, upper-cased if it is a Latin letter and "#"
	 * otherwise. Examples: "beijing" gives "B"; null, "  ", "--" and "-" all give "#".
	 */
	private String getLetterHeader(String name) {
		String header = "#";
		if (name == null) {
			header = "#";
		} else if (name.trim().length() == 0) {
			header = "#";
		} else {
			String first = name.trim().substring(0, 1);
			char ch = first.charAt(0);
			if (Pattern.compile("^[A-Za-z]+$").matcher("" + ch).matches()) {
				header = ("" + ch).toUpperCase();
			} else {
				header = "#";
			}
		}
		return header;
	}

	/**
	 * Reads "tag", "cityid", "abbr", "cityname", "provinceid", "provincename" and a "district"
	 * array from each object. A missing key throws and ends the parse early.
	 */
	private List parseCityJson(String jsonStr) {
		List cityBeans = null;
		try {
			JSONArray arr = new JSONArray(jsonStr);
			cityBeans = new ArrayList();

			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				CityBean cityBean = new CityBean();
				cityBean.setTag(obj.getString("tag"));
				cityBean.setCityId(obj.getString("cityid"));
				cityBean.setShortName(obj.getString("abbr"));
				cityBean.setCityName(obj.getString("cityname"));
				// The setter names do not match the keys: the province id is stored as firstLetter
				// and the province name as pinyin, and buildCityResult reads them back the same
				// way.
				cityBean.setFirstLetter(obj.getString

				("provinceid"));
				cityBean.setPinyin(obj.getString("provincename"));

				JSONArray districtArrs = obj.getJSONArray("district");

				List districts = new ArrayList();

				for (int j = 0; j < districtArrs.length(); j++) {
					JSONObject districtObjs = districtArrs.getJSONObject(j);
					District district = new District();
					district.setDistrictId(districtObjs.getString("districtid"));
					district.setDistrictName(districtObjs
							.getString("districtname"));
					districts.add(district);
				}
				cityBean.setDistricts(districts);
				cityBeans.add(cityBean);

				// This map is filled during parsing, so beans parsed before an error stay in it
				// even if the list is later discarded.
				cityInfoByName.put(cityBean.getCityName(), cityBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cityBeans;
	}

	/**
	 * Each object needs "tag", "id", "name" and an "item" array of districts. Each district can
	 * carry its own "item" array of id/name pairs. A missing top-level "item" throws and ends the
	 * parse.
	 */
	private List parseCountryJson(String jsonStr) {
		List countryBeans = null;

		try {
			JSONArray arr = new JSONArray(jsonStr);
			countryBeans = new ArrayList();

			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				CityBean cityBean = new CityBean();
				cityBean.setTag(obj.getString("tag"));
				cityBean.setCityId(obj.getString("id"));
				cityBean.setCityName(obj.getString("name"));

				JSONArray districtArray = obj.getJSONArray("item");
				List districts = new ArrayList();

				for (int j = 0; j < districtArray.length(); j++) {
					JSONObject districtObj = districtArray.getJSONObject(j);
					District district = new District();
					district.setDistrictId(districtObj.getString("id"));
					district.setDistrictName(districtObj.getString("name"));

					// optJSONArray returns null when "item" is absent, so such a district is kept
					// with an empty item list.
					JSONArray keyValueArray = districtObj.optJSONArray("item");
					ArrayList items = new ArrayList();
					if (keyValueArray != null) {
						for (int k = 0; k < keyValueArray.length(); k++) {
							JSONObject keyValueObj = keyValueArray
									.getJSONObject(k);
							District.KeyValue keyValue = new District.KeyValue();
							keyValue.setKey(keyValueObj.getString("id"));
							keyValue.setValue(keyValueObj.getString("name"));
							items.add(keyValue);
						}
					}
					district.setItems(items);

					districts.add(district);
				}
				cityBean.setDistricts(districts);
				countryBeans.add(cityBean);

				countryInfoByName.put(cityBean.getCityName(), cityBean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return countryBeans;
	}

	/**
	 * Finds the full entry whose name matches and copies its id and districts into the row at
	 * index, which fills in the name-only recent and hot rows. There is no break, so the last
	 * match wins. It returns null when no entry matches.
	 */
	List fillRecentCity(String cityName, int index) {
		List districts = null;
		for (int i = 0; i < allCityEntries.size(); i++) {
			if (cityName.equals(((City) allCityEntries.get(i)).getName())) {
				districts = ((City) allCityEntries.get(i)).getDistricts();
				cityItems.get(index).setName(cityName);
				cityItems.get(index)
						.setCityId(((City) allCityEntries.get(i)).getCityId());
				cityItems.get(index).setDistricts(districts);
			}
		}
		return districts;
	}

	private List fillRecentCountry(String countryName, int index) {
		List districts = null;
		for (int i = 0; i < allCountryEntries.size(); i++) {
			if (countryName.equals(((City) allCountryEntries.get(i)).getName())) {
				districts = ((City) allCountryEntries.get(i)).getDistricts();
				countryItems.get(index).setName(countryName);
				countryItems.get(index)
						.setCityId(((City) allCountryEntries.get(i)).getCityId());
				countryItems.get(index).setDistricts(districts);
			}
		}
		return districts;
	}

	/**
	 * An empty query restores the full rows and leaves search rendering. Any other text filters
	 * the full rows and assigns cityItems to the same list handed to the adapter, so the indexes
	 * used in getView line up.
	 */
	final void filterCities(String text) {
		stateList.setVisibility(View.GONE);
		cityList.setVisibility(View.VISIBLE);
		ArrayList filterDateList = new ArrayList();
		if (TextUtils.isEmpty(text)) {
			filterDateList.clear();
			cityItems = backupCityItems;
			isSearching = false;
			setCityAdapter(backupCityItems);
		} else {
			filterDateList.clear();
			cityItems = backupCityItems;

			for (City city : cityItems) {
				String name = city.getName();
				CityBean bean = cityInfoByName.get(name);
				// A row qualifies when its name has a bean with a short name, and either the name
				// contains the text or the short name starts with it, ignoring case. Example:
				// short name "SH" and text "s" match. Rows without a bean never match.
				if ((name != null) && (bean != null) && (bean.getShortName() != null)
						&& ((name.indexOf(text.toString()) != -1)
						|| (bean.getShortName().trim().toString().toLowerCase()
						.startsWith(text.trim().toLowerCase())))) {
					filterDateList.add(city);
				}
			}
			isSearching = true;
			cityItems = filterDateList;
			setCityAdapter(filterDateList);
		}
	}

	/**
	 * Works like filterCities, but the prefix test uses PinyinHelper's pinyin of the name, so a
	 * country row needs no bean to match.
	 */
	final void filterCountries(String text) {
		cityList.setVisibility(View.GONE);
		stateList.setVisibility(View.VISIBLE);
		ArrayList filterDateList = new ArrayList();
		if (TextUtils.isEmpty(text)) {
			countryItems = (backupCountryItems);
			isSearching = false;
			setStateAdapter(backupCountryItems);
		} else {
			filterDateList.clear();
			countryItems = backupCountryItems;

			for (City city : countryItems) {
				String name = city.getName();
				if ((name != null)
						&& ((name.indexOf(text.toString()) != -1)
						|| (PinyinHelper.getInstance().toPinyin(name).trim()
						.toLowerCase().startsWith(text.toString().trim().toLowerCase())))) {
					filterDateList.add(city);
				}
			}
			isSearching = true;
			countryItems = filterDateList;
			setStateAdapter(filterDateList);
		}
	}

	/**
	 * Example: stored [A, B, C] and a pick of D give [D], then the stored list trimmed to [A, B],
	 * saved as [D, A, B]. A pick of B removes B first, leaving [A, C], and saves [B, A, C].
	 */
	void saveRecentCity(String cityName, String cityId) {
		recentCityIds.add(cityId);

		List idList;
		if ("show_city".equals(showCityMode))
			idList = recentCityStore.getCityIdsHasCar();
		else {
			idList = recentCityStore.getCityIds();
		}

		if (idList == null) {
			if ("show_city".equals(showCityMode))
				recentCityStore.setCityIdsHasCar(recentCityIds);
			else
				recentCityStore.setCityIds(recentCityIds);
		} else {
			for (int i = 0; i < idList.size(); i++) {
				if (((String) idList.get(i)).equals(cityId)) {
					idList.remove(i);
				}
			}
			// Only index 2 is removed, so a list of four leaves three entries. That still keeps
			// the saved list at three when the new id is added.
			if (idList.size() >= 3) {
				idList.remove(2);
			}
			recentCityIds.addAll(idList);
			if ("show_city".equals(showCityMode))
				recentCityStore.setCityIdsHasCar(recentCityIds);
			else
				recentCityStore.setCityIds(recentCityIds);
		}
	}

	/**
	 * An id already in the stored list leaves it unchanged. Otherwise, with stored [X, Y, Z], a
	 * pick of W is saved as [W, X, Y].
	 */
	void saveRecentCountry(String cityName, String countryId) {
		recentCountryIds.add(countryId);
		List idList = recentCityStore.getStateIds();
		if (idList == null) {
			recentCityStore.setStateIds(recentCountryIds);
		} else {
			System.out.println("idList==" + idList);
			boolean isContain = false;
			for (int i = 0; i < idList.size(); i++)
				if (((String) idList.get(i)).equals(countryId)) {
					isContain = true;
				}
			if (!isContain) {
				if (idList.size() >= 3) {
					idList.remove(2);
				}
				recentCountryIds.addAll(idList);
				recentCityStore.setStateIds(recentCountryIds);
			}
		}
	}

	private class HideOverlayTask implements Runnable {
		@Override
		public void run() {
			// GONE rather than INVISIBLE, though either hides the overlay; the next letter touch
			// makes them VISIBLE again.
			overlayText.setVisibility(View.GONE);
			overlaySmallText.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both fields refer to the window service, but each overlay view is removed through the
		// field it was added with. The null checks cover a teardown that happens before initViews
		// ran.
		if (smallWindowManager != null) {
			smallWindowManager.removeView(overlaySmallText);
		}
		if (windowManager != null) {
			windowManager.removeView(overlayText);
		}
		smallWindowManager = null;
		windowManager = null;

		// Clearing empties the lists and maps in place, so any other code that still holds one of
		// them sees it empty.
		if (cityItems != null)
			cityItems.clear();
		if (cityData != null)
			cityData.clear();
		if (cityInfoByName != null)
			cityInfoByName.clear();
		if (countryInfoByName != null)
			countryInfoByName.clear();
		if (cityLetterPositions != null)
			cityLetterPositions.clear();
		if (countryLetterPositions != null)
			countryLetterPositions.clear();

		if (backupCityItems != null)
			backupCityItems.clear();
		if (backupCountryItems != null)
			backupCountryItems.clear();
		if (allCityEntries != null)
			allCityEntries.clear();
		if (allCountryEntries != null)
			allCountryEntries.clear();

		System.gc();
	}

	void selectRecentCity(int index) {
		// Builds a city-type result with no district or street and records it as recent. It
		// returns it in the launch intent, which is reused as the result intent, with
		// first_city_select set to true.
		City city = cityItems.get(index);
		SelectedCity selectedCity = buildCityResult(0, city.getName(), -1, -1);

		saveRecentCity(city.getName(), selectedCity.getCityId());
		launchIntent.putExtra("didizengshilist_result", selectedCity);
		launchIntent.putExtra("first_city_select", true);
		setResult(RESULT_OK, launchIntent);
		finish();
	}

	// cityType 0 looks the name up among cities, 1 among countries
	SelectedCity buildCityResult(int cityType, String cityName,
										 int districtIndex, int streeIndex) {
		// A districtIndex of -1 skips the district and street parts; a streeIndex of -1 skips only
		// the street part.
		CityBean cityBean = null;
		if (cityType == 0)
			cityBean = cityInfoByName.get(cityName);
		else if (cityType == 1) {
			cityBean = (CityBean) countryInfoByName.get(cityName);
		}

		SelectedCity selectedCity = new SelectedCity();

		// The province fields are filled only when a non-empty province id was parsed.
		// parseCountryJson never sets one.
		if ((cityBean.getFirstLetter() != null)
				&& (!"".equals(cityBean.getFirstLetter()))) {
			selectedCity.setProvinceName(cityBean.getPinyin());
			selectedCity.setProvinceId(cityBean.getFirstLetter());
		}
		if ((districtIndex != -1) && (cityBean.getDistricts() != null)
				&& (!cityBean.getDistricts().isEmpty())) {
			District district = (District) cityBean.getDistricts().get(
					districtIndex);
			selectedCity.setDistrictId(district.getDistrictId());
			selectedCity.setDistrictName(district.getDistrictName());
			if ((streeIndex != -1) && (district.getItems() != null)
					&& (!district.getItems().isEmpty())) {
				District.KeyValue keyValue = (District.KeyValue) district
						.getItems().get(streeIndex);
				// The pair's name goes into the postal code and its id into the phone code.
				selectedCity.setPostalCode(keyValue.getValue());
				selectedCity.setPhoneCode(keyValue.getKey());
			}
		}
		selectedCity.setCityId(cityBean.getCityId());
		selectedCity.setCityName(cityBean.getCityName());
		return selectedCity;
	}

	/**
	 * The constructor rebuilds the activity-wide letter maps from data. Any CityListAdapter that
	 * is created replaces the jump targets for the city list.
	 */
	public class CityListAdapter extends BaseAdapter {
		List<City> items;
		final CitySelectList outer = CitySelectList.this;

		private LayoutInflater inflater;


		public CityListAdapter(Context context, List data) {
			inflater = LayoutInflater.from(context);
			items = data;

			cityLetterPositions = new HashMap();
			cityLetterHeaders = new String[data.size()];
			for (int i = 0; i < data.size(); i++) {
				// Example: pinyins [null, "--", "-", "ab", "ac", "bd"] give headers #, #, #, A, A,
				// B. The maps then record # at 0, A at 3 and B at 5, and those three slots of
				// cityLetterHeaders are filled.
				String currentStr = getLetterHeader(((City) data.get(i)).getPinyin());
				String previewStr = i - 1 >= 0 ? getLetterHeader(((City) data
						.get(i - 1)).getPinyin()) : " ";
				if (!previewStr.equals(currentStr)) {
					String header = getLetterHeader(((City) data.get(i))
							.getPinyin());
					cityLetterPositions.put(header, Integer.valueOf(i));
					cityLetterHeaders[i] = header;
				}
			}
		}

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
		public View getView(final int position, View convertView,ViewGroup parent) {
			final CityViewHolder holder;

			if (convertView == null) {
				holder = new CityViewHolder();
				convertView = inflater.inflate(R.layout.personlist_item, null);
				holder.alphaText = (TextView) convertView
						.findViewById(R.id.alpha_m);
				holder.nameButton = (Button) convertView
						.findViewById(R.id.namealpha_m);
				convertView.setTag(holder);
			} else {
				holder = (CityViewHolder) convertView.getTag();
			}

			// Search rendering labels every row with its letter and hides "#" rows. Those include
			// the location, recent and hot rows, since their pinyin is null or dashes.
			if (isSearching) {
				String header = getLetterHeader(items.get(position)
						.getPinyin());
				holder.nameButton.setText((CharSequence) items.get(position).getName());
				holder.alphaText.setVisibility(View.VISIBLE);
				holder.alphaText.setText(header);
				if ("#".equals(header)) {
					convertView.setVisibility(View.GONE);
					holder.nameButton.setVisibility(View.GONE);
					holder.alphaText.setVisibility(View.GONE);
					return convertView;
				} else {
					convertView.setVisibility(View.VISIBLE);
					holder.nameButton.setVisibility(View.VISIBLE);
					holder.alphaText.setVisibility(View.VISIBLE);
				}
			} else {
				// A recycled view may have been hidden by search rendering, so visibility is reset
				// on every call.
				convertView.setVisibility(View.VISIBLE);
				// Only the recent row at index 1 gets the label. Later "--" rows fall to the last
				// branch, where their "#" matches the row above and their label is hidden. With no
				// recent rows, index 1 is the "-" hot row.
				if ((position == 1)
						&& ("--".equals(items.get(position).getPinyin()))) {
					holder.alphaText.setVisibility(View.VISIBLE);
					holder.alphaText.setText(getResources().getString(R.string.near_select));
					holder.nameButton.setText((CharSequence) items
							.get(position).getName());
				} else if (position == 0) {
					holder.alphaText.setVisibility(View.VISIBLE);
					holder.alphaText.setText(getResources().getString(R.string.location_city_gps));
					holder.nameButton.setText((CharSequence) items
							.get(position).getName());
					holder.nameButton.setVisibility(View.VISIBLE);
				} else if ("-".equals(items.get(position)
						.getPinyin())) {
					holder.alphaText.setVisibility(View.VISIBLE);
					holder.alphaText.setText(getResources().getString(R.string.hot_city));
					holder.nameButton.setText((CharSequence) items
							.get(position).getName());
				} else {
					holder.nameButton.setText((CharSequence) items
							.get(position).getName());
					String current = getLetterHeader(items
							.get(position).getPinyin());
					String previous = position - 1 >= 0 ? getLetterHeader(items
							.get(position - 1).getPinyin()) : " ";
					// A label appears only where the header changes. A "#" that follows a lettered
					// row is labelled with the hot-city text rather than "#".
					if (!previous.equals(current)) {
						holder.alphaText.setVisibility(View.VISIBLE);
						String header = current.equals("#") ? getResources().getString(R.string.hot_city)
								: current;
						holder.alphaText.setText(header);
					} else
						holder.alphaText.setVisibility(View.GONE);
				}
			}
			// The placeholder row and nameless rows get no click listener. The button is
			// re-enabled for named rows, because a recycled button may have been disabled.
			if (!("-2346".equals(cityItems.get(position)
					.getCityId()))
					&& (cityItems.get(position).getName() != null)) {
				holder.nameButton.setEnabled(true);
				holder.nameButton
						.setOnClickListener(new CityItemClickListener2(this, position,holder));
			} else {
				if (cityItems.get(position).getCityId() == null) {
					holder.nameButton.setText(getResources().getString(R.string.no_location_information));
				}
				holder.nameButton.setEnabled(false);
			}
			// Rows with sortIndex 1 get the highlighted background and white text. Every other row
			// gets the default selector and text color, which resets recycled views.
			if (items.get(position).sortIndex == 1) {
				holder.nameButton.setBackgroundResource(R.color.color_5f9cf9);
				holder.nameButton.setTextColor(CitySelectList.this.getResources().getColor(R.color.color_ffffff));
			} else {
				holder.nameButton
						.setBackgroundResource(R.drawable.selector_personlist);
				holder.nameButton.setTextColor(CitySelectList.this.getResources().getColor(R.color.personli));
			}

			return convertView;
		}

		class CityViewHolder {
			TextView alphaText;

			Button nameButton;

			CityViewHolder() {
			}
		}
	}

	/**
	 * Mirrors CityListAdapter for countries. The constructor rebuilds countryLetterPositions and
	 * countryLetterHeaders from data, and there is no location row, so the recent label is checked
	 * at index 0.
	 */
	public class CountryListAdapter extends BaseAdapter {
		final CitySelectList selectList = CitySelectList.this;
		private LayoutInflater inflater;

		private List items;

		public CountryListAdapter(Context context, List data) {
			inflater = LayoutInflater.from(context);
			items = data;

			countryLetterPositions = new HashMap();
			countryLetterHeaders = new String[data.size()];
			for (int i = 0; i < data.size(); i++) {
				String currentStr = getLetterHeader(((City) data.get(i))
						.getPinyin());

				String previewStr = i - 1 >= 0 ? getLetterHeader(((City) data
						.get(i - 1)).getPinyin()) : " ";
				if (!previewStr.equals(currentStr)) {
					String header = getLetterHeader(((City) data.get(i))
							.getPinyin());
					countryLetterPositions.put(header, Integer.valueOf(i));
					countryLetterHeaders[i] = header;
				}
			}
		}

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
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			final CountryViewHolder holder;

			if (convertView == null) {
				holder = new CountryViewHolder();
				convertView = inflater.inflate(R.layout.personlist_item, null);
				holder.alphaText = (TextView) convertView .findViewById(R.id.alpha_m);

				holder.nameButton = (Button) convertView.findViewById(R.id.namealpha_m);

				convertView.setTag(holder);
			} else {
				holder = (CountryViewHolder) convertView.getTag();
			}

			if (isSearching) {
				holder.nameButton.setText((CharSequence) ((City) items.get(position)).getName());
				String header = getLetterHeader(((City) items.get(position)).getPinyin());
				holder.alphaText.setVisibility(View.VISIBLE);
				holder.alphaText.setText(header);
				if ("#".equals(header)) {
					convertView.setVisibility(View.GONE);
					holder.nameButton.setVisibility(View.GONE);
					holder.alphaText.setVisibility(View.GONE);
					return convertView;
				} else {
					convertView.setVisibility(View.VISIBLE);
					holder.nameButton.setVisibility(View.VISIBLE);
					holder.alphaText.setVisibility(View.VISIBLE);
				}
			} else {
				convertView.setVisibility(View.VISIBLE);
				if ((position == 0)
						&& ("--".equals(((City) items.get(position))
						.getPinyin()))) {
					holder.alphaText.setVisibility(View.VISIBLE);
					holder.alphaText.setText(getResources().getString(R.string.near_select));
					holder.nameButton.setText((CharSequence) ((City) items.get(position)).getName());
				} else if ("-".equals(((City) items.get(position))
						.getPinyin())) {
					holder.alphaText.setVisibility(View.VISIBLE);
					holder.alphaText.setText(getResources().getString(R.string.hot_countries));
					holder.nameButton.setText((CharSequence) ((City) items.get(position)).getName());
				} else {
					holder.nameButton.setText((CharSequence) ((City) items.get(position)).getName());
					String current = getLetterHeader(((City) items
							.get(position)).getPinyin());
					String previous = position - 1 >= 0 ? getLetterHeader(((City) items
							.get(position - 1)).getPinyin()) : " ";
					if (!previous.equals(current)) {
						holder.alphaText.setVisibility(View.VISIBLE);
						String header = current.equals("#") ? getResources().getString(R.string.hot_countries)
								: current;
						holder.alphaText.setText(header);
					} else
						holder.alphaText.setVisibility(View.GONE);
				}
			}
			// The placeholder id and null names are checked against countryItems, and named rows
			// get a CityItemClickListener.
			if (!("-2346".equals(countryItems.get(position)
					.getCityId()))
					&& (countryItems.get(position).getName() != null))
				holder.nameButton
						.setOnClickListener(new CityItemClickListener(this, position));
			else {
				if (cityItems.get(position).getCityId() == null) {
					holder.nameButton.setText(getResources().getString(R.string.no_location_information));
				}
				holder.nameButton.setEnabled(false);
			}
			if (((City) items.get(position)).sortIndex == 1) {
				holder.nameButton.setBackgroundResource(R.color.color_5f9cf9);
				holder.nameButton.setTextColor(CitySelectList.this.getResources().getColor(R.color.color_ffffff));
			} else {
				holder.nameButton
						.setBackgroundResource(R.drawable.selector_personlist);
				holder.nameButton
						.setTextColor(CitySelectList.this.getResources().getColor(R.color.personli));
			}
			return convertView;
		}

		class CountryViewHolder {
			TextView alphaText;

			Button nameButton;

			CountryViewHolder() {
			}
		}
	}

	/**
	 * Lists the names of a district's id/name pairs. A null data list becomes an empty one, so the
	 * adapter just shows no rows.
	 */
	public class StreetListAdapter extends BaseAdapter{

		private List items;

		private Context context;

		private LayoutInflater inflater;

		public StreetListAdapter(Context context, List data) {
			this.context = context;
			if (data != null)
				this.items = data;
			else {
				this.items = new ArrayList();
			}
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final StreetViewHolder holder;

			if (convertView == null) {
				holder = new StreetViewHolder();
				convertView = this.inflater.inflate(R.layout.personlist_item_s,
						null);

				holder.nameText = ((TextView) convertView
						.findViewById(R.id.namea));
				convertView.setTag(holder);
			} else {
				holder = (StreetViewHolder) convertView.getTag();
			}
			holder.nameText.setText(((District.KeyValue) this.items
					.get(position)).getValue());

			return convertView;
		}

		class StreetViewHolder {
			TextView nameText;

			StreetViewHolder() {
			}
		}
	}

	/**
	 * Lists district names from a city or country bean. A null data list becomes an empty one.
	 */
	public class DistrictListAdapter extends BaseAdapter {
		private List items;

		private Context context;

		private LayoutInflater inflater;

		public DistrictListAdapter(Context context, List data) {
			this.context = context;
			if (data != null)
				this.items = data;
			else {
				this.items = new ArrayList();
			}
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DistrictViewHolder holder;
			if (convertView == null) {
				holder = new DistrictViewHolder();
				convertView = this.inflater.inflate(R.layout.personlist_item_s,
						null);

				holder.nameText = ((TextView) convertView
						.findViewById(R.id.namea));
				convertView.setTag(holder);
			} else {
				holder = (DistrictViewHolder) convertView.getTag();
			}
			holder.nameText.setText(((District) this.items.get(position))
					.getDistrictName());
			return convertView;
		}

		class DistrictViewHolder {
			TextView nameText;

			DistrictViewHolder() {
			}
		}
	}
}
