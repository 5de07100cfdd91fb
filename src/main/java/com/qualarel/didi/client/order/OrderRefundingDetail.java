/*
 * Lets the user apply for a refund on one order item: it reads the goods id, order id and order
 * type from the launching Intent, fetches the refund details, fills the reason spinner, and
 * submits the chosen reason, free text and uploaded picture paths. Every network call goes through
 * orderNetOperation, whose callback posts a Message to RefundingHandler with arg1 set to the
 * operation code and obj holding the response plus the local picture path, so results are handled
 * on the main thread. Pictures come back from a picker activity in onActivityResult, each path is
 * uploaded on its own, and each successful upload appends the server path to uploadedPictureList
 * and the local path to localPictureList, which PictureAdapter displays. initData and initEvent
 * use the views bound in initView, so those views must be bound first.
 */
package com.qualarel.didi.client.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.imagebrowse.ImageBrowserAct;
import com.qualarel.didi.client.imgloader.AsyncLocalImageLoader;
import com.qualarel.didi.client.view.BottomPopupWindow;
import com.qualarel.didi.client.view.HZSVGridView;
import com.qualarel.didi.client.view.MyAPopupWindow;
import com.qualarel.didi.client.view.TipsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 功       能：申请退款
 */
@SuppressWarnings("deprecation")
public class OrderRefundingDetail extends BaseActivity
{
	public static final String GOODS_ID = "goods_id";
	public static final String ORDER_ID = "order_id";
	public static final String ORDER_TYPE = "order_type";
		
	/**
	 * Operation codes passed as the type argument of orderNetOperation and carried back in
	 * msg.arg1 to pick the branch in RefundingHandler.
	 */
	private final int GET_REFUNDING_BEAN = 0;
	private final int PICTURE_UPLOAD = 1;
	private final int REFUND_SUBMIT = 2;
	/**
	 * Request code for the picker activity, checked in onActivityResult.
	 */
	private final int PICTURE_GET = 3;
	/**
	 * Picker modes for openCameraOrAlbum; the popup items pass the literals 4 and 5, which match
	 * these two values.
	 */
	private final int ALBUMGET = 4;
	private final int CAMERAGET = 5;
	
	/**
	 * Upper bound on pictures per refund, enforced by the upload button and used to size the album
	 * request.
	 */
	private final int PICTURE_UPLOAD_MAX = 4;
	
	private OrderRequestImpl request = null;
	private List<OrderRequestImpl> startedRequests = new ArrayList<OrderRequestImpl>();
	private RefundingHandler mRefundingHandler = null;
	
	//图片异步加载
	private AsyncLocalImageLoader localimageLoader = null;
	
	private LinearLayout llRefundType;
	private TextView tvORDCoundTips,tvORToRefundCount,tvORRefundMoney,tvOrderRefundOperate,tvOrderRefundTips;
	private TextView tvORDRule,tvORDRefundRule;
	private EditText etORReasonDetail;
	private ImageView ivORDSanjiao,ivORDPicUpload;
	private BottomPopupWindow popwindow;
	private HZSVGridView gvORDPicture;
	
	private Spinner spOrderRefundType, spOrderRefundReason;
	
	private LinearLayout llORImageMain;
	
	/**
	 * Null until the GET_REFUNDING_BEAN response arrives; the reason spinner listener reads its
	 * reason list, so selections only work after that.
	 */
	private OrderRefundBean orderRefunding = null;
	/**
	 * Server paths of successful uploads, kept index for index with localPictureList because both
	 * are appended together on success and removed together on long press.
	 */
	private List<String> uploadedPictureList = null;
	private List<String> localPictureList = null;
	private PictureAdapter mPictureAdapter = null;
	private String goodsId = null;
	private String orderId = null;
	/**
	 * Stays empty until a reason is picked, and is then sent as-is with the submission.
	 */
	private String refundTypeId = "";
	
	private int orderType;
	
	private void showRefundingBean() {
		// Reason labels are copied in list order, so a spinner position is also an index into
		// getReasonList().
		String[] orderRefundReason = new String[orderRefunding.getReasonList().size()];
		for (int i=0; i<orderRefunding.getReasonList().size(); i++) {
			orderRefundReason[i] = orderRefunding.getReasonList().get(i).getReasonType();
		}
		SimpleAdapter adapterRefundReason = new SimpleAdapter(this, getHashMapData(orderRefundReason), R.layout.order_spiner_order_refund_text, 
				new String[] { "refund_text" }, new int[] { R.id.textview });
		spOrderRefundReason.setAdapter(adapterRefundReason);
		
		// Type 1 shows the refundable count; any other type makes the picture section visible
		// here, after initData hid it for every type but 2.
		if (orderType == 1) {
			tvORToRefundCount.setVisibility(View.VISIBLE);
			String goodsCount = "(可退数量"+ orderRefunding.getGoodsNum() +")";
			// The indices 5 and length-1 bracket the number between the label and the closing
			// parenthesis, for example the '3' in "(可退数量3)", which has length 7.
			tvORToRefundCount.setText(OrderCenter.getStyleText(this, goodsCount, 
					5, goodsCount.length()-1, R.color.middlered));
		} else {
			llORImageMain.setVisibility(View.VISIBLE);
		}
		
		tvORRefundMoney.setText(orderRefunding.getTotalMoney() + "元");
	}
	
	@Override
	public void initData() {
		mRefundingHandler = new RefundingHandler();
		localimageLoader = AsyncLocalImageLoader.getInstance();
		
		// Defaults to 1 when the extra is absent.
		orderType = this.getIntent().getIntExtra(ORDER_TYPE, 1);
		
		goodsId = this.getIntent().getStringExtra(GOODS_ID);
		orderId = this.getIntent().getStringExtra(ORDER_ID);
		
		// Only type 2 offers a refund type choice, filled from a string array resource.
		if (orderType == 2) {
			llRefundType.setVisibility(View.VISIBLE);
			String[] orderRefundType = getResources().getStringArray(R.array.order_refund_type);
			SimpleAdapter adapterRefund = new SimpleAdapter(this, getHashMapData(orderRefundType), R.layout.order_spiner_order_refund_text, 
					new String[] { "refund_text" }, new int[] { R.id.textview });
			spOrderRefundType.setAdapter(adapterRefund);
		} else {
			llORImageMain.setVisibility(View.GONE);
		}
		
		// Details are fetched at once; the result drives the rest of the screen through
		// RefundingHandler.
		orderNetOperation(GET_REFUNDING_BEAN, null);
	}

	/**
	 * Wraps each string in a map under "refund_text", the key the SimpleAdapters map to
	 * R.id.textview; null input gives null.
	 */
	private List<Map<String, Object>> getHashMapData(String[] data) {
		if (data == null) {
			return null;
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < data.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("refund_text", data[i]);
			list.add(map);
		}
		return list;
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	public void initEvent()
	{
		spOrderRefundType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
					
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		spOrderRefundReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the spinner position, which matches the reason list index because the
				// adapter was built in that order.
				refundTypeId = orderRefunding.getReasonList().get(arg2).getReasonTypeIt();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		tvORDRule.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// The arrow icon's visibility doubles as the toggle state, so tapping shows or
				// hides the rule text together with it.
				if(ivORDSanjiao.getVisibility() == View.VISIBLE)
				{
					ivORDSanjiao.setVisibility(View.GONE);
					tvORDRefundRule.setVisibility(View.GONE);
				}
				else
				{
					ivORDSanjiao.setVisibility(View.VISIBLE);
					tvORDRefundRule.setVisibility(View.VISIBLE);
				}
			}
		});
		
		ivORDPicUpload.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Created here so openCameraOrAlbum can read its size before any picture has been
				// uploaded.
				if (localPictureList == null) {
					localPictureList = new ArrayList<String>();
				}
				// With 4 pictures already present the chooser is not shown and a toast tells the
				// user to long press to delete one.
				if (localPictureList.size() < PICTURE_UPLOAD_MAX) {
					popwindow.show();
				} else {
					showToast("仅能上传"+PICTURE_UPLOAD_MAX+"张图片，要更换图片请长按以删除再重选",
							TipsToast.DialogType.LOAD_FAILURE);
				}
			}
		});

		popwindow.addItem(getString(R.string.gallary), new MyAPopupWindow.onClickItemListener() {
			@Override
			public void clickItem(View v) {
				openCameraOrAlbum(4);
				popwindow.dismiss();
			}
		}, false);
		popwindow.addItem(getString(R.string.take_photo), new MyAPopupWindow.onClickItemListener() {
			@Override
			public void clickItem(View v) {
				openCameraOrAlbum(5);
				popwindow.dismiss();
			}
		}, false);
		popwindow.addCancelItem(getString(R.string.cancel), new MyAPopupWindow.onClickItemListener() {
			@Override
			public void clickItem(View v) {
				popwindow.dismiss();
			}
		}, false);
		
		gvORDPicture.setGvItemClickListener(new HZSVGridView.onGvItemClickListener() {
			@Override
			public void onGvItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the image browser over all local paths, starting at the tapped position,
				// with its save button hidden.
				String[] urls = new String[localPictureList.size()];
				Intent intent = new Intent(OrderRefundingDetail.this, ImageBrowserAct.class);
				intent.putExtra("image_urls", localPictureList.toArray(urls));
				intent.putExtra("image_index", position);
				intent.putExtra("show_save_btn", false);
				startActivity(intent);
			}
		});
		
		gvORDPicture.setGvItemLongClickListener(new HZSVGridView.onGvItemLongClickListener() {
			@Override
			public void onGvItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Removing the same position from both lists keeps them aligned before the grid is
				// redrawn.
				localPictureList.remove(position);
				uploadedPictureList.remove(position);
				updatePicture();
			}
		});
		
		tvOrderRefundOperate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)	{
				
				orderNetOperation(REFUND_SUBMIT, null);
			}
		});
	}
	
	private void orderNetOperation(final int type, final String localPicPath) 
	{
		// Each call replaces request and is also kept in startedRequests, so onDestroy stops all of them.
		request = new OrderRequestImpl(new IInfoReceive()
		{
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				if (mRefundingHandler != null) {
					Message msg = mRefundingHandler.obtainMessage();
					msg.arg1 = type;
					Object[] obj = {receiveInfo, localPicPath};
					msg.obj = obj;
					mRefundingHandler.sendMessage(msg);
				}
			}
		});
		startedRequests.add(request);
		request.setActivity(this);
		
		// Read on every call, though only the submit branch sends it.
		String userId = ClientApplication.getApplication().getLoginInfo().getUserId();
		if (type == GET_REFUNDING_BEAN)
		{
			request.setDialogTitle("获取相关信息中...");
			request.getOrderRefundingDetail("1", goodsId, orderId);
		}
		else if (type == PICTURE_UPLOAD)
		{
			request.setDialogTitle("上传图片中...");
			request.uploadPicture(localPicPath, "4");
		}
		else if (type == REFUND_SUBMIT)
		{
			request.setDialogTitle("申请提交中...");
			// Uploaded paths are joined with commas and the trailing comma is cut off: ["a","b"]
			// builds "a,b," and sends "a,b"; with no uploads the field is sent as an empty string.
			StringBuffer sb = null;
			if (uploadedPictureList != null && uploadedPictureList.size() > 0) {
				sb = new StringBuffer();
				for (String uploadedPic : uploadedPictureList) {
					sb.append(uploadedPic+",");
				}
			}
			request.submitOrderRefunding(userId, 
					goodsId, orderId, refundTypeId, 
					etORReasonDetail.getText() == null ? "" : etORReasonDetail.getText().toString(), 
							sb == null ? "" : sb.toString().substring(0, sb.toString().length()-1));
		}
	}
	
	private class RefundingHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.arg1) {
			case GET_REFUNDING_BEAN:
			{
				// obj is the two-element array built in orderNetOperation: the response first,
				// then the local picture path or null.
				Object[] objArray = (Object[])msg.obj;
				IInfoReceive.ResponseObj responseObj = (IInfoReceive.ResponseObj)objArray[0];
				try 
				{
					JSONObject json = new JSONObject(responseObj.getJsonStr());
					// Only an OK response fills orderRefunding; FAILED, TIMEOUT, any other type
					// and any exception, including a malformed body, close the screen, since it
					// cannot work without the details.
					if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.OK) {
						orderRefunding = OrderRefundBean.getOrderRefundBean(json.getJSONObject("data"));
						showRefundingBean();
					} 
					else if(responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.FAILED)
					{
						//结束该订单界面
						showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
						OrderRefundingDetail.this.finish();
					}
					else if(responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.TIMEOUT)
					{
						showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);
						OrderRefundingDetail.this.finish();
					}
					else
					{
						showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
						OrderRefundingDetail.this.finish();
					}
				}
				catch (Exception e)
				{
					showToast(getString(R.string.exception), TipsToast.DialogType.LOAD_FAILURE);
					OrderRefundingDetail.this.finish();
				}
			}
			break;
			case PICTURE_UPLOAD:
			{
				Object[] objArray = (Object[])msg.obj;
				IInfoReceive.ResponseObj responseObj = (IInfoReceive.ResponseObj)objArray[0];
				try 
				{
					JSONObject json = new JSONObject(responseObj.getJsonStr());
					if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.OK)
					{
						// The server path is taken from the first element of the "data" array.
						String uploadedPicturePath = json.getJSONArray("data").getString(0);
						if (uploadedPictureList == null) {
							uploadedPictureList = new ArrayList<String>();
						}
						uploadedPictureList.add(uploadedPicturePath);
						
						if (localPictureList == null) {
							localPictureList = new ArrayList<String>();
						}
						// The local path rides along in the message so the grid can show the file
						// the user picked.
						localPictureList.add((String)objArray[1]);
						updatePicture();
					}
					else 
					{
						// A failed upload adds nothing to either list, so the pictures stay
						// aligned.
						showToast(getString(R.string.personal_info_updatefailuer), TipsToast.DialogType.LOAD_FAILURE);
					}
				}
				catch (JSONException e)
				{
					showToast(getString(R.string.exception), TipsToast.DialogType.LOAD_FAILURE);
				}
			}
			break;
			case REFUND_SUBMIT:
			{
				Object[] objArray = (Object[])msg.obj;
				IInfoReceive.ResponseObj responseObj = (IInfoReceive.ResponseObj)objArray[0];
				try 
				{
					JSONObject json = new JSONObject(responseObj.getJsonStr());
					// Only a successful submission closes the screen; every other result leaves it
					// open so the user can submit again.
					if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.OK) {
						showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
						OrderRefundingDetail.this.finish();
					} 
					else if(responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.FAILED)
					{
						showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
					}
					else if(responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.TIMEOUT)
					{
						showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);
					}
					else
					{
						showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
					}
				}
				catch (Exception e)
				{
					showToast(getString(R.string.exception), TipsToast.DialogType.LOAD_FAILURE);
				}
			}
			break;
			default:
				break;
			}
		}
	}
	
	private void updatePicture() {
		// The first call creates the adapter and sets the column width to 50; later calls only
		// refresh the data.
		if (mPictureAdapter == null) {
			mPictureAdapter = new PictureAdapter();
			gvORDPicture.setcWidth(50);
			gvORDPicture.setAdapter(mPictureAdapter);
		} else {
			mPictureAdapter.notifyDataSetChanged();
		}
		
		// The grid width is reset to the picture count, and the tip text is shown only when there
		// are no pictures.
		if (localPictureList != null && localPictureList.size() > 0) {
			tvORDCoundTips.setVisibility(View.GONE);
			gvORDPicture.resetWidth(localPictureList.size());
		} else {
			tvORDCoundTips.setVisibility(View.VISIBLE);
			gvORDPicture.resetWidth(0);
		}
	}

	//退货图片适配器
	class PictureAdapter extends BaseAdapter 
	{
		public PictureAdapter() {
			super();
		}
		
		@Override
		public int getCount() {
			// A null list counts as empty so the grid can be bound before any picture exists.
			return localPictureList != null ? localPictureList.size() : 0;
		}
	
		@Override
		public Object getItem(int position) {
			return localPictureList != null ? localPictureList.get(position) : null;
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder holder;
			
			// Reuses the recycled row and its ViewHolder when one is passed in, so the inflate and
			// findViewById run only for new rows.
			if (contentView == null)
			{
				holder = new ViewHolder();
				contentView = LayoutInflater.from(OrderRefundingDetail.this).inflate(R.layout.found_main_gv_item, null);
				holder.mImg = (ImageView)contentView.findViewById(R.id.found_main_img);
				contentView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)contentView.getTag();
			}
			// The local file path is loaded into the row's image by the async loader instead of
			// the remote path.
			localimageLoader.addTask(localPictureList.get(position), holder.mImg);
			return contentView;
		}
		
		public class ViewHolder
		{
			ImageView mImg;
		}
	}
	
	private void openCameraOrAlbum(int getType)
	{
		Intent photo = new Intent();
		// Starts the picker through a custom action; "getphoto.key" is 1 for album and 0 for
		// camera.
		photo.setAction("didi.getphoto");
		if (getType == ALBUMGET)
		{
			photo.putExtra("getphoto.key", 1);
			// The album may return at most the remaining slots: with 1 picture already present it
			// is asked for 3.
			photo.putExtra("pictrue_number", PICTURE_UPLOAD_MAX - localPictureList.size());
		}
		else if(getType == CAMERAGET)
		{
			photo.putExtra("getphoto.key", 0);
		}
		startActivityForResult(photo, PICTURE_GET);
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.order_refunding_detail);
		CommonTitleBar.addLeftBackAndMidTitle(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, "退款/售后");
		
		llRefundType = (LinearLayout)findViewById(R.id.llRefundType);
		spOrderRefundType = (Spinner) findViewById(R.id.spOrderRefundType);
		spOrderRefundReason = (Spinner) findViewById(R.id.spOrderRefundReason);
		tvORDRule = (TextView)findViewById(R.id.tvORDRule);
		tvORDRefundRule = (TextView)findViewById(R.id.tvORDRefundRule);
		tvORDCoundTips = (TextView)findViewById(R.id.tvORDCoundTips);
		tvORToRefundCount = (TextView)findViewById(R.id.tvORToRefundCount);
		tvORRefundMoney = (TextView)findViewById(R.id.tvORRefundMoney);
		etORReasonDetail = (EditText)findViewById(R.id.etORReasonDetail);
		ivORDSanjiao = (ImageView)findViewById(R.id.ivORDSanjiao);
		ivORDPicUpload  = (ImageView)findViewById(R.id.ivORDPicUpload);
		gvORDPicture = (HZSVGridView)findViewById(R.id.gvORDPicture);
		// The popup is anchored to the root layout and gets its items in initEvent.
		popwindow = new BottomPopupWindow(this, 0, findViewById(R.id.rlORDMain));
		tvOrderRefundOperate = (TextView)findViewById(R.id.tvOrderRefundOperate);
		tvOrderRefundTips = (TextView) findViewById(R.id.tvOrderRefundTips);
		llORImageMain = (LinearLayout)findViewById(R.id.llORImageMain);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{ 
		// Cancelled or failed picks are ignored.
		if (resultCode == RESULT_OK)
		{
			switch(requestCode)
			{
				case PICTURE_GET:
				{
					// Multiple picks arrive as a list; when that list is absent a single path is
					// read from the same key instead.
					ArrayList<String> paths = data.getStringArrayListExtra("getphoto.pathkey");
					if (paths == null) {
						paths = new ArrayList<String>();
						paths.add(data.getStringExtra("getphoto.pathkey"));
					}
					 
					// Each path starts its own upload request, so several uploads can be in flight
					// and each is added to the grid as it succeeds.
					for (String picPath : paths) {
						orderNetOperation(PICTURE_UPLOAD, picPath);
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Shows a TipsToast with 0 passed as its third argument.
	 */
	private void showToast(String content, TipsToast.DialogType type) {
		TipsToast.showToast(this, content, 0, type);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the screen directly from the title bar button and the hardware key alike.
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		// Stops every request this screen started so that late responses stop arriving, then
		// clears the list.
		for (OrderRequestImpl started : startedRequests) {
			started.stop();
		}
		startedRequests.clear();
		if (request != null) {
			request.stop();
			request = null;
		}
		super.onDestroy();
	}
}
