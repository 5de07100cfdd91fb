/*
 * Fragment that lists evaluation articles in an XListView and shows a separate layout instead when
 * the list has no rows. createContentView inflates the layout and finds the views, initViews
 * builds the item list and adapter and sets up pulling, and initData attaches the pull listener.
 * initViews uses views found in createContentView, so it must run after it. The inner adapter
 * binds each EvaluationArticleItem into a recycled row through EvaluationArticleViewHolder, and
 * the item's two flags choose the row's state and click handlers.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.cache.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.RoundedImageView;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EvaluationArticleFragment extends BaseFragment {

	private LinearLayout emptyLayout,listLayout;
	/**
	 * Raw list of EvaluationArticleItem rows that the adapter reads on every getCount and getView,
	 * so the adapter must be told through notifyDataSetChanged after the list changes.
	 */
	private List items;
	XListView listView;
	private EvaluationArticleAdapter adapter;
	private ImageLoader imageLoader;
	// 是否第一次加载
	private boolean firstLoad = true;
	/**
	 * loading and page are package-private, so other classes in this package can read and change
	 * them.
	 */
	boolean loading = false;
	private View headerView;
	// 页码
	int page = 1;


	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
								  Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.evaluation_article_list, null, false);
		// Casts the hosting activity to EvaluationManager, so hosting this fragment in any other
		// activity throws ClassCastException here.
		headerView = ((EvaluationManager)getActivity()).changeFragmentView;
		emptyLayout = (LinearLayout) v.findViewById(R.id.evaluation_article_list_bg);
		listLayout = (LinearLayout) v.findViewById(R.id.evaluation_article_list_ll);
		listView = (XListView) v.findViewById(R.id.evaluation_article_list);
		return v;
	}

	@Override
	public void initViews() {
		items = new ArrayList<EvaluationArticleItem>();
		adapter = new EvaluationArticleAdapter();
		// Three items with no fields set are added, so the list starts with three rows and
		// initialize hides the empty layout.
		items.add(new EvaluationArticleItem());
		items.add(new EvaluationArticleItem());
		items.add(new EvaluationArticleItem());
		listView.setAdapter(adapter);
		// Pull-to-refresh is on from the start, while load-more stays off.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setVerticalScrollBarEnabled(false);
		imageLoader = ImageLoader.getInstance();
		initialize();
	}

	/**
	 * Shows the empty layout only when items has no rows; it reads items, so initViews must have
	 * created the list first.
	 */
	public void initialize(){
		if (items.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		// Pull events go to a ShopOrdersListListener built with this fragment.
		listView.setXListViewListener(new ShopOrdersListListener(this));
	}


	class EvaluationArticleAdapter extends BaseAdapter{
		/**
		 * Reference to the outer fragment, kept on the adapter; the click listeners created in
		 * getView are given the adapter.
		 */
		final EvaluationArticleFragment fragment = EvaluationArticleFragment.this;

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
		public View getView(final int position, View view, ViewGroup parent) {
			// View-holder reuse: a row is inflated and its child views are looked up only when no
			// recycled view is passed in, and the holder is stored in the view's tag for later
			// binds.
			EvaluationArticleViewHolder viewHolder = null;
			EvaluationArticleItem item = (EvaluationArticleItem) items.get(position);
			if (view == null) {
				viewHolder = new EvaluationArticleViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.evaluation_article_list_item, null);
				viewHolder.userPhoto = (CircleImageView)view.findViewById(R.id.evaluation_article_list_item_userphoto);
				viewHolder.icon = (RoundedImageView)view.findViewById(R.id.evaluation_article_list_item_icon);
				viewHolder.userName = (TextView)view.findViewById(R.id.evaluation_article_list_item_username);
				viewHolder.time = (TextView)view.findViewById(R.id.evaluation_article_list_item_time);
				viewHolder.replyTime = (TextView)view.findViewById(R.id.evaluation_article_list_item_hf_time);
				viewHolder.content = (TextView)view.findViewById(R.id.evaluation_article_list_item_tv);
				viewHolder.comment = (TextView)view.findViewById(R.id.evaluation_article_list_item_pj);
				viewHolder.reply = (TextView)view.findViewById(R.id.evaluation_article_list_item_hf);
				viewHolder.showText = (TextView)view.findViewById(R.id.evaluation_article_list_item_show_tv);
				viewHolder.showIcon = (ImageView) view.findViewById(R.id.evaluation_article_list_item_show_icon);
				viewHolder.showLayout = (LinearLayout)view.findViewById(R.id.evaluation_article_list_item_show_ll);
				viewHolder.commentLayout = (LinearLayout)view.findViewById(R.id.evaluation_article_list_item_comment_ll);
				viewHolder.replyLayout = (LinearLayout)view.findViewById(R.id.evaluation_article_list_item_hf_ll);
				viewHolder.itemLayout = (LinearLayout)view.findViewById(R.id.evaluation_article_list_item_ll);
				view.setTag(viewHolder);
			} else {
				viewHolder = (EvaluationArticleViewHolder) view.getTag();
			}
			viewHolder.userName.setText(item.getUserName());
			viewHolder.time.setText(item.getTime());
			viewHolder.content.setText(item.getContent());
			viewHolder.comment.setText(item.getComment());
			// Rows are recycled, so each empty-URL branch sets a default image; otherwise the
			// previous row's picture would stay.
			if(!TextUtils.isEmpty(item.getUserPhotoUrl())){
				imageLoader.displayImage(((EvaluationArticleItem) items.get(position)).getUserPhotoUrl(), viewHolder.userPhoto);
			}else{
				viewHolder.userPhoto.setImageResource(R.drawable.user_head);
			}
			if(!TextUtils.isEmpty(item.getIconUrl())){
				imageLoader.displayImage(((EvaluationArticleItem) items.get(position)).getIconUrl(), viewHolder.icon);
			}else{
				viewHolder.icon.setImageResource(R.drawable.morengoods_shouye);
			}
			// nextInt(2) returns 0 or 1, so s is "0" or "1", and both flags get the same value.
			// Flag "0" therefore pairs the show text and icon with the item body visible, and "1"
			// pairs the gone text and icon with the reply layout visible.
			String s = Integer.toString(new Random().nextInt(2));
			item.setShowFlag(s);
			item.setVisibilityFlag(s);
			if(item.getShowFlag().equals("0")){
				viewHolder.showIcon.setImageResource(R.drawable.sjxs_ico);
				viewHolder.showText.setText(getResources().getString(R.string.evaluation_article_list_item_show));
				viewHolder.showText.setTextColor(getResources().getColor(R.color.color_4a96fd));
				// Listeners are set again on every bind because a recycled row may still hold the
				// listener for the other state.
				viewHolder.showLayout.setOnClickListener(new ConfirmDialogClickListener(this));
			}else if(item.getShowFlag().equals("1")){
				viewHolder.showIcon.setImageResource(R.drawable.sjbxs_ico);
				viewHolder.showText.setText(getResources().getString(R.string.evaluation_article_list_item_gone));
				viewHolder.showText.setTextColor(getResources().getColor(R.color.color_999999));
				viewHolder.showLayout.setOnClickListener(new SecondConfirmClickListener(this));
			}
			if(item.getVisibilityFlag().equals("0")){
				viewHolder.itemLayout.setVisibility(View.VISIBLE);
				viewHolder.reply.setText(item.getReply());
				viewHolder.replyTime.setText(item.getReplyTime());
				viewHolder.replyLayout.setVisibility(View.GONE);
			}else if(item.getVisibilityFlag().equals("1")){
				viewHolder.itemLayout.setVisibility(View.GONE);
				viewHolder.replyLayout.setVisibility(View.VISIBLE);
				viewHolder.replyLayout.setOnClickListener(new EvaluationRecoveryClickListener(this));
			}
			return view;
		}
	}
	class EvaluationArticleViewHolder {
		CircleImageView userPhoto;
		RoundedImageView icon;
		TextView userName;
		TextView time;
		TextView content;
		TextView comment;
		TextView showText;
		TextView reply;
		TextView replyTime;
		ImageView showIcon;
		LinearLayout showLayout;
    	LinearLayout commentLayout;
    	LinearLayout replyLayout;
		LinearLayout itemLayout;
	}

	/**
	 * Data for one row: display texts, two image URLs, and the showFlag and visibilityFlag strings
	 * that getView compares with "0" and "1".
	 */
	class EvaluationArticleItem {

		private String userName;
		private String userPhotoUrl;
		private String iconUrl;
		private String time;
		private String content;
		private String comment;
		private String showFlag;
		private String visibilityFlag;
		private String reply;
		private String replyTime;

		public String getUserName() {
			return userName;
		}

		public String getTime() {
			return time;
		}

		public String getReplyTime() {
			return replyTime;
		}

		public String getUserPhotoUrl() {
			return userPhotoUrl;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getComment() {
			return comment;
		}

		public String getContent() {
			return content;
		}

		public String getReply() {
			return reply;
		}

		public String getShowFlag() {
			return showFlag;
		}

		public void setShowFlag(String showFlag) {
			this.showFlag = showFlag;
		}

		public String getVisibilityFlag() {
			return visibilityFlag;
		}

		public void setVisibilityFlag(String visibilityFlag) {
			this.visibilityFlag = visibilityFlag;
		}
	}
}
