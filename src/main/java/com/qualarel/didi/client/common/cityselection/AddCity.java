/*
 * Lists the cities of one province, taken from the region JSON held in
 * ClientApplication.selectedCity. initData reads the province name and id from the launching
 * intent, keeps only the city entries whose provinceid matches, and binds them through
 * AddCityAdapter. Each row gets a click listener built from the adapter and its position. When a
 * child screen returns RESULT_OK, its "backcity" extra is passed up to this screen's caller as
 * "backpro" and this screen finishes.
 */
package com.qualarel.didi.client.common.cityselection;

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
import com.qualarel.didi.client.common.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 函数功能说明：二级地址选择
 * 
 */
public class AddCity extends BaseActivity {
	private ListView cityListView;
	AddressInfo province;
	private TextView proNameView;
	private String provinceId;
	private List cities;

	@Override
	public void initLayout() {
		setContentView(R.layout.city_list);
		// 标题栏
		CommonTitleBar.addSimpleTitle(this, getResources().getString(
				R.string.personal_info_select_addr), new AddCityBackListener(
				this));
		proNameView = (TextView) findViewById(R.id.pro_name);
		cityListView = (ListView) findViewById(R.id.clist);

	}

	@Override
	public void initEvents() {

	}

	@Override
	public void initData() {
		proNameView.setText(getIntent().getStringExtra("pname") + " ");
		provinceId = getIntent().getStringExtra("pid");
		// cities is null when selectedCity cannot be parsed as a JSON array; the adapter then
		// reports zero rows.
		cities = parseCities(ClientApplication.selectedCity, provinceId);
		AddCityAdapter adapter = new AddCityAdapter(this, cities);
		cityListView.setAdapter(adapter);
		province = (AddressInfo) getIntent().getSerializableExtra("province");

	}

	@Override
	protected void onResume() {
		// The province is re-read from the intent on each resume. A non-OK child result, which
		// leaves province as an empty AddressInfo, is therefore replaced on the next resume.
		province = (AddressInfo) getIntent().getSerializableExtra("province");
		super.onResume();
	}

	private List parseCities(String json, String provinceId) {
		JSONArray jsonArray;
		List cities;
		// There are two try blocks. A failure to parse the array returns null, while a failure
		// inside the loop keeps and returns the cities added before it.
		try {
			jsonArray = new JSONArray(json);
			cities = new ArrayList();
		} catch (Exception e) {
			return null;
		}
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject city = jsonArray.getJSONObject(i);
				String pId = city.getString("provinceid");
				if (provinceId.equals(pId)) {
					AddressInfo cityInfo = new AddressInfo();
					cityInfo.setCityId(city.getString("cityid"));
					cityInfo.setCityName(city.getString("cityname"));
					// 市下边的区信息
					JSONArray districtArray = city.getJSONArray("district");
					// A city whose district array is empty is disabled; any non-empty array
					// enables it. For example, "district": [] disables the city, while one
					// district entry enables it.
					if(null != districtArray && districtArray.length() == 0){
						cityInfo.setEnabled(false);
					}else{
						cityInfo.setEnabled(true);
					}
					cities.add(cityInfo);
				}
			}
		} catch (Exception e) {

		}
		return cities;
	}

	public class AddCityAdapter extends BaseAdapter {
		Context context;
		List<AddressInfo> cities;
		final AddCity outer = AddCity.this;

		public int getCount() {
			// Null-safe count, so a failed parse shows an empty list instead of throwing.
			return cities == null ? 0 : cities.size();
		}

		public AddCityAdapter(Context context, List cities) {
			this.context = context;
			this.cities = cities;
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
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
			AddressInfo city = cities.get(position);
			vh.nameView.setText(city.getCityName());
			// A fresh listener is attached on every bind, including recycled rows, so it always
			// carries the row's current position.
			vh.layout.setOnClickListener(new AddCityItemListener(this,
					position));
			return convertView;
		}

		class ViewHolder {
			TextView nameView;
			LinearLayout layout;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent cityIntent = new Intent();
		province = new AddressInfo();
		if (resultCode == RESULT_OK) {
			// The chosen city comes back under "backcity" and is forwarded unchanged under
			// "backpro", so the selection reaches this screen's caller.
			province = (AddressInfo) data.getSerializableExtra("backcity");
			cityIntent.putExtra("backpro", province);
			setResult(RESULT_OK, cityIntent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

}
