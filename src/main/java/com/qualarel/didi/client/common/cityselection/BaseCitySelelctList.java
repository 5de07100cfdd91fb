/*
 * Base activity for a searchable, letter-indexed city list. initLayout finds the letter bar and
 * list, adds two non-touchable overlay text views to the window, then calls the onViewsInit hook;
 * initEvents calls onDataReady. Subclasses render through updateList, which both showCities and
 * filterCities reach. initCityData fills allCities, cityMap and defaultCities from
 * ClientApplication.selectedCity, so it has to run before filtering or name lookups. Touching a
 * letter scrolls to its section and briefly shows it in both overlays, and onDestroy removes them
 * from the window.
 */
package com.qualarel.didi.client.common.cityselection;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.LastPropertyStore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseCitySelelctList extends BaseActivity {

	WindowManager largeWindowManager, smallWindowManager;
	protected TextView largeOverlay, smallOverlay;
	WindowManager.LayoutParams smallOverlayParams;
	protected HashMap cityMap, letterPositions;
	protected List allCities, recentCities, defaultCities;
	protected LastPropertyStore cityLoader;
	protected CitySelectRightLetterListView letterListView;
	protected ListView cityListView;
	protected BaseAdapter adapter;
	protected String[] sections;

	protected Handler handler;
	protected HideOverlayTask hideOverlayTask;
	protected CityDataManager cityDataSource;
	protected CityBean cityStore;

	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.didi_chengshi_lv);
		letterListView = (CitySelectRightLetterListView) findViewById(R.id.cityLetterListView);
		cityListView = (ListView) findViewById(R.id.city_list);
		initLargeOverlay();
		initSmallOverlay();
		onViewsInit();
	}

	/**
	 * 
	 * 方法描述： subclass defines initialized controls
	 */
	protected void onViewsInit() {

	}

	/**
	 * 
	 * 方法描述： subclass defines data has been finished
	 */
	protected void onDataReady() {

	}

	@Override
	public void initData() {
		handler = new Handler();
		recentCities = new ArrayList();
		hideOverlayTask = new HideOverlayTask();
	}

	@Override
	public void initEvents() {
		onDataReady();
	}

	public void filterCities(String key) {
		List filterList = new ArrayList();
		// An empty or null key restores defaultCities. Otherwise a city matches when its name
		// contains the key, or when its trimmed lowercased short name starts with the trimmed
		// lowercased key. For example, key " AB" matches short name "abcity".
		if (TextUtils.isEmpty(key)) {
			/* 当key为空时置为初始状态 */
			showCities(defaultCities);
		} else {
			// 筛选列表
			filterList.clear();
			for (CityBean city : (List<CityBean>) allCities) {
				String cityName = city.getCityName();
				CityBean cityStore = (CityBean) cityMap.get(cityName);
				// Cities with no name, or whose map entry has no short name, are skipped. The
				// short-name check dereferences the map entry, so every named city needs an entry
				// in cityMap.
				if (null == cityName) {
					continue;
				}
				if (null == cityStore.getShortName()) {
					continue;
				}
				if (cityName.indexOf(key.toString()) != -1
						|| cityStore.getShortName().trim().toString()
								.toLowerCase()
								.startsWith(key.trim().toLowerCase())) {
					filterList.add(city);
				}
			}
			showCities(filterList);
		}

	}

	public void initCityData() {
		cityLoader = new LastPropertyStore(getApplicationContext());
		cityDataSource = new CityDataManager();
		// The data manager parses the list first; the city map, location item and default items
		// are then taken from that parsed state.
		allCities = cityDataSource.parseCities(ClientApplication.selectedCity);
		cityMap = cityDataSource.getCityMap();
		cityStore = cityDataSource.buildLocationItem();
		defaultCities = cityDataSource.buildAllItems();
	}

	public void showCities(List cities) {
		updateList(cities);
	}

	/**
	 * 
	 * 方法描述： subclass redefines to force the behavior
	 */
	protected void updateList(List cities) {

	}

	protected CityBean getCityByName(String name) {
		return (CityBean) cityMap.get(name);
	}

	private void initLargeOverlay() {
		largeOverlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.cityselect_overlay, null);
		largeOverlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		largeWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		largeWindowManager.addView(largeOverlay, lp);

	}

	private void initSmallOverlay() {
		smallOverlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.cityselect_overlay_s, null);
		smallOverlay.setVisibility(View.INVISIBLE);
		smallOverlayParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		// Starting offsets only; LetterTouchListener recomputes x and y on every letter change.
		smallOverlayParams.x = 252;
		smallOverlayParams.y = 70;
		smallWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		smallWindowManager.addView(smallOverlay, smallOverlayParams);

	}

	protected String getIndexLetter(String letter) {
		// Returns the uppercased first character of the trimmed string when it is an ASCII letter,
		// and "#" otherwise. For example, " apple" gives "A", while "1st", "" and null give "#".
		String result = "#";
		if (letter == null) {
			result = "#";
		} else if (letter.trim().length() == 0) {
			result = "#";
		} else {
			String c = letter.trim().substring(0, 1);
			char[] chars = c.toCharArray();
			Pattern cPattern = Pattern.compile("^[A-Za-z]+$");
			Matcher matcher = cPattern.matcher(chars[0] + "");
			if (matcher.matches()) {
				result = (chars[0] + "").toUpperCase();
			}
		}
		return result;
	}

	protected int[] getLocationOnScreen(View v) {
		int[] l = new int[2];
		v.getLocationOnScreen(l);
		return l;
	}

	/**
	 * Adds the new id first, removes earlier copies of it from the stored list, drops the third
	 * stored entry if at least three remain, then appends the rest, so the saved order is newest
	 * first. Stored [a, b, c] with new id d gives [d, a, b]; new id b gives [b, a, c].
	 */
	protected void saveRecent(String artist, String id) {
		recentCities.add(id);
		List provinceIds = cityLoader.getCityIds();
		if (provinceIds == null) {
			cityLoader.setCityIds(recentCities);
		} else {
			for (int i = 0; i < provinceIds.size(); i++) {
				if (id.equals(provinceIds.get(i))) {
					provinceIds.remove(i);
				}
			}
			if (provinceIds.size() >= 3) {
				provinceIds.remove(2);
			}
			recentCities.addAll(provinceIds);
			cityLoader.setCityIds(recentCities);
		}
	}

	private class HideOverlayTask implements Runnable {
		/**
		 * Hides both overlays with GONE; it is posted 500 ms after the latest letter change.
		 */
		@Override
		public void run() {
			largeOverlay.setVisibility(View.GONE);
			smallOverlay.setVisibility(View.GONE);
		}
	}

	protected class LetterTouchListener implements
			CitySelectRightLetterListView.OnLetterChangeListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			// Letter changes are ignored while the city list is hidden or when the letter has no
			// entry in letterPositions.
			if (cityListView.getVisibility() == View.VISIBLE) {
				Object obj = letterPositions.get(s);
				if (obj == null) {
					return;
				}
				smallOverlayParams.y = (int) (letterListView.touchY
						+ getLocationOnScreen(letterListView)[1]
						- smallWindowManager.getDefaultDisplay().getHeight() / 2 - letterListView
						.getHeight() / 27 / 2);
				smallOverlayParams.x = getLocationOnScreen(letterListView)[0] / 2
						- (smallWindowManager.getDefaultDisplay().getWidth() - getLocationOnScreen(letterListView)[0]) - 6;

				smallWindowManager.updateViewLayout(smallOverlay,
						smallOverlayParams);

				int position = (Integer) obj;
				cityListView.setSelection(position);
				// sections is indexed by the list position from letterPositions, so it needs an
				// entry at every such position.
				largeOverlay.setText(sections[position]);
				largeOverlay.setVisibility(View.VISIBLE);
				smallOverlay.setText(sections[position]);
				smallOverlay.setVisibility(View.VISIBLE);
				// Removing before reposting restarts the 500 ms timer, so quick letter changes
				// keep the overlays visible until touching pauses.
				handler.removeCallbacks(hideOverlayTask);
				handler.postDelayed(hideOverlayTask, 500);
			}
		}
	}

	Comparator pinyinComparator = new BaseCityTagComparator(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The overlays were added directly to the window manager and have to be removed here. The
		// null checks cover the case where initLayout never added them.
		if (smallWindowManager != null) {
			smallWindowManager.removeView(smallOverlay);
		}
		if (largeWindowManager != null) {
			largeWindowManager.removeView(largeOverlay);
		}

		smallWindowManager = null;
		largeWindowManager = null;
	}
}
