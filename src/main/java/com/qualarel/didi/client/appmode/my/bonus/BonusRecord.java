/*
 * Shows a red packet record list in an XListView with pull-down refresh on and load-more off,
 * using the same layout ids and format strings as the ranking screen. loadData builds a
 * PersonalRequest that reports to a RecordResponseForwarder. The first load posts a
 * RecordReloadTask on the title bar, and later loads call loadRedpacketRanking for the current
 * page. RecordAdapter fills each row with avatar, nickname, formatted amount, time and a 1-based
 * position number, and updateEmptyView shows the empty background while items is empty.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包记录
 */
public class BonusRecord extends BaseActivity {

	List items;
	View topBar;
	LinearLayout rankLayout;
	RecordAdapter adapter;
	PersonalRequest dataLoader;
	XListView listView;
	private ImageLoader imageLoader;
	private LinearLayout listBg;
	private boolean firstLoad = true;
	boolean refreshing = false;
	/**
	 * Page number sent by non-first loads; starts at 1.
	 */
	int page = 1;

	Handler handler = new BonusRecordHandler(BonusRecord.this);

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.bonus_record_list);
		CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.personal_rank_list_title));

		topBar = findViewById(R.id.topBarLayout);
		rankLayout = (LinearLayout) findViewById(R.id.personal_rank_ll);
		listBg = (LinearLayout) findViewById(R.id.personal_rank_list_bg);
		listView = (XListView) findViewById(R.id.personal_rank_list);
	}

	@Override
	public void initData() {
		items = new ArrayList();

		adapter = new RecordAdapter();
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setVerticalScrollBarEnabled(false);
		imageLoader = ImageLoader.getInstance();
		// The first load is posted for later, so updateEmptyView below sees the still empty list
		// and shows the background.
		loadData(true);
		rankLayout.setVisibility(View.GONE);
		updateEmptyView();
	}

	public void updateEmptyView() {
		if (items.size() == 0) {
			listBg.setVisibility(View.VISIBLE);
		} else {
			listBg.setVisibility(View.GONE);
		}
	}

	/**
	 * isFirst true defers the fetch to a RecordReloadTask posted on the title bar; false requests
	 * page straight away with null and false as the other arguments.
	 */
	final void loadData(boolean isFirst) {
		// Each call makes a new request and forwarder.
		dataLoader = new PersonalRequest(new RecordResponseForwarder(this));
		dataLoader.setContext(BonusRecord.this);
		if (isFirst) {
			topBar.post(new RecordReloadTask(this));
		} else {
			dataLoader.loadRedpacketRanking(page, null, false);
		}
	}

	/**
	 * Filled through its setters; the adapter reads avatar, nickname, amount and time.
	 */
	class RecordItem {
		private String userId;
		private String avatar;
		private String nickname;
		private String amount;
		private String time;
		private String extra;

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public void setExtra(String extra) {
			this.extra = extra;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

	}

	class RecordViewHolder {
		CircleImageView avatarView;
		TextView nameView;
		TextView priceView;
		TextView timeView;
		TextView numView;
		ImageView topMark;
	}

	class RecordAdapter extends BaseAdapter {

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
		public View getView(int position, View view, ViewGroup parent) {
			RecordItem item = (RecordItem) items.get(position);

			RecordViewHolder holder;

			// There is a single view type, so every recycled view holds the RecordViewHolder tag
			// set below.
			if (null == view) {
				holder = new RecordViewHolder();
				view = LayoutInflater.from(BonusRecord.this).inflate(R.layout.bonus_record_list_item, null);
				holder.avatarView = (CircleImageView) view.findViewById(R.id.personal_rank_list_item_pic);
				holder.topMark = (ImageView) view.findViewById(R.id.personal_rank_list_top_im);
				holder.nameView = (TextView) view.findViewById(R.id.personal_rank_list_item_nickname);
				holder.priceView = (TextView) view.findViewById(R.id.personal_rank_list_item_price);
				holder.numView = (TextView) view.findViewById(R.id.personal_rank_list_item_num);
				holder.timeView = (TextView) view.findViewById(R.id.peronal_rank_list_item_time);
				view.setTag(holder);
			} else {
				holder = (RecordViewHolder) view.getTag();
			}

			String extraStr = getResources().getString(R.string.personal_rank_list_rank);
			String conRank = getResources().getString(R.string.personal_rank_list_top);

			// The amount uses the same format string as the ranking screen's price, and the number
			// is position + 1, e.g. row 0 shows as 1.
			holder.priceView.setText(String.format(extraStr, item.getAmount()));
			holder.numView.setText(String.format(conRank, position + 1));
			holder.nameView.setText(item.getNickname());
			holder.timeView.setText(item.getTime());
			// Reset to the default head before loading, so a recycled row does not show the last
			// user's avatar when this item has none.
			holder.avatarView.setImageResource(R.drawable.user_head);

			// A null or empty avatar URL skips the image load.
			if (!TextUtils.isEmpty(item.getAvatar())) {
				imageLoader.displayImage(item.getAvatar(), holder.avatarView);
			}

			return view;
		}

	}

	@Override
	public void initEvents() {
		// Pull events go to a BonusRecordListener built on this activity.
		listView.setXListViewListener(new BonusRecordListener(BonusRecord.this));
	}

}
