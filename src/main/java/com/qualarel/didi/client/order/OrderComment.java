/*
 * Collects per-item ratings, text and photos for either a didi order or another order type, then
 * posts them. Picture uploads and comment submissions each run as a request whose callback
 * forwards the response to CommentHandler on the main thread. The callback tags each message with
 * the operation and the list position. Photos come from a picker activity opened from a bottom
 * popup, and each returned path is uploaded for the entry whose grid was tapped. Accepted
 * positions are remembered so a retry resends only the failed ones, and the activity finishes once
 * every entry is accepted.
 */
package com.qualarel.didi.client.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.view.BottomPopupWindow;
import com.qualarel.didi.client.view.MyAPopupWindow;
import com.qualarel.didi.client.view.TipsToast;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 订单评价
 *
 */
public class OrderComment extends BaseActivity implements OrderCommentAdapter.GridViewClickListener{
	
	public static final String ORDER_TYOE = "order_type";
	public static final String ORDER_DIID_BEAN = "order_didi_bean";
	public static final String ORDER_BEAN = "order_bean";

	private ListView lvToComment;
	private TextView tvOrderComment;

	/**
	 * Holds only the latest request; every request is also added to requests so onDestroy can stop
	 * all of them.
	 */
	private OrderRequestImpl request = null;
	private ArrayList<OrderRequestImpl> requests = new ArrayList<OrderRequestImpl>();
	/**
	 * List positions whose comment the server accepted. Pressing submit again skips them, and the
	 * set keeps a position from being counted twice.
	 */
	private HashSet<Integer> submittedPositions = new HashSet<Integer>();
	private OrderCommentAdapter mOrderCommentAdapter = null;
    private OrderDidiDetailBean didi = null;
    private OrderItemBean order = null;
    private int orderType;
	private CommentHandler mCommentHandler = null;
	private BottomPopupWindow popwindow;
	/**
	 * Entry whose picture grid was tapped last. It is -1 until onGridViewClick runs, and both the
	 * picker limit and the upload target read it.
	 */
	private int positionClick = -1;
	private int commentSumbitCount = 0;
	
	/**
	 * Operation codes carried in Message.arg1 from the network callback to CommentHandler.
	 * PICTURE_GET is instead the request code for the picture picker.
	 */
	private final int PICTURE_UPLOAD = 0;
	private final int COMMENT_SUBMIT = 1;
	private final int PICTURE_GET = 2;
	private final int ALBUMGET = 3;       //打开相册事件
    private final int CAMERAGET = 4;      //打开相机事件
	@Override
	public void initData() {

		// The handler is built here on the main thread, so responses are handled there. A callback
		// that finds no handler drops its response.
		mCommentHandler = new CommentHandler();
		
		didi = (OrderDidiDetailBean) getIntent().getSerializableExtra(ORDER_DIID_BEAN);
		order = (OrderItemBean) getIntent().getSerializableExtra(ORDER_BEAN);
		orderType = getIntent().getIntExtra(ORDER_TYOE, 0);
		// order may be null, in which case the adapter gets a null order list.
		updateOrderComments();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initEvent() {
		tvOrderComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submission needs one comment entry per ordered item, unless this is a didi
				// order. It relies on the adapter created in initData. After the check, one
				// request is sent per entry not yet accepted.
				if( (order != null && order.getOrderList() != null &&  mOrderCommentAdapter.commentList != null  && order.getOrderList().size() == mOrderCommentAdapter.commentList.size() ) || 
						didi != null )
				{
					for(int i = 0; i < mOrderCommentAdapter.commentList.size() ; i ++)
					{
						if(!submittedPositions.contains(i))
						{
							orderNetOperation(COMMENT_SUBMIT, i, null);
						}
					}
	
				}else
				{
					showToast("得全部浏览评论后方可发表评论", TipsToast.DialogType.LOAD_FAILURE);
				}
			}
		});
		// popwindow
		// 相册
		popwindow.addItem(getString(R.string.gallary),
				new MyAPopupWindow.onClickItemListener() {
					@Override
					public void clickItem(View v) {
						openCameraOrAlbum(ALBUMGET);
						popwindow.dismiss();
					}
				}, false);
		// 拍照
		popwindow.addItem(getString(R.string.take_photo),
				new MyAPopupWindow.onClickItemListener() {
					@Override
					public void clickItem(View v) {
						openCameraOrAlbum(CAMERAGET);
						popwindow.dismiss();
					}
				}, false);
		// 取消
		popwindow.addCancelItem(getString(R.string.cancel),
				new MyAPopupWindow.onClickItemListener() {
					@Override
					public void clickItem(View v) {
						popwindow.dismiss();
					}
				}, false);
	}

	private void orderNetOperation(final int type,final int lvPosition,final String localPicPath)
	{
		// The callback packs the operation into arg1, the list position into arg2, and the
		// response with the local picture path into obj, so one handler serves both operations.
		request = new OrderRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
				
				if(mCommentHandler != null)
				{
					Message msg = mCommentHandler.obtainMessage();
					msg.arg1 = type;
					msg.arg2 = lvPosition;
					Object[] obj = {receiveInfo,localPicPath};
					msg.obj = obj;
					mCommentHandler.sendMessage(msg);
				}
				
			}
		});
		
		requests.add(request);
		request.setActivity(this);
		// Requires a logged-in user; the id is sent with both uploads and comments.
		String userId = ClientApplication.getApplication().getLoginInfo().getUserId();
		if(type == PICTURE_UPLOAD)
		{
			request.setDialogTitle("上传图片中...");
			// orderType 0 denotes a didi order throughout; uploads pass one fixed type code for it
			// and another for every other type.
			if(orderType == 0)
			{
				request.uploadPicture(localPicPath, "6");
			}else
			{
				request.uploadPicture(localPicPath, "4");
			}
		}else if(type == COMMENT_SUBMIT){
			request.setDialogTitle("评论提交中...");
		    OrderCommentAdapter.CommentBean comment = mOrderCommentAdapter.commentList.get(lvPosition);
		    StringBuffer sb = null;
		    // Paths are joined with a trailing comma, which is cut off below. For example,
		    // ["a.jpg","b.jpg"] gives "a.jpg,b.jpg", and no pictures gives "".
		    if(comment.getUploadedPictureList() != null && comment.getUploadedPictureList().size() > 0)
		    {
		    	sb = new StringBuffer();
		    	for(String uploadedPic : comment.getUploadedPictureList()){
					sb.append(uploadedPic+",");
				}
		    }
		    
		     if(orderType == 0)
		     {
				   	  request.commentOrderDidiItem(userId,
								didi.getOrderId(), 
								String.valueOf(comment.getServiceQuality()), 
								String.valueOf(comment.getIntegrityIndex()), 
								String.valueOf(comment.getServiceAttitude()),
								comment.commentContent,sb == null ? ""
								:sb.toString().substring(0, sb.toString().length()-1));
		   }else
		   {
			   // orderType is lowered by one for this call, so 1 is sent as "0" and 2 as "1". The
			   // goods id comes from the order item at the same position, an alignment the submit
			   // check relies on.
			   request.commentOrderItem(userId,
					   order.getOrderId(),
					   String.valueOf(orderType-1),
					   String.valueOf(comment.getServiceQuality()), 
					   String.valueOf(comment.getIntegrityIndex()), 
					   String.valueOf(comment.getServiceAttitude()),
					   comment.commentContent,sb == null ? "" : sb.toString().substring(0, sb.toString().length()-1),
					   ((OrderItemBean.OrderItem)order.getOrderList().get(lvPosition)).getGoodsId());

		   }
		}
		
	}
	
	private void updateOrderComments()
	{
		if(mOrderCommentAdapter == null)
		{
			// The adapter is created once. Later calls only refresh it, because picture results
			// are added to its comment list in place.
			mOrderCommentAdapter = new OrderCommentAdapter(this, didi, order == null ? null : order
					.getOrderList(),orderType);
			mOrderCommentAdapter.setGridViewClickListener(this);
			lvToComment.setAdapter(mOrderCommentAdapter);
		}else
		{
			mOrderCommentAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns no OK result and is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PICTURE_GET:
				// 相册选取返回图片路径
				ArrayList<String> paths = data
						.getStringArrayListExtra("getphoto.pathkey");
				// Falls back to a single path under the same key when no list is returned.
				if (null == paths) {
					paths = new ArrayList<String>();
					paths.add(data.getStringExtra("getphoto.pathkey"));
				}
                
				for(String picPath : paths)
				{
					// Each path becomes its own upload tagged with positionClick, so two picked
					// photos send two requests for the same entry.
					orderNetOperation(PICTURE_UPLOAD, positionClick, picPath);
				}
				break;
			}
		}
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.order_comment);
		
		CommonTitleBar.addLeftBackAndMidTitle(this, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		}, "订单评价");
		
		lvToComment = (ListView) findViewById(R.id.lvToComment);
		tvOrderComment = (TextView)findViewById(R.id.tvOrderComment);
		
		//pop
		popwindow = new BottomPopupWindow(this, 0, findViewById(R.id.rlOrderComentMain));
	}

	private void showToast(String content,TipsToast.DialogType type)
	{
		TipsToast.showToast(this,content, 0,type);
	}
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// The pending requests are stopped and the adapter's loader released before the activity
		// goes away.
		for(OrderRequestImpl r : requests)
		{
			r.stop();
		}
		requests.clear();
		if(request != null)
		{
			request = null;
		}
		if(mOrderCommentAdapter != null)
		{
			mOrderCommentAdapter.releaseLoader();
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// Stops any voice playback the adapter started before the activity leaves the foreground.
		if(mOrderCommentAdapter != null && mOrderCommentAdapter.getRbVoice() != null && mOrderCommentAdapter.getRbVoice().isPlaying())
		{
			mOrderCommentAdapter.getRbVoice().stop();
		}
		super.onPause();
	}
	
	@Override
	public void onGridViewClick(int position) {
		
		// Recorded before the popup opens, so the picker limit and later uploads apply to this
		// entry.
		positionClick = position;
		popwindow.show();
	
	}

	private class CommentHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case PICTURE_UPLOAD:
				
				//处理图片上传结果
				
				Object[] objArray = (Object[]) msg.obj;
				IInfoReceive.ResponseObj responseObj =  (IInfoReceive.ResponseObj) objArray[0];
				try {
					// The body is parsed before the status is checked, so an unparsable body shows
					// the exception toast whatever the status.
					JSONObject json = new JSONObject(responseObj.getJsonStr());
					if(responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.OK)
					{
						JSONArray array = json.getJSONArray("data");
						// The first element of data is the server path. It and the local path are
						// appended to the entry's two lists together, keeping them parallel.
						String uploadedPicturePath = array.getString(0);
						if(mOrderCommentAdapter.commentList != null)
						{
							mOrderCommentAdapter.commentList.get(msg.arg2).getUploadedPictureList().add(uploadedPicturePath);
							mOrderCommentAdapter.commentList.get(msg.arg2).getLocalPictureList().add((String) objArray[1]);
							updateOrderComments();
						}
						
					}else
					{
						showToast(getString(R.string.personal_info_updatefailuer), TipsToast.DialogType.LOAD_FAILURE);
					}
				}  catch (JSONException e) {
					showToast(getString(R.string.exception), TipsToast.DialogType.LOAD_FAILURE);
				}
				break;
			case COMMENT_SUBMIT:
				//评论提交
				
				objArray = (Object[]) msg.obj;
				responseObj = (IInfoReceive.ResponseObj) objArray[0];
				try {
					JSONObject json = new JSONObject(
							responseObj.getJsonStr());
					if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.OK) {
						// add returns false for a position already accepted. For example, with
						// three entries where entry 1 fails, the count reaches 2; a retry resends
						// only entry 1, and its success brings the count to 3.
						if(submittedPositions.add(msg.arg2))
						{
							commentSumbitCount ++;
						}
						// Only when every entry is accepted does the screen show the server's
						// message and close.
						if(commentSumbitCount == mOrderCommentAdapter.commentList.size())
						{
							showToast(json.getString("info"), TipsToast.DialogType.LOAD_SUCCESS);
							finish();
						}
						
					} else if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.FAILED) {
						showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
					}else if(responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.TIMEOUT){
						showToast(getString(R.string.time_out),  TipsToast.DialogType.LOAD_FAILURE);
					} else {

						showToast(
								json.getString("info"),  TipsToast.DialogType.LOAD_FAILURE);
					}
				} catch (Exception e) {
					showToast(getString(R.string.exception), TipsToast.DialogType.LOAD_FAILURE);
				}
				
				break;
			}
		}
	}
	
	private void openCameraOrAlbum(int getType) {

		Intent photo = new Intent();

		// Implicit picker action; getphoto.key is 1 for the album and 0 for the camera, and
		// results return through onActivityResult under PICTURE_GET.
		photo.setAction("didi.getphoto");

		if (getType == ALBUMGET) {
			photo.putExtra("getphoto.key", 1);
              	// The album may return at most three minus the pictures already held, so an entry
              	// with one picture may pick two more.
              	photo.putExtra("pictrue_number",3 - mOrderCommentAdapter.commentList.get(positionClick).getLocalPictureList().size());
		}

		else if (getType == CAMERAGET) {
			// 拍照
			photo.putExtra("getphoto.key", 0);
		}

		startActivityForResult(photo, PICTURE_GET);

	}
}
