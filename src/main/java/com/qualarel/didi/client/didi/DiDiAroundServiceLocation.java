/*
 * An Android screen for picking an address: it searches places in the city passed in the intent
 * and returns the chosen LocationBean to the caller through setResult. initView binds the views,
 * initData reads the intent extras and shows the saved search history, and initEvent wires the
 * listeners; the text watcher is attached last. A tap on the commit button or on a history row
 * runs a POI search through BaiduMapUtilByRacer. On success the query is saved to history,
 * address_list is refilled and the result list replaces the history list. Each search and geocode
 * shares one loading dialog, which a 30-second timer closes if no callback arrives.
 */
package com.qualarel.didi.client.didi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.notice.EffectNotify;
import com.qualarel.didi.client.util.BaiduMapUtilByRacer;
import com.qualarel.didi.client.common.utils.EmojiFilter;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @todo 附近服务地址
 */
public class DiDiAroundServiceLocation extends BaseActivity {

	/**
	 * Delay in milliseconds before MyTimerTask closes the loading dialog; each showCheckConnDialog
	 * call restarts it.
	 */
	private static final long CHECK_CONN_TIMEOUT = 30000L; // 连接超时时间
	private ListView lv_edit_record; // 编辑内容自动显示view
	private static String tag = DiDiAroundServiceLocation.class.getSimpleName();
	private LinearLayout back_didiaddress_linear;
	private XListView xlistview_didi_address;
	private TextView didiaddress_commit;
	private EditText didi_address_edittext;
	private LayoutInflater inflater;
	/**
	 * Backing list of XListViewAdapter; each successful search clears it and refills it with the
	 * new results.
	 */
	private List<LocationBean> address_list = new ArrayList<LocationBean>();
	private XListViewAdapter xListViewAdapter;
	private RecordAdapter recordAdapter;
	private DialogLoading checkConnDialog; // 连接检测提示框
	private Double latitude;
	private Double longitude;
	private String address;
	private String city;
	private String editRecord = "";
	private SearchWather searchWather;
	/**
	 * Holds at most one pending timeout; showCheckConnDialog cancels the previous task before it
	 * schedules a new one.
	 */
	private MyTimerTask timerTask = null; // 定时器过程
	/**
	 * Cancelled in onDestroy; java.util.Timer then rejects any further schedule call with
	 * IllegalStateException.
	 */
	private Timer timerRecord = new Timer(); // 用于连接超时后关闭提示框

	/**
	 * @todo 定时器Task
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// java.util.Timer runs tasks on its own background thread, so the dialog is dismissed
			// through runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideCheckConnDialog();
				}
			});
		}
	}

	/**
	 * @todo 监听搜索栏中输入框输入的字数
	 */
	class SearchWather implements TextWatcher {

		private EditText editText;
		private int maxCount = 0;
		/**
		 * Cleared before the body calls setText; that setText fires onTextChanged again, and the
		 * nested call skips the filtering.
		 */
		private boolean isChange = true;

		/**
		 * @param editText
		 *            输入框 EditText
		 * @param maxCount
		 *            最多输入字数 count
		 */
		public SearchWather(EditText editText, int maxCount) {
			this.editText = editText;
			this.maxCount = maxCount;
		}

		@Override
		public void onTextChanged(CharSequence ss, int start, int before, int count) {
			Debug.d(tag, "------start:" + start + ";before:" + before + ";ss:" + ss + ";count:" + count);
			if (isChange) {
				isChange = false;
				// Reads the whole field rather than the changed span, then strips emoji from it.
				String editable = editText.getText().toString();
				String str = EmojiFilter.filter(editable);
				// ct counts the inserted characters that survive filtering; it becomes 0 when the
				// filter removed anything, and is recomputed below only if the text is over the
				// limit.
				int ct = count;
				if (editable.equals(str)) {
					ct = count;
				} else {
					ct = 0;
				}
				int sta = start;
				int bef = before;
				int strTmpL = str.length();
				if (str.length() > maxCount) {
					Toast.makeText(DiDiAroundServiceLocation.this, "最多输入" + maxCount + "个字符", Toast.LENGTH_SHORT).show();
					// When the edit starts within the limit, only the overflowing tail of the
					// inserted text is removed, so text after the cursor is kept.
					if (sta <= maxCount) {
						StringBuffer bf = new StringBuffer(str);
						if (ct == 0) {
							// Recovers the inserted length after filtering: the filtered length
							// minus the length before this insertion.
							ct = str.length() - (editable.length() - count);
						}
						// Example with maxCount 50: a 48-character text with 5 characters pasted
						// at sta 10 gives str length 53 and ct 5; delete(12, 15) keeps the first 2
						// pasted characters, and ct becomes 5 - 53 + 50 = 2.
						str = bf.delete(ct - str.length() + maxCount + sta, sta + ct).toString();
						ct = ct - strTmpL + maxCount;
					} else {
						// The edit began past the limit, so the text is cut to its first maxCount
						// characters.
						str = str.substring(0, maxCount);
					}
				}
				// Runs on every user edit, even when nothing changed, which is why the cursor is
				// set again below.
				editText.setText(str);
				if (bef > 0) {
					Debug.d(tag, "----sta:" + sta + ";bef:" + bef);
					if (sta - bef + 1 >= 0) {
						editText.setSelection(sta - bef + 1);
					} else {
						editText.setSelection(str.length());
					}
				}
				// This block always sets the cursor, so it decides the final position: after the
				// kept inserted text (12 in the example above), capped at maxCount, or at sta when
				// nothing was inserted or the filter removed characters.
				if (ct > 0) {
					if (sta + ct >= maxCount) {
						editText.setSelection(maxCount);
					} else {
						editText.setSelection(sta + ct);
					}
				} else {
					editText.setSelection(sta);
				}
			}
			// Also reached by the nested call from setText, so the flag is set again before the
			// next user edit.
			isChange = true;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.didiaddresslist);
		// Scope for every POI search run on this screen.
		city = getIntent().getStringExtra("city");
		inflater = LayoutInflater.from(this);
		xlistview_didi_address = (XListView) findViewById(R.id.xlistview_didi_address);
		xlistview_didi_address.setVerticalScrollBarEnabled(false);
		back_didiaddress_linear = (LinearLayout) findViewById(R.id.back_didiaddress_linear);
		didiaddress_commit = (TextView) findViewById(R.id.didiaddress_commit);
		// Results come from a single search call, so pull-to-refresh and load-more are both turned
		// off.
		xlistview_didi_address.setPullLoadEnable(false);
		xlistview_didi_address.setPullRefreshEnable(false);
		didi_address_edittext = (EditText) findViewById(R.id.didi_address_edittext);
		xListViewAdapter = new XListViewAdapter();
		xlistview_didi_address.setAdapter(xListViewAdapter);
		lv_edit_record = (ListView) findViewById(R.id.lv_edit_record);
		// Limits the search field to 50 characters; initEvent attaches this watcher only after its
		// other listeners are set.
		searchWather = new SearchWather(didi_address_edittext, 50);
	}

	@Override
	public void initData() {
		// Falls back to 0.0 when the caller put no coordinates in the intent.
		latitude = getIntent().getDoubleExtra("latitude", 0.0);
		longitude = getIntent().getDoubleExtra("longitude", 0.0);
		Debug.d("map", "get address intent str:"+getIntent().getStringExtra("location"));
		hideSoftinput(didi_address_edittext);
		// The screen opens in history mode, with the result list hidden.
		lv_edit_record.setVisibility(View.VISIBLE);
		xlistview_didi_address.setVisibility(View.GONE);
		recordAdapter = new RecordAdapter(getEditRecords());
		lv_edit_record.setAdapter(recordAdapter);
	}

	/**
	 * @todo隐藏键盘
	 * @param editText
	 */
	public void hideSoftinput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks the input method to hide only when it reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	@Override
	public void initEvent() {
		back_didiaddress_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes a visible loading dialog so it is not left attached to the finishing
				// activity.
				if (checkConnDialog != null && checkConnDialog.isShowing()) {
					checkConnDialog.dismiss();
				}
				finish();
			}
		});
		didiaddress_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCheckConnDialog("正在获取列表");
				// Searches the trimmed field text from result page 0, within city.
				BaiduMapUtilByRacer.getPoiByPoiSearch(city,
						didi_address_edittext.getText().toString().trim(), 0, new BaiduMapUtilByRacer.PoiSearchListener() {

							@Override
							public void onGetSucceed(List<LocationBean> locationList) {
								hideCheckConnDialog();
								xlistview_didi_address.setVisibility(View.VISIBLE);
								lv_edit_record.setVisibility(View.GONE);
								// 添加历史记录
								addEditRecord(didi_address_edittext.getText().toString());
								Debug.d("devuser", Arrays.asList(getEditRecords()));
								hideSoftinput(didi_address_edittext);
								// Clears the list before adding the new results, then notifies the
								// adapter so the list redraws.
								address_list.clear();
								address_list.addAll(locationList);
								xListViewAdapter.notifyDataSetChanged();
							}

							@Override
							public void onGetFailed() {
								hideCheckConnDialog();
								showEffectNotify("获取列表失败");
							}
						});
			}
		});

		xlistview_didi_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {

				position = itemPosition - 1;	// index - 1 for the head
				// Reads the tapped result from address_list, shifted by the header row of the
				// list.
				final LocationBean bean = address_list.get(position);
				// When the tapped bean's address holds a usable value the
				// bean is returned as is. Otherwise the bean's coordinates are reverse geocoded
				// first, and the geocoded bean is returned instead.
				String beanAddress = bean.getAddStr();
				if (beanAddress != null && !"".equals(beanAddress) && !"null".equals(beanAddress)) {
					Intent intent = new Intent(DiDiAroundServiceLocation.this, DiDiAroundBusiness.class);
					Bundle arg = new Bundle();
					arg.putSerializable("result", bean);
					intent.putExtras(arg);
					// The caller reads the LocationBean from the "result" extra.
					setResult(RESULT_OK, intent);
					finish();
				} else {
					showCheckConnDialog("正在获取地理位置");
					// Reverse geocodes the bean's coordinates and passes its place name along.
					BaiduMapUtilByRacer.getPoiByGeoCode(bean.latitude, bean.longitude, bean.locName, new BaiduMapUtilByRacer.GeoCodePoiListener() {
						
						@Override
						public void onGetSucceed(String address, LocationBean locationBean, List<PoiInfo> list) {
							// The returned bean replaces the tapped one as the result.
							myLocationBean = locationBean;
							hideCheckConnDialog();
							Intent intent = new Intent(DiDiAroundServiceLocation.this, DiDiAroundBusiness.class);
							Bundle arg = new Bundle();
							arg.putSerializable("result", myLocationBean);
							intent.putExtras(arg);
							setResult(RESULT_OK, intent);
							finish();
						}
						
						@Override
						public void onGetFailed() {
							hideCheckConnDialog();
							Toast.makeText(DiDiAroundServiceLocation.this, "获取地理位置失败", 2000).show();
						}
					});
				}
			}
		});
		/*
		 * 编辑框监听器
		 */
		didi_address_edittext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches back to history mode and builds a new adapter from stored history, so
				// queries saved since the last build show up.
				lv_edit_record.setVisibility(View.VISIBLE);
				xlistview_didi_address.setVisibility(View.GONE);
				recordAdapter = new RecordAdapter(getEditRecords());
				lv_edit_record.setAdapter(recordAdapter);
			}
		});
		lv_edit_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				lv_edit_record.setVisibility(View.GONE);
				// Detaches the watcher so putting the history text into the field skips emoji
				// filtering and the length check; it is attached again after the cursor is set.
				didi_address_edittext.removeTextChangedListener(searchWather);
				didi_address_edittext.setText("");
				didi_address_edittext.setText(recordAdapter.getRecrods().get(position) + "");
				// Puts the cursor at the end of the restored query.
				didi_address_edittext.setSelection(recordAdapter.getRecrods().get(position).length());
				didi_address_edittext.addTextChangedListener(searchWather);
				showCheckConnDialog("正在获取列表");
				BaiduMapUtilByRacer.getPoiByPoiSearch(city,
						didi_address_edittext.getText().toString().trim(), 0, new BaiduMapUtilByRacer.PoiSearchListener() {

							@Override
							public void onGetSucceed(List<LocationBean> locationList) {
								hideCheckConnDialog();
								xlistview_didi_address.setVisibility(View.VISIBLE);
								lv_edit_record.setVisibility(View.GONE);
								// 添加历史记录
								addEditRecord(didi_address_edittext.getText().toString());
								Debug.d("devuser", Arrays.asList(getEditRecords()));
								hideSoftinput(didi_address_edittext);
								address_list.clear();
								address_list.addAll(locationList);
								xListViewAdapter.notifyDataSetChanged();
							}

							@Override
							public void onGetFailed() {
								hideCheckConnDialog();
								showEffectNotify("获取列表失败");
							}
						});
			}
		});
		didi_address_edittext.addTextChangedListener(searchWather);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map helpers' locate, POI search, geocode and suggestion objects when the
		// screen goes away.
		BaiduMapUtilByRacer.stopAndDestroyLocate();
		BaiduMapUtilByRacer.destroyPoiSearch();
		BaiduMapUtilByRacer.destroyGeoCode();
		BaiduMapUtilByRacer.destroySuggestion();
		// Stops any pending timeout, so no dialog hide runs after the activity is destroyed.
		timerRecord.cancel();
	}
	
	/**
	 * @todo 点击返回键触发
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Closes the loading dialog before finishing; the key is still passed to super
			// afterwards.
			if (checkConnDialog != null && checkConnDialog.isShowing()) {
				checkConnDialog.dismiss();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @todo 自定义适配器 xListView的适配器
	 */
	class XListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return address_list.size();
		}

		@Override
		public Object getItem(int position) {
			return address_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHandler holder;
			if (convertView == null) {
				holder = new ViewHandler();
				convertView = inflater.inflate(R.layout.didi_address_item, null);
				holder.didi_address_city = (TextView) convertView.findViewById(R.id.didi_address_city);
				holder.address = (TextView) convertView.findViewById(R.id.didi_address_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHandler) convertView.getTag();
			}
			// Side effect: the activity's address field keeps the address of the row drawn last.
			address = address_list.get(position).getAddStr();
			// The secondary line shows the city followed by the address string; the main text view
			// shows the place name.
			String detailaddress = address_list.get(position).getCity() + address_list.get(position).getAddStr();
			holder.address.setText(address_list.get(position).getLocName());
			holder.didi_address_city.setText(detailaddress);
			return convertView;
		}

		/**
		 * Caches the row's two text views in the row's tag, so a recycled row skips findViewById.
		 */
		class ViewHandler {
			private TextView didi_address_city;
			private TextView address;
		}
	}

	/**
	 * @todo 自定义适配器 编辑记录的适配器
	 */
	class RecordAdapter extends BaseAdapter {

		public RecordAdapter(String[] str) {
			// The array from getEditRecords has 10 slots, and slots past the stored count are
			// null; initArrStrs drops those.
			initArrStrs(str);
		}

		/**
		 * 初始化数组信息
		 */
		private void initArrStrs(String[] str) {
			for (int i = 0; i < str.length; i++) {
				// Skips null, empty and "null" entries, so the row count matches the real records.
				if (str[i] != null && !"".equals(str[i]) && !"null".equals(str[i])) {
					arrStrs.add(str[i]);
				}
			}
		}

		/**
		 * Field initializers run before the constructor body, so this list already exists when
		 * initArrStrs fills it.
		 */
		ArrayList<String> arrStrs = new ArrayList<String>();

		@Override
		public int getCount() {
			return arrStrs.size();
		}

		@Override
		public Object getItem(int position) {
			return arrStrs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Returns the live list; the history row listener reads the tapped query from it by
		 * position.
		 */
		public ArrayList<String> getRecrods() {
			return this.arrStrs;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder vh;
			if (convertView == null) {
				vh = new ViewHoder();
				convertView = View.inflate(DiDiAroundServiceLocation.this, R.layout.edit_record_item, null);
				vh.tv_edit_record = (TextView) convertView.findViewById(R.id.tv_record_item);
				convertView.setTag(vh);
			} else {
				vh = (ViewHoder) convertView.getTag();
			}
			vh.tv_edit_record.setText(arrStrs.get(position) + "");
			return convertView;
		}

		class ViewHoder {
			TextView tv_edit_record;
		}

	}

	/**
	 * @todo 显示检测连接提示框
	 * @param content
	 *            提示信息
	 */
	private void showCheckConnDialog(String content) {
		if (checkConnDialog == null) {
			// An existing dialog is reused, so the content text of a second call is ignored until
			// hideCheckConnDialog clears the dialog.
			checkConnDialog = new DialogLoading(this, content);
		}
		checkConnDialog.setCancelable(true);
		checkConnDialog.show();

		// Only the latest call's timeout stays pending.
		if (timerTask != null) {
			timerTask.cancel();
		}
		timerTask = new MyTimerTask();
		timerRecord.schedule(timerTask, CHECK_CONN_TIMEOUT);
	}

	/**
	 * @todo 隐藏检测连接提示框
	 */
	private void hideCheckConnDialog() {
		if (checkConnDialog != null) {
			checkConnDialog.dismiss();
			// Clears the field so the next showCheckConnDialog creates a dialog with its own text.
			checkConnDialog = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}


	/**
	 * @todo 提示提醒
	 */
	private void showEffectNotify(String str) {
		EffectNotify.notify(this, str, R.id.frame_didi_address, Gravity.NO_GRAVITY);
	}

	/**
	 * @todo 添加最近编辑历史
	 */
	private void addEditRecord(String str) {
		// History is one comma-joined string; String.split drops trailing empty strings, so the
		// trailing comma left by an empty store yields no extra record.
		String[] oldss = ClientApplication.getApplication().getEditRecord().split(",");
		// The new query goes first and equal old entries are skipped, so a repeat moves to the
		// front. Example: stored "a,b,c" plus "b" gives "b,a,c". The stored list has no cap.
		String newSs = str + "";
		for (int i = 0; i < oldss.length; i++) {
			if (!str.equals(oldss[i])) {
				newSs += "," + oldss[i];
			}
		}
		ClientApplication.getApplication().saveEditRecord(newSs);
	}

	/**
	 * @todo 获取编辑历史
	 */
	private String[] getEditRecords() {
		String[] ss = ClientApplication.getApplication().getEditRecord().split(",");
		// Copies at most the first 10 stored records into a fixed array of 10; with 3 records,
		// slots 3 to 9 stay null.
		String[] newSs = new String[10];
		for (int i = 0; i < ss.length; i++) {
			if (i < 10) {
				newSs[i] = ss[i];
			}
		}
		return newSs;
	}
	
	String myPoiName = "";
	/**
	 * Index into address_list of the last tapped result.
	 */
	private int position;
	/**
	 * Bean returned by the reverse geocode; the geocode callback writes it and sends it back in
	 * the "result" extra.
	 */
	private LocationBean myLocationBean;
	int i = 0;
}
