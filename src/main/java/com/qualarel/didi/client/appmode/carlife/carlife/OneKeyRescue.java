/*
 * Shows roadside-help phone entries grouped by type, with group headings pinned while the list
 * scrolls. loadRescueItems creates a DemandService, and 50 ms later RescueLoadTask sends the
 * request. RescueResponseTask then fills items with a heading followed by that group's entries and
 * installs a RescueAdapter over the same list. Tapping an entry dials its telephone through
 * RescueItemClickListener. The listView, demandService and items fields are package-visible so
 * these helper classes can share them.
 */
package com.qualarel.didi.client.appmode.carlife.carlife;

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
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * “一键救援”界面
 */
public class OneKeyRescue extends BaseActivity {

	PinnedSectionListView listView;
	DemandService demandService;
	ArrayList items;
	private Handler handler;

	/**
	 * 布局初始化
	 */
	@Override
	public void initLayout() {
		setContentView(R.layout.onekey_rescue);

		CommonTitleBar.addTitleWithLabel(this, getResources().getString(R.string.onekeyrescue), new RescueBackListener(this),
				null, new NoopClickListener(this));
		// loadRescueItems posts to this handler, so it must exist before that method runs.
		handler = new Handler();
		listView = (PinnedSectionListView) findViewById(R.id.pslist);
		listView.setShadowVisible(false);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		// 加载“一键救援”服务列表
		loadRescueItems();
	}

	/**
	 * 事件初始化
	 */
	@Override
	public void initEvents() {
		// 某项“救援”被点击
		listView.setOnItemClickListener(new RescueItemClickListener(this));
	}

	/**
	 * 加载“一键救援”各选项
	 */
	final void  loadRescueItems(){
		// Each call, including the retry that RescueResponseTask makes on RECONNECT, builds a new
		// service bound to a new RescueResponseCallback.
		demandService = new DemandService(new RescueResponseCallback(this));
		demandService.setActivity(this);
		HashMap param = new HashMap();
		// 延时加载
		handler.postDelayed(new RescueLoadTask(this, param), 50);
	}
	
	/**
	 * Item
	 */
	class RescueItem {
		// Item类型（0：大标题 1：救援选项）
        public final int itemType;

        /**
         * Headings (itemType 0) use only type and typeName. Entries (itemType 1) fill id, name,
         * telephone and detail. Each kind leaves the other kind's strings empty.
         */
        private String type;  		// 类型
        private String typeName;  	// 类型名称
        private String id; 			// 选项ID
        private String name;  		// 选项名称
        /**
         * Package-visible so that RescueItemClickListener can read the number to dial.
         */
        String telephone; 	// 电话
        private String detail;  	// 电话描述

        /**
         * 构造
         */
        public RescueItem(int itemType, String type, String typeName, String id, String name, String telephone,
				String detail) {
			this.itemType = itemType;
			this.type = type;
			this.typeName = typeName;
			this.id = id;
			this.name = name;
			this.telephone = telephone;
			this.detail = detail;
		}

		// 覆写toString
		@Override
		public java.lang.String toString() {
			return "Item [itemType=" + itemType + ", type=" + type + ", typeName=" + typeName + ", id=" + id + ", name="
					+ name + ", telephone=" + telephone + ", detail=" + detail + "]";
		}
    }
	
	/**
	 * Adapter
	 */
	class RescueAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

		private Context context;
		private ArrayList items;
		private LayoutInflater inflater;
		
		/**
		 * 构造
		 */
		public RescueAdapter(Context context, ArrayList items) {
            super();
            this.context = context;
            
            // A null list becomes an empty one, so getCount returns 0 instead of throwing.
            if (null == items) {
            	this.items = new ArrayList();
            } else {
            	this.items = items;
            }

            inflater = LayoutInflater.from(context);
        }

		/**
		 * 获取Item数目
		 */
		@Override
        public int getCount() {
            return items.size();
        }
		
		/**
		 * 获取Item
		 */
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        
        /**
         * 获取Item ID
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

		/**
		 * 获取Item类型数目
		 */
		@Override
        public int getViewTypeCount() {
            // itemType must stay 0 or 1, because getItemViewType returns it directly and a view
            // type must be below this count of 2.
            return 2;
        }

		/**
		 * 获取某Item类型
		 */
        @Override
        public int getItemViewType(int position) {
            return ((RescueItem)items.get(position)).itemType;
        }

        /**
         * 获取某View
         */
        @SuppressLint("ViewHolder")
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
            // Headings and entries inflate different layouts and store their holder under
            // different tag keys (top or buttom). A recycled view is read back with the key
            // matching its position's type, which works because the list reuses a view only for
            // the same type.
            if (convertView == null) {
				if (((RescueItem)items.get(position)).itemType == 0) {
					convertView = inflater.inflate(R.layout.rescue_item_top, null);
					holder = new ViewHolder();
					holder.tagIcon = (ImageView) convertView.findViewById(R.id.iv_tag);
					holder.typeNameView = (TextView) convertView.findViewById(R.id.tv_typename);
					convertView.setTag(R.id.top, holder);
				}else{
					convertView = inflater.inflate(R.layout.rescue_item, null);
					holder = new ViewHolder();
					holder.callIcon = (ImageView) convertView.findViewById(R.id.iv_call);
					holder.detailView = (TextView) convertView.findViewById(R.id.tv_detail);
					holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
					convertView.setTag(R.id.buttom, holder);
				}
            }else{
            	if (((RescueItem)items.get(position)).itemType == 0) {
					holder = (ViewHolder) convertView.getTag(R.id.top);
				}else{
					holder = (ViewHolder) convertView.getTag(R.id.buttom);
				}
            }

            if (((RescueItem)items.get(position)).itemType == 0) {
            	// Prefixing an empty string turns a null typeName into the text null instead of
            	// throwing; the same applies to name and detail below.
            	holder.typeNameView.setText(""+ ((RescueItem)items.get(position)).typeName);
			}else{
				holder.nameView.setText(""+ ((RescueItem)items.get(position)).name);
				holder.detailView.setText(""+ ((RescueItem)items.get(position)).detail);
			}
            return convertView;
        }

		/**
		 * 该类型是否被固定(grouped or sticky)
		 */
		@Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only type 0 heading rows are pinned at the top while scrolling.
            return viewType == 0;
        }

		class ViewHolder {
			ImageView callIcon;
			TextView detailView;
			TextView nameView;
			TextView typeNameView;
			ImageView tagIcon;
		}
    }
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

}
