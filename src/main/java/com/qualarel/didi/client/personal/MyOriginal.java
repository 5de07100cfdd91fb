package com.qualarel.didi.client.personal;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's original posts. initData currently fills it with 20 sample items.
 */
public class MyOriginal extends BaseActivity{
	private ImageLoader imageLoader;
	private View titleBarView;
	private int selectedPosition=-1;
	private LinearLayout emptyLayout;
	private boolean loadEnabled = true;
    boolean refreshing = false;
    ShareDialog shareHelper;
	private ItemAdapter adapter;
	XListView listView;
	int pageIndex = 1;
	/**
	 * Raw list of MyOriginalItem; getView casts each element.
	 */
	List items;//数据列表
	@Override
	public void initView() {
		setContentView(R.layout.my_original);
		TitleBarHelper.init(this, "我的原创",
				new MyOriginalTitleListener(this));
		emptyLayout = (LinearLayout) findViewById(R.id.personal_my_original_list_bg);
		titleBarView = findViewById(R.id.top_title);
		listView = (XListView) findViewById(R.id.personal_my_original_list);
	}

	@Override
	public void initData() {
		// 先填充示例数据
		items = new ArrayList();
		adapter=new ItemAdapter();
		// The adapter reads this same list object, so items added after setAdapter still show
		// without copying.
		listView.setAdapter(adapter);
		// Each sample field is its name plus the index, e.g. item 3 has content "content3" and
		// image URL "phone3". Because every image URL is non-empty, every row shows an image.
		for (int i = 0; i < 20; i++) {
			MyOriginalItem myOriginalItem=new MyOriginalItem();
			myOriginalItem.setContent("content" + i);
			myOriginalItem.setTime("time" + i);
			myOriginalItem.setReadCount("read" + i);
			myOriginalItem.setPraiseCount("praise" + i);
			myOriginalItem.setDesc("desc" + i);
			myOriginalItem.setShare("share" + i);
			myOriginalItem.setImageUrl("phone" + i);
			myOriginalItem.setLink("http: " + i);
			items.add(myOriginalItem);
		}
		listView.setPullRefreshEnable(true);//开启刷新
		// Only pull-to-refresh is enabled; loading more on scroll is off.
		listView.setPullLoadEnable(false);
		listView.setVerticalScrollBarEnabled(false);
		imageLoader = ImageLoader.getInstance();
		// Called after filling, so with 20 items the empty layout is hidden. emptyLayout must
		// already be set, so initViews must run first.
		updateEmptyView();
	}

	/**
	 * Item ids are simply the positions.
	 */
	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public Object getItem(int position) {

			return items.get(position);
		}

		@Override
		public long getItemId(int postion) {

			return postion;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewgroup) {
			ItemViewHolder holder = null, holderTemp;
			MyOriginalItem entity = (MyOriginalItem) items
					.get(i);
			if (view == null) {
				holder = new ItemViewHolder();
				view = LayoutInflater.from(MyOriginal.this).inflate(R.layout.my_original_list_item, null);
				holder.contentView = (TextView) view
						.findViewById(R.id.personal_my_notes_list_item_content);
				holder.timeView = (TextView) view
						.findViewById(R.id.personal_my_notes_list_item_time);
				holder.readView = (TextView) view
						.findViewById(R.id.personal_my_notes_list_item_read);
				holder.praiseView = (TextView) view
						.findViewById(R.id.personal_my_notes_list_item_praise);
				holder.imageView = (ImageView) view
						.findViewById(R.id.personal_my_notes_list_item_im);
				holder.previewLayout = (LinearLayout) view
						.findViewById(R.id.personal_my_notes_list_item_preview);
				holder.copyLayout = (LinearLayout) view
						.findViewById(R.id.personal_my_notes_list_item_copy);
				holder.shareLayout = (LinearLayout) view
						.findViewById(R.id.personal_my_notes_list_item_share);
				holder.itemLayout = (RelativeLayout) view
						.findViewById(R.id.personal_my_notes_list_item_rl);
				holder.divider = view
						.findViewById(R.id.personal_my_notes_list_item_view);
				view.setTag(holder);
			} else {
				holderTemp = (ItemViewHolder) view.getTag();
				holder = holderTemp;
			}
			// A null content clears the text so a reused row does not show the previous item's
			// text.
			if (entity.getContent() != null) {
				holder.contentView.setText(entity.getContent());
			} else {
				holder.contentView.setText("");
			}

			holder.timeView.setText(entity.getTime());
			if (!TextUtils.isEmpty(entity.getImageUrl())) {
				// The placeholder is set first so a reused row does not show the previous item's
				// picture until the new one is displayed.
				holder.imageView.setImageResource(R.drawable.morengoods_shouye);
				imageLoader.displayImage(((MyOriginalItem) items
						.get(i)).getImageUrl(),
						holder.imageView);
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setVisibility(View.GONE);
			}

			// Only the first row shows the divider. Both branches are needed because rows are
			// reused.
			if (i == 0) {
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
			}
			String readCount = MyOriginal.this.getResources()
					.getString(
							R.string.activity_my_page_my_notes_list_item_read);
			// The string resource is used as a format pattern with the count as its argument. For
			// example, a pattern like "阅读 %s" with "read3" gives "阅读 read3".
			holder.readView.setText(String.format("" + readCount,
					entity.getReadCount()));
			String praiseCount = MyOriginal.this
					.getResources()
					.getString(
							R.string.activity_my_page_my_notes_list_item_zan);
			holder.praiseView.setText(String.format("" + praiseCount,
					entity.getPraiseCount()));
			// Listeners are recreated on every bind so a reused row acts on its current position
			// and entity.
			holder.copyLayout.setOnClickListener(new ItemCopyListener(this, i));
			holder.shareLayout
					.setOnClickListener(new ItemShareListener(
							this, entity));
			return view;
		}
	

	}
	// 列表项数据
	class MyOriginalItem{
		/**
		 * Counts are kept as strings and displayed as-is.
		 */
		private String content, desc, time, readCount, praiseCount,imageUrl,share,link;

		/**
		 * Gets the value of content
		 * 
		 * @return the content
		 */
		public String getContent() {
			return content;
		}

		/**
		 * Sets the value of content
		 * 
		 * @param content
		 *            the content to set
		 */
		public void setContent(String content) {
			this.content = content;
		}

		/**
		 * Gets the value of desc
		 * 
		 * @return the desc
		 */
		public String getDesc() {
			return desc;
		}

		/**
		 * Sets the value of desc
		 * 
		 * @param desc
		 *            the desc to set
		 */
		public void setDesc(String desc) {
			this.desc = desc;
		}

		/**
		 * Gets the value of time
		 * 
		 * @return the time
		 */
		public String getTime() {
			return time;
		}

		/**
		 * Sets the value of time
		 * 
		 * @param time
		 *            the time to set
		 */
		public void setTime(String time) {
			this.time = time;
		}

		/**
		 * Gets the value of readCount
		 * 
		 * @return the readCount
		 */
		public String getReadCount() {
			return readCount;
		}

		/**
		 * Sets the value of readCount
		 * 
		 * @param readCount
		 *            the readCount to set
		 */
		public void setReadCount(String readCount) {
			this.readCount = readCount;
		}

		/**
		 * Gets the value of praiseCount
		 * 
		 * @return the praiseCount
		 */
		public String getPraiseCount() {
			return praiseCount;
		}

		/**
		 * Sets the value of praiseCount
		 * 
		 * @param praiseCount
		 *            the praiseCount to set
		 */
		public void setPraiseCount(String praiseCount) {
			this.praiseCount = praiseCount;
		}

		/**
		 * Gets the value of imageUrl
		 * 
		 * @return the imageUrl
		 */
		public String getImageUrl() {
			return imageUrl;
		}

		/**
		 * Sets the value of imageUrl
		 * 
		 * @param imageUrl
		 *            the imageUrl to set
		 */
		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		/**
		 * Gets the value of share
		 * 
		 * @return the share
		 */
		public String getShare() {
			return share;
		}

		/**
		 * Sets the value of share
		 * 
		 * @param share
		 *            the share to set
		 */
		public void setShare(String share) {
			this.share = share;
		}

		/**
		 * Gets the value of link
		 * 
		 * @return the link
		 */
		public String getLink() {
			return link;
		}

		/**
		 * Sets the value of link
		 * 
		 * @param link
		 *            the link to set
		 */
		public void setLink(String link) {
			this.link = link;
		}
	}
	//更新显示
		public void updateEmptyView() {
			if (items.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
		}
//	列表项控件缓存
		class ItemViewHolder {
			TextView contentView, timeView, readView, praiseView;
			ImageView imageView;
			LinearLayout copyLayout, shareLayout, previewLayout;
			RelativeLayout itemLayout;
			View divider;
		}
		
		@Override
		public void initListeners() {
			// The refresh listener is attached here, not in initViews.
			listView.setXListViewListener(new XListRefreshListener(this));
		}
		@Override
		public boolean isDebugEnabled() {
			return false;
		}
		

}
