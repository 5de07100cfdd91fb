/*
 * Lists each distinct province found in the JSON address list in ClientApplication.selectedCity,
 * and forwards whatever address a child screen returns. The list is built in initView through
 * loadProvinces, so it is ready before initData reads the serialized "address" extra. Each row
 * gets a ProvinceClickListener for its position. onActivityResult maps two result codes to two
 * different extras for this screen's caller and then finishes; other codes leave the screen open.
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

public class AddManagement extends   BaseActivity {
	ListView addressListView;
	/**
	 * One AddressItem per distinct province id, in the order first seen, or null if the JSON could
	 * not be parsed.
	 */
	private List provinces;
	AddressItem address;
	@Override
	public void initView() {
		setContentView(R.layout.personal_addmanagement);
		String title =this.getResources().getString(R.string.personal_info_select_addr);
		TitleBarHelper.initTitleWithBack(this, title,new ManagementBackListener(this));
		addressListView = (ListView) findViewById(R.id.pitem);
		loadProvinces();
	}

	@Override
	public void initData() {
		address = (AddressItem) getIntent().getSerializableExtra("address");
	}

	@Override
	public void initListener() {
		
	}

	/**
	 * Reparses the whole JSON text on each call and installs a new adapter over the result.
	 */
	public void loadProvinces() {
		provinces = queryProvinces(ClientApplication.selectedCity);
		ProvinceAdapter provinceAdapter = new ProvinceAdapter(this, provinces);
		addressListView.setAdapter(provinceAdapter);
	}

	public class ProvinceAdapter extends BaseAdapter {
		Context context;
		List items;

		public ProvinceAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			// Null provinces give an empty list instead of an exception.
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
			// Recycled rows reuse the holder stored as the view's tag; only new rows are inflated.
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
			holder.nameView.setText(((AddressItem) items.get(position)).getProvinceName());
			// A fresh listener per bind keeps the clicked position in step with recycled rows.
			holder.layout.setOnClickListener(new ProvinceClickListener(this,
					position));
			return view;
		}
		class ViewHolder {
			TextView nameView;
			LinearLayout layout;
		}
	}

	private List queryProvinces(String json) {
		List provinceidList = null;
		List provinces = null;
		try {
			// If this constructor throws, provinces is still null, and null is returned.
			JSONArray jsonArray = new JSONArray(json);
			JSONObject jsonObject;
			provinces = new ArrayList();
			provinceidList = new ArrayList();
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				String id = jsonObject.getString("provinceid");
				// Keeps only the first row for each province id, so that row's provincename is
				// used. For example, ids "11", "11", "12" give two items, with "11" named from the
				// first row. An exception partway through keeps the provinces already added.
				if (!provinceidList.contains(id)) {
					AddressItem province = new AddressItem();
					province.setProvinceId(id);
					province.setProvinceName(jsonObject.getString("provincename"));
					provinces.add(province);
					provinceidList.add(id);
				}
			}
		} catch (Exception e) {
			// keep the provinces parsed so far
		}
		if (provinceidList != null) {
			provinceidList.clear();
		}
		return provinces;
	}
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	// 用于取从第二个activity返回的值 ////////
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code not handled below leaves address as this blank item and does not finish
		// the screen.
		address = new AddressItem();
		Intent intent = new Intent();
		switch (resultCode) {
		// RESULT_OK is -1, so the case for code 1 (RESULT_FIRST_USER) below is a separate code.
		case Activity.RESULT_OK:
			address = (AddressItem) data.getSerializableExtra("backpro");
			intent.putExtra("backADD", address);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		// Code 1 forwards the "city" extra as "backADD1" and passes the same code on, letting the
		// caller tell the two outcomes apart.
		case 1:
			address = (AddressItem) data.getSerializableExtra("city");
			intent.putExtra("backADD1", address);
			this.setResult(1, intent);
			finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
