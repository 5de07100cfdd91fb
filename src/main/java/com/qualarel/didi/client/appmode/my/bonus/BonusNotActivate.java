/*
 * Lists inactive red packets in a pinned-section list whose first row stays stuck at the top.
 * items holds DividendItem rows that DividendAdapter reads, choosing one of two row layouts by
 * each item's type. loadData builds a fresh PersonalRequest with a NotActivateCallback; the first
 * call defers the fetch by posting a task on the title bar, and later calls ask for the current
 * page directly. updateEmptyView shows the empty background while items is empty.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.views.PinnedSectionXListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未激活得红包列表
 */
public class BonusNotActivate extends BaseActivity {

	PinnedSectionXListView listView;
	List items;
	DividendAdapter adapter;
	PersonalRequest dataLoader;
	View topBar;
	LinearLayout orderLayout;
	private LinearLayout inactiveLayout;
	TextView tips;
	private ImageLoader imageLoader;
	private LinearLayout listBg;
	boolean firstLoad = true;
	boolean refreshing = false;
	/**
	 * Page number sent by non-first loads; starts at 1.
	 */
	int page = 1;

	Handler handler = new BonusNotActivateHandler(BonusNotActivate.this);

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.inactive_dividend_list);
		CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.inactive_dividend_list_title));

		topBar = findViewById(R.id.topBarLayout);
		orderLayout = (LinearLayout) findViewById(R.id.inactive_dividend_order_ll);
		inactiveLayout = (LinearLayout) findViewById(R.id.inactive_ll);
		listBg = (LinearLayout) findViewById(R.id.inactive_dividend_list_bg);
		listView = (PinnedSectionXListView) findViewById(R.id.inactive_dividend_list);
		tips = (TextView) findViewById(R.id.tips);
	}

	@Override
	public void initData() {
		// Must exist before the adapter is set, since every adapter method reads items.
		items = new ArrayList();

		adapter = new DividendAdapter();
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
		listView.setShadowVisible(false);
		imageLoader = ImageLoader.getInstance();
		orderLayout.setVisibility(View.GONE);
		// The first call takes the posted-task path, so the fetch starts only after this method
		// returns, and updateEmptyView below still sees an empty list.
		this.loadData();
		updateEmptyView();
	}

	public void updateEmptyView() {
		if (items.size() == 0) {
			listBg.setVisibility(View.VISIBLE);
		} else {
			listBg.setVisibility(View.GONE);
		}
	}

	final void loadData() {
		// A new PersonalRequest and callback are made on every call rather than reused.
		dataLoader = new PersonalRequest(new NotActivateCallback(this));
		dataLoader.setContext(this);
		// firstLoad is cleared before posting, so any later call goes straight to the page
		// request.
		if (firstLoad) {
			firstLoad = false;
			topBar.post(new RefreshNotActivateRunnable(this));
		} else {
			dataLoader.loadInactiveRedpacketList(page, null, false);
		}
	}

	/**
	 * One row: type 0 is a header with time, bonus and total; any other type is a detail row with
	 * title and rank.
	 */
	class DividendItem {
		private String time;
		private String bonus;
		private String total;
		private String title;
		private String rank;
		private String remark;
		public int type;
		private String note;

		/**
		 * Mind the parameter order: remark comes before title and rank, unlike the field order.
		 */
		public DividendItem(int type, String time, String bonus, String total, String remark, String title, String rank,
				String note) {
			super();
			this.type = type;
			this.time = time;
			this.bonus = bonus;
			this.total = total;
			this.remark = remark;
			this.title = title;
			this.rank = rank;
			this.note = note;
		}

		public String getTime() {
			return time;
		}

		public String getBonus() {
			return bonus;
		}

		public String getTotal() {
			return total;
		}

		public String getTitle() {
			return title;
		}

		public String getRank() {
			return rank;
		}
	}

	/**
	 * Only the fields for the row's layout are filled: time and bonus for headers, title and price
	 * for detail rows.
	 */
	class DividendViewHolder {
		TextView timeView;
		TextView bonusView;
		TextView priceView;
		TextView titleView;
	}

	class DividendAdapter extends BaseAdapter implements PinnedSectionXListView.PinnedSectionProvider {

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

		/**
		 * With two view types, every DividendItem.type must be 0 or 1, because ListView requires
		 * getItemViewType to return a value from 0 to getViewTypeCount() - 1.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return ((DividendItem) items.get(position)).type;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			DividendViewHolder holder;
			if (view == null) {
				// The layout is picked by type, and the holder is stored under a per-layout tag
				// key; ListView only recycles a view into a row of the same view type, so the key
				// read back below matches.
				if (((DividendItem) items.get(position)).type == 0) {
					view = LayoutInflater.from(BonusNotActivate.this).inflate(R.layout.inactive_dividend_list_item_top,
							null);
					holder = new DividendViewHolder();
					holder.timeView = (TextView) view.findViewById(R.id.top_time);
					holder.bonusView = (TextView) view.findViewById(R.id.top_bonus);
					view.setTag(R.id.top, holder);
				} else {
					holder = new DividendViewHolder();
					view = LayoutInflater.from(BonusNotActivate.this).inflate(R.layout.inactive_dividend_list_item,
							null);
					holder.titleView = (TextView) view.findViewById(R.id.inactive_dividend_tv);
					holder.priceView = (TextView) view.findViewById(R.id.inactive_dividend_price);
					view.setTag(R.id.buttom, holder);
				}
			} else {
				if (((DividendItem) items.get(position)).type == 0) {
					holder = (DividendViewHolder) view.getTag(R.id.top);
				} else {
					holder = (DividendViewHolder) view.getTag(R.id.buttom);
				}
			}
			if (((DividendItem) items.get(position)).type == 0) {
				holder.timeView.setText(((DividendItem) items.get(position)).getTime());
				String con = getResources().getString(R.string.inactive_dividend_list_content);
				// The string resource takes bonus as its first argument and total as its second.
				holder.bonusView.setText(String.format(con, ((DividendItem) items.get(position)).getBonus(),
						((DividendItem) items.get(position)).getTotal()));
			} else {
				holder.titleView.setText(((DividendItem) items.get(position)).getTitle());
				String con = getResources().getString(R.string.personal_rank_list_rank);
				// Detail rows show the rank through the personal_rank_list_rank format string.
				holder.priceView.setText(String.format(con, ((DividendItem) items.get(position)).getRank()));
			}
			return view;
		}

		/**
		 * 是否粘滞置顶
		 */
		@Override
		public boolean isItemPinned(int position) {
			// Only the first row, position 0, is pinned.
			return position == 0;
		}
	}

	@Override
	public void initEvents() {
		listView.setXListViewListener(new BonusListListener(BonusNotActivate.this));
	}
}
