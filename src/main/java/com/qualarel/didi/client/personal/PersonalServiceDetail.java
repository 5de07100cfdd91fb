/*
 * Shows one service order and lets the user act on it. initData reads the order id from the
 * launching Intent and requests the details. The reply is parsed into serviceDetail on the request
 * callback and then posted to ProgressHandler, which renders the page through showServiceDetail.
 * The same handler receives every later asynchronous result, keyed by msg.arg1: confirm-finish
 * replies, express-number replies, voice downloads, delayed button re-enabling and push messages
 * from MsgCenterManager. Worker threads download the order's voice into a cache file, and the main
 * thread then loads it into a MediaPlayer. A list of orderId_date strings kept in
 * ShareLastProperty allows the notice button one use per order per day.
 */
package com.qualarel.didi.client.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.base.BaseRequestInterface;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.ShareLastProperty;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.didi.DidiRule;
import com.qualarel.didi.client.imagebrowse.ImageBrowserAct;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;
import com.qualarel.didi.client.personal.ServiceRecordBean.ServiceDetailProgressBean;
import com.qualarel.didi.client.util.FileUtils;
import com.qualarel.didi.client.util.TimeHelper;
import com.qualarel.didi.client.view.APopupWindow;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.view.DialogForTwoButtonView;
import com.qualarel.didi.client.view.HZSVGridView;
import com.qualarel.didi.client.view.NoScrollGridView;
import com.qualarel.didi.client.view.TipsToast.DialogType;
import com.qualarel.didi.client.xmpp.PersonalChat;
import com.qualarel.didi.client.xmpp.XmppIntentBean;
import com.qualarel.didi.client.xmpp.XmppPropetity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人的服务记录详情
 */
public class PersonalServiceDetail extends BaseActivity implements MsgCenterManager.OnMessageChangedListener, AbsListView.OnScrollListener {

	/**
	 * Boolean extra that onBackPressed adds to the result Intent when the express number was
	 * pending on this screen and has since become "2".
	 */
	public static final String CONFIRM_EXPRESS_NUMBER_SUCCESS = "confirm_express_number_success";

	private Context mContext;

	/**
	 * Null until the first SERVICE_INFO_GET reply is parsed, and set to null again in onDestroy.
	 * onActivityResult replaces it with the copy returned by the comment screen.
	 */
	private ServiceRecordBean serviceDetail;
	/**
	 * Order id from the "service_detail" Intent extra. It is sent with the confirm and info
	 * requests and is the key prefix in the daily notice list.
	 */
	private String orderId = null;

	/** 下载语音的Handler执行的标志 */
	private static final int DOWNLOAD_VOICE = 1;
	/**
	 * Of these rows, showServiceDetail fills tvMRDOneFirstText and tvMRDOneFirst with the remark
	 * when the order has no voice. tvMRDAddress shows the location, or a none placeholder.
	 */
	private TextView tvMRDOneFirstText, tvMRDOneSecondText, tvMRDOneThirdText, tvMRDOneFourthText, tvMRDOneFivthText, tvMRDOneSixthText, tvMRDTwoFirstText, tvMRDTwoSecondText, tvMRDOneFirst,
			tvMRDOneSecond, tvMRDOneThird, tvMRDOneFourth, tvMRDOneFivth, tvMRDOneSixth, tvMRDTwoFirst, tvMRDTwoSecond, tvMRDAddress;

	private TextView tvDaoCheJingCheDengSunHuaiInsure;// 倒车镜车灯等损坏
	private TextView tvCheShenHuaHenInsure;// 车身划痕
	private TextView tvSheShuiXingShiSunShiInsure;// 涉水行驶损失
	private TextView tvNativeLossInsure;// 本地车
	private TextView tvCheChuanShui;// 车船税
	private TextView tvJiaoQiangInsure;// 交强保险

	private TextView tvDriverInsure;// 驾驶人
	private TextView tvPassangerInsure;// 乘客
	private TextView tvSingleGlassLossInsure;// 单独车损险

	private TextView tvCarRobInsure;// 车辆盗抢
	private TextView tvBuJiMianPeiTeYueFuJiaInsure;// 不计免赔特约附加
	private TextView tvCarLossInsure;// 车辆损失
	private TextView tvBuJiMianPeiTeYueInsure;// 不计免赔特约险
	private TextView tvThirdDutyInsure;// 第三者责任
	// 评价
	private TextView tvPSDCommentName, tvPSDCommentDemandFirst, tvPSDCommentContent, tvPSDCommentDate, tvPSDReplyName, tvPSDReplyContent, tvPSDReplyDate;
	private CircleImageView ivPSDCommentAvator, ivPSDReplyAvator;
	private RatingBar rbPSDIntegrityIndex, rbPSDServiceQuality, rbPSDServiceAttitude;
	/**
	 * llPSDProgress gets one child per progress entry from refreshProgressViews. showComment shows
	 * llPSDComment only for a finished order that has a comment, and shows rlPSDReply only when a
	 * reply exists as well.
	 */
	private LinearLayout llPSDProgress, llPSDComment;
	private RelativeLayout rlPSDReply;
	/**
	 * tvPSDConfirmFinish is both the confirm-finish button and, for a finished order with no
	 * comment, the go-to-comment button; its click listener chooses between them by orderstatus.
	 */
	private TextView tvPSDBusinessName, tvPSDServiceName, tvPSDCreateTime, tvPSDConfirmFinish;

	/**
	 * Shared loader from AsyncImageLoader.getInstance. Its image size is set to 100 by 100 in
	 * initData, it is locked while a list scrolls, and it is reset and released in onDestroy.
	 */
	private AsyncImageLoader loader;

	/**
	 * Grid of the order's own image URLs, fed by ImagesAdapter; a tap opens ImageBrowserAct at the
	 * tapped index.
	 */
	private HZSVGridView gvMRDImages;

	/**
	 * Created by updateImagesAdapter on the first non-empty image list. Later calls only notify
	 * it, so it keeps the list object it was built with.
	 */
	private ImagesAdapter mImagesAdapter;
	/**
	 * Created lazily by isCanNotice or removeCompletedOrderId. shareOrderId uses it without a null
	 * check and runs only after a notice request, which isCanNotice always precedes.
	 */
	private ShareLastProperty property;
	/**
	 * Entries shaped orderId + "_" + date. The list is replaced by a fresh read from property each
	 * time it is checked.
	 */
	private List<String> orderIdAndTimeList;
	// 语音
	private TextView tvPSDDisplayVoice;
	/**
	 * Voice bar: hidden when a download returns "FAILED", shown once a file is prepared; a tap on
	 * it toggles playback.
	 */
	private LinearLayout llPSDVoice;
	private ImageView ivPSDAvator, ivPSDVoice;

	private TextView tvPSDLabel;

	/** 定义Handler的标志 */
	private static final int SERVICING_FINISHED_CONFIRM = 0;// 确认服务完成

	/**
	 * Used both as msg.arg1 for express-number replies and as the request code of the comment
	 * screen opened after confirming; a RESULT_OK for that code closes this screen.
	 */
	private static final int EXPRESS_OPERATION = 4;// 干扰或者是接受
	/**
	 * Posted 300 ms after a type-102 system message for this order; shows the confirm button and
	 * sets isCanConfirm.
	 */
	private static final int REQUEST_TO_FINISH = 3;// 商家通知服务完成
	/**
	 * Posted 300 ms after a type-119 system message for this order; the handler reads the express
	 * number out of that message's content.
	 */
	private static final int CONIFRM_EXPRESS_NUMBER = 5;// 确认单号
	/**
	 * Posted 500 ms after the confirm button is disabled on a click, so repeated taps inside that
	 * window have no effect.
	 */
	private static final int DELAY_TO_ENABLE_TRUE = 6;// 设置是否可点击

	/**
	 * Serves as a msg.arg1 code and as a serviceDetailOperation type. Its replies reach the
	 * handler through sendHandler as arg2 codes 20, 21 or 22 rather than as raw responses.
	 */
	private static final int SERVICE_INFO_GET = 23;// 订单详情
	/** 语音缓存文件名前缀 */
	public static final String SERVICE_DETAIL_VOICE = "service_detail_voice_";

	/**
	 * Created when the first voice download succeeds. ResetMusic re-prepares it from voicePath
	 * before each start, and onDestroy releases it.
	 */
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Request code for the comment screen opened from a finished order; a RESULT_OK redraws the
	 * comment block from the returned order.
	 */
	private static final int COMMENT = 2;

	/**
	 * Created in initData before any request is made. Worker threads and request callbacks post
	 * here so that view changes happen on the main thread.
	 */
	private ProgressHandler mProgressHandler;
	/**
	 * Frame animation taken from ivPSDVoice's background when playback starts; it is stopped on
	 * completion, on a second tap and in onPause.
	 */
	private AnimationDrawable animationVoice = null;

	// 表示是否可以去通知商家
	private boolean isUnENumberConfirmed = false;
	/**
	 * Set when the loaded status is 1 or a finish request arrives. onBackPressed returns the order
	 * to the caller only if this is set and the status is now 2.
	 */
	private boolean isCanConfirm = false;

	/**
	 * Local file path returned by the last successful voice download; ResetMusic loads it into
	 * mMediaPlayer.
	 */
	private String voicePath = null;
	private LinkedList<View> progressViewStack = new LinkedList<View>(); // view复用队列
	/**
	 * The synchronized blocks around progressViewStack lock on this String instance.
	 */
	private String PROGRESS_STACK = "progress_stack";

	/**
	 * Latest request object. Each serviceDetailOperation call replaces it, and onDestroy stops the
	 * one still held.
	 */
	private PersonalRequestImpl request = null;
	/**
	 * llPSDNotice holds the notice button. It is shown while the express state is "0" and the
	 * order status is below 2, and hidden once the express number is accepted.
	 */
	private LinearLayout llPSDNotice, llMRDOneFourthPointOne, llMRDOneFirst, llMRDOneSecond, llMRDOneThird, llMRDOneFourth, llMRDOneFivth, llMRDOneSixth, llMRDTwoFirst, llMRDTwoSecond,
			llMRDOneFivthOne, llMRDOneFivthTwo, llMRDOneSecondOne, llMRDOneSecondTwo;

	private TextView tvMRDFivthOneChangText, tvMRDFivthOneKuanText, tvMRDFivthTwoGaoText, tvMRDFivthTwoZhongText, tvMRDFivthOneChang, tvMRDFivthOneKuan, tvMRDFivthTwoGao,
			tvMRDFivthTwoZhong, tvMRDSecondOneChangText, tvMRDSecondOneKuanText, tvMRDSecondTwoGaoText, tvMRDSecondTwoZhongText, tvMRDSecondOneChang, tvMRDSecondOneKuan, tvMRDSecondTwoGao,
			tvMRDSecondTwoZhong;

	/**
	 * Sends EXPRESS_OPERATION with status "0", at most once per order per calendar day as decided
	 * by isCanNotice.
	 */
	private ImageButton ibPSDNotice;

	// 定义一个任务
	Handler handler = new Handler();
	/**
	 * Repeats every 100 ms while mMediaPlayer is playing. It shows the play position while
	 * playing and the full duration otherwise, and then stops. Exceptions end the loop.
	 */
	Runnable timeRunnable = new Runnable() {
		public void run() {

			// The local copy only decides whether this run does anything and whether it
			// reschedules itself.
			MediaPlayer player = mMediaPlayer;
			try {
				if (player != null) {
					int times = 0;

					// While playing, the label shows the elapsed position; once stopped it shows
					// the total duration, so after playback the label goes back to the clip
					// length.
					if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
						times = mMediaPlayer.getCurrentPosition();
					} else {
						times = mMediaPlayer.getDuration();
					}

					tvPSDDisplayVoice.setText(ShowTime(times));
					if (player.isPlaying()) {
						// Reschedules every 100 ms. The loop ends on the first run that finds
						// playback stopped.
						handler.postDelayed(timeRunnable, 100);
					}
				}
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Cleared after an image browser is opened and set back in onResume, so one tap opens at most
	 * one browser.
	 */
	private boolean isCanClick = true;

	/**
	 * Supplies one ImageView per URL to gvMRDImages, loading each image through the shared loader.
	 */
	class ImagesAdapter extends BaseAdapter {
		Context mContext;
		List<String> iamgesList;
		LayoutInflater mInflater;

		public ImagesAdapter(Context context, List<String> list) {
			mContext = context;
			this.iamgesList = list;
			this.mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return iamgesList != null ? iamgesList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return iamgesList != null ? iamgesList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {

			ViewHolder holder;
			// Reuses a recycled view's holder from its tag and inflates a new item only when there
			// is nothing to recycle.
			if (contentView == null) {
				holder = new ViewHolder();
				contentView = mInflater.inflate(R.layout.found_main_gv_item, null);
				holder.mImg = (ImageView) contentView.findViewById(R.id.found_main_img);

			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			// A null or empty URL starts no load, so a recycled view keeps whatever image it
			// showed before.
			if (iamgesList.get(position) != null && !iamgesList.get(position).equals("")) {
				loader.addTask(iamgesList.get(position), holder.mImg);
			}
			// The tag is set on every bind, both for new views and for recycled ones.
			contentView.setTag(holder);

			return contentView;
		}

		public class ViewHolder {
			ImageView mImg;
		}
	}

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	/**
	 * Created on the main thread in initData, so handleMessage runs there. It dispatches on
	 * msg.arg1, and some cases read a status code from msg.arg2.
	 */
	@SuppressLint("HandlerLeak")
	private class ProgressHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			// Reply to the confirm-finish request. On OK the order is marked status 2 locally and
			// a completion entry with the current time is prepended. The comment screen is then
			// opened, type-102 system messages for this order are updated, and for sid "1" the
			// order is removed from the notice list.
			case SERVICING_FINISHED_CONFIRM:
				if (msg.obj instanceof IInfoReceive.ResponseObj) {
					IInfoReceive.ResponseObj responseObj = (IInfoReceive.ResponseObj) msg.obj;
					JSONObject json;
					try {
						json = new JSONObject(responseObj.getJsonStr());
						if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.OK) {
							// 手动修改订单状态,表示已经服务完成
							serviceDetail.setOrderstatus(String.valueOf(2));
							// 本地修改进度
							ServiceDetailProgressBean p = new ServiceDetailProgressBean();
							p.setContent(getString(R.string.personal_service_complete));
							p.setCreatetime(TimeHelper.getStringTime());
							// Index 0 makes this the newest entry, which getProgressView draws in
							// the highlighted style.
							serviceDetail.getProcess().add(0, p);
							Intent act = new Intent();
							act.putExtra("service_detail", serviceDetail);
							act.setClass(mContext, PersonalServiceComment.class);
							// A RESULT_OK from that screen reaches onActivityResult under
							// EXPRESS_OPERATION and closes this screen.
							startActivityForResult(act, EXPRESS_OPERATION);
							MsgCenterManager.getInstance().updateSystemMsgBySystemType(102, serviceDetail.getOrderid());
							if (serviceDetail.getSid().equals("1")) {
								removeCompletedOrderId();
							}
						} else if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.FAILED) {
							// FAILED and unrecognised types both show the server's "info" text. A
							// body that is not JSON or has no "info" falls through to the
							// JSONException toast.
							showToast(json.getString("info"), DialogType.LOAD_FAILURE);
						} else if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.TIMEOUT) {
							showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
						} else {
							showToast(json.getString("info"), DialogType.LOAD_FAILURE);
						}
					} catch (JSONException e) {
						showToast(getString(R.string.exception), DialogType.LOAD_FAILURE);
					}
				}
				break;
			// Result of a background voice download: the exact string "FAILED" hides the voice
			// bar, and any other string is taken as the cached file path.
			case DOWNLOAD_VOICE:

				String result = (String) msg.obj;

				if (result.equals("FAILED")) {
					llPSDVoice.setVisibility(View.GONE);

				} else {
					voicePath = result;
					// The player is created once and reused when a later tap downloads the file
					// again.
					if (mMediaPlayer == null) {
						mMediaPlayer = new MediaPlayer();
					}
					// Preparing here lets getDuration return the clip length for the label before
					// anything plays.
					ResetMusic();
					tvPSDDisplayVoice.setText(ShowTime(mMediaPlayer.getDuration()));
					llPSDVoice.setVisibility(View.VISIBLE);

					// On completion the animation stops, the player is reset and prepared again
					// from voicePath, and the icon returns to its idle frame.
					mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							if (animationVoice != null) {
								animationVoice.stop();
							}
							ResetMusic();
							ivPSDVoice.setBackgroundResource(R.drawable.requirement_voice_4);
						}
					});
				}

				break;
			case REQUEST_TO_FINISH:// 商家通知服务完成
				// From here on the confirm button is visible, and onBackPressed may return the
				// order once its status is 2.
				tvPSDConfirmFinish.setVisibility(View.VISIBLE);
				isCanConfirm = true;
				break;

			// arg2 holds the status string given to serviceDetailOperation, parsed to an int and
			// turned back into text here. "0" records today's notice for this order. "1" marks the
			// express as "2", updates type-119 messages, hides the notice bar and reloads the
			// order. "2" only updates the messages.
			case EXPRESS_OPERATION:// 已接收单号或 干扰订单,关于单号的操作
				if (msg.obj instanceof IInfoReceive.ResponseObj) {
					IInfoReceive.ResponseObj responseObj = (IInfoReceive.ResponseObj) msg.obj;
					JSONObject json;
					try {
						json = new JSONObject(responseObj.getJsonStr());
						if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.OK) {
							String requestStatus = String.valueOf(msg.arg2);
							if ( requestStatus.equals("0")) {// 干扰
								shareOrderId();// 记录该订单今天已通知过
							} else if (requestStatus.equals("1")) {// 接收单号
								serviceDetail.setExpress("2");
								MsgCenterManager.getInstance().updateSystemMsgBySystemType(119, serviceDetail.getOrderid());
								llPSDNotice.setVisibility(View.GONE);
								// The reload goes through SERVICE_INFO_GET, so the page is redrawn
								// by showServiceDetail with the server's new state.
								serviceDetailOperation(SERVICE_INFO_GET, null);
							}else if(requestStatus.equals("2")){//接收完成
								MsgCenterManager.getInstance().updateSystemMsgBySystemType(119, serviceDetail.getOrderid());
							}
							// All three statuses show the server's info text as a success toast.
							showToast(json.getString("info"), DialogType.LOAD_SUCCESS);
						} else if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.FAILED) {
							showToast(json.getString("info"), DialogType.LOAD_FAILURE);
						} else if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.TIMEOUT) {
							showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
						} else {
							showToast(json.getString("info"), DialogType.LOAD_FAILURE);
						}
					} catch (JSONException e) {
						showToast(getString(R.string.exception), DialogType.LOAD_FAILURE);
					}
				}
				break;

			case CONIFRM_EXPRESS_NUMBER:
				SystemMsgBean mSystemBeanMsg = (SystemMsgBean) msg.obj;
				// The content needs at least one ':'. The number is the text between the first ':'
				// and the next ',' or ':' after it. For content "no:12345,x" the result is
				// "12345".
				String expressNumber = mSystemBeanMsg.getContent().split(":")[1].split(",")[0];
				serviceDetail.setEnumber(expressNumber);
				break;

			case DELAY_TO_ENABLE_TRUE:
				tvPSDConfirmFinish.setEnabled(true);
				break;
			// arg2 comes from sendHandler. 20 renders the loaded order; 21 (failure or parse
			// error) and 22 (timeout) show obj as text and close the screen.
			case SERVICE_INFO_GET:
				switch (msg.arg2) {
				case 20:
					showServiceDetail();
					break;
				case 21:
					showToast(String.valueOf(msg.obj), DialogType.LOAD_FAILURE);
					onBackPressed();
					break;
				case 22:
					showToast(String.valueOf(msg.obj), DialogType.LOAD_FAILURE);
					onBackPressed();
					break;
				}
				break;
			}
		}

	}

	@Override
	public void initData() {
		// The handler has to exist before the request below, because the request's reply callback
		// posts to it.
		mProgressHandler = new ProgressHandler();

		orderId = getIntent().getStringExtra("service_detail");

		// A missing or empty id, or the literal text "null", closes the screen with a retry toast.
		if (orderId == null || orderId.equals("") || orderId.equals("null")) {
			onBackPressed();
			showToast(getString(R.string.get_fail_retry), DialogType.LOAD_FAILURE);
		}
		// 23 equals SERVICE_INFO_GET; the outcome comes back as a handler message with arg2 20, 21
		// or 22.
		serviceDetailOperation(23, null);
		// Removed again in onDestroy. Until serviceDetail is loaded, onMessageChanged ignores
		// every message.
		MsgCenterManager.getInstance().addOnMessageChangedListener(this);

		loader = AsyncImageLoader.getInstance();
		// This size applies to every later addTask from this screen; onDestroy resets the loader's
		// parameters.
		loader.setImageParams(100, 100);
	}

	/**
	 * Fills the page from serviceDetail once the SERVICE_INFO_GET reply is parsed. orderstatus
	 * must parse as an integer; status 1 both allows confirming and shows the confirm button.
	 */
	private void showServiceDetail() {
		if (Integer.valueOf(serviceDetail.getOrderstatus()) == 1) {
			isCanConfirm = true;
		}
		// The avatar is the drawable whose name is "sms_" plus the sid, looked up by name, so sid
		// "3" selects sms_3. getIdentifier returns 0 when no such drawable exists.
		int playerlevid = getResources().getIdentifier("sms_" + serviceDetail.getSid(), "drawable", getApplication().getPackageName());
		ivPSDAvator.setImageResource(playerlevid);
		tvPSDBusinessName.setText(serviceDetail.getBusinessname());
		tvPSDServiceName.setText(DidiRule.getFirstNameAndServiceNameFromSid(serviceDetail.getSid()));
		
		tvPSDLabel.setText(DidiRule.getServiceNameFromSid(serviceDetail.getSid()));
		tvPSDCreateTime.setText(serviceDetail.getCreatetime());
		if (Integer.valueOf(serviceDetail.getOrderstatus()) == 1) {
			tvPSDConfirmFinish.setVisibility(View.VISIBLE);
		}

		// A null location, an empty one or the text "null" all count as no location.
		if (serviceDetail.getLocation() == null || serviceDetail.getLocation().equals("null") || serviceDetail.getLocation().equals("")) {
			tvMRDAddress.setText(getString(R.string.msg_address) + getString(R.string.none_content));
		} else {
			tvMRDAddress.setText(getString(R.string.msg_address) + serviceDetail.getLocation());
		}
		showComment();

		// Without a voice, the remark is shown as the description. With a voice, a worker thread
		// downloads it to htCache/VoiceCache/service_detail_voice_<orderid>.amr and posts the
		// result as DOWNLOAD_VOICE.
		if (serviceDetail.getVoice() == null || serviceDetail.getVoice().equals("") || serviceDetail.getVoice().equals("null")) {
			llMRDOneFirst.setVisibility(View.VISIBLE);
			tvMRDOneFirstText.setText(getString(R.string.msg_description));
			// A remark stored as the text "null" is shown as empty.
			tvMRDOneFirst.setText(serviceDetail.getRemark().equals("null") ? "" : serviceDetail.getRemark());
		} else {
			new Thread() {
				public void run() {
					try {
						BaseRequestInterface downLoad = new BaseRequestInterface();
						String result = downLoad.downLoadVoice(serviceDetail.getVoice(), "htCache/VoiceCache/", SERVICE_DETAIL_VOICE + serviceDetail.getOrderid() + ".amr");
						// The result goes back through the handler because only the main thread
						// may touch the voice views.
						if (mProgressHandler != null) {
							Message msg = mProgressHandler.obtainMessage();
							msg.arg1 = DOWNLOAD_VOICE;
							msg.obj = result;
							mProgressHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}

		// Express "0" with a status below 2 shows the notice bar instead of the progress list;
		// otherwise the progress list is rebuilt from the process entries.
		if ( serviceDetail.getExpress() != null && serviceDetail.getExpress().equals("0") && Integer.valueOf(serviceDetail.getOrderstatus())<2) {// 未确认
			llPSDNotice.setVisibility(View.VISIBLE);
			// Remembers that the express number was pending on this screen, so onBackPressed can
			// report it once it has turned "2".
			isUnENumberConfirmed = true;
		} else if ( serviceDetail.getProcess() != null && !serviceDetail.getProcess().equals("") && !serviceDetail.getProcess().equals("null")) {
			llPSDNotice.setVisibility(View.GONE);
			refreshProgressViews(serviceDetail.getProcess());
		}
		if (serviceDetail.getImageList() != null && serviceDetail.getImageList().size() > 0) {
			updateImagesAdapter(serviceDetail.getImageList());
		}
	}

	/**
	 * Acts only for status 2. With a comment it shows the user's own avatar and nickname, the
	 * comment, the three ratings and any merchant reply, and hides the action button. Without a
	 * comment it turns the action button into a go-to-comment button, provided mid parses to a
	 * positive number.
	 */
	private void showComment() {
		if (Integer.valueOf(serviceDetail.getOrderstatus()) == 2) {// 评论或去评论
			if (serviceDetail.getComment() != null) {
				llPSDComment.setVisibility(View.VISIBLE);
				loader.setImageParams(100, 100);
				if (ClientApplication.getApplication().getLoginInfo().getPhoto() != null) {
					loader.addTask(ClientApplication.getApplication().getLoginInfo().getPhoto(), ivPSDCommentAvator);
				}
				tvPSDCommentName.setText(ClientApplication.getApplication().getLoginInfo().getNickName());
				tvPSDCommentDemandFirst.setText(DidiRule.getServiceNameFromSid(serviceDetail.getSid()));// 获取评论的服务名

				if (serviceDetail.getComment().getContent() == null || serviceDetail.getComment().getContent().equals("") || serviceDetail.getComment().getContent().equals("null")) {
					tvPSDCommentContent.setText(getString(R.string.none_comment_content));
				} else {
					tvPSDCommentContent.setText(serviceDetail.getComment().getContent());
				}
				tvPSDCommentDate.setText(serviceDetail.getComment().getCreatetime());
				// Each rating is parsed from the comment's string with Float.valueOf, so "4.5"
				// gives a rating of 4.5. A non-numeric string throws NumberFormatException.
				rbPSDIntegrityIndex.setRating(Float.valueOf(serviceDetail.getComment().getIntegrityindex()));
				rbPSDServiceQuality.setRating(Float.valueOf(serviceDetail.getComment().getServicequality()));
				rbPSDServiceAttitude.setRating(Float.valueOf(serviceDetail.getComment().getAttitude()));

				if (serviceDetail.getReply() != null) {
					rlPSDReply.setVisibility(View.VISIBLE);

					if (serviceDetail.getReply().getPhoto() != null && !serviceDetail.getReply().getPhoto().equals("") && !serviceDetail.getReply().getPhoto().equals("null")) {
						loader.addTask(serviceDetail.getReply().getPhoto(), ivPSDReplyAvator);
					}
					// The reply's business name and time show empty for the text "null"; any other
					// time goes through TimeHelper.friendly_time.
					tvPSDReplyName.setText(serviceDetail.getReply().getBusinessname().equals("null") ? "" : serviceDetail.getReply().getBusinessname());
					if (serviceDetail.getReply().getContent() == null || serviceDetail.getReply().getContent().equals("") || serviceDetail.getReply().getContent().equals("null")) {
						tvPSDReplyContent.setText(getString(R.string.none_comment_content));
					} else {
						tvPSDReplyContent.setText(serviceDetail.getReply().getContent());
					}
					tvPSDReplyDate.setText(serviceDetail.getReply().getCreatetime().equals("null") ? "" : TimeHelper.friendly_time(serviceDetail.getReply().getCreatetime()));
				}
				// A commented order leaves nothing for the button to do.
				tvPSDConfirmFinish.setVisibility(View.GONE);

			} else {
				// mid must be non-null, not "null", not empty and greater than 0. With mid "0" the
				// button stays as it was.
				if (serviceDetail.getMid() != null && !serviceDetail.getMid().equals("null") && !serviceDetail.getMid().equals("") && Integer.valueOf(serviceDetail.getMid()) > 0) {
					tvPSDConfirmFinish.setVisibility(View.VISIBLE);
					tvPSDConfirmFinish.setText(getString(R.string.to_comment));
				}
			}

		}
	}

	/**
	 * Builds a fresh PersonalRequestImpl for one of three types and routes its reply.
	 * SERVICE_INFO_GET replies are parsed here into serviceDetail and reported through
	 * sendHandler. Every other type is posted raw to the handler with the type in arg1 and the
	 * numeric status in arg2. status must be null or an integer string.
	 */
	private void serviceDetailOperation(final int type, final String status) {
		request = new PersonalRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				if (type == SERVICE_INFO_GET) {
					try {
						JSONObject json = new JSONObject(receiveInfo.getJsonStr());
						switch (receiveInfo.getMsgType()) {
						case OK:// 获取成功
							JSONObject obj = json.getJSONObject("data");
							// The system messages of types 111, 103, 101 and 104 for this order
							// are updated before the page is drawn.
							serviceDetail = ServiceRecordBean.getServiceRecord(obj);
							MsgCenterManager.getInstance().updateSystemMsgBySystemType(111, serviceDetail.getOrderid());
							MsgCenterManager.getInstance().updateSystemMsgBySystemType(103, serviceDetail.getOrderid());
							MsgCenterManager.getInstance().updateSystemMsgBySystemType(101, serviceDetail.getOrderid());
							MsgCenterManager.getInstance().updateSystemMsgBySystemType(104, serviceDetail.getOrderid());

							sendHandler(20, null);
							break;
						case FAILED:
							try {
								sendHandler(21, json.getString("info"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						case TIMEOUT:
							sendHandler(22, getString(R.string.time_out));
							break;
						default:
							break;
						}
					} catch (Exception e) {
						sendHandler(21, getString(R.string.exception));
					}
				} else {
					if (mProgressHandler != null) {
						Message msg = mProgressHandler.obtainMessage();
						msg.arg1 = type;
						if (status != null) {
							// Status "1" becomes arg2 1, which the EXPRESS_OPERATION case turns
							// back into "1". Left unset, arg2 is 0.
							msg.arg2 = Integer.valueOf(status);
						}
						msg.obj = receiveInfo;
						mProgressHandler.sendMessage(msg);
					}
				}

			}
		});
		request.setActivity(this);

		if (type == SERVICING_FINISHED_CONFIRM) {// 确认服务完成
			request.setDialogTitle(getString(R.string.submit_ing));
			// A null user id is sent as an empty string.
			request.serviceFinishedConfirm(ClientApplication.getApplication().getLoginInfo().getUserId() == null ? "" : ClientApplication.getApplication().getLoginInfo().getUserId(), orderId);
		} else if (type == SERVICE_INFO_GET) {
			request.setDialogTitle(getString(R.string.get_ing));
			request.serviceInfoGet(ClientApplication.getApplication().getLoginInfo().getUserId() == null ? "" : ClientApplication.getApplication().getLoginInfo().getUserId(), orderId);
		} else if (type == EXPRESS_OPERATION) {
			request.setDialogTitle(getString(R.string.submit_ing));
			// Uses the loaded order's user id and order id, so serviceDetail must already be set.
			request.expressOperation(serviceDetail.getUserid() == null ? "" : serviceDetail.getUserid(), serviceDetail.getOrderid(), status);
		}
	}

	/**
	 * Posts a SERVICE_INFO_GET outcome to the handler: the code (20, 21 or 22) goes in arg2 and
	 * the toast text, or null, goes in obj.
	 */
	private void sendHandler(int status, String info) {
		if (mProgressHandler != null) {
			Message msg = mProgressHandler.obtainMessage();
			msg.arg1 = SERVICE_INFO_GET;
			msg.arg2 = status;
			msg.obj = info;
			mProgressHandler.sendMessage(msg);
		}
	}

	/**
	 * Formats milliseconds as minutes and seconds, rounded to the nearest second. 83600 gives 84
	 * seconds, shown as "01:24". Minutes are not capped, so 3600000 gives "60:00".
	 */
	public String ShowTime(int time) {
		int num = Math.round((time / (float) 1000));
		return String.format("%02d:%02d", num / 60, num % 60);
	}

	/**
	 * Puts the player back into the idle state and prepares voicePath synchronously, so start can
	 * follow at once. An error is printed and leaves the player unprepared.
	 */
	public void ResetMusic() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			try {
				mMediaPlayer.setDataSource(voicePath);
				mMediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initEvent() {
		gvMRDImages.setGvItemClickListener(new HZSVGridView.onGvItemClickListener() {

			@Override
			public void onGvItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isCanClick) {
					// The browser gets the full URL list as an array, plus the tapped index.
					String[] urls = new String[serviceDetail.getImageList().size()];
					Intent intent = new Intent(mContext, ImageBrowserAct.class);
					intent.putExtra("image_urls", serviceDetail.getImageList().toArray(urls));
					intent.putExtra("image_index", position);
					startActivity(intent);

					isCanClick = false;

				}
			}
		});

		llPSDVoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FileUtils fileUtils = new FileUtils();
				// Plays only when the cached file exists. Otherwise a new download starts, and the
				// DOWNLOAD_VOICE case prepares the player without starting it, so the user taps
				// again to play.
				if (fileUtils.isExist("htCache/VoiceCache/" + SERVICE_DETAIL_VOICE + serviceDetail.getOrderid() + ".amr")) {

					// A tap while playing stops playback. Because stop leaves the player
					// unprepared, the else branch calls ResetMusic before each start.
					if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
						mMediaPlayer.stop();
						animationVoice.stop();
						ivPSDVoice.setBackgroundResource(R.drawable.requirement_voice_4);

					} else {
						ResetMusic();
						ivPSDVoice.setBackgroundResource(R.drawable.animation_list_requirement_voice);
						animationVoice = (AnimationDrawable) ivPSDVoice.getBackground();
						mMediaPlayer.start();
						// The pending timer run is removed before posting, so quick taps leave a
						// single update loop.
						handler.removeCallbacks(timeRunnable);
						handler.post(timeRunnable);
						animationVoice.start();
					}
				} else {// 文件不存在，去重新下载
					showToast(getString(R.string.redownload_voice_file), DialogType.LOAD_FAILURE);
					new Thread() {
						public void run() {
							try {
								BaseRequestInterface downLoad = new BaseRequestInterface();
								String result = downLoad.downLoadVoice(serviceDetail.getVoice(), "htCache/VoiceCache/", SERVICE_DETAIL_VOICE + serviceDetail.getOrderid() + ".amr");
								if (mProgressHandler != null) {
									Message msg = mProgressHandler.obtainMessage();
									msg.arg1 = DOWNLOAD_VOICE;
									msg.obj = result;
									mProgressHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					}.start();
				}

			}
		});

		tvPSDConfirmFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {//服务完成后可去评论
				// Status 2 opens the comment screen under COMMENT. Any other status asks for
				// confirmation first, and only the confirm choice sends
				// SERVICING_FINISHED_CONFIRM.
				if (Integer.valueOf(serviceDetail.getOrderstatus()) == 2) {// 就去评论
					Intent act = new Intent();
					act.putExtra("service_detail", serviceDetail);
					act.putExtra("isfromdedservice",true);
					act.setClass(mContext, PersonalServiceComment.class);
					startActivityForResult(act, COMMENT);
				} else {//去确认服务完成商家,并去评价
					new DialogForTwoButtonView(mContext, getString(R.string.service_confirm), getString(R.string.service_is_confirm), getString(R.string.confirm_and_comment),
							new APopupWindow.onClickItemListener() {

								@Override
								public void clickItem(View v) {
									serviceDetailOperation(SERVICING_FINISHED_CONFIRM, null);
								}
							}, getString(R.string.cancel), new APopupWindow.onClickItemListener() {

								@Override
								public void clickItem(View v) {
								}
							});

					// Disabled until DELAY_TO_ENABLE_TRUE arrives 500 ms later, so a double tap
					// opens only one dialog.
					tvPSDConfirmFinish.setEnabled(false);
					if (mProgressHandler != null) {
						Message msg = mProgressHandler.obtainMessage();
						msg.arg1 = DELAY_TO_ENABLE_TRUE;
						mProgressHandler.sendMessageDelayed(msg, 500);
					}
				}
			}
		});

		ibPSDNotice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCanNotice()) {
					serviceDetailOperation(EXPRESS_OPERATION, "0");
				} else {
					showToast(getString(R.string.today_already_noticed), DialogType.LOAD_FAILURE);
				}
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 根据上面发送过去的请求码来区别
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case COMMENT:
				// The returning screen has to put the order back under "service_detail".
				serviceDetail = (ServiceRecordBean) data.getSerializableExtra("service_detail");
				showComment();
				break;
			case EXPRESS_OPERATION:
				onBackPressed();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Keeps llPSDProgress at exactly one child per entry, in list order. Missing children come
	 * from the reuse queue or are inflated, every child is rebound, and surplus children move back
	 * into the queue from the end. With 5 children and 3 entries, children 0 to 2 are rebound,
	 * then child 4 and then child 3 are removed.
	 */
	private void refreshProgressViews(List<ServiceDetailProgressBean> list) {
		if (list != null && list.size() >= 0 && llPSDProgress != null) {
			// 布局的增加及删除
			for (int i = 0; i < list.size(); i++) {
				ServiceDetailProgressBean p = list.get(i);
				int count = llPSDProgress.getChildCount();
				// 若增加：从缓存中取出view并添加
				if (i >= count) {
					View v = progressGetFromStack();
					llPSDProgress.addView(v);
				}
				View v = llPSDProgress.getChildAt(i);
				getProgressView(v, p, i);
			}
			// 若减少：移除最后一个view并将其缓存起来
			while (llPSDProgress.getChildCount() > list.size()) {
				int index = llPSDProgress.getChildCount() - 1;
				View v = llPSDProgress.getChildAt(index);// 找到最后一个view。
				progressPutBackToStack(v);
			}
			llPSDProgress.invalidate();
		}

	}

	/**
	 * Detaches v from its ViewGroup parent and queues it for reuse. A view whose parent is not a
	 * ViewGroup is neither detached nor queued. After onDestroy the queue is null, so the view is
	 * only detached.
	 */
	private void progressPutBackToStack(View v) {
		if (v != null) {
			if (v.getParent() != null) {
				if (!(v.getParent() instanceof ViewGroup)) {
					return;
				} else {
					ViewGroup parent = (ViewGroup) v.getParent();
					parent.removeView(v);
					parent.invalidate();
				}
			}
			if (progressViewStack != null) {
				synchronized (PROGRESS_STACK) {
					progressViewStack.add(v);
				}
			}
		}
	}

	/**
	 * Takes the head of the queue, which is the oldest view put back, or inflates a new row tagged
	 * with a ProgressHolder. Returns null once onDestroy has cleared the queue.
	 */
	private View progressGetFromStack() {
		View view = null;
		if (progressViewStack != null) {
			synchronized (PROGRESS_STACK) {
				view = progressViewStack.poll();
			}
			// 缓存中没有可复用的view时新建
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.personal_service_detail_ll_item, null);
				ProgressHolder holder = new ProgressHolder();
				holder.ivMSDProgressTip = (ImageView) view.findViewById(R.id.ivMSDProgressTip);
				holder.gvMSDFImages = (NoScrollGridView) view.findViewById(R.id.gvMSDFImages);
				holder.tvMSDFinishedTime = (TextView) view.findViewById(R.id.tvMSDFinishedTime);
				holder.tvMSDFinishedContent = (TextView) view.findViewById(R.id.tvMSDFinishedContent);
				view.setTag(holder);
			}
		}
		return view;
	}

	/**
	 * Binds one progress entry. Position 0, the newest, gets the highlighted icon and middleblue
	 * text, and every other position gets the gray style. The image grid is shown with a new
	 * adapter only when the entry has images. A view without a ProgressHolder tag, or a null
	 * entry, is returned unchanged.
	 */
	private View getProgressView(View view, ServiceDetailProgressBean track, int position) {
		if (view != null) {
			Object obj = view.getTag();
			if (obj instanceof ProgressHolder) {
				ProgressHolder holder = (ProgressHolder) obj;
				if (track != null) {
					if (position == 0) {
						holder.ivMSDProgressTip.setImageResource(R.drawable.merchants_service_detail_progressed_bg);
						holder.tvMSDFinishedTime.setTextColor(mContext.getResources().getColor(R.color.middleblue));
						holder.tvMSDFinishedContent.setTextColor(mContext.getResources().getColor(R.color.middleblue));

					} else {
						holder.ivMSDProgressTip.setImageResource(R.drawable.merchants_service_detail_progressing_bg);
						holder.tvMSDFinishedTime.setTextColor(mContext.getResources().getColor(R.color.gray));
						holder.tvMSDFinishedContent.setTextColor(mContext.getResources().getColor(R.color.gray));
					}
					holder.tvMSDFinishedTime.setText(track.getCreatetime());
					holder.tvMSDFinishedContent.setText(track.getContent());
					if (track.getImageStringList() != null && track.getImageStringList().size() > 0) {
						holder.gvMSDFImages.setVisibility(View.VISIBLE);
						GvServiceImageAdapter mGvImageAdapter = new GvServiceImageAdapter(track.getImageStringList());
						holder.gvMSDFImages.setAdapter(mGvImageAdapter);
					} else {
						holder.gvMSDFImages.setVisibility(View.GONE);
					}
				}
			}
		}
		return view;
	}

	@Override
	protected void onResume() {
		// Re-enabled here because an opened image browser cleared it.
		isCanClick = true;
		// Redraws progress and images, since serviceDetail can change while another screen is in
		// front, for example by the completion entry added on confirm.
		if (serviceDetail != null && serviceDetail.getProcess() != null && !serviceDetail.getProcess().equals("") && !serviceDetail.getProcess().equals("null")) {
			refreshProgressViews(serviceDetail.getProcess());
		}
		if (serviceDetail != null && serviceDetail.getImageList() != null && serviceDetail.getImageList().size() > 0) {
			updateImagesAdapter(serviceDetail.getImageList());
		}
		super.onResume();
	}

	/**
	 * Feeds the image grid inside one progress row. Each image's own click listener opens
	 * ImageBrowserAct over that row's images at the tapped position, using the same isCanClick
	 * guard as the main grid.
	 */
	class GvServiceImageAdapter extends BaseAdapter {
		private List<String> iamgeList;

		public GvServiceImageAdapter(List<String> list) {
			this.iamgeList = list;
		}

		@Override
		public int getCount() {
			return iamgeList != null ? iamgeList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return iamgeList != null ? iamgeList.get(position) : null;

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ImageHolder iamgeHolder;
			if (view == null) {
				iamgeHolder = new ImageHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.image_gv_item, null);
				iamgeHolder.ItemImage = (ImageView) view.findViewById(R.id.ItemImage);
				view.setTag(iamgeHolder);
			} else {
				iamgeHolder = (ImageHolder) view.getTag();
			}

			loader.addTask(iamgeList.get(position), iamgeHolder.ItemImage);
			// The listener is set again on every bind, so the captured position matches the item
			// the recycled view now shows.
			iamgeHolder.ItemImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isCanClick) {
						String[] urls = new String[iamgeList.size()];
						Intent intent = new Intent(mContext, ImageBrowserAct.class);
						intent.putExtra("image_urls", iamgeList.toArray(urls));
						intent.putExtra("image_index", position);
						startActivity(intent);

						isCanClick = false;
					}
				}
			});

			return view;
		}

		public class ImageHolder {
			public ImageView ItemImage;
		}
	}

	/**
	 * The first call creates the adapter with this list and passes 50 to setcWidth. Later calls
	 * ignore the argument and only notify the existing adapter.
	 */
	private void updateImagesAdapter(List<String> list) {
		if (mImagesAdapter == null) {
			mImagesAdapter = new ImagesAdapter(mContext, list);
			gvMRDImages.setcWidth(50);
			gvMRDImages.setAdapter(mImagesAdapter);
		} else {
			mImagesAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initView() {
		// mContext is assigned here, and the adapters, requests and dialogs in the other methods
		// use it.
		mContext = this;
		setContentView(R.layout.personal_service_detail);
		CommonTitleBar.addRightTextToTitleBar(this, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, getString(R.string.service_detail), getString(R.string.to_chat), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (serviceDetail != null) {
					// Chat opens only for a merchant id that is set and greater than 0. A mid of 0
					// or less shows the logged-out toast, and a missing mid does nothing.
					if ( serviceDetail.getMid() != null && !serviceDetail.getMid().equals("null") &&!serviceDetail.getMid().equals("") ) {
						if (Integer.valueOf(serviceDetail.getMid())>0) {
							Intent intent = new Intent();
							XmppIntentBean bean = new XmppIntentBean();
							bean.setDemandId(serviceDetail.getDid().equals("null") ? "" : serviceDetail.getDid());
							String serviceDemain = XmppPropetity.getXmppServiceName(mContext);
							// The JID is mid + "_2_dd@" + the XMPP service name, so mid 57 with
							// service name S gives 57_2_dd@S.
							bean.setUserJid(new StringBuilder().append(serviceDetail.getMid()).append("_2_dd")
									.append("@").append(serviceDemain).toString());
							bean.setUserName(serviceDetail.getBusinessname());
							bean.setUserLogo(serviceDetail.getBusinessPhoto() == null ? "" : serviceDetail.getBusinessPhoto());
							intent.putExtra("bean", bean);
							intent.putExtra("isOrder", true);
							intent.putExtra("mobile", serviceDetail.getMerchantmobile());
							intent.setClass(mContext, PersonalChat.class);
							startActivity(intent);
						}else {
							showToast(getString(R.string.merchant_already_logout), DialogType.LOAD_FAILURE);
						}
					}
				}
			}
		});

		llPSDVoice = (LinearLayout) findViewById(R.id.llPSDVoice);// 语音播放

		llPSDProgress = (LinearLayout) findViewById(R.id.llPSDProgress);

		ivPSDAvator = (ImageView) findViewById(R.id.ivPSDAvator);
		ivPSDVoice = (ImageView) findViewById(R.id.ivPSDVoice);
		tvPSDLabel = (TextView) findViewById(R.id.tvPSDLabel);
		tvPSDBusinessName = (TextView) findViewById(R.id.tvPSDBusinessName);
		tvPSDServiceName = (TextView) findViewById(R.id.tvPSDServiceName);
		tvPSDCreateTime = (TextView) findViewById(R.id.tvPSDCreateTime);
		tvPSDConfirmFinish = (TextView) findViewById(R.id.tvPSDConfirmFinish);

		tvPSDDisplayVoice = (TextView) findViewById(R.id.tvPSDDisplayVoice);
		gvMRDImages = (HZSVGridView) findViewById(R.id.gvMRDImages);

		llPSDNotice = (LinearLayout) findViewById(R.id.llPSDNotice);
		ibPSDNotice = (ImageButton) findViewById(R.id.ibPSDNotice);

		tvMRDAddress = (TextView) findViewById(R.id.tvMRDAddress);
		llMRDOneFirst = (LinearLayout) findViewById(R.id.llMRDOneFirst);
		llMRDOneSecond = (LinearLayout) findViewById(R.id.llMRDOneSecond);
		llMRDOneThird = (LinearLayout) findViewById(R.id.llMRDOneThird);
		llMRDOneFourth = (LinearLayout) findViewById(R.id.llMRDOneFourth);
		llMRDOneFourthPointOne = (LinearLayout) findViewById(R.id.llMRDOneFourthPointOne);
		llMRDOneFivth = (LinearLayout) findViewById(R.id.llMRDOneFivth);
		llMRDOneSixth = (LinearLayout) findViewById(R.id.llMRDOneSixth);
		llMRDTwoFirst = (LinearLayout) findViewById(R.id.llMRDTwoFirst);
		llMRDTwoSecond = (LinearLayout) findViewById(R.id.llMRDTwoSecond);
		tvMRDOneFirstText = (TextView) findViewById(R.id.tvMRDOneFirstText);
		tvMRDOneSecondText = (TextView) findViewById(R.id.tvMRDOneSecondText);
		tvMRDOneThirdText = (TextView) findViewById(R.id.tvMRDOneThirdText);
		tvMRDOneFourthText = (TextView) findViewById(R.id.tvMRDOneFourthText);
		tvMRDOneFivthText = (TextView) findViewById(R.id.tvMRDOneFivthText);
		tvMRDOneSixthText = (TextView) findViewById(R.id.tvMRDOneSixthText);
		tvMRDTwoFirstText = (TextView) findViewById(R.id.tvMRDTwoFirstText);
		tvMRDTwoSecondText = (TextView) findViewById(R.id.tvMRDTwoSecondText);
		tvMRDOneFirst = (TextView) findViewById(R.id.tvMRDOneFirst);
		tvMRDOneSecond = (TextView) findViewById(R.id.tvMRDOneSecond);
		tvMRDOneThird = (TextView) findViewById(R.id.tvMRDOneThird);
		tvMRDOneFourth = (TextView) findViewById(R.id.tvMRDOneFourth);
		tvMRDOneFivth = (TextView) findViewById(R.id.tvMRDOneFivth);
		tvMRDOneSixth = (TextView) findViewById(R.id.tvMRDOneSixth);
		tvMRDTwoFirst = (TextView) findViewById(R.id.tvMRDTwoFirst);
		tvMRDTwoSecond = (TextView) findViewById(R.id.tvMRDTwoSecond);
		tvThirdDutyInsure = (TextView) findViewById(R.id.tvThirdDutyInsure);// 第三者责任
		tvCarLossInsure = (TextView) findViewById(R.id.tvCarLossInsure);// 车辆损失
		tvCarRobInsure = (TextView) findViewById(R.id.tvCarRobInsure);// 车辆盗抢险
		tvSingleGlassLossInsure = (TextView) findViewById(R.id.tvSingleGlassLossInsure);// 单独车损险

		tvDriverInsure = (TextView) findViewById(R.id.tvDriverInsure);// 驾驶人
		tvPassangerInsure = (TextView) findViewById(R.id.tvPassangerInsure);// 乘客

		tvBuJiMianPeiTeYueInsure = (TextView) findViewById(R.id.tvBuJiMianPeiTeYueInsure);// 不计免赔特约险
		tvJiaoQiangInsure = (TextView) findViewById(R.id.tvJiaoQiangInsure);// 交强保险
		tvCheChuanShui = (TextView) findViewById(R.id.tvCheChuanShui);// 车船税
		tvCheShenHuaHenInsure = (TextView) findViewById(R.id.tvCheShenHuaHenInsure);// 车身划痕
		tvNativeLossInsure = (TextView) findViewById(R.id.tvNativeLossInsure);// 本地车
		tvSheShuiXingShiSunShiInsure = (TextView) findViewById(R.id.tvSheShuiXingShiSunShiInsure);// 涉水行驶损失
		tvDaoCheJingCheDengSunHuaiInsure = (TextView) findViewById(R.id.tvDaoCheJingCheDengSunHuaiInsure);// 倒车镜车灯等损坏
		tvBuJiMianPeiTeYueFuJiaInsure = (TextView) findViewById(R.id.tvBuJiMianPeiTeYueFuJiaInsure);// 不计免赔特约附加

		// 评价
		llPSDComment = (LinearLayout) findViewById(R.id.llPSDComment);
		ivPSDCommentAvator = (CircleImageView) findViewById(R.id.ivPSDCommentAvator);
		tvPSDCommentName = (TextView) findViewById(R.id.tvPSDCommentName);
		tvPSDCommentDemandFirst = (TextView) findViewById(R.id.tvPSDCommentDemandFirst);
		tvPSDCommentContent = (TextView) findViewById(R.id.tvPSDCommentContent);
		tvPSDCommentDate = (TextView) findViewById(R.id.tvPSDCommentDate);
		rbPSDIntegrityIndex = (RatingBar) findViewById(R.id.rbPSDIntegrityIndex);
		rbPSDServiceQuality = (RatingBar) findViewById(R.id.rbPSDServiceQuality);
		rbPSDServiceAttitude = (RatingBar) findViewById(R.id.rbPSDServiceAttitude);

		rlPSDReply = (RelativeLayout) findViewById(R.id.rlPSDReply);
		ivPSDReplyAvator = (CircleImageView) findViewById(R.id.ivPSDReplyAvator);
		tvPSDReplyName = (TextView) findViewById(R.id.tvPSDReplyName);
		tvPSDReplyContent = (TextView) findViewById(R.id.tvPSDReplyContent);
		tvPSDReplyDate = (TextView) findViewById(R.id.tvPSDReplyDate);

		llMRDOneFivthOne = (LinearLayout) findViewById(R.id.llMRDOneFivthOne);
		llMRDOneFivthTwo = (LinearLayout) findViewById(R.id.llMRDOneFivthTwo);
		tvMRDFivthOneChangText = (TextView) findViewById(R.id.tvMRDFivthOneChangText);
		tvMRDFivthOneKuanText = (TextView) findViewById(R.id.tvMRDFivthOneKuanText);
		tvMRDFivthTwoGaoText = (TextView) findViewById(R.id.tvMRDFivthTwoGaoText);
		tvMRDFivthTwoZhongText = (TextView) findViewById(R.id.tvMRDFivthTwoZhongText);
		tvMRDFivthOneChang = (TextView) findViewById(R.id.tvMRDFivthOneChang);
		tvMRDFivthOneKuan = (TextView) findViewById(R.id.tvMRDFivthOneKuan);
		tvMRDFivthTwoGao = (TextView) findViewById(R.id.tvMRDFivthTwoGao);
		tvMRDFivthTwoZhong = (TextView) findViewById(R.id.tvMRDFivthTwoZhong);

		llMRDOneSecondOne = (LinearLayout) findViewById(R.id.llMRDOneSecondOne);
		llMRDOneSecondTwo = (LinearLayout) findViewById(R.id.llMRDOneSecondTwo);
		tvMRDSecondOneChangText = (TextView) findViewById(R.id.tvMRDSecondOneChangText);
		tvMRDSecondOneKuanText = (TextView) findViewById(R.id.tvMRDSecondOneKuanText);
		tvMRDSecondTwoGaoText = (TextView) findViewById(R.id.tvMRDSecondTwoGaoText);
		tvMRDSecondTwoZhongText = (TextView) findViewById(R.id.tvMRDSecondTwoZhongText);
		tvMRDSecondOneChang = (TextView) findViewById(R.id.tvMRDSecondOneChang);
		tvMRDSecondOneKuan = (TextView) findViewById(R.id.tvMRDSecondOneKuan);
		tvMRDSecondTwoGao = (TextView) findViewById(R.id.tvMRDSecondTwoGao);
		tvMRDSecondTwoZhong = (TextView) findViewById(R.id.tvMRDSecondTwoZhong);
	}

	private void showToast(String content, DialogType type) {
		showTipToast(content, 0, type);
	}

	@Override
	protected void onDestroy() {
		// Stops the last request made, so its reply does not post into a destroyed screen.
		if (request != null) {
			request.stop();
			request = null;
		}

		loader.resetImageParms();
		loader.release();

		if (llPSDProgress.getChildCount() > 0) {
			llPSDProgress.removeAllViews();
		}
		llPSDProgress = null;
		// Matches the registration in initData, so push messages stop reaching this instance.
		MsgCenterManager.getInstance().removeOnMessageChangedListener(this);

		progressViewStack = null;

		if (gvMRDImages != null) {
			gvMRDImages = null;
		}

		serviceDetail = null;
		mImagesAdapter = null;

		if (property != null) {
			property = null;
		}
		recyleBackgroundMemory(ibPSDNotice);

		orderIdAndTimeList = null;

		// The timer is removed before release, so timeRunnable does not run against a released
		// player.
		handler.removeCallbacks(timeRunnable);
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Leaving the screen stops playback and the animation; the next tap goes through
		// ResetMusic before it starts again.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			animationVoice.stop();
			ivPSDVoice.setBackgroundResource(R.drawable.requirement_voice_4);
		}

		super.onPause();
	}

	@Override
	public void onBackPressed() {
		if (isCanConfirm && Integer.valueOf(serviceDetail.getOrderstatus()) == 2) {
			Intent intent = new Intent();
			intent.putExtra("service_detail", serviceDetail);
			setResult(Activity.RESULT_OK, intent);
		}
		if (isUnENumberConfirmed) {
			if ( serviceDetail != null && serviceDetail.getExpress() != null && serviceDetail.getExpress().equals("2")) {
				Intent intent = new Intent();
				intent.putExtra("service_detail", serviceDetail);
				intent.putExtra(CONFIRM_EXPRESS_NUMBER_SUCCESS, true);
				setResult(Activity.RESULT_OK, intent);
			}
		}
		this.finish();
	}

	/**
	 * Views of one progress row, kept as the row's tag so reused rows need no findViewById.
	 */
	private class ProgressHolder {
		ImageView ivMSDProgressTip;
		TextView tvMSDFinishedTime, tvMSDFinishedContent;
		NoScrollGridView gvMSDFImages;
	}

	@Override
	public void onMessageChanged(Msg message, MessageEvent event) {
		if (event == MessageEvent.RECEIVE_MSG) {
			if (message instanceof SystemMsgBean) {
				if (serviceDetail != null && serviceDetail.getOrderid() != null) {
					SystemMsgBean mSystemBeanMsg = (SystemMsgBean) message;

					if (mSystemBeanMsg.getSystemType() == 102) {
						if (mSystemBeanMsg.getId().equals(serviceDetail.getOrderid())) {
							if (mProgressHandler != null) {
								Message msg = mProgressHandler.obtainMessage();
								msg.arg1 = REQUEST_TO_FINISH;
								mProgressHandler.sendMessageDelayed(msg, 300);
							}
						}
					} else if (mSystemBeanMsg.getSystemType() == 111 || mSystemBeanMsg.getSystemType() == 104) {
						if (mSystemBeanMsg.getId().equals(serviceDetail.getOrderid())) {
							serviceDetailOperation(SERVICE_INFO_GET, null);
						}
					} else if (mSystemBeanMsg.getSystemType() == 119) {
						if (mSystemBeanMsg.getId().equals(serviceDetail.getOrderid())) {
							if (mProgressHandler != null) {
								Message msg = mProgressHandler.obtainMessage();
								msg.arg1 = CONIFRM_EXPRESS_NUMBER;
								msg.obj = mSystemBeanMsg;
								mProgressHandler.sendMessageDelayed(msg, 300);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			loader.unlock();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			loader.lock();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			loader.lock();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the stored list, takes the first entry starting with orderId + "_" and compares its
	 * text after the first '_' with today as formatted by toDateYYYYMMDD6. Only an exact match
	 * refuses the notice. An entry "A1_D" refuses order A1 when today is D, and allows it on any
	 * other day.
	 */
	private boolean isCanNotice() {
		boolean isCanNotice = true;

		String lastNoticeTime = null;

		if (property == null) {
			property = new ShareLastProperty(mContext);
		}
		if (orderIdAndTimeList == null) {
			orderIdAndTimeList = new ArrayList<String>();
		}

		// The list is always reloaded from storage, so the check sees what shareOrderId wrote.
		orderIdAndTimeList = property.getOrderIdAndTimeList();

		if (orderIdAndTimeList != null) {
			for (String orderIdTime : orderIdAndTimeList) {
				if (orderIdTime.startsWith(orderId + "_")) {
					lastNoticeTime = orderIdTime.split("_")[1];
					break;
				}
			}
		}

		// 今天已经通知过则不能再通知
		if (lastNoticeTime != null && lastNoticeTime.equals(TimeHelper.toDateYYYYMMDD6(TimeHelper.getStringTime()))) {
			isCanNotice = false;
		}
		return isCanNotice;
	}

	/**
	 * Removes the first stored entry for this order and writes the list back; when no entry
	 * matches, nothing is written.
	 */
	private void removeCompletedOrderId() {
		if (property == null) {
			property = new ShareLastProperty(this.getApplicationContext());
		}
		if (orderIdAndTimeList == null) {
			orderIdAndTimeList = new ArrayList<String>();
		}

		orderIdAndTimeList = property.getOrderIdAndTimeList();

		if (orderIdAndTimeList != null) {
			for (int i = 0; i < orderIdAndTimeList.size(); i++) {
				if (orderIdAndTimeList.get(i).startsWith(orderId + "_")) {
					orderIdAndTimeList.remove(i);
					property.putPropertyOrderIdAndTimeList(orderIdAndTimeList);
					break;
				}
			}
		}
	}

	/**
	 * Rewrites the stored list with this order's entry for today first, followed by the stored
	 * entries of other orders. The first older entry for this order is dropped, so each order
	 * keeps one date. With stored ["B_d1", "A_d0"], order A and today D, the result is ["A_D",
	 * "B_d1"].
	 */
	private void shareOrderId() {
		if (orderIdAndTimeList == null) {
			orderIdAndTimeList = new ArrayList<String>();
		}
		// The cached list is rebuilt from scratch so the only order it can hold before the merge
		// is this one.
		orderIdAndTimeList.clear();

		orderIdAndTimeList.add(orderId + "_" + TimeHelper.toDateYYYYMMDD6(TimeHelper.getStringTime()));
		List<String> orderIdList = property.getOrderIdAndTimeList();

		if (orderIdList != null) {
			for (int i = 0; i < orderIdList.size(); i++) {
				if (orderIdList.get(i).startsWith(orderId + "_")) {
					orderIdList.remove(i);
					break;
				}
			}
			orderIdAndTimeList.addAll(orderIdList);
			property.putPropertyOrderIdAndTimeList(orderIdAndTimeList);
		} else {
			property.putPropertyOrderIdAndTimeList(orderIdAndTimeList);
		}

	}

}
