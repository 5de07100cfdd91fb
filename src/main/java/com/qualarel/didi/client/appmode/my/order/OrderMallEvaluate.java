/*
 * Lets a buyer rate the items of one mall order: each item row takes a text comment and up to five
 * photos, and three star bars sit above the list. Per-row state is kept in parallel lists indexed
 * by list position: serveList holds item data, commentList holds typed text and imageLists holds
 * local photo paths. The adapter redraws every row from these lists. initData reads the order id
 * and origin flags from the intent, attaches the adapter and then starts the load request. Photo
 * pickers and the preview screen report back through onActivityResult, which edits one row's
 * imageLists entry and refreshes the adapter; uploadImages and submitEvaluate send data through
 * OrderRequest callbacks.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ServeListBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.cache.SimpleImageLoader;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.BottomPopupWindow;
import com.qualarel.didi.client.common.views.ChatEditText;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.RoundedImageView;
import com.qualarel.didi.client.common.views.ShowImagesPop;
import com.qualarel.didi.client.common.views.TipsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ￥￥商城订单评价
 */
public class OrderMallEvaluate extends BaseActivity {

	private ListView listView;
	LinearLayout emptyLayout;
	TextView commentView;
	OrderMyRatingBar starBar1;
	OrderMyRatingBar starBar2;
	OrderMyRatingBar starBar3;
	List<ServeListBean> serveList;
	/**
	 * Text typed for each row, at the same index as serveList; CommentWatcher writes into it and
	 * getView reads it back, so it must hold an entry for every row.
	 */
	List commentList;
	List contentList;
	/**
	 * One inner list of local image paths per row; its size, from 0 to 5, picks the switch case in
	 * getView, and onActivityResult appends to it or replaces it.
	 */
	List<List> imageLists;
	/**
	 * Reassigned for every request: the load, each image upload and the submit each create a new
	 * OrderRequest here, so the field only holds the latest one.
	 */
	OrderRequest evaluateRequest;
	ServeAdapter serveAdapter;
	/**
	 * Scores are sent to submit as strings and start at "0", even though initLayout sets each bar
	 * to five stars.
	 */
	String starScore1 = "0";
	String starScore2 = "0";
	String starScore3 = "0";
	BottomPopupWindow bottomPopup;
	private List evaluateImages;
	private String orderId;
	HashMap evaluateImageMap;
	/**
	 * Maps a row index to a map of image index to upload state; uploadImages sets every entry to
	 * "http", and only entries still equal to "http" are uploaded.
	 */
	HashMap<Object, HashMap> imageStatusMap;
	private SimpleImageLoader simpleImageLoader;
	private ImageLoader imageLoader;
	/**
	 * Shared by every CommentWatcher; it is false while a watcher rewrites its own EditText, so
	 * the re-entrant onTextChanged call does nothing.
	 */
	private boolean textChanging = true;
	private boolean fromPay = false;
	private boolean fromLogistic = false;
	/**
	 * Row that receives picker results for request codes 401 and 402, so it must name the
	 * launching row before the picker opens.
	 */
	int currentPosition = 0;
	String logTag = "OrderMallEvaluate";
	LoadingDialog loadingDialog;
	/**
	 * Number of rows with at least one photo, recomputed by uploadImages.
	 */
	int itemWithImageCount = 0;
	int extraIndexA = 0;
	int extraIndexB = 0;
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		// Hides the empty layout and the comment view until later code shows them; every star bar
		// starts at five stars.
		setContentView(R.layout.activity_mall_evalute);
		CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.serve_evalute_title),new MallEvaluateBackClickListener(this));
		listView = (ListView) findViewById(R.id.mall_evalute_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.mall_evalute_ll);
		emptyLayout.setVisibility(View.INVISIBLE);
		commentView = (TextView) findViewById(R.id.comment);
		commentView.setVisibility(View.INVISIBLE);
		starBar1 = (OrderMyRatingBar) findViewById(R.id.rat_01);
		starBar2 = (OrderMyRatingBar) findViewById(R.id.rat_02);
		starBar3 = (OrderMyRatingBar) findViewById(R.id.rat_03);
		starBar1.setStar(5);
		starBar2.setStar(5);
		starBar3.setStar(5);
		// The dialog is only created here, with its message; this class itself neither shows nor
		// dismisses it.
		loadingDialog = new LoadingDialog(OrderMallEvaluate.this,
				"发表评价中");
	}

	@Override
	public void initData() {
		// The lists and maps are created before the adapter is attached and before
		// loadEvaluateData runs, so they already exist when the adapter first counts rows and when
		// the load reply arrives.
		commentList = new ArrayList();
		contentList = new ArrayList();
		imageLists = new ArrayList();
		evaluateImages = new ArrayList();
		evaluateImageMap = new HashMap();
		imageStatusMap = new HashMap();
		simpleImageLoader = SimpleImageLoader.getInstance();
		imageLoader = ImageLoader.getInstance();
		Intent intent = this.getIntent();
		// The order id is used by every request, is_from_confirm decides what back does, and
		// is_logistic is only stored.
		orderId = intent.getStringExtra("order_id");
		Logger.logDebug(logTag, "order_id"+orderId);
		fromPay = intent.getBooleanExtra("is_from_confirm", false);
		fromLogistic = intent.getBooleanExtra("is_logistic",false);
		serveList = new ArrayList();
		serveAdapter = new ServeAdapter();
		// serveList starts empty, so the list shows no rows until it is filled and the adapter is
		// notified.
		listView.setAdapter(serveAdapter);
		loadEvaluateData();
	}

	/**
	 * Fetches the order's items with the current login token; the reply goes to
	 * MallEvaluateLoadHandler, which is given this activity, and the loPSCTop view is handed to
	 * the request.
	 */
	public void loadEvaluateData() {
		evaluateRequest = new OrderRequest(
				new MallEvaluateLoadHandler(OrderMallEvaluate.this));
		String token = ClientApplication.getInstance().getLoginInfo().getToken();
		evaluateRequest.setActivity(this);
		evaluateRequest.load(token, orderId, findViewById(R.id.loPSCTop));
	}

	// ￥￥ 判断是否有空的评价信息
	public Boolean hasEmptyContent(List<String> contentList) {
		// Returns true at the first element equal to the empty string; null elements do not match,
		// and an empty list gives false. Example: ["good", "", "ok"] stops at index 1 and returns
		// true.
		Boolean isNullContent = false;
		for (int i = 0; i < contentList.size(); i++) {
			Logger.logDebug(logTag, "IscontentNull" + i + ">>>"
					+ contentList.get(i));
			if ("".equals(contentList.get(i))) {
				Logger.logDebug(logTag, "IscontentNull>>" + contentList.get(i));
				isNullContent = true;
				break;
			}
		}
		return isNullContent;
	}

	// ￥￥判断是否有图片
	public Boolean hasAnyImage() {
		// Returns true as soon as one row has a photo, and false when there are no rows or every
		// row's list is empty.
		Boolean hasAnyImage = false;
		for (int i = 0; i < imageLists.size(); i++) {
			if (imageLists.get(i).size() > 0) {
				hasAnyImage = true;
				break;
			}
		}
		return hasAnyImage;
	}

	// ￥￥上传图片到服务器
	public void uploadImages() {
		// Starts from the row count and subtracts each row without photos. Example: row image
		// counts [2, 0, 1] give 3 - 1 = 2, and imageStatusMap gets rows 0 and 2, with entries 0
		// and 1 for row 0 and entry 0 for row 2.
		itemWithImageCount = imageLists.size();
		for (int i = 0; i < imageLists.size(); i++) {
			if (imageLists.get(i).size() == 0) {
				itemWithImageCount--;
			} else {
				HashMap itemImageStatus = new HashMap();
				for (int j = 0; j < imageLists.get(i).size(); j++) {
					itemImageStatus.put(j,"http");
				}
				imageStatusMap.put(i, itemImageStatus);
			}

		}
		Logger.logDebug(logTag, "adapterImageList:" + imageLists.size()+"itemHasImage:"+itemWithImageCount);
		// The second pass sends one upload per photo, each with its own callback that holds the
		// row and image index. With the counts above, that is three uploads: (0,0), (0,1) and
		// (2,0).
		for (int i = 0; i < imageLists.size(); i++) {
			if (imageLists.get(i).size() > 0) {

				for (int j = 0; j < imageLists.get(i).size(); j++) {
					evaluateRequest = new OrderRequest(
							new ImageUploadCallback(OrderMallEvaluate.this, i, j));
					evaluateRequest.setActivity(this);
					Logger.logDebug(logTag,
							"adapterImageList.get(i).get(j):"
									+ imageLists.get(i).get(j));
					// Skips null paths and any slot whose status is no longer "http".
					if(imageLists.get(i).get(j)!=null&&"http".equals(
							imageStatusMap.get(i).get(j))) {
						evaluateRequest.upload("4", (String) imageLists.get(i)
								.get(j));
					}

				}
			}
		}

	}

	@Override
	public void initEvents() {
		// Tapping the comment view submits through SubmitClickListener, which is given this
		// activity.
		commentView.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// When opened from payment confirmation, back opens the Order screen with CLEAR_TOP
		// instead of finishing. CLEAR_TOP removes the activities above an existing Order in the
		// task; this activity is not finished explicitly.
		if(fromPay){
			Intent intent = new Intent();
			intent.setClass(this, Order.class);
			intent.putExtra("is_from_pay",true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isformMallOrder", "0");
			startActivity(intent);
		}else {
			finish();
		}
	}

	//提交评价
	final void submitEvaluate(){
		// Posts the contents, the comments, the three star scores, and the image list and map with
		// the current token; the reply goes to CommentCallback.
		evaluateRequest = new OrderRequest(
				new CommentCallback(OrderMallEvaluate.this));
		String token = ClientApplication.getInstance().getLoginInfo().getToken();
		evaluateRequest.setActivity(this);
		// The debug line reads commentList element 0, so this must only be called after at least
		// one row is loaded.
		Logger.logDebug(logTag,
				">>>>"
						+ commentList.size()
						+ "contentList:"
						+ contentList.size() + "contentList:"
						+ commentList.get(0));
		// evaluateImages and evaluateImageMap are only created in initData in this class, so
		// whatever has filled them by this point is what gets sent.
		evaluateRequest.submit(token, orderId, contentList,
				commentList, starScore1,
				starScore2, starScore3,evaluateImages,evaluateImageMap);
	}




	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Plain holder for one row's views; getView builds a new one on each call and does not store
	 * it on the view.
	 */
	class ViewHolder {
		private RoundedImageView avatar;
		private TextView name;
		private TextView total;
		private TextView num;
		private EditText content;
		private RelativeLayout rl1;
		private ImageView iv1;
		private ImageView del1;
		private RelativeLayout rl2;
		private ImageView iv2;
		private ImageView del2;
		private RelativeLayout rl3;
		private ImageView iv3;
		private ImageView del3;
		private RelativeLayout rl4;
		private ImageView iv4;
		private ImageView del4;
		private RelativeLayout rl5;
		private ImageView iv5;
		private ImageView del5;
		private LinearLayout tipsLayout;
	}

	/**
	 * The row count follows serveList. getItem and getItemId return fixed values, so row data must
	 * be read from the activity lists by position.
	 */
	class ServeAdapter extends BaseAdapter {
		final OrderMallEvaluate evaluate = OrderMallEvaluate.this;

		@Override
		public int getCount() {
			return serveList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			// convertView is ignored and a fresh row is inflated on each call. Every row therefore
			// gets new listeners and exactly one CommentWatcher, and no old watcher fires on a
			// reused EditText.
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(OrderMallEvaluate.this).inflate(
					R.layout.adapter_mall_evalute, null);
			holder.avatar = (RoundedImageView) convertView
					.findViewById(R.id.com_img);
			holder.name = (TextView) convertView.findViewById(R.id.com_name);
			holder.total = (TextView) convertView.findViewById(R.id.com_total);
			holder.num = (TextView) convertView.findViewById(R.id.com_num);
			holder.content = (EditText) convertView
					.findViewById(R.id.com_content);
			holder.tipsLayout = (LinearLayout) convertView
					.findViewById(R.id.order_txt_tishi);
			holder.rl1 = (RelativeLayout) convertView
					.findViewById(R.id.adapter_evalute_rl1);
			holder.rl2 = (RelativeLayout) convertView
					.findViewById(R.id.adapter_evalute_rl2);
			holder.rl3 = (RelativeLayout) convertView
					.findViewById(R.id.adapter_evalute_rl3);
			holder.rl4 = (RelativeLayout) convertView
					.findViewById(R.id.adapter_evalute_rl4);
			holder.rl5 = (RelativeLayout) convertView
					.findViewById(R.id.adapter_evalute_rl5);
			holder.iv1 = (ImageView) convertView
					.findViewById(R.id.adapter_evalute_iv1);
			holder.iv2 = (ImageView) convertView
					.findViewById(R.id.adapter_evalute_iv2);
			holder.iv3 = (ImageView) convertView
					.findViewById(R.id.adapter_evalute_iv3);
			holder.iv4 = (ImageView) convertView
					.findViewById(R.id.adapter_evalute_iv4);
			holder.iv5 = (ImageView) convertView
					.findViewById(R.id.adapter_evalute_iv5);
			holder.del1 = (ImageView) convertView
					.findViewById(R.id.adapter_evalute_del1);
			holder.del2 = (ImageView) convertView
					.findViewById(R.id.adapter_evalute_del2);
			holder.del3 = (ImageView) convertView
					.findViewById(R.id.adapter_evalute_del3);
			holder.del4 = (ImageView) convertView
					.findViewById(R.id.adapter_evalute_del4);
			holder.del5 = (ImageView) convertView
					.findViewById(R.id.adapter_evalute_del5);
			// Item images that do not start with "http", such as relative paths, get the fixed
			// host prefix; a null image goes to the else branch unchanged.
			if (serveList.get(pos).getImg() != null
					&& !serveList.get(pos).getImg()
							.startsWith("http")) {
				imageLoader.displayImage(
						"http://src.qualarel.com/didi365"
								+ serveList.get(pos).getImg(),
						holder.avatar);
			} else {
				imageLoader.displayImage(serveList.get(pos)
						.getImg(), holder.avatar);
			}
			holder.name.setText(serveList.get(pos).getName());
			holder.total.setText("￥"
					+ serveList.get(pos).getGoods_price());
			holder.num.setText("x"
					+ serveList.get(pos).getGoods_nums());
			// The watcher is attached before setText, so restoring the saved comment runs through
			// it: the text is filtered, capped and written back to commentList at pos. commentList
			// must already have an entry for pos, or get throws.
			holder.content.addTextChangedListener(new CommentWatcher(
					holder.content, holder.tipsLayout, pos));
			holder.content.setText((String) commentList.get(pos));
			// Each of the five slots gets its own pick listener bound to this row's position.
			holder.rl1.setOnClickListener(new PickPhotoOneClickListener(this,
					pos));
			holder.rl2.setOnClickListener(new PickPhotoTwoClickListener(this,
					pos));
			holder.rl3.setOnClickListener(new PickPhotoThreeClickListener(
					this, pos));
			holder.rl4.setOnClickListener(new PickPhotoFourClickListener(this,
					pos));
			holder.rl5.setOnClickListener(new PickPhotoFiveClickListener(this,
					pos));
			Logger.logDebug(logTag, imageLists.get(pos).size() + "??????");
			// Shows count + 1 slots: the filled slots with delete icons, then one add-photo slot
			// without one; at 5, all slots hold photos and none is an add slot. Example: two
			// photos show slots 1 and 2 with delete, slot 3 as the add slot, and slots 4 and 5
			// gone. A count above 5 matches no case and keeps the layout defaults.
			switch (imageLists.get(pos).size()) {
			case 0:
				holder.rl1.setVisibility(View.VISIBLE);
				holder.iv1.setVisibility(View.VISIBLE);
				holder.del1.setVisibility(View.GONE);
				holder.rl2.setVisibility(View.GONE);
				holder.rl3.setVisibility(View.GONE);
				holder.rl4.setVisibility(View.GONE);
				holder.rl5.setVisibility(View.GONE);
				// ￥￥选择不加号并且能够拍照的图片
				holder.iv1
						.setImageResource(R.drawable.selector_btn_mall_getpho);

				break;
			case 1:
				holder.rl1.setVisibility(View.VISIBLE);
				holder.iv1.setVisibility(View.VISIBLE);
				holder.del1.setVisibility(View.VISIBLE);
				holder.rl2.setVisibility(View.VISIBLE);
				holder.iv2.setVisibility(View.VISIBLE);
				holder.del2.setVisibility(View.GONE);
				// ￥￥现实第二张默认的图片
				holder.iv2.setImageResource(R.drawable.selector_btn_mall_getpho);
				holder.rl3.setVisibility(View.GONE);
				holder.rl4.setVisibility(View.GONE);
				holder.rl5.setVisibility(View.GONE);
				simpleImageLoader.display((String) imageLists.get(pos).get(0),
						holder.iv1);

				break;
			case 2:
				holder.rl1.setVisibility(View.VISIBLE);
				holder.iv1.setVisibility(View.VISIBLE);
				holder.del1.setVisibility(View.VISIBLE);
				holder.rl2.setVisibility(View.VISIBLE);
				holder.iv2.setVisibility(View.VISIBLE);
				holder.del2.setVisibility(View.VISIBLE);
				Logger.logDebug(logTag,
						"adapterImageList:" + imageLists.get(pos).get(0) + ">"
								+ imageLists.get(pos).get(1));
				holder.rl3.setVisibility(View.VISIBLE);
				holder.iv3.setVisibility(View.VISIBLE);
				holder.del3.setVisibility(View.GONE);
				// 第三张图默认
				holder.iv3
						.setImageResource(R.drawable.selector_btn_mall_getpho);
				holder.rl4.setVisibility(View.GONE);
				holder.rl5.setVisibility(View.GONE);
				simpleImageLoader.display((String) imageLists.get(pos).get(0),
						holder.iv1);
				simpleImageLoader.display((String) imageLists.get(pos).get(1),
						holder.iv2);
				break;
			case 3:
				holder.rl1.setVisibility(View.VISIBLE);
				holder.iv1.setVisibility(View.VISIBLE);
				holder.del1.setVisibility(View.VISIBLE);
				holder.rl2.setVisibility(View.VISIBLE);
				holder.iv2.setVisibility(View.VISIBLE);
				holder.del2.setVisibility(View.VISIBLE);
				holder.rl3.setVisibility(View.VISIBLE);
				holder.iv3.setVisibility(View.VISIBLE);
				holder.del3.setVisibility(View.VISIBLE);
				holder.rl4.setVisibility(View.VISIBLE);
				holder.iv4.setVisibility(View.VISIBLE);
				// 第四张图默认
				holder.iv4
						.setImageResource(R.drawable.selector_btn_mall_getpho);
				holder.del4.setVisibility(View.GONE);
				// setBackground needs API 16, which is why getView carries TargetApi for Jelly
				// Bean.
				holder.iv4.setBackground(getResources().getDrawable(
						R.drawable.selector_btn_mall_getpho));
				holder.rl5.setVisibility(View.GONE);
				simpleImageLoader.display((String) imageLists.get(pos).get(0),
						holder.iv1);
				simpleImageLoader.display((String) imageLists.get(pos).get(1),
						holder.iv2);
				simpleImageLoader.display((String) imageLists.get(pos).get(2),
						holder.iv3);
				break;
			case 4:
				holder.rl1.setVisibility(View.VISIBLE);
				holder.iv1.setVisibility(View.VISIBLE);
				holder.del1.setVisibility(View.VISIBLE);
				holder.rl2.setVisibility(View.VISIBLE);
				holder.iv2.setVisibility(View.VISIBLE);
				holder.del2.setVisibility(View.VISIBLE);
				holder.rl3.setVisibility(View.VISIBLE);
				holder.iv3.setVisibility(View.VISIBLE);
				holder.del3.setVisibility(View.VISIBLE);
				holder.rl4.setVisibility(View.VISIBLE);
				holder.iv4.setVisibility(View.VISIBLE);
				holder.del4.setVisibility(View.VISIBLE);
				holder.rl5.setVisibility(View.VISIBLE);
				holder.iv5.setVisibility(View.VISIBLE);
				holder.del5.setVisibility(View.GONE);
				// 第五张图默认
				holder.iv5
						.setImageResource(R.drawable.selector_btn_mall_getpho);
				simpleImageLoader.display((String) imageLists.get(pos).get(0),
						holder.iv1);
				simpleImageLoader.display((String) imageLists.get(pos).get(1),
						holder.iv2);
				simpleImageLoader.display((String) imageLists.get(pos).get(2),
						holder.iv3);
				simpleImageLoader.display((String) imageLists.get(pos).get(3),
						holder.iv4);
				break;
			case 5:
				// ￥￥有五张图的情况 没有默认的图
				holder.rl1.setVisibility(View.VISIBLE);
				holder.iv1.setVisibility(View.VISIBLE);
				holder.del1.setVisibility(View.VISIBLE);
				holder.rl2.setVisibility(View.VISIBLE);
				holder.iv2.setVisibility(View.VISIBLE);
				holder.del2.setVisibility(View.VISIBLE);
				holder.rl3.setVisibility(View.VISIBLE);
				holder.iv3.setVisibility(View.VISIBLE);
				holder.del3.setVisibility(View.VISIBLE);
				holder.rl4.setVisibility(View.VISIBLE);
				holder.iv4.setVisibility(View.VISIBLE);
				holder.del4.setVisibility(View.VISIBLE);
				holder.rl5.setVisibility(View.VISIBLE);
				holder.iv5.setVisibility(View.VISIBLE);
				holder.del5.setVisibility(View.VISIBLE);
				simpleImageLoader.display((String) imageLists.get(pos).get(0),
						holder.iv1);
				simpleImageLoader.display((String) imageLists.get(pos).get(1),
						holder.iv2);
				simpleImageLoader.display((String) imageLists.get(pos).get(2),
						holder.iv3);
				simpleImageLoader.display((String) imageLists.get(pos).get(3),
						holder.iv4);
				simpleImageLoader.display((String) imageLists.get(pos).get(4),
						holder.iv5);
				break;
			}
			// Delete listeners are set on all five icons, hidden ones included, and each is bound
			// to this row.
			holder.del1
					.setOnClickListener(new DeleteFirstPhotoClickListener(this,
							pos));
			holder.del2
					.setOnClickListener(new DeleteSecondPhotoClickListener(this,
							pos));
			holder.del3
					.setOnClickListener(new DeleteThirdPhotoClickListener(this,
							pos));
			holder.del4
					.setOnClickListener(new DeleteFourthPhotoClickListener(
							this, pos));
			holder.del5
					.setOnClickListener(new DeleteFifthPhotoClickListener(this,
							pos));
			return convertView;

		}

		// ￥￥显示选择图片的动态框
		public void showPhotoOptions(int arrayPos, int pos) {
			// Builds a bottom menu anchored to the empty layout with camera, album and cancel
			// items; camera and album share one returnIntent and get arrayPos, and album also gets
			// pos.
			bottomPopup = new BottomPopupWindow(OrderMallEvaluate.this,
					0,
					findViewById(R.id.mall_evalute_ll));
			Intent returnIntent = new Intent();
			// 选择相机
			bottomPopup
					.addItem(
							getResources().getString(
									R.string.personal_info_choose_camera),
							new CameraOptionListener(this, arrayPos,
									returnIntent), false);
			bottomPopup
					.addItem(
							getResources().getString(
									R.string.personal_info_choose_album),
							new GalleryOptionListener(this, arrayPos, returnIntent,
									pos), false);
			bottomPopup
					.addItem(
							getResources().getString(
									R.string.personal_info_choose_cancle),
							new CancelPhotoDialogListener(this), true);
			bottomPopup.show();
		}
	}

	/**
	 * 监听输入的内容.
	 */
	private class CommentWatcher implements TextWatcher {
		private EditText editText;
		private LinearLayout layout;
		private int position;

		/**
		 * Binds the watcher to one row's EditText, its tips layout and its list position.
		 */
		public CommentWatcher(EditText editText, LinearLayout layout, int pos) {
			this.editText = editText;
			this.layout = layout;
			position = pos;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Logger.logDebug(logTag,
					"et:" + position + "bf>>" + (String) commentList.get(position));
			// setText below fires this method again on the same EditText; the shared flag turns
			// that nested call into a no-op and is restored at the end.
			if (textChanging) {
				textChanging = false;

				String value = "";
				int selection = 0;
				value = ChatEditText.filterInvalidChars(editText.getText()
						.toString());
				// offset is the number of characters the filter removed, and the cursor moves back
				// by that many. Example: 10 characters with 2 invalid and the cursor at 10 give a
				// value of length 8 and a cursor at 8.
				int offset = editText.getText().toString().length()
						- value.length();
				selection = editText.getSelectionStart() - offset;
				// The cap is 70 characters. When both the raw and the filtered text reach 70, the
				// value is cut to 70, the cursor is clamped to 70 and a tip is shown; when only
				// the raw text reaches 70, the filtered value is set unchanged. Example: pasting
				// up to 75 valid characters with the cursor at 75 leaves 70 characters and the
				// cursor at 70.
				if (editText.getText().length() >= 70) {
					if (value.length() >= 70) {
						value = value.substring(0, 70);
						if (selection > value.length()) {
							selection = value.length();
						}
						TipsToast.showTips(
                                OrderMallEvaluate.this,
								OrderMallEvaluate.this
										.getResources().getString(
												R.string.serve_evalute_input_max),
								Toast.LENGTH_LONG);
					}
					editText.setText(value);
					editText.setSelection(selection);
				} else {
					editText.setText(value);
					editText.setSelection(selection);
				}
				Logger.logDebug(logTag,
						"et:" + position + ">>" + value);
				// The tips layout shows only while the value is empty. An empty value also clears
				// the stored comment for this row.
				if (value.length() != 0) {
					layout.setVisibility(View.GONE);
				} else {
					commentList.set(position, "");
					layout.setVisibility(View.VISIBLE);
				}
				Logger.logDebug(logTag,
						"et:" + position + ">>" + (String) commentList.get(position));
				textChanging = true;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			Logger.logDebug(logTag, "nbierntgiertgnirg");
			// Copies the current text into commentList for this row after each change, so the list
			// matches what is on screen.
			commentList.set(position, s.toString());
		}

	}

	// ￥￥打开图片浏览器
	public void openImagePreview(ArrayList img, int currentPos, int parentPos) {
		Intent intent = new Intent(OrderMallEvaluate.this, ShowImagesPop.class);
		intent.putExtra("picList", img);
		intent.putExtra("picPosition", currentPos);
		intent.putExtra("postionParent", parentPos);
		intent.putExtra("isLoad", 1);
		intent.putExtra("isDelete", true);
		startActivityForResult(intent, 1001);
		overridePendingTransition(R.anim.zoomscalein, R.anim.zoomscaleout);
	}

	// ￥￥回调接收图片信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and results without data are ignored. Code 401 appends one path and
		// 402 appends a list to the row in currentPosition; 1001 replaces the row named by the
		// preview screen, which defaults to row 0.
		if (resultCode == Activity.RESULT_OK && data != null) {
			String pathkey;
			ArrayList<String> picList;
			int postion;
			switch (requestCode) {
			case 401:
				pathkey = data.getStringExtra("getphoto.pathkey");
				imageLists.get(currentPosition).add(pathkey);
				serveAdapter.notifyDataSetChanged();

				break;
			case 402:
				picList = data.getStringArrayListExtra("getphoto.pathkey");
				if (picList != null) {
					Logger.logDebug(logTag, picList.size() + "adapterPostion" + currentPosition);
					imageLists.get(currentPosition).addAll(picList);
					serveAdapter.notifyDataSetChanged();

				}
				break;
			case 1001:
				postion = data.getIntExtra("postionParent", 0);
				picList = data.getStringArrayListExtra("picList");
				Logger.logDebug(logTag, "img:" + picList.size());
				// Clearing and then adding all replaces the row's photos with the list the preview
				// returned, so photos removed there disappear here.
				imageLists.get(postion).clear();
				imageLists.get(postion).addAll(picList);
				serveAdapter.notifyDataSetChanged();
				break;

			}
		}
	}
}
