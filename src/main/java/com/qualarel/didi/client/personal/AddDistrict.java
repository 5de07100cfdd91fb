/*
 * Lists the districts of one city. initData takes the province name, city name, city id and a
 * serialized city from the launching intent, and shows the two names, joined by two spaces, as the
 * heading. It builds the list by scanning the JSON in ClientApplication.selectedCity for rows with
 * that city id and expanding their "district" arrays. DistrictAdapter renders each district name
 * in the province_item row layout and attaches a DistrictClickListener for the row's position.
 */
package com.qualarel.didi.client.personal;

import android.content.Context;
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

public class AddDistrict extends  BaseActivity {
	private TextView titleView;
	private ListView districtListView;
	/**
	 * Null when the JSON text cannot be parsed; DistrictAdapter then shows no rows.
	 */
	private List districts;
	private String cityId;
	private String provinceName;
	AddressItem city;

	@Override
	public void initView() {
		setContentView(R.layout.city_list);
		String title= this.getResources().getString(R.string.personal_info_select_addr);
		TitleBarHelper.initTitleWithBack(this,title,new DistrictBackListener(this));
		titleView = (TextView) findViewById(R.id.pro_name);
		districtListView = (ListView) findViewById(R.id.clist);
	}

	@Override
	public void initData() {
		provinceName = getIntent().getStringExtra("pName");
		titleView.setText(provinceName + "  " + getIntent().getStringExtra("cname"));
		cityId = getIntent().getStringExtra("cid");
		city = (AddressItem) getIntent().getSerializableExtra("city");
		districts = queryDistricts(ClientApplication.selectedCity, cityId);
		DistrictAdapter districtAdapter = new DistrictAdapter(this, districts);
		districtListView.setAdapter(districtAdapter);
		
		
	}

	@Override
	public void initListener() {
		
	}

	public class DistrictAdapter extends BaseAdapter {
		Context context;
		List items;

		public DistrictAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so getItem is never asked for a position in it.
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
			// Inflates and tags a holder only for a new row; a recycled row hands back its cached
			// views through the tag.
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
			holder.nameView.setText(((AddressItem) items.get(position)).getDistrictName());
			// Replaced on each bind so the listener's position matches the district now shown.
			holder.layout.setOnClickListener(new DistrictClickListener(this,
					position));
			return view;
		}

		class ViewHolder {
			TextView nameView;
			LinearLayout layout;
		}

	}

	private List queryDistricts(String json, String cityid) {
		JSONArray jsonArray;
		List districts;
		try {
			jsonArray = new JSONArray(json);
			districts = new ArrayList();
		} catch (Exception e) {
			// Unparsable text gives null, not an empty list.
			return null;
		}
		try {
			JSONObject jsonObject;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				// Every row whose cityid matches adds its districts, so two rows with the same
				// city id list both sets in row order. A null cityid throws on the first row, and
				// the still-empty list is returned.
				if (cityid.equals(jsonObject.getString("cityid"))) {
					// getJSONArray throws when "district" is missing or not an array. This ends
					// the whole scan, so a matching row without it stops every later row from
					// being read, and only the districts already added are returned.
					JSONArray array = jsonObject.getJSONArray("district");
					for (int j = 0; j < array.length(); j++) {
						JSONObject json1 = array.getJSONObject(j);
						AddressItem district = new AddressItem();
						district.setDistrictId(json1.getString("districtid"));
						district.setDistrictName(json1.getString("districtname"));
						districts.add(district);
					}
				}
			}
		} catch (Exception e) {
			// keep the districts parsed so far
		}
		return districts;

	}
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
}
