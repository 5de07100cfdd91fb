/*
 * A screen showing driving-practice costs for one city. initView reads sid and binds the views.
 * initData shows the application's located city, requests that city's costs and picks the
 * background image by sid. A result with request code 1 from a city picker replaces the city and
 * repeats the request. StudyCarCostsResponseListener receives both the activity and sid.
 * GuideAdapter draws GuideItem title and content pairs.
 */
package com.qualarel.didi.client.didi;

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
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cityselection.SelectedCity;
import com.qualarel.didi.client.demand.DemandRequest;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StudyCarCosts extends BaseActivity {
	private TextView cityView;
	TextView contentView;
	TextView modelView;
	ListViewForScrollView guideList;
	TextView titleView;
	GuideAdapter guideAdapter;
	private DemandRequest requestTask;
	private String sid = "";
	private ImageView bgImage;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_studycarcosts);
		// A missing extra leaves sid null, and the "38".equals checks then take their "other"
		// branch.
		sid = this.getIntent().getStringExtra("sid");

		TitleBarHelper.initTitleBar(this,
				getResources().getString(R.string.stucar_costs),
				new StudyCarCostsLeftClickListener(this), null,
				new StudyCarCostsRightClickListener(this));

		cityView = (TextView) findViewById(R.id.tv_city);

		contentView = (TextView) findViewById(R.id.tv_content);
		modelView = (TextView) findViewById(R.id.tv_model);

		guideList = (ListViewForScrollView) findViewById(R.id.lv_guide);

		titleView = (TextView) findViewById(R.id.tv_title);

		bgImage = (ImageView) findViewById(R.id.iv);

	}

	@Override
	public void initData() {
		cityView.setText("" + ClientApplication.getLocationInfo()
				.getCity());
		// The displayed city and the requested city come from the same application location, so
		// they agree at start.
		requestCostInfo(ClientApplication.getLocationInfo().getCity(), sid);
		if ("38".equals(sid)) {
			bgImage.setImageResource(R.drawable.bg2);
		} else {
			bgImage.setImageResource(R.drawable.bg2_1);
		}
	}

	@Override
	public void initListener() {
	}
	
	@Override
	protected void onActivityResult(int tag, int result, Intent data) {
		super.onActivityResult(tag, result, data);
		// Only request code 1 is handled. Any other code, or a result that is not OK, changes
		// nothing.
		if (result == RESULT_OK) {
			switch (tag) {
			case 1:
				SelectedCity cityData = (SelectedCity)data.getSerializableExtra("didizengshilist_result");
				Logger.log("editcar", "\u9009\u62e9\u57ce\u5e02\uff1a" + cityData);
				
				if (cityData != null) {
					Logger.log("StudyCarCosts","\u57ce\u5e02\u540d\u5b57"+ cityData.getCityName());
					cityView.setText("" + cityData.getCityName());
					// Makes a new request, which replaces requestTask, so the screen shows the
					// chosen city's costs.
					requestCostInfo(cityData.getCityName(), sid);  //更新页面数据
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * type is "1" for sid "38" and "2" otherwise. sid is also handed to the response listener.
	 */
	private void requestCostInfo(String city, final String sid) {
		requestTask = new DemandRequest(new StudyCarCostsResponseListener(this ,sid));
		requestTask.setActivity(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityname", city);
		if ("38".equals(sid)) {
			params.put("type", "1");
		} else {
			params.put("type", "2");
		}
		requestTask.requestStudyCarCosts(params, true);
	}

	/**
	 * A title and content pair. A null field is shown as the text "null" because of the
	 * concatenation in getView.
	 */
	public class GuideItem {
		String title;
		String content;
	}

	class GuideAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList items;

		public GuideAdapter(Context context, ArrayList items) {
			inflater = LayoutInflater.from(context);
			// A null list becomes empty, so the adapter shows no rows instead of throwing.
			if (items == null) {
				this.items = new ArrayList();
			} else {
				this.items = items;
			}
		}

		@Override
		public int getCount() {
			return items.size();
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
			GuideViewHolder holder;

			// A new row gets its holder stored as the view tag. A recycled row reuses that holder,
			// which is safe because every row uses the same layout.
			if (convertView == null) {
				holder = new GuideViewHolder();
				convertView = inflater.inflate(R.layout.study_guide, null);

				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.tv_content);

				convertView.setTag(holder);
			} else {
				holder = (GuideViewHolder) convertView.getTag();
			}

			// Every element must be a GuideItem, or this cast throws.
			GuideItem item = (GuideItem) items.get(position);
			holder.titleView.setText("" + item.title);
			holder.contentView.setText("" + item.content);

			return convertView;
		}

		class GuideViewHolder {
			TextView titleView;
			TextView contentView;
		}
	}
}
