/*
 * Shows a ranking list of RankItem rows in an XListView with pull-down refresh on and load-more
 * off. loadData creates a PersonalRequest that reports to a RankResponseForwarder. On the first
 * load it posts a RankReloadTask to the title bar; otherwise it calls loadTodayRanking for the
 * current page. RankAdapter numbers rows by position and marks the top three, judged by each
 * item's rank field, with a badge and red text. updateEmptyView shows the empty background while
 * items is empty.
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
 * 排行榜
 */
public class BonusRank extends BaseActivity {

	List items;
	View topBar;
	LinearLayout rankLayout;
	RankAdapter adapter;
	PersonalRequest dataLoader;
	XListView listView;
	private ImageLoader imageLoader;
	private boolean firstLoad = true;
	private LinearLayout listBg;
	boolean refreshing = false;
	int page = 1;

	Handler handler = new RankMessageHandler(BonusRank.this);

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.bonus_rank_list);
		CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.bonus_rank_title));
		topBar = findViewById(R.id.topBarLayout);
		rankLayout = (LinearLayout) findViewById(R.id.personal_rank_ll);
		listBg = (LinearLayout) findViewById(R.id.personal_rank_list_bg);
		listView = (XListView) findViewById(R.id.personal_rank_list);
	}

	@Override
	public void initData() {
		items = new ArrayList();

		adapter = new RankAdapter();
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setVerticalScrollBarEnabled(false);
		imageLoader = ImageLoader.getInstance();
		// Passing true posts the fetch for later, so the list is still empty when updateEmptyView
		// runs below.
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
	 * The isFirst argument decides the path: true defers the fetch to a RankReloadTask posted on
	 * the title bar, and false requests page directly with null and false as the other arguments.
	 */
	final void loadData(boolean isFirst) {
		// A new request and forwarder are created on every call.
		dataLoader = new PersonalRequest(new RankResponseForwarder(this));
		dataLoader.setContext(BonusRank.this);
		if (isFirst) {
			topBar.post(new RankReloadTask(this));
		} else {
			dataLoader.loadTodayRanking(page, null, false);
		}

	}

	/**
	 * rank is zero-based as RankAdapter reads it: 0, 1 and 2 get the first, second and third place
	 * badges.
	 */
	class RankItem {
		private String userId;
		private String avatar;
		private String nickname;
		private String amount;
		private String time;
		private String extra;

		private int rank;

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

		public int getRank() {
			return rank;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}

	}

	/**
	 * Holds one row's views so a recycled row skips the findViewById lookups.
	 */
	class RankViewHolder {
		CircleImageView avatarView;
		TextView nameView;
		TextView priceView;
		TextView timeView;
		TextView rankView;
		ImageView topMark;
	}

	class RankAdapter extends BaseAdapter {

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
			RankItem item = (RankItem) items.get(position);

			RankViewHolder holder;

			// There is only one row layout, so any recycled view carries a RankViewHolder tag.
			if (null == view) {
				holder = new RankViewHolder();
				view = LayoutInflater.from(BonusRank.this).inflate(R.layout.bonus_rank_list_item, null);
				holder.avatarView = (CircleImageView) view.findViewById(R.id.personal_rank_list_item_pic);
				holder.topMark = (ImageView) view.findViewById(R.id.personal_rank_list_top_im);
				holder.nameView = (TextView) view.findViewById(R.id.personal_rank_list_item_nickname);
				holder.priceView = (TextView) view.findViewById(R.id.personal_rank_list_item_price);
				holder.rankView = (TextView) view.findViewById(R.id.personal_rank_list_item_num);
				holder.timeView = (TextView) view.findViewById(R.id.peronal_rank_list_item_time);
				view.setTag(holder);
			} else {
				holder = (RankViewHolder) view.getTag();
			}

			String con = getResources().getString(R.string.personal_rank_list_rank);
			String conRank = getResources().getString(R.string.personal_rank_list_top);
			holder.priceView.setText(String.format(con, item.getAmount()));
			// The shown number is position + 1, so row 0 shows as 1; it is not taken from
			// item.getRank().
			holder.rankView.setText(String.format(conRank, position + 1));
			holder.nameView.setText(item.getNickname());
			holder.timeView.setText(item.getTime());
			// The default head is set first, so a recycled row never keeps the previous user's
			// avatar when this item has none.
			holder.avatarView.setImageResource(R.drawable.user_head);

			// A null or empty avatar URL skips loading and keeps the default head.
			if (!TextUtils.isEmpty(item.getAvatar())) {
				imageLoader.displayImage(item.getAvatar(), holder.avatarView);
			}

			// Every branch sets the badge visibility and both text colors, because a recycled row
			// may still carry a top-three style. Example: rank 1 shows rank_two with color_ff5555
			// on price and number; rank 5 hides the badge and uses color_333333 for the price and
			// color_999999 for the number.
			if (item.getRank() == 0) {
				holder.topMark.setVisibility(View.VISIBLE);
				holder.topMark.setImageResource(R.drawable.rank_one);
				holder.priceView.setTextColor(getResources().getColor(R.color.color_ff5555));
				holder.rankView.setTextColor(getResources().getColor(R.color.color_ff5555));
			} else if (item.getRank() == 1) {
				holder.topMark.setVisibility(View.VISIBLE);
				holder.topMark.setImageResource(R.drawable.rank_two);
				holder.priceView.setTextColor(getResources().getColor(R.color.color_ff5555));
				holder.rankView.setTextColor(getResources().getColor(R.color.color_ff5555));
			} else if (item.getRank() == 2) {
				holder.topMark.setVisibility(View.VISIBLE);
				holder.topMark.setImageResource(R.drawable.rank_three);
				holder.priceView.setTextColor(getResources().getColor(R.color.color_ff5555));
				holder.rankView.setTextColor(getResources().getColor(R.color.color_ff5555));
			} else {
				holder.topMark.setVisibility(View.GONE);
				holder.priceView.setTextColor(getResources().getColor(R.color.color_333333));
				holder.rankView.setTextColor(getResources().getColor(R.color.color_999999));
			}
			return view;
		}

	}

	@Override
	public void initEvents() {
		// Pull events go to a RankPullListener built on this activity.
		listView.setXListViewListener(new RankPullListener(BonusRank.this));
	}

}
