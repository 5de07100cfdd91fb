/*
 * Activity that shows a list of original works in a pull-to-refresh XListView backed by the
 * in-memory list works. initLayout finds the views and initData reads them, so initLayout must run
 * first. initData fills works with twenty generated entries, attaches WorkAdapter and sets the
 * empty view. WorkAdapter builds each row from an OriginalWork, caching its views in a
 * WorkViewHolder stored as the row's tag, and gives the copy and share areas their own listeners.
 * Pull events on the list go to MyOriginalListViewListener, which receives this activity.
 */
package com.qualarel.didi.client.appmode.my.my;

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
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyOriginal extends BaseActivity {

	//原创列表
	XListView listView;
	//原创列表数据源
	List works;
	//原创列表适配器
	private WorkAdapter adapter;
	//加载图片工具
	private ImageLoader imageLoader;
	//分享对象
	ShareManager shareHelper;
	int pageIndex = 1;
	private LinearLayout emptyLayout;
	private View titleView;
	private int selectedPosition = -1;
	private boolean firstLoad = true;
	boolean loading = false;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.my_original);
		//设置标题栏
		CommonTitleBar.addSimpleTitle(this, "我的原创", new MyOriginalBackListener(this));
		//获得空视图
		emptyLayout = (LinearLayout) findViewById(R.id.personal_my_original_list_bg);
		//获得标题视图
		titleView = findViewById(R.id.top_title);
		//获得列表视图
		listView = (XListView) findViewById(R.id.personal_my_original_list);
	}

	@Override
	public void initData() {
		//初始化数据源
		works = new ArrayList();
		//初始化适配器
		adapter = new WorkAdapter();
		//设置适配器
		listView.setAdapter(adapter);
		// Each entry's fields are the field's prefix plus its index; for index 3, content is
		// "content3" and the image URL is "phone3". Every image URL is non-empty, so each row
		// shows its image view and starts an image load.
		for (int i = 0; i < 20; i++) {
			OriginalWork ow = new OriginalWork();
			ow.setContent("content" + i);
			ow.setTime("time" + i);
			ow.setReadCount("read" + i);
			ow.setPraiseCount("praise" + i);
			ow.setDescription("desc" + i);
			ow.setShareText("share" + i);
			ow.setImageUrl("phone" + i);
			ow.setLink("http: " + i);
			works.add(ow);
		}
		//设置下拉刷新
		listView.setPullRefreshEnable(true);
		//设置上拉加载
		listView.setPullLoadEnable(false);
		//去掉滚动条
		listView.setVerticalScrollBarEnabled(false);
		//获得加载图片工具
		imageLoader = ImageLoader.getInstance();
		//更新空视图
		updateEmptyView();
	}

	/**
	 * 更新空视图显示
	 */
	public void updateEmptyView() {
		// The empty layout shows only when works has no entries; after initData's twenty entries
		// it is hidden. This must be called again whenever works changes size.
		if(works.size() == 0){
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			emptyLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void initEvents() {
		// The listener gets this activity so it can reach the list and its data.
		listView.setXListViewListener(new MyOriginalListViewListener(this));
	}

	//工作类
	class OriginalWork {
		//正文
		private String content;
		//描述
		private String description;
		//时间
		private String time;
		//阅读量
		private String readCount;
		//点赞量
		private String praiseCount;
		//图片
		private String imageUrl;
		//分享文本
		private String shareText;
		//分享链接
		private String link;
		
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getReadCount() {
			return readCount;
		}
		public void setReadCount(String readCount) {
			this.readCount = readCount;
		}
		public String getPraiseCount() {
			return praiseCount;
		}
		public void setPraiseCount(String praiseCount) {
			this.praiseCount = praiseCount;
		}
		public String getImageUrl() {
			return imageUrl;
		}
		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
		public String getShareText() {
			return shareText;
		}
		public void setShareText(String shareText) {
			this.shareText = shareText;
		}
		public String getLink() {
			return link;
		}
		public void setLink(String link) {
			this.link = link;
		}
		
	}
	
	//工作项视图缓存类
	class WorkViewHolder{
		TextView contentView;
		TextView timeView;
		TextView readView;
		TextView praiseView;
		ImageView imageView;
		LinearLayout previewLayout;
		LinearLayout copyLayout;
		LinearLayout shareLayout;
		RelativeLayout itemLayout;
		View dividerView;
	}
	
	//工作项适配器类
	class WorkAdapter extends BaseAdapter {
		/**
		 * Holds the enclosing activity, reachable through the adapter instance handed to each row
		 * listener.
		 */
		final MyOriginal myOriginal = MyOriginal.this;

		@Override
		public int getCount() {
			// The count is read live from works, so after changing works the adapter must be
			// notified before the list shows the change.
			return works.size();
		}

		@Override
		public Object getItem(int position) {
			return works.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, so ids shift when items are added or removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final OriginalWork work = (OriginalWork) works.get(position);
			WorkViewHolder holder;
			// A new row is inflated and its views looked up only when there is no recycled view. A
			// recycled row brings back its holder through the tag, so every field below must be
			// set on both paths.
			if (convertView == null) {
				holder = new WorkViewHolder();
				convertView = LayoutInflater.from(MyOriginal.this).inflate(
						R.layout.my_original_list_item, null);
				holder.contentView = (TextView) convertView.findViewById(R.id.personal_my_notes_list_item_content);
				holder.timeView = (TextView) convertView.findViewById(R.id.personal_my_notes_list_item_time);
				holder.readView = (TextView) convertView.findViewById(R.id.personal_my_notes_list_item_read);
				holder.praiseView = (TextView) convertView.findViewById(R.id.personal_my_notes_list_item_praise);
				holder.imageView = (ImageView) convertView.findViewById(R.id.personal_my_notes_list_item_im);
				holder.previewLayout = (LinearLayout) convertView.findViewById(R.id.personal_my_notes_list_item_preview);
				holder.copyLayout = (LinearLayout) convertView.findViewById(R.id.personal_my_notes_list_item_copy);
				holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.personal_my_notes_list_item_share);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.personal_my_notes_list_item_rl);
				holder.dividerView = convertView.findViewById(R.id.personal_my_notes_list_item_view);
				convertView.setTag(holder);
			} else {
				holder = (WorkViewHolder) convertView.getTag();
			}
			// A null content sets an empty string so a recycled row does not keep the previous
			// item's text.
			if (work.getContent() != null) {
				holder.contentView.setText(work.getContent());
			} else {
				holder.contentView.setText("");
			}
			holder.timeView.setText(work.getTime());
			// The default drawable is set before the load starts so a recycled row does not show
			// the previous item's picture meanwhile. Visibility is set in both branches for the
			// same reason.
			if(!TextUtils.isEmpty(work.getImageUrl())){
				holder.imageView.setImageResource(R.drawable.morengoods_shouye);
				//加载图片
				imageLoader.displayImage(((OriginalWork) works.get(position)).getImageUrl(), holder.imageView);
				holder.imageView.setVisibility(View.VISIBLE);
			}else{
				holder.imageView.setVisibility(View.GONE);
			}
			// Only the first row shows its divider; the other branch resets rows recycled from
			// position 0.
			if(position == 0){
				holder.dividerView.setVisibility(View.VISIBLE);
			}else{
				holder.dividerView.setVisibility(View.GONE);
			}
			// The resource string is used as a format pattern, and the read count is passed as its
			// argument.
			String read = getResources().getString(R.string.activity_my_page_my_notes_list_item_read);
			holder.readView.setText(String.format(""+read, work.getReadCount()));
			String praise = getResources().getString(R.string.activity_my_page_my_notes_list_item_zan);
			holder.praiseView.setText(String.format(""+praise, work.getPraiseCount()));
			// Fresh listeners are attached on every bind, so a recycled row acts on its current
			// position and work, not the one it was first built for.
			holder.copyLayout.setOnClickListener(new CopyLinkListener(this, position));
			holder.shareLayout.setOnClickListener(new ShareClickListener(this, work));
			return convertView;
		}
		
	}
	
}
