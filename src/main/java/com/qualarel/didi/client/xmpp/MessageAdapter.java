/*
 * Binds a chat conversation's list of XmppMsg items to a ListView, picking a row layout from each
 * message's content type and reusing rows through ViewHolders stored as view tags. Outgoing voice
 * and picture messages that are still sending are uploaded by SendAsyncTask; once the server
 * returns a path, the message is sent through the hosting PersonalChat. Incoming pictures and
 * voice clips are downloaded into a local cache by ReceiveAsyncTask. Each pending send also gets a
 * ReceiptTimerTask, and a receipt, upload failure or timeout reaches the handler, which cancels
 * that id's timer and upload and rewrites the row status. A list of unread received clips drives
 * sequential auto-play, and release() cancels the timer and detaches the handlers.
 */
package com.qualarel.didi.client.xmpp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.HttpClientUtil;
import com.qualarel.didi.client.database.LHEDBOperationMethod;
import com.qualarel.didi.client.database.RequestmentDataBaseOperation;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiCombo;
import com.qualarel.didi.client.imagebrowse.ImageBrowserAct;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.imgloader.AsyncLocalImageLoader;
import com.qualarel.didi.client.imgloader.BitmapCompress;
import com.qualarel.didi.client.imgloader.ImageHelper;
import com.qualarel.didi.client.imgloader.OnAsyncLoadImageListener;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.RequestmentMsgBean;
import com.qualarel.didi.client.msgcenter.XmppMsg;
import com.qualarel.didi.client.order.OrderDiDiDetailActivity;
import com.mellalix.xmpp.core.handler.MessageManagerHandler;
import com.mellalix.xmpp.core.handler.XmppMessageReceiptListener;
import com.mellalix.xmpp.core.helper.XmppFileHelper;
import com.mellalix.xmpp.core.helper.XmppMediaPlayHelper;
import com.mellalix.xmpp.core.helper.XmppTimeHelper;
import com.mellalix.xmpp.core.login.XmppLogin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对方发出和自己发出的消息适配器。
 */
public class MessageAdapter extends BaseAdapter implements XmppMessageReceiptListener, OnScrollListener {
	
	/**
	 * Must be an Activity that is also a PersonalChat: the constructor casts it to both, and
	 * getScreenWidth and the consult-card click cast it to Activity again.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Backing list for every row; view types, bindings, receipt-status updates, retries and
	 * deletes all index into it or scan it, and deletes remove from it in place.
	 */
	private List<XmppMsg> items;
	
	FrameLayout frame = null;
	
	/**
	 * Popup offering save/delete for a picture; it is kept so the next long-press can dismiss it
	 * before building a new one.
	 */
	PopupWindow pop;
	/**
	 * Popup offering copy/delete for text or delete for voice; it is replaced in the same way as
	 * pop.
	 */
	PopupWindow textPop;
	
	/**
	 * Loads avatars and is configured in the constructor with 80,80; it is paused and resumed from
	 * onScrollStateChanged.
	 */
	AsyncImageLoader imageLoader;
	/**
	 * Loads sent pictures from their local path, configured with 100,100 and paused together with
	 * imageLoader.
	 */
	AsyncLocalImageLoader localimageLoader;
	
	ProgressBar bar = null;
	
	/**
	 * One player shared by all voice rows, so every tap or auto-play stops the current clip before
	 * starting another one.
	 */
	public XmppMediaPlayHelper mplayHelper = new XmppMediaPlayHelper();
	/**
	 * Handed to mplayHelper together with the row's CycleLoading each time a clip starts; it stays
	 * null until setMeidaPlayerListener is called.
	 */
	private XmppMediaPlayHelper.MediaPlayerListener listener = null;
	/**
	 * Three animation frames for received voice rows; rightDrawables holds the frames for sent
	 * ones, and both arrays are filled by initVoicePlayResouce.
	 */
	private Drawable[] leftDrawables = new Drawable[3];
	private Drawable[] rightDrawables = new Drawable[3];
	
	
	/**
	 * One receipt timeout per pending message id, so rebinding a sending row does not schedule a
	 * second timer; the handler removes the entry when the outcome arrives.
	 */
	private Map<String, ReceiptTimerTask> updateReceiptstask = new HashMap<String, ReceiptTimerTask>();
	/**
	 * Uploads in flight, keyed by message id; getView checks this map so scrolling a sending row
	 * back into view does not start a second upload.
	 */
	private Map<String, SendAsyncTask> asynctaskStack = new HashMap<String, SendAsyncTask>();
	/**
	 * Runs every ReceiptTimerTask on the timer's own thread, which is why those tasks report
	 * through handler rather than touching views.
	 */
	private Timer receiptTimer = new Timer();
	
	private LHEDBOperationMethod db;
	
	/**
	 * 30 000 ms: a pending send with no receipt by then is marked failed (-1) in both the message
	 * manager and the list.
	 */
	static final int UPDATE_RECEIPT_TIMEOUT = 30 * 1000;
	
	/**
	 * The same object as mContext after the cast; it sends messages after an upload and supplies
	 * the picture list for the image browser.
	 */
	PersonalChat chat;
	
	public static final String TAG = "ImMessageAdapter";
	
	// 记录当前播放音频的位置 或者自动播放音频的位置
	private int currentPosition = -1 ;
	/**
	 * List index of the unread clip to auto-play; getView starts playback when it binds this row
	 * while isAutomaticallyPlaying is set.
	 */
	private int unreadVoicePosition = -1 ;			// 未读语音
	private boolean isAutomaticallyPlaying = false ;	// 是否自动播放语音
	/**
	 * Rebuilt by getUnreadAudio on every refresh, and its entries are removed as clips are played;
	 * the order follows the list, so index + 1 is the next clip.
	 */
	private ArrayList<XmppMsg> xmppMsgs ;			// 存储未读的语音消息。
	/**
	 * Read once at construction and used as the avatar for the user's own rows.
	 */
	private String mylogo = ClientApplication.getApplication().getLoginInfo().getPhoto();
	
	private ListView adapterList;
	
	// 屏幕宽度
	private int screenWidth ;
	
	/**
	 * Swaps in the new list, recomputes the unread clips, and after 20 ms DelayTask selects the
	 * last row and switches to always-scroll. If the list is empty, size − 1 is −1, so DelayTask
	 * only calls notifyDataSetChanged.
	 */
	public void refreshList(List<XmppMsg> items){
		synchronized (this.items) {
			this.items = items;
			xmppMsgs = getUnreadAudio(items);
			// Normal transcript mode means the data change alone scrolls only if the bottom is
			// already visible; the delayed task then sets the selection explicitly.
			adapterList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			notifyDataSetChanged();
			handler.postDelayed(new DelayTask(items.size() - 1) , 20);
		}
	}
	
	/**
	 * Same as the other refreshList, but after 20 ms it selects row selection + 1; for example,
	 * selection 9 lands on row 10, and selection −2 gives −1, which only refreshes.
	 */
	public void refreshList(List<XmppMsg> items , int selection ){
		synchronized (this.items) {
			this.items = items;
			xmppMsgs = getUnreadAudio(items);
			adapterList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			notifyDataSetChanged();
			handler.postDelayed(new DelayTask(selection + 1) , 20);
		}
	}
	
	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public int getUnreadVoicePosition() {
		return unreadVoicePosition;
	}

	public void setUnreadVoicePosition(int unreadVoicePosition) {
		this.unreadVoicePosition = unreadVoicePosition;
	}



	public ArrayList<XmppMsg> getXmppMsgs() {
		return xmppMsgs;
	}



	public void setXmppMsgs(ArrayList<XmppMsg> xmppMsgs) {
		this.xmppMsgs = xmppMsgs;
	}



	public boolean isAutomaticallyPlaying() {
		return isAutomaticallyPlaying;
	}



	public void setAutomaticallyPlaying(boolean isAutomaticallyPlaying) {
		this.isAutomaticallyPlaying = isAutomaticallyPlaying;
	}

	/**
	 * Moves auto-play on from the clip at currentPosition. The current message is looked up in
	 * xmppMsgs. If it has not finished downloading (flag "-1") nothing happens; otherwise it is
	 * removed so that the following unread clip moves into the same index. For example, unread
	 * rows [3, 7, 12] with current 3: 3 is removed, 7 becomes unreadVoicePosition and
	 * currentPosition, the list refreshes, and after 20 ms it scrolls to row 8. getView then
	 * starts playback when it binds row 7.
	 */
	public void automaticallyPlay(){
		// Cleared first so that every early return leaves auto-play off until a next clip is
		// actually chosen.
		isAutomaticallyPlaying = false;
		if(xmppMsgs == null || xmppMsgs.isEmpty() || currentPosition == -1 ||  getItem(currentPosition) == null){
			return;
		}
		int index = xmppMsgs.indexOf(getItem(getCurrentPosition()));
		if(index == -1){
			return;
		}
		if(index + 1 > xmppMsgs.size()){
			return ;
		}
		if(xmppMsgs.size() == 0){
			return ;
		}
		if("-1".equals(xmppMsgs.get(index).getIsDownLoadOver())){
			int i = index + 1;
			return;
		}else {
			// After removal, index now names the clip that followed the one just played.
			xmppMsgs.remove(index);
			if(xmppMsgs.size() == 0){
				return ;
			}
			// If index equals the new size, the played clip was the last unread one and there is
			// nothing left to queue.
			if(index == xmppMsgs.size()){
				return ;
			}
			isAutomaticallyPlaying = true;
			// getUnreadAudio stored the list position as a string, so it is parsed back into an
			// int here.
			setUnreadVoicePosition(Integer.parseInt(xmppMsgs.get(index).getUnreadPosition()));
			// 自动播放下一条语音
			setCurrentPosition(Integer.parseInt(xmppMsgs.get(index).getUnreadPosition()));
			adapterList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			notifyDataSetChanged();
			handler.postDelayed(new DelayTask(unreadVoicePosition + 1) , 20);
			setCurrentPosition(Integer.parseInt(xmppMsgs.get(index).getUnreadPosition()));
		}
		
	}

	/**
	 * The listener is passed into mplayHelper along with the row's CycleLoading on every start, so
	 * it should be set before any clip is played.
	 */
	public void setMeidaPlayerListener(XmppMediaPlayHelper.MediaPlayerListener listener) {
		this.listener = listener;
	}



	/**
	 * Wires the adapter to its ListView as a scroll listener, computes the unread clips, loads the
	 * voice frames, configures both image loaders, registers for delivery receipts and caches the
	 * screen width. The casts to PersonalChat and Activity throw ClassCastException for any other
	 * context.
	 */
	public MessageAdapter(Context context, List<XmppMsg> items , ListView adapterList) {
		mContext = context;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.items = items;
		this.adapterList = adapterList;
		// Jumps to the last row at once; with an empty list this selects −1.
		this.adapterList.setSelection(items.size() - 1);
		this.adapterList.setOnScrollListener(this);
		
		xmppMsgs = getUnreadAudio(items);
		
		initVoicePlayResouce();
		
		this.chat = (PersonalChat) this.mContext;
		
		imageLoader = AsyncImageLoader.getInstance();
		imageLoader.setImageParams(80, 80);
		
		localimageLoader = AsyncLocalImageLoader.getInstance();
		localimageLoader.setImageParams(100, 100);
		// After this registration, onreceiptReceived is called with the id of each acknowledged
		// message.
		MessageManagerHandler.getInstance(this.mContext).addOnMessageReceiptListener(this);
		
		db = LHEDBOperationMethod.getInstance();
		
		// 得到当前屏幕的宽度（为了播放语音对话框显示的宽度准备的）
		DisplayMetrics metric = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Cached for setVoiceLayoutWidth, which sizes voice bubbles relative to this width.
		screenWidth = metric.widthPixels;
	}
	
	/**
	 * 收到由发送成功的回执更新UI
	 */
	@Override
	public void onreceiptReceived(String messageId) {
		// Only forwards the id as what=0 so that the handler cancels the timers and updates the
		// row on its own thread. handler is null after release(), so late receipts are dropped.
		if (handler != null) {
			Message msg = this.handler.obtainMessage();
			msg.obj = messageId;
			msg.what = 0;
			this.handler.sendMessage(msg);
		}
	}
	
	 /**
	  * Each constant equals the matching XmppMsg content type, and the same value is returned as
	  * the adapter view type, so every constant must stay below getViewTypeCount().
	  */
	 public interface ViewType {
		int COM_RECEIVE_TEXT = 1;
		int COM_SEND_TEXT = 2;
		int COM_RECEIVE_VOICE = 3;
		int COM_SEND_VOICE = 4;
		int COM_RECEIVE_PICTURE = 5;
		int COM_SEND_PICTURE = 6;
		int COM_RECEIVE_LOCATION = 7;
		int COM_SEND_LOCATION = 8;
		int COM_RECEIVE_RESPOND = 9 ;			// 接收的服务响应
		int COM_SEND_CONSULT = 10 ;				// 发送的商品咨询
		int COM_SEND_PROMPT = 11 ; 				// 系统消息
	 }
	 
	 
	 @Override
	public int getItemViewType(int position) {
		// Content types outside the listed constants keep type 0, which getView renders with the
		// prompt layout in its final else branch.
		XmppMsg message = items.get(position);
		int type = 0;
		// 消息内容类型与界面类型的数值一一对应
		switch (message.getContentType()) {
		case ViewType.COM_RECEIVE_VOICE:
			type = ViewType.COM_RECEIVE_VOICE;
			break;
		case ViewType.COM_SEND_TEXT:
			type = ViewType.COM_SEND_TEXT;
			break;
		case ViewType.COM_SEND_PICTURE:
			type = ViewType.COM_SEND_PICTURE;
			break;
		case ViewType.COM_SEND_LOCATION:
			type = ViewType.COM_SEND_LOCATION;
			break;
		case ViewType.COM_RECEIVE_TEXT:
			type = ViewType.COM_RECEIVE_TEXT;
			break;
		case ViewType.COM_SEND_VOICE:
			type = ViewType.COM_SEND_VOICE;
			break;
		case ViewType.COM_RECEIVE_PICTURE:
			type = ViewType.COM_RECEIVE_PICTURE;
			break;
		case ViewType.COM_RECEIVE_LOCATION:
			type = ViewType.COM_RECEIVE_LOCATION;
			break;
		case ViewType.COM_RECEIVE_RESPOND:
			type = ViewType.COM_RECEIVE_RESPOND ;
			break ;
			
		case ViewType.COM_SEND_CONSULT :
			type = ViewType.COM_SEND_CONSULT ;
			break ;
		case ViewType.COM_SEND_PROMPT:
			type = ViewType.COM_SEND_PROMPT ;
			break ;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Covers view types 0 to 11: 0 for unknown content plus the eleven ViewType constants.
		return 12;
	}
	
	@Override
	public int getCount() {
		// A null list shows as an empty chat.
		return items == null ? 0 : items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when a row is deleted.
		return position;
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Binds in three stages: get or inflate the holder for this row type, fill type-specific
		// content and listeners, then apply the shared parts (name, avatar, time, send status,
		// unread dot, auto-play). Binding has side effects: pending sends start an upload and a
		// timeout once per id, received media start a download, and the chosen auto-play row
		// begins playback.
		final XmppMsg message = items.get(position);
		SendAsyncTask asyncTask = null;
		int viewType = getItemViewType(position);
		
		ViewHolder leftTextHolder = null;
		ViewHolder viewholder = null;
		ViewHolder rightTextHolder = null;
		ViewHolder leftSoundHolder = null;
		ViewHolder rightSoundHolder = null;
		ViewHolder leftPictureHolder = null;
		ViewHolder rightPictureHolder = null;
		ViewHolder rightLocationHolder = null ;
		ViewHolder leftLocationHolder = null ;
		ViewHolder promptHolder = null ;				// 提示界面
		ViewHolder respondHolder = null ;				// 接收到的服务响应界面
		ViewHolder consultHolder = null ;				// 发送的咨询商品界面
		
		// The row type is stored under the send-time id and the holder under the content id. A
		// recycled view whose stored type differs is re-inflated, so each holder's fields always
		// come from the layout of its own type.
		if (convertView == null || ((Integer) convertView.getTag(R.id.txt_chatactivity_item_msg_text_sendtime)) != viewType) {
			if (viewType == ViewType.COM_SEND_TEXT) {
				rightTextHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.xmpp_chat_item_msg_text_right, null);
				rightTextHolder.content = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_chatcontent);
				rightTextHolder.pb = (ProgressBar) convertView.findViewById(R.id.pb_chatactivity_receipt);
				rightTextHolder.receipt = (ImageView) convertView.findViewById(R.id.iv_chatactivity_receipt);
				rightTextHolder.sendfailuerLayout = (LinearLayout) convertView.findViewById(R.id.linear_xmpp_chat_item_failuer);
				rightTextHolder.name = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
				rightTextHolder.time = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
				rightTextHolder.img = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
				viewholder = rightTextHolder;
				convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, rightTextHolder);
			} else if (viewType == ViewType.COM_RECEIVE_TEXT) {
				leftTextHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.xmpp_chat_item_msg_text_left, null);
				leftTextHolder.content = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_chatcontent);
				leftTextHolder.name = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
				leftTextHolder.time = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
				leftTextHolder.img = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
				viewholder = leftTextHolder;
				convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, leftTextHolder);
			} else if (viewType == ViewType.COM_SEND_VOICE) {
				rightSoundHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.xmpp_chat_item_msg_sound_right, null);
				rightSoundHolder.voiceplay = (CycleLoading) convertView.findViewById(R.id.iv_chatactivity_msg_sound_play);
				rightSoundHolder.voicelong = (TextView) convertView.findViewById(R.id.txt_chatactivity_msg_sound_timelong);
				rightSoundHolder.player = (LinearLayout) convertView.findViewById(R.id.linear_player);
				rightSoundHolder.pb = (ProgressBar) convertView.findViewById(R.id.pb_chatactivity_receipt);
				rightSoundHolder.receipt = (ImageView) convertView.findViewById(R.id.iv_chatactivity_receipt);
				rightSoundHolder.sendfailuerLayout = (LinearLayout) convertView.findViewById(R.id.linear_xmpp_chat_item_failuer);
				rightSoundHolder.name = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
				rightSoundHolder.time = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
				rightSoundHolder.img = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
				viewholder = rightSoundHolder;
				convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, rightSoundHolder);
			} else if (viewType == ViewType.COM_RECEIVE_VOICE) {
				leftSoundHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.xmpp_chat_item_msg_sound_left, null);
				leftSoundHolder.voiceplay = (CycleLoading) convertView.findViewById(R.id.iv_chatactivity_msg_sound_play);
				leftSoundHolder.voicelong = (TextView) convertView.findViewById(R.id.txt_chatactivity_msg_sound_timelong);
				leftSoundHolder.player = (LinearLayout) convertView.findViewById(R.id.linear_player);
				leftSoundHolder.receive_pb = (ProgressBar) convertView.findViewById(R.id.pb_chatactivity_msg_progressbar);
				leftSoundHolder.receive_sound = (LinearLayout) convertView.findViewById(R.id.linear_chatactivity_msg_sound);
				leftSoundHolder.name = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
				leftSoundHolder.time = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
				leftSoundHolder.img = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
				
				leftSoundHolder.imgpoint = (ImageView) convertView.findViewById(R.id.image_chatactivity_item_msg_redPoint);
				if("1".equals(message.getIsPlayAudio()) && leftSoundHolder.imgpoint.getVisibility() == View.VISIBLE){
					leftSoundHolder.imgpoint.setVisibility(View.VISIBLE);
				}
				
				viewholder = leftSoundHolder;
				convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, leftSoundHolder);
			} else if (viewType == ViewType.COM_SEND_PICTURE) {
				rightPictureHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.xmpp_chat_item_msg_picture_right, null);
				rightPictureHolder.pic = (ImageView) convertView.findViewById(R.id.iv_chatactivity_msg_picture);
				rightPictureHolder.pb = (ProgressBar) convertView.findViewById(R.id.pb_chatactivity_receipt);
				rightPictureHolder.receipt = (ImageView) convertView.findViewById(R.id.iv_chatactivity_receipt);
				// These tags carry the message id of the row that first inflated the view; they
				// are not reassigned when the view is reused.
				rightPictureHolder.pb.setTag("pb" + message.getMsgid());
				rightPictureHolder.receipt.setTag("iv" + message.getMsgid());
				rightPictureHolder.sendfailuerLayout = (LinearLayout) convertView.findViewById(R.id.linear_xmpp_chat_item_failuer);
				rightPictureHolder.sendfailuerLayout.setTag("sendfailuer" + message.getMsgid());
				
				rightPictureHolder.name = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
				rightPictureHolder.time = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
				rightPictureHolder.img = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
				viewholder = rightPictureHolder;
				convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, rightPictureHolder);
			} else if (viewType == ViewType.COM_RECEIVE_PICTURE) {
				leftPictureHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.xmpp_chat_item_msg_picture_left, null);
				leftPictureHolder.receive_pb = (ProgressBar) convertView.findViewById(R.id.pb_chatactivity_msg_progressbar);
				leftPictureHolder.pic = (ImageView) convertView.findViewById(R.id.iv_chatactivity_msg_picture);
				leftPictureHolder.name = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
				leftPictureHolder.time = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
				leftPictureHolder.img = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
				viewholder = leftPictureHolder;
				convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, leftPictureHolder);
			} else if (viewType == ViewType.COM_SEND_LOCATION) {
				rightLocationHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.xmpp_chat_item_msg_location_right, null);
				rightLocationHolder.sendfailuerLayout = (LinearLayout) convertView.findViewById(R.id.linear_xmpp_chat_item_failuer);
				rightLocationHolder.sendfailuerLayout.setTag("sendfailuer" + message.getMsgid());
				rightLocationHolder.name = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
				rightLocationHolder.time = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
				rightLocationHolder.img = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
				viewholder = rightLocationHolder;
				convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, rightLocationHolder);
			} else if (viewType == ViewType.COM_RECEIVE_LOCATION) {
				leftLocationHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.xmpp_chat_item_msg_location_left, null);
				leftLocationHolder.name = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_username);
				leftLocationHolder.time = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
				leftLocationHolder.img = (ImageView) convertView.findViewById(R.id.iv_chatactivity_item_msg_text_userhead);
				viewholder = leftLocationHolder;
				convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, leftLocationHolder);
			} else if( viewType == ViewType.COM_RECEIVE_RESPOND ){			// 服务响应界面
				respondHolder = new ViewHolder() ;
				convertView = mInflater.inflate(R.layout.xmpp_chat_item_service_respond, null);
				respondHolder.name = (TextView) convertView.findViewById(R.id.tv_chat_respond_title);
				respondHolder.time = (TextView) convertView.findViewById(R.id.txt_chatactivity_item_msg_text_sendtime);
				respondHolder.demendtime = (TextView) convertView.findViewById(R.id.tv_chat_respond_time);
				respondHolder.content = (TextView) convertView.findViewById(R.id.tv_chat_respond_cartype);
				respondHolder.location = (TextView) convertView.findViewById(R.id.tv_chat_respond_location);
				respondHolder.player = (LinearLayout) convertView.findViewById(R.id.ll_chat_respond_item);
				viewholder = respondHolder;
				convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, respondHolder);
			}else if( viewType == ViewType.COM_SEND_CONSULT ){
				consultHolder = new ViewHolder() ;
				convertView = mInflater.inflate(R.layout.xmpp_chat_item_send_consult, null) ;
				consultHolder.name = (TextView) convertView.findViewById(R.id.tv_chat_consult_title);
				consultHolder.content = (TextView) convertView.findViewById(R.id.tv_chat_consult_content);
				consultHolder.img = (ImageView) convertView.findViewById(R.id.iv_chat_consult_icon);
				consultHolder.player = (LinearLayout) convertView.findViewById(R.id.ll_chat_consult_item);
				consultHolder.nowMoney = (TextView) convertView.findViewById(R.id.tv_chat_consult_nowmoney);
				consultHolder.lastMoney = (TextView) convertView.findViewById(R.id.tv_chat_consult_lastmoney);
				// The strike-through flag is set on the original-price TextView's paint once per
				// inflated view and persists across reuse.
				consultHolder.lastMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG) ;
				consultHolder.location = (TextView) convertView.findViewById(R.id.tv_chat_consult_buy);
				
				viewholder = consultHolder;
				convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, consultHolder);
			}else{					//  提示，通知消息
				promptHolder = new ViewHolder() ;
				convertView = mInflater.inflate(R.layout.xmpp_chat_item_prompt , null);
				promptHolder.content = (TextView) convertView.findViewById(R.id.tv_chat_prompt_content);
				promptHolder.time = (TextView) convertView.findViewById(R.id.tv_chat_prompt_time);
				viewholder = promptHolder ;
				convertView.setTag(R.id.txt_chatactivity_item_msg_text_chatcontent, promptHolder);
			}
			// Recorded after inflation so that the next reuse can compare its type with the row
			// being bound.
			convertView.setTag(R.id.txt_chatactivity_item_msg_text_sendtime, viewType);
		}else{
			if( viewType == ViewType.COM_SEND_TEXT ){
				rightTextHolder = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
				viewholder = rightTextHolder;
			}else if( viewType == ViewType.COM_RECEIVE_TEXT ){
				leftTextHolder = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
				viewholder = leftTextHolder;
			}else if( viewType == ViewType.COM_SEND_VOICE ){
				rightSoundHolder = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
				viewholder = rightSoundHolder;
			}else if( viewType == ViewType.COM_RECEIVE_VOICE ){
				leftSoundHolder = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
				viewholder = leftSoundHolder;
			}else if( viewType == ViewType.COM_SEND_PICTURE ){
				rightPictureHolder = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
				viewholder = rightPictureHolder;
			}else if( viewType == ViewType.COM_RECEIVE_PICTURE ){
				leftPictureHolder = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
				viewholder = leftPictureHolder;
			}else if( viewType == ViewType.COM_SEND_LOCATION ){
				rightLocationHolder = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
				viewholder = rightLocationHolder;
			}else if( viewType == ViewType.COM_RECEIVE_LOCATION ){
				leftLocationHolder = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
				viewholder = leftLocationHolder;
			}else if( viewType == ViewType.COM_RECEIVE_RESPOND ){
				respondHolder = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
				viewholder = respondHolder;
			}else if( viewType == ViewType.COM_SEND_CONSULT ){
				consultHolder = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
				viewholder = consultHolder;
			}else{
				promptHolder = (ViewHolder) convertView.getTag(R.id.txt_chatactivity_item_msg_text_chatcontent);
				viewholder = promptHolder;
			}
		}
		
		if (message.getContentType() ==  ViewType.COM_RECEIVE_TEXT) {
			// 根据屏幕宽度限制内容控件的最大宽度，避免长文本内容不规则的换行错位排版。
			int width = getScreenWidth() - getScreenWidth()/6*2 - 150;
			leftTextHolder.content.setMaxWidth(width);
			leftTextHolder.content.setText(message.getContent());
			
			// A long press opens the copy/delete popup (isText true) for this message.
			leftTextHolder.content.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showMessagePopupWindow(position, v, message , true);
					return true;
				}
			});
		} else if (message.getContentType() ==  ViewType.COM_SEND_TEXT) {
			int width = getScreenWidth() - getScreenWidth()/6*2 - 150;
			rightTextHolder.content.setMaxWidth(width);
			rightTextHolder.content.setText(message.getContent());
			
			rightTextHolder.content.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showMessagePopupWindow(position, v, message , true);
					return true;
				}
			});
		}  else if (message.getContentType() ==  ViewType.COM_RECEIVE_VOICE) {
			// The local cache path is derived from the server URL; it exists before any download,
			// and the click handler plays from it.
			String receive = getlocalPath(message.getContent());
			leftSoundHolder.voiceplay.setDrawables(leftDrawables);
			
			// The red dot is shown while the clip is unread ("-1"); the later block re-applies it
			// for read clips on reused views.
			if ("-1".equals(message.getIsPlayAudio()) ) {
				leftSoundHolder.imgpoint.setVisibility(View.VISIBLE);
			}
			// A tap toggles playback. If the tapped message is in xmppMsgs and already read ("1"),
			// it is removed; an unread one stays so automaticallyPlay can find it as the current
			// clip. Then either the playing row stops, or playback switches to this row and the
			// clip is marked read in the database and in memory.
			leftSoundHolder.player.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 获取用户选中项的对象
					XmppMsg xmppMsg = (XmppMsg) getItem(position) ;
					if(xmppMsgs != null && !xmppMsgs.isEmpty() ){
						// 获取该对象是否为未读语音项
						int index = xmppMsgs.indexOf(xmppMsg) ;
						if( index != -1 ) {
							if( "1".equals(xmppMsg.getIsPlayAudio()) ){
								// 非未读语音项，将其移除
								xmppMsgs.remove(index);
							}
						}
					}
					
					
					// Tapping the row that is playing stops it; a tap on any other row falls
					// through and replaces the current clip.
					if (mplayHelper.isPlaying() && currentPosition == position) {
						mplayHelper.stop();
					} else {
						// Recorded before starting so that automaticallyPlay knows which clip to
						// advance from when this one ends.
						currentPosition = position ;
						mplayHelper.stop();
						// 更新数据库点击的数据
						MsgCenterManager.getInstance().updateDownloadedAudioReadStatus(message.getMsgid());
						// 更新内存点击的数据
						xmppMsg.setIsPlayAudio("1");
						// 如果已读，则隐藏imageview
						if ("1".equals(message.getIsPlayAudio())) {
							ImageView imageView = (ImageView) v.findViewById(R.id.image_chatactivity_item_msg_redPoint);
							imageView.setVisibility(View.GONE);
						}
						
						CycleLoading loading = (CycleLoading) v.findViewById(R.id.iv_chatactivity_msg_sound_play);
						mplayHelper.addMediaPlayerListener(listener, loading);
						mplayHelper.start(receive);
					}
				}
			});
			
			if (!isNotNeedDownload(message.getContent())) {
				new ReceiveAsyncTask(leftSoundHolder.receive_pb, leftSoundHolder.receive_sound, message.getMsgid()).execute(message.getContent());
			} else {
				String length = getRecordTimeLength(receive);
				leftSoundHolder.voicelong.setText(length);
				setVoiceLayoutWidth(length, leftSoundHolder.receive_sound);
			}
			leftSoundHolder.player.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					showMessagePopupWindow(position, v, message , false);
					return true;
				}
			});
		}   else if (message.getContentType() ==  ViewType.COM_SEND_VOICE) {
			// For sent clips the content is the local recording path, which is used both for
			// duration and for playback.
			String send = message.getContent();
			rightSoundHolder.voiceplay.setDrawables(rightDrawables);
			
			// Opening the stream fails for a missing file, and the catch then shows a duration of
			// 0".
			FileInputStream fis = null;
			try {
				File file = new File(send);
				fis = new FileInputStream(file);
				String length = getRecordTimeLength(send);
				rightSoundHolder.voicelong.setText(length);
				setVoiceLayoutWidth(length, rightSoundHolder.player);
			} catch (Exception e) {
				e.printStackTrace();
				rightSoundHolder.voicelong.setText(String.format("%d\"", 0));
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			// 正在发送
			if (message.getStatus() == 0) {
				asyncTask = new SendAsyncTask(null);				
			}
			
			rightSoundHolder.player.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mplayHelper.isPlaying() && currentPosition == position) {
						mplayHelper.stop();
					} else {
						currentPosition = position ;
						mplayHelper.stop();
						CycleLoading loading = (CycleLoading) v.findViewById(R.id.iv_chatactivity_msg_sound_play);
						mplayHelper.addMediaPlayerListener(listener, loading);
						mplayHelper.start(send);
					}
				}
			});	
			
			rightSoundHolder.player.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					showMessagePopupWindow(position, v, message , false);
					return true;
				}
			});
		}  else if (message.getContentType() ==  ViewType.COM_RECEIVE_PICTURE) {
			
			// Runs on every bind. The task returns the cached path without network access when the
			// file exists. msgid is null here, so no download-status update is made; position and
			// _id feed the save/delete popup.
			new ReceiveAsyncTask(leftPictureHolder.receive_pb, leftPictureHolder.pic, null, position , message.get_id()).execute(message.getContent());
		}  else if (message.getContentType() ==  ViewType.COM_SEND_PICTURE) {
			// 异步加载图片
			localimageLoader.addTask(message.getContent(), rightPictureHolder.pic);
			if (message.getStatus() == 0) {
				asyncTask = new SendAsyncTask(null);
			}
			
			rightPictureHolder.pic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the browser at this picture's local path, looked up in PersonalChat's
					// picture map.
					goToImageBrowser(message.getContent());
				}
			});
			
			rightPictureHolder.pic.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					showSavePicturePopupWindow(position,message.get_id(), v , message.getContent());
					return true;
				}
			});
		} else if( message.getContentType() == ViewType.COM_RECEIVE_RESPOND ){
			Debug.d("zyx", "message.getdid:"+ message.getDid());
			// The service-request record is fetched by the message's did, and its fields fill the
			// card; tapping the card opens the order detail for the same did.
			RequestmentMsgBean bean = RequestmentDataBaseOperation.getInstance().findRequestmentDetailById(message.getDid());
			respondHolder.demendtime.setText(bean.getDemandtime());
			respondHolder.name.setText(bean.getServiceName());
			respondHolder.content.setText(bean.getCartype());
			respondHolder.location.setText(bean.getLocation());
			respondHolder.player.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,OrderDiDiDetailActivity.class);
					intent.putExtra("did", message.getDid());
					mContext.startActivity(intent);
				}
			});
		}else if( message.getContentType() == ViewType.COM_SEND_CONSULT ){
			consultHolder.name.setText(message.getTitle());
			Debug.d("ImMessageAdapter", "message.getcontent"+message.getContent());
			consultHolder.content.setText(message.getContent());
			consultHolder.nowMoney.setText(message.getNowMoney());
			consultHolder.lastMoney.setText(message.getLastMoney());
			// The buy button acts only when the context is a PersonalChat and passes that chat's
			// goodsId to gotoOrder.
			consultHolder.location.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if( mContext instanceof PersonalChat ){
						gotoOrder(((PersonalChat) mContext).goodsId);
					}
				}
			});
			// Tapping the consult card closes the chat screen.
			consultHolder.player.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					((Activity) mContext).finish() ;
				}
			});
		}else if( message.getContentType() == ViewType.COM_SEND_PROMPT ){
			promptHolder.content.setText(message.getContent());
		}
		
		// Skips service responses because their name field already holds the service title; the
		// prompt holder has no name field.
		if( message.getContentType() != ViewType.COM_RECEIVE_RESPOND && viewholder.name != null )
			viewholder.name.setText( "" + message.getFromname());
		
		// Received rows and the consult card use the sender's logo from the message, while other
		// rows that have an avatar use mylogo; prompt and respond holders have no img and are
		// skipped.
		if (message.getContentType() ==  ViewType.COM_RECEIVE_VOICE
				|| message.getContentType() ==  ViewType.COM_RECEIVE_TEXT
				|| message.getContentType() ==  ViewType.COM_RECEIVE_LOCATION 
				|| message.getContentType() ==  ViewType.COM_RECEIVE_PICTURE
				|| message.getContentType() ==  ViewType.COM_SEND_CONSULT ) {
			
			ImageView logo = viewholder.img;
			imageLoader.addTask(message.getUserlogo(), viewholder.img, new OnAsyncLoadImageListener() {
				@Override
				public void onLoadFinished(Bitmap bitmap) {
					// The bitmap is applied to the ImageView captured when this task was queued.
					logo.setImageBitmap(bitmap);
				}
				@Override
				public void onLoadFailed() {
				}
				@Override
				public void onStartLoad() {
				}
			});
		} else if( viewholder.img != null ){
			ImageView logo = viewholder.img;
			imageLoader.addTask(mylogo, viewholder.img, new OnAsyncLoadImageListener() {
				@Override
				public void onLoadFinished(Bitmap bitmap) {
					logo.setImageBitmap(bitmap);
				}
				@Override
				public void onLoadFailed() {
				}
				@Override
				public void onStartLoad() {
				}
			});
		}
		
		/**
		 * 商家跳转
		 */
		if (message.getContentType() ==  ViewType.COM_RECEIVE_TEXT
				|| message.getContentType() ==  ViewType.COM_RECEIVE_VOICE
				|| message.getContentType() ==  ViewType.COM_RECEIVE_PICTURE
				|| message.getContentType() ==  ViewType.COM_RECEIVE_LOCATION) {
			// Only received rows open the merchant page, keyed by the message's mid.
			viewholder.img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,MerchantDetailWebView.class);
					intent.putExtra("mid", message.getMid());
					mContext.startActivity(intent);
				}
			});
		}

		// The time is shown only when the gap from the previous message is at least 3 minutes. For
		// example, 179 000 ms hides it and 180 000 ms shows it. The first row always shows it, and
		// consult cards never touch the time view because their holder has none.
		if ((position - 1) >= 0 && message.getContentType() != ViewType.COM_SEND_CONSULT) {
			XmppMsg previousMessage = items.get(position - 1);
			long out = XmppTimeHelper.getStringtoLong(message.getMsgtime()) - XmppTimeHelper.getStringtoLong(previousMessage.getMsgtime());
			if ((out) < 3 * 60 * 1000) {
				viewholder.time.setVisibility(View.GONE);
			} else {
				viewholder.time.setText(message.getMsgtime());
				viewholder.time.setVisibility(View.VISIBLE);
			}
		} else {
			if( message.getContentType() != ViewType.COM_SEND_CONSULT ) {
				viewholder.time.setText(message.getMsgtime());
				viewholder.time.setVisibility(View.VISIBLE);
			}
		}

		// Status 1 shows the success tick, −1 shows the error icon and the retry strip, and 0
		// shows the spinner and starts the send bookkeeping.
		if (message.getContentType() == ViewType.COM_SEND_TEXT
				|| message.getContentType() == ViewType.COM_SEND_VOICE
				|| message.getContentType() == ViewType.COM_SEND_PICTURE) {
			// 1：发送成功，-1：发送失败，0：正在发送
			if (message.getStatus() == 1) {
				viewholder.pb.setVisibility(View.GONE);
				viewholder.receipt.setVisibility(View.VISIBLE);
				viewholder.receipt.setImageResource(R.drawable.send_succeed);
				viewholder.sendfailuerLayout.setVisibility(View.GONE);
			} else if (message.getStatus() == -1) {
				viewholder.pb.setVisibility(View.GONE);
				viewholder.receipt.setImageResource(R.drawable.send_error_ico);
				viewholder.receipt.setVisibility(View.VISIBLE);
				showSendfailuerLayout(viewholder.sendfailuerLayout , message.getMsgid());
			} else if (message.getStatus() == 0) {
				viewholder.receipt.setVisibility(View.GONE);
				viewholder.pb.setVisibility(View.VISIBLE);
				viewholder.sendfailuerLayout.setVisibility(View.GONE);
				
				// Text rows create no upload task, so a pending text only gets the receipt
				// timeout; voice and picture uploads start once per id.
				if( asyncTask != null && !this.asynctaskStack.containsKey(message.getMsgid()) ){
					if (message.getContentType() == ViewType.COM_SEND_VOICE) {
						// The first argument is the exact content-type string that SendAsyncTask
						// compares against to pick the request and the message kind.
						asyncTask.execute("audio/amr\r\n\r\n", message.getContent(), message.getMsgid());
					} else if (message.getContentType() == ViewType.COM_SEND_PICTURE) {
						asyncTask.execute("image/jpeg\r\n\r\n", message.getContent(), message.getMsgid());
					}
					this.asynctaskStack.put(message.getMsgid(), asyncTask);
				}
				
				// One timeout per id; the handler removes the entry when the outcome arrives, so a
				// later retry can schedule a new one.
				if( !this.updateReceiptstask.containsKey(message.getMsgid()) ){
					ReceiptTimerTask task = new ReceiptTimerTask( message.getMsgid() );
					this.updateReceiptstask.put(message.getMsgid(), task);
					this.receiptTimer.schedule(task , UPDATE_RECEIPT_TIMEOUT);
				}
			}
		}
		
		// 如果是语音消息，且未点击过，则更新UI
		if (message.getContentType() == ViewType.COM_RECEIVE_VOICE ) {
			// The dot is re-applied on every bind because recycled views keep the previous row's
			// visibility.
			ImageView  imageView = (ImageView) convertView.findViewById(R.id.image_chatactivity_item_msg_redPoint);
			if("1".equals(message.getIsPlayAudio())){
				imageView.setVisibility(View.GONE);
			}else if("-1".equals(message.getIsPlayAudio())){
				imageView.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * 语音自动播放
		 * 判断播放位置是否 未读语音的位置和当前的position位置一致
		 */
		if( message.getContentType() == ViewType.COM_RECEIVE_VOICE ){
			// Auto-play starts when the row chosen by automaticallyPlay is bound and nothing is
			// playing: the clip is marked read, its dot is hidden and it is played from the cache
			// path. The isPlaying check stops a rebind from restarting the clip while it plays.
			if(position == unreadVoicePosition  
					&& isAutomaticallyPlaying == true
					&& !mplayHelper.isPlaying() 
					&& message.getContentType() == ViewType.COM_RECEIVE_VOICE){
				
				// 1.更新数据库点击的数据
				MsgCenterManager.getInstance().updateDownloadedAudioReadStatus(message.getMsgid());
				// 2.更新内存点击的数据
				message.setIsPlayAudio("1");
				// 3.如果已读，则隐藏imageview
				if ("1".equals(message.getIsPlayAudio())) {
					 ImageView imageView = (ImageView) convertView.findViewById(R.id.image_chatactivity_item_msg_redPoint);
					 imageView.setVisibility(View.GONE);
				}

				// 播放语音
				String receive = getlocalPath(message.getContent());
				mplayHelper.stop();
				CycleLoading loading = (CycleLoading) viewholder.player.findViewById(R.id.iv_chatactivity_msg_sound_play);
				mplayHelper.addMediaPlayerListener(listener, loading);
				mplayHelper.start(receive);
				
			}
		}
		
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image loading is paused during both touch scrolling and flinging, and resumes only when
		// the list is idle, so passing rows do not queue loads.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			imageLoader.lock();
			localimageLoader.lock();
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			imageLoader.unlock();
			localimageLoader.unlock();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			imageLoader.lock();
			localimageLoader.lock();
			break;
		}
	}
	
	public void release(){
		// Cancels the timer, empties both bookkeeping maps and clears and nulls both handlers.
		// Afterwards receipt callbacks, timers and tasks find handler null and skip posting.
		// Nothing may schedule on receiptTimer after this, because it is null.
		if( this.localimageLoader != null ){
			this.localimageLoader = null;
		}
		if( this.imageLoader != null ){
			this.imageLoader.release();
			this.imageLoader = null;
		}
		
		this.updateReceiptstask.clear();
		this.asynctaskStack.clear();
		this.receiptTimer.cancel();
		this.receiptTimer = null;
		
		savePictureHandler.removeCallbacksAndMessages(null);
		savePictureHandler = null;
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}
	
	/**
	 * Receives send outcomes on the thread that created the adapter, with the message id in
	 * msg.obj. Both outcomes first cancel and forget that id's timeout and upload, so neither can
	 * report again. what=0 (receipt) sets the row to 1; what=1 (upload failure, cancel or timeout)
	 * writes −1 to the database and to the row.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String messageid = (String) msg.obj;
			synchronized (MessageAdapter.this.updateReceiptstask) {
				ReceiptTimerTask task = MessageAdapter.this.updateReceiptstask.get(messageid);
				if( task != null){
					task.cancel(); // 本回执超时任务已完成，应在计时任务索引队列里将其取消
					MessageAdapter.this.updateReceiptstask.remove(messageid);
				}	
			}
			
			synchronized (MessageAdapter.this.asynctaskStack) {
				SendAsyncTask asyncktask = MessageAdapter.this.asynctaskStack.get(messageid);
				if( asyncktask != null ){
					if( !asyncktask.isCancelled() )
						asyncktask.cancel(true);
					MessageAdapter.this.asynctaskStack.remove(messageid);
				}
			}
			
			switch (msg.what) {
				case 0:		// 收到回执更新UI回调
					MessageAdapter.this.updateLocalReceiptValue(messageid , 1);
					break;
					
				case 1:	// 发送消息超时，发送消息回调
					MessageAdapter.this.updateDatabaseReceiptValue(messageid , -1);
					MessageAdapter.this.updateLocalReceiptValue(messageid , -1);
					break;

				default:
					break;
			}
		}
	};
	
	/**
	 * Reports savePicture results: 0 shows the failure toast, 1 shows the success toast with the
	 * saved path, and 2 shows the message used when the target file already exists.
	 */
	Handler savePictureHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(mContext, mContext.getString(R.string.xmpp_chat_savepicture_failuer), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				String path = (String) msg.obj;
				Toast.makeText(mContext, mContext.getString(R.string.xmpp_chat_savepicture_succ) + path, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(mContext, mContext.getString(R.string.xmpp_chat_savepicture_cancel), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	
	/**
	 * Downloads one received picture or clip into the cache, showing the progress bar in place of
	 * showView. showView is then filled: pictures get a bitmap with click and long-press handlers,
	 * and voice gets its duration and bubble width. The result is the local path, or null when
	 * there is no SD card path, the response is not 200, or an exception occurs.
	 */
	private class ReceiveAsyncTask extends AsyncTask<String, Integer, String> {
		
		private ProgressBar bar;
		private View showView;
		private String serverPath;
		private String msgid;
		private int position;
		private int _id;
		
		public ReceiveAsyncTask(ProgressBar progress, View show, String msgid) {
			this.bar = progress;
			this.showView = show;
			this.msgid = msgid;
		}
		
		public ReceiveAsyncTask(ProgressBar progress, View show, String msgid , int position , int _id) {
			this.bar = progress;
			this.showView = show;
			this.msgid = msgid;
			this.position = position;
			this._id = _id;
		}
		
		/**
		 * Rounds half-up to two decimals; for example, 0.3456 becomes 0.35, which doInBackground
		 * turns into progress 35.
		 */
		public float getScaleFloat( float scale ){
			BigDecimal b = new BigDecimal(scale);
			return b.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		}
		
		@Override
		protected String doInBackground(String... params) {
			this.serverPath = params[0];
			
			// Relative paths are completed with the server prefix; the completed URL also names
			// the cache file.
			if( !serverPath.contains("http") ){
				serverPath = "http://203.0.113.10:8090" + serverPath;
			}
			if (XmppFileHelper.getSDCardPath() == null) {
				return null;
			}
			
			// A cache hit returns the existing local path with no network access.
			if( isNotNeedDownload(serverPath) ){
				return getlocalPath(serverPath);
			}
				
			int len = 0;
			int readLength = 0;
			int totalLen = 0;
			float baiscale = 0;
			int pos = 0;
			
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// Publishing 0 first shows the bar and hides showView before the connection is
				// made.
				publishProgress(pos);
				URL url = new URL(serverPath);
				conn = (HttpURLConnection) url.openConnection();
				// 5 s to connect and 3 s between reads; a timeout lands in the catch and yields
				// null.
				conn.setConnectTimeout(5 * 1000);
				conn.setReadTimeout(3*1000);
				conn.setRequestMethod("GET");
				conn.connect();
				int code = conn.getResponseCode();
				
				byte[] buff = new byte[256];
				
				if (code == HttpURLConnection.HTTP_OK) {
					is = conn.getInputStream();
					// Progress needs the Content-Length header; if it is missing, Integer.valueOf
					// throws, and the catch returns null.
					totalLen = Integer.valueOf(conn.getHeaderField("Content-Length"));
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Reads 256 bytes at a time; for example, with a total of 1000, after two
					// reads readLength is 512, which gives 0.512, then 0.51, then progress 51.
					while ((len = is.read(buff)) != -1) {
						readLength += len;
						baos.write(buff, 0, len);
						baiscale = (float) readLength / totalLen; 
						baiscale = getScaleFloat(baiscale);
						pos = (int) (100 * baiscale);
						publishProgress(pos);
					}

					// The whole body is held in memory and written once, so the cache file appears
					// only after a complete download.
					byte[] result = baos.toByteArray();
					fos = new FileOutputStream(new File(getlocalPath(serverPath)));
					fos.write(result);
					fos.flush();
					fos.close();
					baos.close();
					is.close();
					return getlocalPath(serverPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes again on every path, including after an exception part-way through the
				// copy; these closes are the only ones reached when a read fails.
				closeQuietly(fos);
				closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}

			return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (bar != null) {
				bar.setVisibility(View.VISIBLE);
				bar.setProgress(values[0]);
			}
			
			if (showView != null) {
				showView.setVisibility(View.GONE);
			}
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}
			
			if (showView != null) {
				showView.setVisibility(View.VISIBLE);
			}
			if (serverPath != null) {
				if( serverPath.contains("jpg") || serverPath.contains("jpeg") || serverPath.contains("png") ){
					try {
						// 下载完成后，加载这个路径下的图片
							ImageView view = (ImageView) showView;
							// A failed download shows the default image instead of leaving the
							// previous bitmap on a reused view.
							if( result == null ){
								view.setImageResource(R.drawable.image_browse_default_img);
							}else{
								Bitmap bmp = getBitmap(result);
								view.setImageBitmap(bmp);
							}
							view.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Opens the browser with the full server URL, which
									// goToImageBrowser looks up in PersonalChat's picture map.
									if(!getlocalPath(serverPath).equals("") && serverPath != null){
										goToImageBrowser(serverPath);
									}
								}
							});
							view.setOnLongClickListener(new OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									// Passes the local result path, which is null after a failed
									// download; savePicture then shows its "not found" toast.
									showSavePicturePopupWindow(position, _id, v, result);
									return true;
								}
							});
					} catch (Exception e) {
						e.toString();
					}
				}else{
				
				// Any other URL is treated as voice, and showView is the sound layout that
				// contains the duration text.
				LinearLayout linear = (LinearLayout) showView;
				TextView tv = (TextView) linear.findViewById(R.id.txt_chatactivity_msg_sound_timelong);
				
				// With a null result the duration is "0s", which setVoiceLayoutWidth parses as 0
				// seconds.
				String length = getRecordTimeLength(result);
				tv.setText(length);
				setVoiceLayoutWidth(length, linear);
				if(result != null){
					if (msgid != null) {
						// Marks the matching unread entries as downloaded; automaticallyPlay stops
						// at a clip still flagged "-1".
						for (int i = 0; i < MessageAdapter.this.xmppMsgs.size(); i++) {
							if (MessageAdapter.this.xmppMsgs.get(i).getMsgid().equals(msgid)) {
								MessageAdapter.this.xmppMsgs.get(i).setIsDownLoadOver("1");
							}
						}
						// 更新语音下载状态
						MsgCenterManager.getInstance().updateAudioDownloadStatus(msgid);
					}
				}
				
			}
		}
	}
}
	
	/**
	 * Uploads a local picture or clip with the app version and login token, reads the server path
	 * from a JSON reply whose status is 1, and on success sends that path through chat as an image
	 * or audio message. The parameters are the content-type string, the local path and the message
	 * id. An empty result or a cancellation marks the receipt failed and posts what=1.
	 */
	private class SendAsyncTask extends AsyncTask<String, Integer, String> {
		
		private ProgressBar bar = null;
		private String formDataType;
		private String localpath;
		private String messageId;
		
		public SendAsyncTask(ProgressBar bar) {
			this.bar = bar;
		}
		
		@Override
		protected String doInBackground(String... params) {
			this.formDataType = params[0];
			this.localpath = params[1];
			this.messageId = params[2];
			String imagePath = null;
			
			// A missing parameter returns null, which takes the failure path in onPostExecute.
			if( this.formDataType == null || this.localpath == null || this.messageId == null )
				return imagePath;
				
			String responseResult = null;
			// Once the task is cancelled, no request is made.
			if( !isCancelled() ){
				Map<String, String> data = new HashMap<String, String>();
				data.put("ver", ClientApplication.getApplication().getVersionName());
				data.put("logintoken", ClientApplication.getApplication().getLoginToken());
				
				// Pictures are compressed to bytes and posted under a timestamped .jpg name; voice
				// is posted straight from its file path.
				if (this.formDataType.equals("image/jpeg\r\n\r\n")) {
					byte[] sendBytes = BitmapCompress.compressForIm(this.localpath);
					// connectTimeout is a static field, so the 30 s value stays in effect for
					// later requests through HttpClientUtil.
					HttpClientUtil.connectTimeout = 30 * 1000;
					responseResult = HttpClientUtil.postFileBytes("http://203.0.113.10:8090/plugins/chat/upload", data, sendBytes, "file" + System.currentTimeMillis() +".jpg", this.formDataType);
				} else {
					// 语音请求后台增加超时时间
					HttpClientUtil.connectTimeout = 30 * 1000;
					responseResult = HttpClientUtil.postFile("http://203.0.113.10:8090/plugins/chat/upload", data, localpath, this.formDataType);
				}
			}
			try {
				// The reply must contain "status", and when status is 1 also "path"; org.json
				// throws JSONException for a missing key, which is caught here and leaves the
				// result null.
				JSONObject json = new JSONObject(responseResult);
				if (json.getString("status") != null) {
					int status = Integer.valueOf(json.getString("status"));
					if (status == 1) {
						imagePath = json.getString("path");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return imagePath;
		}
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (bar != null) {
				bar.setVisibility(View.GONE);
				bar.setProgress(values[0]);
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}
			
			// A null or empty path marks the receipt failed in the message manager, then lets the
			// handler cancel the bookkeeping and set the row to −1.
			if (result == null || "".equals(result)) {
				MessageManagerHandler.getInstance(mContext).updateReceipt(this.messageId, -1, false);
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = this.messageId;
					handler.sendMessage(msg);
				}
				return ;
			}
			// A task cancelled after the upload finished does not send the chat message.
			if (!isCancelled()) {
				// The content-type string decides whether the server path is sent as an "image" or
				// an "audio" message.
				if (this.localpath != null && this.formDataType.equals("image/jpeg\r\n\r\n")) {
					try {
						chat.sendAudioOrImageOrLocation("image", result, this.messageId);
					} catch (XMPPException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				} else if (this.localpath != null && this.formDataType.equals("audio/amr\r\n\r\n")) {
					try {
						chat.sendAudioOrImageOrLocation("audio", result, this.messageId);
					} catch (XMPPException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(String result) {
			super.onCancelled(result);
			MessageManagerHandler.getInstance(mContext).updateReceipt(this.messageId, -1, false);
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = this.messageId;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * One holder class for every layout; each layout fills only the fields it has and leaves the
	 * rest null. Some fields are reused: name holds the service or goods title, location holds the
	 * consult buy button, and player holds the clickable card.
	 */
	private class ViewHolder {
		TextView name;				// 用户名字，服务名字
		TextView time;
		TextView content;
		TextView lastMoney;			// 原价格
		TextView nowMoney;			// 现价格
		TextView demendtime;		// 服务需求的时间
		TextView location;
		TextView voicelong;
		CycleLoading voiceplay;
		ImageView img;
		ImageView pic;
		ImageView receipt;
		ProgressBar pb;
		ProgressBar receive_pb;
		LinearLayout receive_sound;
		LinearLayout player;
		LinearLayout sendfailuerLayout;
		
		ImageView imgpoint;
	}
	
	/**
	 * Fires after UPDATE_RECEIPT_TIMEOUT on the timer thread if no receipt arrived first; the
	 * handler cancels it when a receipt or failure for the same id is handled.
	 */
	class ReceiptTimerTask extends java.util.TimerTask{
		
		private String messageid;
		
		public ReceiptTimerTask( String messageId ){
			super();
			this.messageid = messageId;
		}
		
		@Override
		public void run() {
			MessageManagerHandler.getInstance(mContext).updateReceipt(this.messageid, -1, false);
			if (handler != null) { // 消息发送失败回调
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = this.messageid;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 显示保存图片弹出框
	 */
	private void showSavePicturePopupWindow(final int position, final int _id, View parent , final String picpath) {

		// Replaces any open picture popup, then shows save/delete at the view's left minus half
		// its width, 120 above its top. For example, a 300-wide view at (400, 900) puts the popup
		// at (250, 780).
		if (pop != null) {
			pop.dismiss();
			pop = null;
		}
		
		int [] location = new int[2];  
		int [] anchorCenter = new int[2];
		//获取view对应的坐标位置
		parent.getLocationOnScreen(location);
		Log.d("lo", "parent x=="+location[0]);
		Log.d("lo", "parent y=="+location[1]);
		Log.d("lo", "parent width =="+parent.getWidth());
		//x方向移动的位置为x坐标减去view的宽的一半
		anchorCenter[0] = location[0] - parent.getWidth() / 2 ;  
		//y坐标上移固定高度
		anchorCenter[1] = location[1] - 120 ;
		pop = new PopupWindow(mContext);
		View contentView = mInflater.inflate(R.layout.xmpp_chat_savepicture_popupwindow, null);
		pop.setContentView(contentView);//设置显示的内容   
		pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽度
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置高度
		pop.setOutsideTouchable(true); // 设置popupwindow外部可touch  
		ColorDrawable dw = new ColorDrawable(0x00000000); 
		pop.setBackgroundDrawable(dw); 
		pop.setAnimationStyle(R.style.xmpp_chat_savepicture_animation);
		
		LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.linear_xmpp_chat_main_savepicture);
		TextView save_picture = (TextView)contentView.findViewById(R.id.save_picture);
		TextView delete_text = (TextView)contentView.findViewById(R.id.delete_text);
		
		save_picture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before saving, and the copy itself runs on a background
				// thread.
				pop.dismiss();
				savePicture(picpath);
			}
		});
		
		delete_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 完成删除操作
				pop.dismiss();
				// Deletes by database _id and by the position captured when the row was bound.
				deleteXmppMsgById(position , _id);
				
			}
		});
		
		// 设置悬浮框的位置
		Log.d("lo", "anchor x=="+anchorCenter[0]);
		Log.d("lo", "anchor y=="+anchorCenter[1]);
		pop.showAtLocation(parent, Gravity.TOP|Gravity.LEFT, anchorCenter[0],anchorCenter[1]);
	}
	
	private void savePicture(final String localpath) {
		// The copy runs on a new thread. Results return through savePictureHandler: 1 with the new
		// path, 2 when the target name exists, 0 on exception. A source file that does not exist
		// sends nothing.
		if (localpath == null) {
			Toast.makeText(mContext, mContext.getString(R.string.xmpp_chat_savepicture_noexist), Toast.LENGTH_SHORT).show();
		} else {
			new Thread() {
				public void run() {
					try {
						String saveDir = XmppFileHelper.getSDCardPath() + File.separator + "didiclient/picture" + File.separator;
						File dir = new File(saveDir);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						String[] s = localpath.split("/");
						String filename = s[s.length - 1];
						// The target name is the last path segment with "-", "jpg", "cach" and "."
						// removed, plus ".jpg". For example, "ab-12jpg.cach" becomes "ab12.jpg".
						String newPath = saveDir + filename.replace("-", "").replace("jpg", "").replace("cach", "").replace(".", "") + ".jpg";
						// An existing file is never overwritten; the user is told through message
						// 2 instead.
						if (new File(newPath).exists()) {
							savePictureHandler.sendEmptyMessage(2);
							return;
						}

						int bytesum = 0;
						int byteread = 0;
						File oldfile = new File(localpath);
						if (oldfile.exists()) { //文件存在时
							InputStream inStream = null;
							FileOutputStream fs = null;
							try {
								inStream = new FileInputStream(localpath); //读入原文件 
								fs = new FileOutputStream(newPath);
								byte[] buffer = new byte[1444];
								while ((byteread = inStream.read(buffer)) != -1) {
									bytesum += byteread; //字节数 文件大小 
									fs.write(buffer, 0, byteread);
									fs.flush();
								}
								inStream.close();
								fs.close();
							} finally {
								closeQuietly(inStream);
								closeQuietly(fs);
							}
							
							Message msg = savePictureHandler.obtainMessage();
							msg.obj = newPath;
							msg.what = 1;
							savePictureHandler.sendMessage(msg);
						} 
					} catch (Exception e) {
						e.printStackTrace();
						savePictureHandler.sendEmptyMessage(0);
					}
				}
			}.start();
		}
	}
	
	/**
	 * 显示复制、删除消息弹出框
	 */
	private void showMessagePopupWindow(final int position, View parent , final XmppMsg message , boolean isText) {

		// Replaces any open text popup; text gets copy and delete, voice gets delete only. x is
		// location[0] − (250 − width) / 2 for text, or 150 in place of 250 for voice. For example,
		// x = 100 and width 400 give 100 + 75 = 175. y is 120 above the view.
		if (textPop != null) {
			textPop.dismiss();
			textPop = null;
		}
			
		int [] location = new int[2];  
		int [] anchorCenter = new int[2];
		//获取view对应的坐标位置
		parent.getLocationOnScreen(location);
		Log.d("lo", "parent x=="+location[0]);
		Log.d("lo", "parent y=="+location[1]);
		Log.d("lo", "parent width =="+parent.getWidth());
		
		textPop = new PopupWindow(mContext);
		View contentView ;
		if(isText){
			contentView = mInflater.inflate(R.layout.xmpp_chat_save_delete_text_popupwindow, null);
			anchorCenter[0] = location[0] - (250 - parent.getWidth()) / 2 ;  
			anchorCenter[1] = location[1] - 120 ;
		}else{
			contentView = mInflater.inflate(R.layout.xmpp_chat_deletetext_popupwindow, null);
			anchorCenter[0] = location[0] - (150 - parent.getWidth()) / 2 ;  
			anchorCenter[1] = location[1] - 120 ;
		}
		textPop.setContentView(contentView);//设置显示的内容   
		textPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽度
		textPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置高度
		textPop.setOutsideTouchable(true); // 设置popupwindow外部可touch  
		ColorDrawable dw = new ColorDrawable(0x00000000); 
		textPop.setBackgroundDrawable(dw); 
		textPop.setAnimationStyle(R.style.xmpp_chat_savepicture_animation);
		
		if(isText){
			TextView save_text = (TextView)contentView.findViewById(R.id.save_text);
			TextView delete_text = (TextView)contentView.findViewById(R.id.delete_text);
			
			save_text.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					textPop.dismiss();
					// Uses the android.content ClipboardManager's setText to copy the message
					// body.
					ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(message.getContent());
				}
			});
			
			delete_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					textPop.dismiss();
					deleteXmppMsgById(position , message.get_id());
					// Only text deletion refreshes the conversation summary; the voice delete
					// below removes just the row and the record.
					updateCenterMsgById(message.mid) ;
				}
			});
		}else{
			LinearLayout  ll_savepicture = (LinearLayout) contentView.findViewById(R.id.linear_xmpp_chat_main_deletetext) ;
			ll_savepicture.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					textPop.dismiss();
					deleteXmppMsgById(position , message.get_id());
				}
			});
		}
		// 设置悬浮框的位置
		Log.d("lo", "anchor x=="+anchorCenter[0]);
		Log.d("lo", "anchor y=="+anchorCenter[1]);
		textPop.showAtLocation(parent, Gravity.TOP|Gravity.LEFT, anchorCenter[0],anchorCenter[1]);
	}
	
	private void deleteXmppMsgById(int position,int _id){
		// Removes the stored record by _id, then the row at the position captured when the popup
		// was created.
		MsgCenterManager.getInstance().deleteXmppMsgById(_id , false) ;
		// 移除相关列表项
		items.remove(position);
		notifyDataSetChanged();
	}
	
	private void updateCenterMsgById(String mid){
		// Recomputes the conversation's last message for mid, then fires a RECEIVE_MSG event with
		// an empty Msg so that listeners refresh the conversation list.
		Debug.d("ImMessageAdapter", "updateCenterMsgById is success");
		//改变聊天列表
		MsgCenterManager.getInstance().updateCenterLastMsg(mid);
		//通知改变聊天列表
		MsgCenterManager.getInstance().trigeedMessageChanged(new Msg(), MsgCenterManager.OnMessageChangedListener.MessageEvent.RECEIVE_MSG);
	}
	
	/**
	 * 显示发送失败重试框
	 * @param sendfailuerLayout
	 */
	private synchronized void showSendfailuerLayout(final View sendfailuerLayout , final String messageid) {
		
		// Shows the retry strip. Retry finds the message by id: text is resent directly through
		// chat, while voice and picture start a new SendAsyncTask registered in asynctaskStack.
		// The row then goes back to status 0, and rebinding shows the spinner and schedules a new
		// timeout, because the handler removed the old one.
		sendfailuerLayout.setVisibility(View.VISIBLE);
		TextView retryText = (TextView) sendfailuerLayout.findViewById(R.id.tv_xmpp_chat_item_sendfailuer_retry);
		if( retryText !=null )
			retryText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (XmppMsg msg : items) {
						if (msg.getMsgid() != null && msg.getMsgid().equals(messageid)) {
							if ( msg.getContentType() == ViewType.COM_SEND_TEXT) {
								try {
									chat.sendAudioOrImageOrLocation("text", msg.getContent(), messageid);
								} catch (XMPPException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
									// An IllegalStateException while resending text logs the user
									// out through XmppLogin.loginout.
									XmppLogin.loginout(mContext , "");
								}
							} else if ( msg.getContentType() == ViewType.COM_SEND_VOICE ) {
								SendAsyncTask asyncTask = new SendAsyncTask(null);
								asynctaskStack.put(messageid, asyncTask);
								asyncTask.execute("audio/amr\r\n\r\n", msg.getContent(), messageid);
								
							} else if (msg.getContentType() == ViewType.COM_SEND_PICTURE) {
								SendAsyncTask asyncTask = new SendAsyncTask(null);
								asynctaskStack.put(messageid, asyncTask);
								asyncTask.execute("image/jpeg\r\n\r\n", msg.getContent(), messageid);
							}
							updateLocalReceiptValue(messageid, 0);
							break;
						}
					}
					sendfailuerLayout.setVisibility(View.GONE);
				}
		    });
	}
	
	private synchronized void updateLocalReceiptValue(String messageid , int status){
		// Only the first message with this id is updated; then the list refreshes, and 23 ms later
		// delayHandler restores always-scroll mode.
		for(XmppMsg msg : this.items ){
			if( msg.getMsgid() != null && msg.getMsgid().equals(messageid) ){
				msg.setStatus(status);
				break;
			}
		}
		adapterList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		notifyDataSetChanged();
		delayHandler.sendEmptyMessageDelayed(23 ,  23);
	}
	
	private synchronized void updateDatabaseReceiptValue(String messageid , int status){
			// Writes the status under a lock on the shared db instance, so concurrent writers
			// through this adapter do not interleave.
			synchronized (db) {
				db.updateMsgSendStatusSuccess(messageid, status);
			}
	}
	
	
	/**
	 * 消息列表滑动到底端
	 */
	public Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Puts the list back into always-scroll mode after an update that switched it to
			// normal mode.
			adapterList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		}
	};
	
	class DelayTask implements Runnable {
		int selection ;
		public DelayTask(int selection) {
			this.selection = selection ;
		}
		public void run() {
			// −1 comes from refreshing an empty list and only redraws; any other value selects
			// that row and re-enables always-scroll.
			if( selection == -1 ){
				notifyDataSetChanged();
			}else{
				adapterList.setSelection(selection);
				adapterList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
		}
	}
	
	protected ArrayList<XmppMsg> getUnreadAudio(List<XmppMsg> xmppMsgs){
		// Collects received voice messages still marked unread ("-1") and stores each one's list
		// index as a string on the message. For example, [text, unread voice, read voice, unread
		// voice] yields entries with positions "1" and "3".
		ArrayList<XmppMsg> unreadList = new ArrayList<XmppMsg>();
		for(int i = 0  ; i < xmppMsgs.size() ; i++){
			XmppMsg xmppMsg = xmppMsgs.get(i);
			if(xmppMsg.getContentType() == ViewType.COM_RECEIVE_VOICE
					&& "-1".equals(xmppMsg.getIsPlayAudio())){
				xmppMsg.setUnreadPosition(i + "");
				unreadList.add(xmppMsg);
			}

		}
		return unreadList;
	}
	
	void goToImageBrowser(String result){
		// Asks chat to rebuild its picture list and map, then opens the browser with all URLs and
		// the index of result, or 0 when result is not in the map. With no pictures nothing opens.
		Intent intent = new Intent();
		intent.setClass(chat, ImageBrowserAct.class);
		chat.searchPicture();
		if(chat.getAllPicture().size()>0){
			Map<String, Integer> map = chat.getPictureMap();
			List<String> list= chat.getAllPicture();
			String[] urls =  new String[list.size()] ;
			urls = list.toArray(urls);
			int position = 0 ;
			if(map.containsKey(result)){
				position = map.get(result);
			}
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_index", position);
			chat.startActivity(intent);
		}
		
	}
	
	// 获取屏幕宽度
	private int getScreenWidth() {
		// Measures the display width again on every call, unlike the screenWidth cached in the
		// constructor.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        return screenW;
    }
	
	/**
	 * 获取本地录音文件的时间长度
	 * @param path
	 * @return
	 */
	private String getRecordTimeLength(String path) {
		// Reads the duration with a temporary MediaPlayer, converts milliseconds to seconds, caps
		// it at 60 and rounds. For example, 12 400 ms gives 12", and 75 000 ms gives 60". A null
		// path gives "0s" and any failure gives 0"; both end with one suffix character, which
		// setVoiceLayoutWidth strips.
		if (path == null) {
			return String.format("%ds", 0);
		}
		
		MediaPlayer player = new MediaPlayer();
		try {
			player.reset();
			player.setDataSource(path);
			player.prepare();
			float length = (float) player.getDuration() / 1000;
			if (length > 60) {
				length = 60F;
			}
			return String.format("%d\"", Math.round(length));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The player is released on every path, including after a failed prepare.
			player.release();
		}
		return String.format("%d\"", 0);
	}
	
	private void closeQuietly(Closeable c) {
		// Closing is best-effort: an IOException is logged and swallowed so cleanup in finally
		// blocks never throws.
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private Bitmap getBitmap(String path) {
		if (path == null) {
			return null;
		}
		// Decodes the file through ImageHelper with the 100, 100 parameters; a null path returns
		// null.
		return ImageHelper.getBitmapFromPath(path, 100 , 100 );
	}
	
	private String getlocalPath (String url) {
		// Returns "" without an SD card path or a URL. Otherwise the URL picks the image or audio
		// cache folder by containing jpg, jpeg or png, and the file name comes from
		// convertUrlToFileName.
		if (XmppFileHelper.getSDCardPath() == null || url == null) {
			return "";
		}
		
		String path;
		if (url.contains("jpg") || url.contains("jpeg") || url.contains("png")) {
			path = getReceiveImageDirectory() + convertUrlToFileName(url);
		} else {
			path = getReceiveAudioDirectory() + convertUrlToFileName(url);
		}
		
		File file = new File(path);
		return file.getAbsolutePath();
	}
	
	private boolean isNotNeedDownload(String url) {
		if (XmppFileHelper.getSDCardPath() == null || url == null || !url.startsWith("http://")) {
			return false;
		}
		
		String path;
		if (url.contains("jpg") || url.contains("jpeg") || url.contains("png")) {
			path = getReceiveImageDirectory() + convertUrlToFileName(url);
		} else {
			path = getReceiveAudioDirectory() + convertUrlToFileName(url);
		}
		
		File file = new File(path);
		return file.exists();
	}
	
	private void gotoOrder(String goodsId){
		// Builds a javascript: call whose JSON carries host, version, location, user id and goods
		// id. The values after ver are inserted unquoted, so they must already be valid JSON
		// literals. DiCombo opens the local order page with this script.
		String longitude = String.valueOf(ClientApplication.getApplication().getLocationBean().getLongitude());
		String latitude = String.valueOf(ClientApplication.getApplication().getLocationBean().getLatitude());
		String loadUrl = "javascript:set('{\"host\":\"http://203.0.113.10:9997/api4/\"" +
				",\"ver\":\"1.6.1\"" +
				",\"longitude\":"+longitude+"" +
				",\"latitude\":"+latitude+"" +
				",\"userid\":"+ClientApplication.getApplication().getLoginInfo().userId+"" +
				",\"id\":"+goodsId+"" +
				"}')";
		Intent combo = new Intent();
		combo.setClass(mContext, DiCombo.class);
		combo.putExtra("title", "提交订单");
		combo.putExtra("url", "file://"+ mContext.getFilesDir().toString() +File.separator+"assets/pay/order.html");
		combo.putExtra("loadurl", loadUrl);
		mContext.startActivity(combo);
	}
	
	private String convertUrlToFileName(String url) {
		String[] strs = url.split("/");
		return strs[strs.length - 2] + strs[strs.length - 1] + ".cach";
	}
	
	private String getReceiveAudioDirectory() {
		// Returns the voice cache folder constant; getlocalPath appends the file name directly, so
		// the constant must end with a separator.
		XmppFileHelper.getSDCardPath();
		String subPath = XmppCacheFile.XMPP_RECEIVE_VOICE_CACHE;
		return subPath;
	}
	
	private String getReceiveImageDirectory() {
		// Returns the image cache folder constant, used in the same direct concatenation as the
		// voice folder.
		XmppFileHelper.getSDCardPath();
		String subPath = XmppCacheFile.XMPP_IMAGE_CACHE;
		return subPath;
	}
	
	private void initVoicePlayResouce() {

		// Loads three frames each for received and sent bubbles; getView hands the arrays to each
		// row's CycleLoading.
		leftDrawables[0] = mContext.getResources().getDrawable(R.drawable.chatfrom_voice_playing_f1);
		leftDrawables[1] = mContext.getResources().getDrawable(R.drawable.chatfrom_voice_playing_f2);
		leftDrawables[2] = mContext.getResources().getDrawable(R.drawable.chatfrom_voice_playing_f3);
		rightDrawables[0] = mContext.getResources().getDrawable(R.drawable.chatto_voice_playing_f1);
		rightDrawables[1] = mContext.getResources().getDrawable(R.drawable.chatto_voice_playing_f2);
		rightDrawables[2] = mContext.getResources().getDrawable(R.drawable.chatto_voice_playing_f3);
	}
	
	private void setVoiceLayoutWidth(String time, LinearLayout linearLayout) {
		int length = 0;
		try {
			// Drops the trailing suffix character and parses the seconds, capped at 60; a parse
			// failure leaves 0.
			length = Integer.parseInt(time.substring(0, time.length() - 1));
			if (length > 60) {
				length = 60;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// For example, on a 1080-pixel screen, 10" gives 35*1080/120 = 315, 60" gives 765, and 0
		// gives 225.
		params.width = (length + 25) * screenWidth / 120;
		linearLayout.setLayoutParams(params);
	}
}
