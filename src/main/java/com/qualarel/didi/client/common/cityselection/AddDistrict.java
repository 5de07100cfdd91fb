/*
 * Lists the districts of one city, parsed from the region JSON in ClientApplication.selectedCity.
 * initData reads the province name, city name, city id and city object from the launching intent.
 * It shows both names in the header and binds the matching districts through DistrictAdapter,
 * which wires each row to a click listener built from its position. Unlike the city and province
 * screens, it handles no child activity results itself.
 */
package com.qualarel.didi.client.common.cityselection;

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
import com.qualarel.didi.client.common.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddDistrict extends BaseActivity {
	private ListView listView;
	AddressInfo city;

	private TextView proNameView;
	private List districts;
	private String cityId;
	private String provinceName;

	@Override
	public void initLayout() {
		setContentView(R.layout.city_list);
		CommonTitleBar.addSimpleTitle(this, getResources().getString(
				R.string.personal_info_select_addr), new AddDistrictBackListener(
				this));
		proNameView = (TextView) findViewById(R.id.pro_name);
		listView = (ListView) findViewById(R.id.clist);

	}

	@Override
	public void initData() {
		// The province name is read under the key "pName" with a capital N, while the city screen
		// reads "pname".
		provinceName = getIntent().getStringExtra("pName");
		proNameView.setText(provinceName + "  "
				+ getIntent().getStringExtra("cname"));
		cityId = getIntent().getStringExtra("cid");
		city = (AddressInfo) getIntent().getSerializableExtra("city");
		// districts is null if selectedCity is not a valid JSON array, and the adapter then shows
		// an empty list.
		districts = parseDistricts(ClientApplication.selectedCity, cityId);
		DistrictAdapter adapter = new DistrictAdapter(this, districts);
		listView.setAdapter(adapter);

	}

	private List parseDistricts(String json, String cityId) {
		JSONArray jsonArray;
		List districts;
		try {
			jsonArray = new JSONArray(json);
			districts = new ArrayList();
		} catch (Exception e) {
			return null;
		}
		// Every city entry whose cityid matches contributes all of its districts, and a failure
		// partway keeps the districts added so far. For example, a matching city with districts
		// [A, B] yields two AddressInfo items that have area id and name set and no city fields.
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject city = jsonArray.getJSONObject(i);
				String cId = city.getString("cityid");
				if (cityId.equals(cId)) {
					JSONArray districtArray = city.getJSONArray("district");
					for (int j = 0; j < districtArray.length(); j++) {
						JSONObject districtJson = districtArray
								.getJSONObject(j);
						AddressInfo districtInfo = new AddressInfo();
						districtInfo.setAreaId(districtJson
								.getString("districtid"));
						districtInfo.setAreaName(districtJson
								.getString("districtname"));
						districts.add(districtInfo);
					}

				}
			}
		} catch (Exception e) {

		}
		return districts;
	}

	@Override
	public void initEvents() {

	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	public class DistrictAdapter extends BaseAdapter {
		Context context;
		List<AddressInfo> districts;
		final AddDistrict outer = AddDistrict.this;

		public int getCount() {
			// Null-safe count, so a parse failure yields zero rows rather than a
			// NullPointerException.
			return districts == null ? 0 : districts.size();
		}

		public DistrictAdapter(Context context, List districts) {
			this.context = context;
			this.districts = districts;
		}

		@Override
		public Object getItem(int position) {
			return districts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.province_item, null);
				vh.nameView = (TextView) convertView
						.findViewById(R.id.province_name);
				vh.layout = (LinearLayout) convertView
						.findViewById(R.id.llname);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Row text is the area name. The click listener gets this adapter and the row position
			// and is rebuilt on every bind, so recycled rows carry the correct position.
			AddressInfo district = districts.get(position);
			vh.nameView.setText(district.getAreaName());
			vh.layout.setOnClickListener(new AddDistrictItemListener(this,
					position));
			return convertView;
		}

		class ViewHolder {
			TextView nameView;
			LinearLayout layout;
		}

	}
}
