/*
 * Builds the list rows of an order review screen, where the user writes text, gives three star
 * ratings and attaches up to three pictures for each order entry. The adapter runs in one of two
 * modes: a single bid-style order (didi) gives exactly one row, otherwise each OrderItem in
 * orderList gives one row. Every row has a CommentBean at the same index in commentList, created
 * up front by initCommentListValue. Listeners are attached once per inflated view and find their
 * row through the position stored as the comment EditText's tag, so typed text and ratings always
 * land in the bean of the row currently shown. Picture picking is handed off through the static
 * GridViewClickListener, and the picked paths are read back from each bean's localPictureList.
 */
package com.qualarel.didi.client.order;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.imagebrowse.ImageBrowserAct;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.imgloader.AsyncLocalImageLoader;
import com.qualarel.didi.client.order.OrderItemBean.OrderItem;
import com.qualarel.didi.client.order.OrderItemBean.Property;
import com.qualarel.didi.client.view.HZSVGridView;
import com.qualarel.didi.client.view.HZSVGridView.onGvItemClickListener;
import com.qualarel.didi.client.view.HZSVGridView.onGvItemLongClickListener;
import com.qualarel.didi.client.view.RecordPlayBackView;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.TipsToast.DialogType;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the review rows; the row count and the content of getItem depend on whether
 * didi is non-null.
 */
public class OrderCommentAdapter extends BaseAdapter {
	private Context mContext;
	private OrderDidiDetailBean didi = null;// 招标的单子
	private List<OrderItem> orderList = null;// 直接购买的单子
	public List<CommentBean> commentList = null; // 评论用户提交的评论信息
	private String[] ratingBarTextList = null;
	/**
	 * Both loaders come from getInstance, so they may be shared with other screens; releaseLoader
	 * clears the online loader.
	 */
	private AsyncImageLoader loader = null;// 在线图片异步加载
	private AsyncLocalImageLoader localimageLoader = null; // 本地图片异步加载
	private RecordPlayBackView rbVoice = null;
	private int orderType = 0; // 订单类型

	/**
	 * Position of the row whose comment box last got a touch-up, or -1 if none has; getView uses
	 * it to put focus back on that row after views are recycled.
	 */
	private Integer index = -1;
	/**
	 * Rebound to the current row's holder on every getView call, so after a pass it points to the
	 * holder of the last row bound.
	 */
	private OrderCommentsHolder holder = null;// 当前view（listview）的holder
	/**
	 * Static, so one listener serves every instance of this adapter; setGridViewClickListener
	 * replaces it for all of them.
	 */
	public static GridViewClickListener mGridViewClickListener = null; // gridview点击接口
	public static final int PICTURE_UPLOAD_MAX = 3; // 最多上传的图片数量

	public OrderCommentAdapter(Context context, OrderDidiDetailBean didi,
			List<OrderItem> orderList, int orderType) {
		this.mContext = context;
		this.didi = didi;
		this.orderList = orderList;
		this.orderType = orderType;
		loader = AsyncImageLoader.getInstance();

		localimageLoader = AsyncLocalImageLoader.getInstance();
		initCommentListValue();

	}

	/**
	 * 初始化 评论值
	 */
	public void initCommentListValue() {
		// Rating labels are indexed by whole stars minus one, so the array needs at least as many
		// entries as the rating bar's highest star value.
		ratingBarTextList = mContext.getResources().getStringArray(
				R.array.ratingbar_textlist);
		// The count follows the same rule as getCount, which keeps commentList index-aligned with
		// the rows: 1 for a didi order, else the number of order items, else 0.
		int count = 0;
		if (didi != null) {
			count = 1;
		} else if (orderList != null) {
			count = orderList.size();
		}
		if (null == commentList) {
			commentList = new ArrayList<CommentBean>();
		}
		// Appends one bean per row to the existing list; it does not clear it first. Each bean
		// starts with empty text, 5 on all three ratings and two empty picture lists.
		for (int i = 0; i < count; i++) {
			CommentBean bean = new CommentBean();
			bean.setCommentContent("");
			bean.setIntegrityIndex(5);
			bean.setServiceAttitude(5);
			bean.setServiceQuality(5);
			bean.setLocalPictureList(new ArrayList<String>());
			bean.setUploadedPictureList(new ArrayList<String>());
			commentList.add(bean);
		}
	}

	@Override
	public int getCount() {
		// A didi order always shows as one row, even if orderList is also set.
		return didi != null ? 1 : (orderList != null ? orderList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// In didi mode every position returns the same didi object.
		return didi != null ? didi : (orderList != null ? orderList
				.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void showToast(String showText, DialogType dialogType) {
		TipsToast.showToast(mContext, showText,
				Toast.LENGTH_SHORT, dialogType);

	}

	public void setGridViewClickListener(
			GridViewClickListener gridViewClickListener) {
		OrderCommentAdapter.mGridViewClickListener = gridViewClickListener;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new OrderCommentsHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.order_comment_lv_item, null);

			if (didi != null) {
				holder.llOrderDidi = (LinearLayout) view
						.findViewById(R.id.llOrderDidi);
				holder.ivOrderDemandIcon = (ImageView) view
						.findViewById(R.id.ivOrderDemandIcon);
				holder.tvOrderDate = (TextView) view
						.findViewById(R.id.tvOrderDate);
				holder.tvOrderDemandType = (TextView) view
						.findViewById(R.id.tvOrderDemandType);
				holder.tvOrderRemark = (TextView) view
						.findViewById(R.id.tvOrderRemark);
				holder.rpOrderVoiceRemark = (RecordPlayBackView) view
						.findViewById(R.id.rpOrderVoiceRemark);
				setRbVoice(holder.rpOrderVoiceRemark);
				holder.tvODIOrderType = (TextView) view
						.findViewById(R.id.tvODIOrderType);
			} else {
				holder.llOrderStoreService = (LinearLayout) view
						.findViewById(R.id.llOrderStoreService);
				holder.ivOrderStoreIcon = (ImageView) view
						.findViewById(R.id.ivOrderStoreIcon);
				holder.tvOrderStoreTitle = (TextView) view
						.findViewById(R.id.tvOrderStoreTitle);
				holder.tvOrderStoreProperty = (TextView) view
						.findViewById(R.id.tvOrderStoreProperty);
				holder.tvOrderStoreMoney = (TextView) view
						.findViewById(R.id.tvOrderStoreMoney);
				holder.tvOrderStoreGoodsCount = (TextView) view
						.findViewById(R.id.tvOrderStoreGoodsCount);
				holder.tvOrderServiceName = (TextView) view
						.findViewById(R.id.tvOrderServiceName);
			}

			holder.etOrderCommentContent = (EditText) view
					.findViewById(R.id.etOrderCommentContent);
			holder.llOrderCommentTips = (LinearLayout) view
					.findViewById(R.id.llOrderCommentTips);
			holder.tvIntegrityIndexGoods = (TextView) view
					.findViewById(R.id.tvIntegrityIndexGoods);
			holder.tvServiceQuality = (TextView) view
					.findViewById(R.id.tvServiceQuality);
			holder.tvServiceAttitudeExpress = (TextView) view
					.findViewById(R.id.tvServiceAttitudeExpress);
			holder.rbOrderIntegrityIndex = (RatingBar) view
					.findViewById(R.id.rbOrderIntegrityIndex);
			holder.rbOrderServiceQuality = (RatingBar) view
					.findViewById(R.id.rbOrderServiceQuality); // 服务质量
			holder.rbOrderServiceAttitude = (RatingBar) view
					.findViewById(R.id.rbOrderServiceAttitude); // 服务态度
			holder.tvOrderIntegrityIndex = (TextView) view
					.findViewById(R.id.tvOrderIntegrityIndex);
			holder.tvOrderServiceQuality = (TextView) view
					.findViewById(R.id.tvOrderServiceQuality);
			holder.tvOrderServiceAttitude = (TextView) view
					.findViewById(R.id.tvOrderServiceAttitude);

			// 上传图片
			holder.ivOrderPictureUpload = (ImageView) view
					.findViewById(R.id.ivOrderPictureUpload);
			holder.gvOrderPicture = (HZSVGridView) view
					.findViewById(R.id.gvOrderPicture);
			holder.tvOrderCoundTips = (TextView) view
					.findViewById(R.id.tvOrderCoundTips);

			// The tag holds the row position; the watchers and rating listeners below read it to
			// pick the CommentBean they write to.
			holder.etOrderCommentContent.setTag(position);
			holder.etOrderCommentContent.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Only the touch-up is recorded, and false is returned so the EditText still
					// handles the touch and shows its cursor.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						index = (Integer) v.getTag();

					}
					return false;
				}
			});

			class MyTextWatcher implements TextWatcher {
				private OrderCommentsHolder mHolder;

				public MyTextWatcher(OrderCommentsHolder holder) {
					this.mHolder = holder;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					// Only shows a warning at 70 or more characters; this code does not cut the
					// text.
					if (s.length() >= 70) {
						showToast("最多仅能输入70个字",
								DialogType.LOAD_FAILURE);
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The tips layout is hidden while the box has text and shown again when it is
					// empty.
					if (s.length() > 0) {
						mHolder.llOrderCommentTips
								.setVisibility(View.GONE);
					} else {
						mHolder.llOrderCommentTips
								.setVisibility(View.VISIBLE);
					}

					// The position is read when the event fires, not when the watcher is made, so
					// a recycled view writes into the bean of the row it now shows.
					int position = (Integer) mHolder.etOrderCommentContent
							.getTag();
					commentList.get(position).setCommentContent(s.toString());

				}
			}
			holder.etOrderCommentContent.addTextChangedListener(new MyTextWatcher(
					holder));

			class RatingBarChangeListener implements OnRatingBarChangeListener {

				private int rbIndex;
				private OrderCommentsHolder mHolder;

				public RatingBarChangeListener(int index,
						OrderCommentsHolder holder) {
					this.rbIndex = index;
					this.mHolder = holder;
				}

				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating,
						boolean fromUser) {
					// A rating under one star is raised to 1 and set back on the bar, so the label
					// index below is never negative. For example 0.5 becomes 1 and picks label 0,
					// and 3.5 gives (int) 3.5 - 1 = 2.
					if (rating < 1) {
						rating = 1;
						ratingBar.setRating(rating);
					}

					int position = (Integer) mHolder.etOrderCommentContent
							.getTag();
					// rbIndex tells the three bars apart: 1 for the integrity bar, 2 for quality
					// and 3 for attitude. Each one updates its own label and its own field in the
					// bean.
					if (rbIndex == 1) {
						mHolder.tvOrderIntegrityIndex
								.setText(ratingBarTextList[(int) rating - 1]);
						commentList.get(position).setIntegrityIndex(rating);
					} else if (rbIndex == 2) {
						mHolder.tvOrderServiceQuality
								.setText(ratingBarTextList[(int) rating - 1]);
						commentList.get(position).setServiceQuality(rating);
					} else if (rbIndex == 3) {
						mHolder.tvOrderServiceAttitude
								.setText(ratingBarTextList[(int) rating - 1]);
						commentList.get(position).setServiceAttitude(rating);
					}
				}

			}
			holder.rbOrderIntegrityIndex
					.setOnRatingBarChangeListener(new RatingBarChangeListener(
							1, holder));
			holder.rbOrderServiceQuality
					.setOnRatingBarChangeListener(new RatingBarChangeListener(
							2, holder));
			holder.rbOrderServiceAttitude
					.setOnRatingBarChangeListener(new RatingBarChangeListener(
							3, holder));
			view.setTag(holder);
		} else {
			holder = (OrderCommentsHolder) view.getTag();
			// The tag must be updated before setText and setRating below, because those calls run
			// the watcher and rating listeners, which look up the bean by this tag.
			holder.etOrderCommentContent.setTag(position);
		}

		// 综合 服务质量加载内容

		if (orderType == 2) {
			// Order type 2 uses goods, service and logistics labels for the three bars; every
			// other type uses integrity, quality and attitude.
			holder.tvIntegrityIndexGoods.setText("商品评价");
			holder.tvServiceQuality.setText("服务评价");
			holder.tvServiceAttitudeExpress.setText("物流评价");
		} else {
			holder.tvIntegrityIndexGoods.setText("诚信指数");
			holder.tvServiceQuality.setText("服务质量");
			holder.tvServiceAttitudeExpress.setText("服务态度");
		}
		if (didi != null) {

			if (!didi.getIcon().equals("")) {
				loader.addTask(didi.getIcon(), holder.ivOrderDemandIcon);
			}
			holder.llOrderDidi.setVisibility(View.VISIBLE);
			holder.tvOrderDate.setText(didi.getReleasetime());
			holder.tvOrderDemandType.setText("需求类型：" + didi.getLabel());

			// An isdirect value of "0" shows the group order tag; any other value shows the single
			// order tag.
			if (didi.getIsdirect().equals("0")) {
				holder.tvODIOrderType.setText("群发下单");
				holder.tvODIOrderType
						.setBackgroundResource(R.drawable.qunfaxiadan_tag);
			} else {
				holder.tvODIOrderType.setText("单独下单");
				holder.tvODIOrderType
						.setBackgroundResource(R.drawable.daduxiadan_tag);
			}
			// Voice is used only when the value is not null, not empty and not the literal text
			// "null"; otherwise the text remark is shown.
			if (null != didi.getVoice() && !"".equals(didi.getVoice())
					&& !"null".equals(didi.getVoice())) {
				holder.rpOrderVoiceRemark.setVisibility(View.VISIBLE);
				holder.rpOrderVoiceRemark.setPlaySourceUrl(didi.getVoice());
				holder.rpOrderVoiceRemark.setTag(didi.getVoice());
				// The play animation frames are loaded through OrderDidiDetail and then shared
				// from its static playDrawables.
				OrderDidiDetail.initVoicePlayResouce(mContext);
				holder.rpOrderVoiceRemark
						.setAnimationDrawables(OrderDidiDetail.playDrawables);
				holder.rpOrderVoiceRemark.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (OrderCommentAdapter.this.holder.rpOrderVoiceRemark
								.isPlaying()) {
							OrderCommentAdapter.this.holder.rpOrderVoiceRemark
									.stop();
						} else {
							OrderCommentAdapter.this.holder.rpOrderVoiceRemark
									.start();
						}
					}
				});
			} else {
				holder.tvOrderRemark.setText(didi.getRemark());
			}
		} else {
			holder.llOrderStoreService.setVisibility(View.VISIBLE);

			OrderItem item = (OrderItem) getItem(position);
			if (!item.getImg().equals("")) {
				loader.addTask(item.getImg(), holder.ivOrderStoreIcon);
			} else {
				holder.ivOrderStoreIcon.setImageResource(R.drawable.nopic1);
			}
			holder.tvOrderStoreTitle.setText(item.getName());

			if (item.getPropertyList() != null
					&& item.getPropertyList().size() > 0) {
				final StringBuilder sb = new StringBuilder();
				for (int i = 0; i < item.getPropertyList().size(); i++) {
					Property property = item.getPropertyList().get(i);
					sb.append(property.getName() + "：" + property.getValue()
							+ ";");
				}

				// Each property is added as "name：value;" and the final ";" is cut off. For
				// example two properties give "颜色：红;尺寸：L". The list is known to be non-empty here,
				// so the string always has at least one character to drop.
				holder.tvOrderStoreProperty.setText(sb.toString().substring(0,
						sb.toString().length() - 1));
			} else {
				holder.tvOrderStoreProperty.setText("");
			}

			holder.tvOrderStoreMoney.setText("￥" + item.getGoodsPrice());

			holder.tvOrderStoreGoodsCount.setText("x" + item.getGoodsNums());

			if (!item.getInstallerName().equals("")) {
				holder.tvOrderServiceName.setVisibility(View.VISIBLE);
				holder.tvOrderServiceName.setText(item.getInstallerName());

			} else {
				holder.tvOrderServiceName.setVisibility(View.GONE);
			}

		}

		// The saved text and ratings are written back into the views, so a recycled row shows its
		// own bean's values and not the ones left by its previous row.
		final CommentBean bean = commentList.get(position);
		if (null != bean.getCommentContent()
				&& !"".equals(bean.getCommentContent())) {
			holder.etOrderCommentContent.setText(bean.getCommentContent()
					.toString());
		} else {
			holder.etOrderCommentContent.setText("");
		}
		// Focus is cleared on every bind and requested again only for the row stored in index, so
		// the cursor moves with the row the user touched and does not stay on a recycled view.
		holder.etOrderCommentContent.clearFocus();
		if (index != -1 && index == position) {
			holder.etOrderCommentContent.requestFocus();// 获取焦点 光标出现
		}
		holder.rbOrderIntegrityIndex.setRating(bean.getIntegrityIndex());
		holder.rbOrderServiceQuality.setRating(bean.getServiceQuality());
		holder.rbOrderServiceAttitude.setRating(bean.getServiceAttitude());
		holder.ivOrderPictureUpload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Picking is allowed while the local picture list is null or holds fewer than
				// PICTURE_UPLOAD_MAX entries. With 2 pictures the listener gets the row position;
				// with 3 a toast is shown instead.
				if (null != commentList && null != commentList.get(position)
						&& (null == commentList.get(position).getLocalPictureList() || commentList
								.get(position).getLocalPictureList().size() < PICTURE_UPLOAD_MAX)) {

					if (mGridViewClickListener != null) {
						mGridViewClickListener.onGridViewClick(position);
					}
				} else {
					showToast("仅能上传" + PICTURE_UPLOAD_MAX + "张图片，"
							+ "要更换图片请长按以删除再重选",
							DialogType.LOAD_FAILURE);
				}

			}
		});

		// The grid is shown only when the bean has local pictures; otherwise the count tip is
		// shown and resetWidth gets 0.
		if (null != bean.getLocalPictureList() && bean.getLocalPictureList().size() > 0) {

			final PictureAdapter mPictureAdapter = new PictureAdapter(
					bean.getLocalPictureList());
			holder.gvOrderPicture.setcWidth(50);
			holder.gvOrderPicture.setAdapter(mPictureAdapter);
			holder.gvOrderPicture.setVisibility(View.VISIBLE);
			holder.tvOrderCoundTips.setVisibility(View.GONE);
			holder.gvOrderPicture.resetWidth(bean.getLocalPictureList().size());

		} else {
			holder.tvOrderCoundTips.setVisibility(View.VISIBLE);
			holder.gvOrderPicture.setVisibility(View.GONE);
			holder.gvOrderPicture.resetWidth(0);

		}

		holder.gvOrderPicture
				.setGvItemClickListener(new onGvItemClickListener() {

					@Override
					public void onGvItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The picture grid's item position is sent as the start index, together
						// with all of this bean's local paths, to the image browser. The save
						// button is turned off.
						String[] imgUrls = new String[bean
								.getLocalPictureList().size()];
						Intent intent = new Intent(mContext,
								ImageBrowserAct.class);
						intent.putExtra("image_urls", bean
								.getLocalPictureList().toArray(imgUrls));
						intent.putExtra("image_index", position);
						intent.putExtra("show_save_btn", false);
						mContext.startActivity(intent);
					}
				});

		holder.gvOrderPicture
				.setGvItemLongClickListener(new onGvItemLongClickListener() {

					@Override
					public void onGvItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Removes the same index from both lists, which assumes the uploaded and
						// local lists are kept in the same order. The row is then rebound through
						// notifyDataSetChanged.
						bean.getUploadedPictureList().remove(position);
						bean.getLocalPictureList().remove(position);

						notifyDataSetChanged();
					}
				});

		return view;
	}

	/**
	 * 释放 所有线程 imageViews list
	 */
	public void releaseLoader() {
		// Clears the shared online image loader. Call this when the screen is done; the local
		// loader is left untouched.
		loader.resetImageParms();
		loader.release();
	}

	public RecordPlayBackView getRbVoice() {
		return rbVoice;
	}

	public void setRbVoice(RecordPlayBackView rbVoice) {
		this.rbVoice = rbVoice;
	}

	/**
	 * The host implements this to start picture picking for the given row, then adds the chosen
	 * paths to that row's bean.
	 */
	public interface GridViewClickListener {
		void onGridViewClick(int position);
	}

	/**
	 * Caches the row's child views. The didi fields are filled only in didi mode and the store
	 * fields only in item mode, so the other group stays null.
	 */
	public class OrderCommentsHolder {
		LinearLayout llOrderDidi;
		ImageView ivOrderDemandIcon;
		TextView tvOrderDate;
		TextView tvOrderDemandType;
		TextView tvOrderRemark;
		RecordPlayBackView rpOrderVoiceRemark;
		TextView tvODIOrderType;

		LinearLayout llOrderStoreService;
		ImageView ivOrderStoreIcon;
		TextView tvOrderStoreTitle;
		TextView tvOrderStoreProperty;
		TextView tvOrderStoreMoney;
		TextView tvOrderStoreGoodsCount;
		TextView tvOrderServiceName;

		LinearLayout llOrderCommentTips;
		EditText etOrderCommentContent;

		TextView tvIntegrityIndexGoods;
		TextView tvServiceQuality;
		TextView tvServiceAttitudeExpress;
		RatingBar rbOrderIntegrityIndex; // 诚信指数
		RatingBar rbOrderServiceQuality; // 服务质量
		RatingBar rbOrderServiceAttitude; // 服务态度
		TextView tvOrderIntegrityIndex;
		TextView tvOrderServiceQuality;
		TextView tvOrderServiceAttitude;
		// 上传图片
		ImageView ivOrderPictureUpload;
		HZSVGridView gvOrderPicture;
		TextView tvOrderCoundTips;
	}

	/**
	 * Shows one bean's local picture paths in the row's grid, loading each one with the local
	 * image loader.
	 */
	class PictureAdapter extends BaseAdapter {

		private List<String> pictureList = null;

		PictureAdapter(List<String> pictureList) {
			this.pictureList = pictureList;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the grid shows no cells.
			return pictureList != null ? pictureList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return pictureList != null ? pictureList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (contentView == null) {
				viewHolder = new ViewHolder();
				contentView = LayoutInflater.from(mContext).inflate(
						R.layout.found_main_gv_item, null);
				viewHolder.mImg = (ImageView) contentView
						.findViewById(R.id.found_main_img);
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}
			// The image is loaded again on every bind, so a recycled cell gets the path for its
			// new position.
			localimageLoader.addTask(pictureList.get(position),
					viewHolder.mImg);
			return contentView;
		}

		public class ViewHolder {
			ImageView mImg;
		}
	}

	/**
	 * 每个订单的 评论信息
	 */
	public class CommentBean {

		/**
		 * Rating values are floats in star units and start at 5 from initCommentListValue; the
		 * rating listener never stores a value below 1.
		 */
		float IntegrityIndex;
		float ServiceQuality;
		float ServiceAttitude;
		String commentContent;
		/**
		 * Picture paths for this row. The picture limit is checked against this list, and the
		 * long-click delete removes from it at the same index as from uploadedPictureList.
		 */
		List<String> localPictureList; // 本地图片
		List<String> uploadedPictureList; // 已经上传的图片

		public float getIntegrityIndex() {
			return IntegrityIndex;
		}

		public void setIntegrityIndex(float integrityIndex) {
			IntegrityIndex = integrityIndex;
		}



		public float getServiceQuality() {
			return ServiceQuality;
		}

		public void setServiceQuality(float serviceQuality) {
			ServiceQuality = serviceQuality;
		}

		public float getServiceAttitude() {
			return ServiceAttitude;
		}

		public void setServiceAttitude(float serviceAttitude) {
			ServiceAttitude = serviceAttitude;
		}

		public String getCommentContent() {
			return commentContent;
		}

		public void setCommentContent(String commentContent) {
			this.commentContent = commentContent;
		}

		public List<String> getLocalPictureList() {
			return localPictureList;
		}

		public void setLocalPictureList(List<String> localPictureList) {
			this.localPictureList = localPictureList;
		}

		public List<String> getUploadedPictureList() {
			return uploadedPictureList;
		}

		public void setUploadedPictureList(List<String> uploadedPictureList) {
			this.uploadedPictureList = uploadedPictureList;
		}
	}
}
