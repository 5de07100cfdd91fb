/*
 * Shows the cities of one province and passes a picked address back to its caller. initData reads
 * the province name and id from the launching intent. It filters the JSON city list in
 * ClientApplication.selectedCity down to the rows with that id and hands the result to
 * CityAdapter, which gives each row a CityClickListener for its position. When an activity started
 * from here returns RESULT_OK, the AddressItem it sent as "backcity" is passed on as "backpro"
 * with RESULT_OK, and this screen finishes. initData uses the views found in initView, so initView
 * must run first.
 */
package com.qualarel.didi.client.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCity extends BaseActivity {
	private TextView proNameView;
	private ListView cityListView;
	/**
	 * Holds AddressItem objects, or null when the JSON text could not be parsed.
	 */
	private List cities;
	private String provinceId;
	/**
	 * Read from the intent in initData and again on every onResume, and overwritten in
	 * onActivityResult.
	 */
	AddressItem province;

	@Override
	public void initView() {
		setContentView(R.layout.city_list);
		String title = this.getResources().getString(
				R.string.personal_info_select_addr);
		TitleBarHelper.initTitleWithBack(this, title, new TitleBackListener(this));
		proNameView = (TextView) findViewById(R.id.pro_name);
		cityListView = (ListView) findViewById(R.id.clist);
	}

	@Override
	public void initData() {
		proNameView.setText(getIntent().getStringExtra("pname") + " ");
		provinceId = getIntent().getStringExtra("pid");
		cities = queryCities(ClientApplication.selectedCity, provinceId);
		CityAdapter cityAdapter = new CityAdapter(this, cities);
		cityListView.setAdapter(cityAdapter);
		province = (AddressItem) getIntent().getSerializableExtra("province");
	}

	@Override
	public void initListener() {
		
	}

	public class CityAdapter extends BaseAdapter {
		Context context;
		List items;

		public CityAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list shows zero rows instead of throwing, so getItem and getView are only
			// reached for positions below the list size.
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
			View view;
			ViewHolder holder;
			// Rows are recycled. A view is inflated, and its holder stored as the tag, only when
			// no convertView is passed in; otherwise the tag gives back the cached child views.
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.province_item, null);
				holder.nameView = (TextView) view
						.findViewById(R.id.province_name);
				holder.layout = (LinearLayout) view.findViewById(R.id.llname);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.nameView.setText(((AddressItem) items.get(position)).getCityName());
			// A new listener is set on every bind, so a recycled row carries the position it now
			// shows, not the one it was inflated for.
			holder.layout.setOnClickListener(new CityClickListener(this,
					position));
			return view;
		}

		class ViewHolder {
			TextView nameView;
			LinearLayout layout;
		}
	}

	/**
	 * Scans every row and keeps the ones for this province. A row lacking provinceid, cityid or cityname, or a null
	 * provinceid, throws and ends the scan. Cities found before that row are still returned.
	 */
	private List queryCities(String json, String provinceid) {
		JSONArray jsonArray;
		List cities;
		try {
			// Unparsable text makes the method return null rather than an empty list.
			jsonArray = new JSONArray(json);
			cities = new ArrayList();
		} catch (Exception e) {
			return null;
		}
		try {
			JSONObject jsonObject;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				if (provinceid.equals(jsonObject.getString("provinceid"))) {
					AddressItem city = new AddressItem();
					city.setCityId(jsonObject.getString("cityid"));
					city.setCityName(jsonObject.getString("cityname"));
					JSONArray districts = jsonObject.optJSONArray("district");
					// Only a present but empty "district" array marks a city as having no
					// districts. optJSONArray returns null when the key is missing.
					if (districts != null && districts.length() == 0) {
						city.setHasDistrict(false);
					} else {
						city.setHasDistrict(true);
					}
					cities.add(city);
				}
			}
		} catch (Exception e) {
			// keep the cities parsed so far
		}
		return cities;
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	protected void onResume() {
		// onActivityResult runs before onResume when a child screen returns, so a value stored
		// there is replaced here by the intent's value.
		province = (AddressItem) getIntent().getSerializableExtra("province");
		super.onResume();
	}

	// 用于取从第二个activity返回的值 ////////
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent = new Intent();
		// Any result code other than RESULT_OK leaves province as this blank item and keeps the
		// screen open.
		province = new AddressItem();
		switch (resultCode) {
		case Activity.RESULT_OK:
			province = (AddressItem) data.getSerializableExtra("backcity");
			intent.putExtra("backpro", province);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
