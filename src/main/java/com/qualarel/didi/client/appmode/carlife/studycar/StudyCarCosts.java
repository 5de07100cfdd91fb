/*
 * Shows fee guidance for the service chosen by the "sid" extra, starting with the cached current
 * city and reloading for a city returned under request code 1. initLayout finds the views that
 * initData fills, so it must run first. loadGuides maps sid to a type parameter and calls
 * loadStudentCarInfo with CostsLoadListener as the callback. GuideAdapter turns a list of
 * GuideItem objects into title and content rows.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife.demand.DemandRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cityselection.SelectedCity;
import com.qualarel.didi.client.common.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class StudyCarCosts extends BaseActivity {

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	TextView contentView;
	TextView modelView;
	ListViewForScrollView listView;
	GuideAdapter adapter;
	private ImageView iv;
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_studycarcosts);
		// Stays "" if it was set before, but becomes null when the extra is missing. loadGuides
		// then sends type "2" because only "38" is checked.
		serviceId = getIntent().getStringExtra("sid");
		CommonTitleBar.addTitleWithLabel(
				this,
				getResources()
						.getString(
								R.string.stucar_costs),
				new CostsBackListener(this), null,
				new CostsNoopListener(this));

		cityView = (TextView) findViewById(R.id.tv_city);
		contentView = (TextView) findViewById(R.id.tv_content);
		modelView = (TextView) findViewById(R.id.tv_model);
		listView = (ListViewForScrollView) findViewById(R.id.lv_guide);
		titleView = (TextView) findViewById(R.id.tv_title);
		iv = (ImageView) findViewById(R.id.iv);
	}

	@Override
	public void initData() {
		cityView.setText("" + ClientApplication.getInstance().getLocationInfo().getCity());
		loadGuides(ClientApplication.getInstance().getLocationInfo().getCity(), serviceId);

		if ("38".equals(serviceId)) {
			// The sid picks the header image: bg2 for "38" and bg2_1 for any other value,
			// including null.
			iv.setImageResource(R.drawable.bg2);
		} else {
			iv.setImageResource(R.drawable.bg2_1);
		}
	}

	@Override
	public void initEvents() {

	}

	private String serviceId = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 is handled. A SelectedCity extra both relabels the city and reloads
		// the guides, and a null extra changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				SelectedCity city = (SelectedCity) data
						.getSerializableExtra("didizengshilist_result");
				if (city != null) {
					cityView.setText("" + city.getCityName());
					loadGuides(city.getCityName(), serviceId);
				}
				break;
			}
		}
	}

	/**
	 * The list is stored without a copy, and a null list becomes an empty one so getCount returns
	 * 0.
	 */
	class GuideAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GuideAdapter(Context context, ArrayList list) {
			inflater = LayoutInflater.from(context);
			if (list == null) {
				items = new ArrayList<GuideItem>();
			} else {
				items = list;
			}
		}

		private ArrayList items;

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
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are inflated once and then reused through the ViewHolder in their tag, which
			// saves a lookup of both TextViews on each bind.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.study_guide, null);
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.contentView = (TextView) convertView
						.findViewById(R.id.tv_content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The cast requires every element to be a GuideItem, or it throws ClassCastException.
			// Prefixing "" shows a null title or content as "null".
			GuideItem item = (GuideItem) items.get(pos);
			viewHolder.titleView.setText("" + item.title);
			viewHolder.contentView.setText("" + item.content);

			return convertView;

		}

		class ViewHolder {
			TextView titleView;
			TextView contentView;
		}

	}

	public class GuideItem {
		String title;
		String content;
	}

	TextView titleView;

	private TextView cityView;

	private DemandRequest requestHelper;

	private void loadGuides(String cityName, String sid) {
		// Each call builds a fresh DemandRequest, so a city change starts a new request with the
		// same sid.
		requestHelper = new DemandRequest(new CostsLoadListener(this, sid));
		requestHelper.setActivity(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cityname", cityName);
		if ("38".equals(sid)) {
			map.put("type", "1");
		} else {
			map.put("type", "2");
		}

		requestHelper.loadStudentCarInfo(map, true);
	}
}
