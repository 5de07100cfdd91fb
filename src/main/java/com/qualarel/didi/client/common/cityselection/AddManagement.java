/*
 * Lists each distinct province found among the city entries of the region JSON in
 * ClientApplication.selectedCity. The list is built in initLayout through loadProvinces, while
 * initData only reads the "address" extra. Results from child screens are relayed to this screen's
 * caller. RESULT_OK forwards "backpro" as "backADD", and result code 1 forwards "city" as
 * "backADD1" with code 1; both paths finish this screen.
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
 * 函数功能说明：省份选择
 * 
 */
public class AddManagement extends BaseActivity {
	ListView addressListView;

	private List provinces;
	AddressInfo address;

	@Override
	public void initLayout() {
		setContentView(R.layout.personal_addmanagement);
		// 标题栏
		CommonTitleBar.addSimpleTitle(this, getResources().getString(
				R.string.personal_info_select_addr),
				new AddManagementBackListener(this));
		addressListView = (ListView) findViewById(R.id.pitem);

		// loadProvinces binds its adapter to addressListView, so it has to run after the list view
		// is found above.
		loadProvinces();

	}

	@Override
	public void initEvents() {

	}

	@Override
	public void initData() {
		address = (AddressInfo) getIntent().getSerializableExtra("address");
	}

	public void loadProvinces() {
		provinces = parseProvinces(ClientApplication.selectedCity);
		ProvinceAdapter adapter = new ProvinceAdapter(this, provinces);
		addressListView.setAdapter(adapter);
	}

	/**
	 * The JSON is an array of city entries that each carry their province, so province ids repeat.
	 * provinceIds remembers ids already added, and the first name seen for each id is kept. For
	 * example, entries with provinceid p1, p1, p2 give two provinces, p1 then p2.
	 */
	private List parseProvinces(String json) {
		List provinceIds = null;
		List provinces = null;
		// Any error stops parsing and returns what was collected so far, or null if the array
		// itself could not be parsed.
		try {
			JSONArray jsonArray = new JSONArray(json);
			provinces = new ArrayList();
			provinceIds = new ArrayList();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject city = jsonArray.getJSONObject(i);
				String pId = city.getString("provinceid");
				if (!provinceIds.contains(pId)) {
					AddressInfo p = new AddressInfo();
					p.setProviceId(pId);
					p.setProviceName(city.getString("provincename"));
					provinces.add(p);
					provinceIds.add(pId);
				}
			}
		} catch (Exception e) {

		}
		return provinces;
	}

	public class ProvinceAdapter extends BaseAdapter {
		Context context;

		public int getCount() {
			// Reads the adapter's own provinces field, which shadows the activity's field of the
			// same name.
			return provinces == null ? 0 : provinces.size();
		}

		List<AddressInfo> provinces;
		final AddManagement outer = AddManagement.this;

		public ProvinceAdapter(Context context, List provinces) {
			this.context = context;
			this.provinces = provinces;
		}

		@Override
		public Object getItem(int position) {
			return provinces.get(position);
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
			AddressInfo address = provinces.get(position);
			vh.nameView.setText(address.getProviceName());
			vh.layout.setOnClickListener(new AddManagementItemListener(this,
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
		// address becomes an empty AddressInfo before the checks, so for any other result code it
		// stays empty and nothing is returned.
		address = new AddressInfo();
		Intent proIntent = new Intent();
		if (resultCode == RESULT_OK) {
			address = (AddressInfo) data.getSerializableExtra("backpro");
			proIntent.putExtra("backADD", address);
			setResult(RESULT_OK, proIntent);
			finish();
		} else if (resultCode == 1) {
			address = (AddressInfo) data.getSerializableExtra("city");
			proIntent.putExtra("backADD1", address);
			setResult(1, proIntent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}
}
