/*
 * A screen that loads a list of rescue entries and shows them in a list with section headers.
 * initView sets up the title bar, a Handler and the list view. initData then asks
 * requestRescueList to send the request 50 ms later through that Handler, and the response is
 * handed to OneKeyRescueResponseListener. RescueAdapter draws RescueItem objects in one of two row
 * layouts, chosen by each item's itemType. initView must run before initData, because the request
 * is posted on the Handler that initView creates.
 */
package com.qualarel.didi.client.didi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;

public class OneKeyRescue extends BaseActivity {
	PinnedSectionListView listView;
	ArrayList items;
	private Handler handler;
	/**
	 * Every call to requestRescueList replaces this field with a fresh request.
	 */
	ApiRequest requestTask;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.onekey_rescue);

		TitleBarHelper.initTitleBar(this,
				getResources().getString(R.string.onekeyrescue),
				new OneKeyRescueLeftClickListener(this), null,
				new OneKeyRescueRightClickListener(this));
		// requestRescueList posts on this Handler, so it must exist before initData runs, or
		// postDelayed throws a NullPointerException.
		handler = new Handler();
		listView = (PinnedSectionListView) findViewById(R.id.pslist);
		listView.setShadowVisible(false);
	}

	@Override
	public void initData() {
		requestRescueList();
	}

	@Override
	public void initListener() {
		listView.setOnItemClickListener(new OneKeyRescueItemClickListener(this));
	}
	
	final void requestRescueList(){
		// Each request is bound to this activity and reports to its own response listener.
		requestTask=new ApiRequest(new OneKeyRescueResponseListener(this));
		requestTask.setActivity(this);
		// Nothing is added to the map before the runnable receives it, so the request starts with
		// no parameters.
		final HashMap<String, String>map=new HashMap<String,String>();
		// 延迟 50ms 发起请求
		handler.postDelayed(new OneKeyRescueRequestRunnable(this ,map), 50);
	}

	/**
	 * Every element of the list is cast to RescueItem, so any other type in the list throws
	 * ClassCastException when a row is drawn.
	 */
	class RescueAdapter extends BaseAdapter implements
			PinnedSectionListView.b {
		private LayoutInflater inflater;
		private Context context;
		private ArrayList items;

		class RescueViewHolder {
			ImageView callIcon;
			TextView nameView;
			TextView detailView;
			TextView typeNameView;
			ImageView tagIcon;
		}

		public RescueAdapter(Context context, ArrayList items) {
			this.context = context;
			// A null list becomes an empty one, so getCount returns 0 instead of throwing.
			if (items == null) {
				this.items = new ArrayList();
			} else {
				this.items = items;
			}
			inflater = LayoutInflater.from(context);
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
		public int getViewTypeCount() {
			// getItemViewType returns itemType as it is, and ListView needs that value to be 0 or
			// 1 to match this count; a type of 2 would break view recycling.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return ((RescueItem) items.get(position)).itemType;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RescueViewHolder holder;

			// 类型 0 为分组标题，其余为救援条目
			if (convertView == null) {
				if (((RescueItem) items.get(position)).itemType == 0) {
					convertView = inflater.inflate(R.layout.rescue_item_top,
							null);
					holder = new RescueViewHolder();
					holder.tagIcon = (ImageView) convertView
							.findViewById(R.id.iv_tag);
					holder.typeNameView = (TextView) convertView
							.findViewById(R.id.tv_typename);
					convertView.setTag(R.id.top, holder);
				} else {
					convertView = inflater.inflate(R.layout.rescue_item, null);
					holder = new RescueViewHolder();
					holder.callIcon = (ImageView) convertView
							.findViewById(R.id.iv_call);
					holder.detailView = (TextView) convertView
							.findViewById(R.id.tv_detail);
					holder.nameView = (TextView) convertView
							.findViewById(R.id.tv_name);
					convertView.setTag(R.id.buttom, holder);
				}
			} else {
				if (((RescueItem) items.get(position)).itemType == 0) {
					holder = (RescueViewHolder) convertView.getTag(R.id.top);
				} else {
					holder = (RescueViewHolder) convertView.getTag(R.id.buttom);
				}
			}

			if (((RescueItem) items.get(position)).itemType == 0) {
				// The string concatenation turns a null typeName into the text "null" instead of
				// failing.
				holder.typeNameView.setText(""
						+ ((RescueItem) items.get(position)).typeName);
			} else {
				holder.nameView
						.setText(""
								+ ((RescueItem) items.get(position)).name);
				holder.detailView.setText(""
						+ ((RescueItem) items.get(position)).detail);

			}

			return convertView;
		}

		/**
		 * Depends only on the position and not on itemType, so only the first row returns true,
		 * even if header rows appear later in the list.
		 */
		@Override
		public boolean a(int position) {
			if (position == 0) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Data for one row. itemType is final and picks the layout: 0 for a header row, anything else
	 * for an entry row. The other fields are set only in the constructor.
	 */
	class RescueItem {
		public final int itemType;
		private String type;
		private String typeName;
		private String itemId;
		private String name;
		String telephone;
		private String detail;

		public RescueItem(int itemType, String type, String typeName,
				String id, String name, String telephone, String detail) {
			this.itemType = itemType;
			this.type = type;
			this.typeName = typeName;
			this.itemId = id;
			this.name = name;
			this.telephone = telephone;
			this.detail = detail;
		}

		@Override
		public String toString() {
			// Lists every field, including those no row displays, for logging.
			return "Item [itemType=" + itemType + ", type=" + type
					+ ", typeName=" + typeName + ", id=" + itemId + ", name="
					+ name + ", telephone=" + telephone + ", detail=" + detail
					+ "]";
		}
	}
}
