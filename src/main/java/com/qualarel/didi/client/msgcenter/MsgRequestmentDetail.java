/*
 * Shows the detail of one requirement message. The activity reads an id from its intent and takes
 * the detail from the MsgCenterManager cache, or asks the server for it. It then fills in the
 * labels, the address, the description and a voice clip player. Network replies and voice
 * downloads reach ReqDetailHandler as Messages whose arg1 picks the case, so the view updates run
 * on that handler's thread. The clip is cached as an .amr file and played through one MediaPlayer,
 * which the click listener, the completion listener, the 100 ms timer and the lifecycle methods
 * all share.
 */
package com.qualarel.didi.client.msgcenter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.base.BaseRequestInterface;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.common.http.IInfoReceive.ReceiveMsgType;
import com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj;
import com.qualarel.didi.client.didi.DidiRule;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.util.FileUtils;
import com.qualarel.didi.client.view.HZSVGridView;
import com.qualarel.didi.client.view.HZSVGridView.onGvItemClickListener;
import com.qualarel.didi.client.view.TipsToast.DialogType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgRequestmentDetail extends BaseActivity {

	/**
	 * Intent extra key that carries the requirement id; initData leaves the screen when it is
	 * absent.
	 */
	public static final String REQUESTMENT_ID = "requestment_id";
	/**
	 * Prefix joined with the service id to find the header icon by drawable name, so sid 3 looks
	 * up "sms_3".
	 */
	public static final String RESOURCE_ICON_QIANZHUI = "sms_";

	// 获取需求详情
	private static final int GET_REQUESTMENT_DETAIL = 0;

	// 下载需求详情语音
	private static final int DOWNLOAD_VOICE = 1;

	/**
	 * Prefix of the cached clip's file name, which is this prefix plus the message id plus ".amr".
	 * showReqDetail and the voice click listener build it the same way, so both must stay in step.
	 */
	private static final String REQUESTMENT_DETAIL_VOICE = "requestment_detail_voice_";

	/**
	 * 
	 * 改变界面内容属性 <br/>
	 * 
	 * @param isRightFault
	 *            显示 对勾或者错号
	 * @param tv
	 *            控件
	 * @param contentText
	 *            内容
	 * @param content
	 *            显示判断
	 */
	public static void showContent(Context mContext, boolean isRightFault,
			TextView tv, String contentText, String content) {
		// content.equals throws on null, so callers must pass a non-null content; an empty value
		// and "0" both show the fault word.
		if (content.equals("0") || content.equals("")) {
			SpannableStringBuilder style_temp = new SpannableStringBuilder(
					contentText
							+ "："
							+ mContext.getString(R.string.fault));
			// The span starts after the label and the one-character full-width colon. With a
			// 3-character label and a 2-character fault string it covers indexes 4 to 6, so only
			// the fault word turns red.
			style_temp
					.setSpan(
							new ForegroundColorSpan(mContext.getResources()
									.getColor(R.color.middlered)), contentText.length() + 1,
									contentText.length() + 1 + mContext.getString(
									R.string.fault)
									.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(style_temp);
			
		} else {
			
			// For any content other than empty or "0", isRightFault picks between the blue right
			// word and the raw content value.
			if (isRightFault) {
				SpannableStringBuilder style_temp = new SpannableStringBuilder(
						contentText
								+ "："
								+ mContext.getString(R.string.right));
				style_temp
						.setSpan(
								new ForegroundColorSpan(mContext.getResources()
										.getColor(R.color.middleblue)), contentText.length() + 1,
								contentText.length() + 1 + mContext.getString(
										R.string.right)
										.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(style_temp);
			} else {
				tv.setText(contentText+ "："+ content);
			}
		}
	}

	/**
	 * Shared loader instance; initData sets its image size to 100x100 and onDestroy resets it.
	 */
	private AsyncImageLoader loader;
	private HZSVGridView gvMRDImages;
	private ImagesAdapter mImagesAdapter;
	/**
	 * Created lazily on the first successful voice download and released in onDestroy; it stays
	 * null when the message has no voice.
	 */
	private MediaPlayer mMediaPlayer;
	/**
	 * Worker threads and the request callback check this for null before posting, so results that
	 * arrive while it is null are dropped.
	 */
	private ReqDetailHandler mReqDetailHandler;
	private Context mContext;
	/**
	 * Set when playback starts from the voice row; onPause, the completion listener and a second
	 * click stop it.
	 */
	private AnimationDrawable animationVoice = null;
	/**
	 * Local path returned by the download; ResetMusic reuses it each time it prepares the player
	 * again.
	 */
	private String voicePath = null;

	/**
	 * Kept so onDestroy can stop a request that is still in flight.
	 */
	private MsgRequestImpl request = null;

	private ImageView ivMRDIcon, ivMRDVoice;
	private TextView tvMRDLabel,tvMRDCreateTime, tvMRDServiceName, tvMRDDisplayDuration;
	private TextView tvMRDNickName;
	private TextView tvMRDAddress;
	// 语音
	private LinearLayout llMRDVoice;

	private LinearLayout llMRDOneFirst;
	private LinearLayout llMRDOneSecond;
	private LinearLayout llMRDOneThird;
	private LinearLayout llMRDOneFourth;
	private LinearLayout llMRDOneFourthPointOne;
	private LinearLayout llMRDOneFivth;
	private LinearLayout llMRDOneSixth;
	private LinearLayout llMRDTwoFirst;
	private LinearLayout llMRDTwoSecond;

	private TextView tvMRDOneFirstText;
	private TextView tvMRDOneSecondText;
	private TextView tvMRDOneThirdText;
	private TextView tvMRDOneFourthText;
	private TextView tvMRDOneFivthText;
	private TextView tvMRDOneSixthText;
	private TextView tvMRDTwoFirstText;
	private TextView tvMRDTwoSecondText;

	private TextView tvMRDOneFirst;
	private TextView tvMRDOneSecond;
	private TextView tvMRDOneThird;
	private TextView tvMRDOneFourth;
	private TextView tvMRDOneFivth;
	private TextView tvMRDOneSixth;
	private TextView tvMRDTwoFirst;
	private TextView tvMRDTwoSecond;

	private TextView tvThirdDutyInsure;
	private TextView tvCarLossInsure;
	private TextView tvCarRobInsure;
	private TextView tvSingleGlassLossInsure;
	private TextView tvDriverInsure;
	private TextView tvPassangerInsure;
	private TextView tvBuJiMianPeiTeYueInsure;
	private TextView tvJiaoQiangInsure;
	private TextView tvCheChuanShui;
	private TextView tvCheShenHuaHenInsure;
	private TextView tvNativeLossInsure;
	private TextView tvSheShuiXingShiSunShiInsure;
	private TextView tvDaoCheJingCheDengSunHuaiInsure;
	private TextView tvBuJiMianPeiTeYueFuJiaInsure;

	private LinearLayout llMRDOneFivthOne;
	private LinearLayout llMRDOneFivthTwo;
	private TextView tvMRDFivthOneChangText;
	private TextView tvMRDFivthOneKuanText;
	private TextView tvMRDFivthTwoGaoText;
	private TextView tvMRDFivthTwoZhongText;
	private TextView tvMRDFivthOneChang;
	private TextView tvMRDFivthOneKuan;
	private TextView tvMRDFivthTwoGao;
	private TextView tvMRDFivthTwoZhong;

	private LinearLayout llMRDOneSecondOne;
	private LinearLayout llMRDOneSecondTwo;
	private TextView tvMRDSecondOneChangText;
	private TextView tvMRDSecondOneKuanText;
	private TextView tvMRDSecondTwoGaoText;
	private TextView tvMRDSecondTwoZhongText;
	private TextView tvMRDSecondOneChang;
	private TextView tvMRDSecondOneKuan;
	private TextView tvMRDSecondTwoGao;
	private TextView tvMRDSecondTwoZhong;

	private boolean isCanClick = true;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity; it drives
	 * the timer r.
	 */
	Handler handler = new Handler();
	// 每100毫秒刷新一次语音播放时间
	Runnable r = new Runnable() {
		@Override
		public void run() {
			// This runs every 100 ms for as long as mMediaPlayer is non-null. It reposts itself
			// even after playback ends, until the screen is destroyed or an exception skips the
			// repost.
			MediaPlayer p = mMediaPlayer;
			try {
				if (p != null) {
					int time = 0;
					// When the clip is not playing, after a stop or after the completion reset,
					// the total duration is shown, so the label goes back to the clip length.
					if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
						time = mMediaPlayer.getCurrentPosition();
					} else {
						time = mMediaPlayer.getDuration();
					}
					tvMRDDisplayDuration.setText(ShowTime(time));
					handler.postDelayed(r, 100);
				}
			} catch (Exception e) {

			}
		}
	};

	public String ShowTime(int time) {
		int num = 0;
		// Rounds to the nearest whole second: 4500 ms becomes 5 and shows as "00:05", while 75000
		// ms becomes 75 and shows as "01:15".
		num = Math.round((float) time / 1000);
		return String.format("%02d:%02d", num / 60, num % 60);
	}

	public void ResetMusic() {
		// 重置音乐播放器的资源
		mMediaPlayer.reset();
		// After stop() or completion the player cannot start again unless it is prepared, so the
		// click, the download case and the completion listener all call this first. prepare() is
		// synchronous and blocks the caller while the local file is read. Errors are only printed,
		// which leaves the player unprepared.
		try {
			mMediaPlayer.setDataSource(voicePath);

			mMediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private RequestmentMsgBean mRequestmentBeanMsg;

	@Override
	public void initView() {
		// The activity itself serves as the context that the images adapter uses later.
		mContext = this;
		setContentView(R.layout.msg_requestment_detail);
		// The back arrow in the title bar goes through onBackPressed, which also finishes the
		// activity.
		CommonTitleBar.addLeftBackAndMidTitle(this, 0,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}, getString(R.string.demand_detail));

		ivMRDIcon = (ImageView) findViewById(R.id.ivMRDIcon);
		ivMRDVoice = (ImageView) findViewById(R.id.ivMRDVoice);

		tvMRDLabel = (TextView) findViewById(R.id.tvMRDLabel);
		tvMRDNickName = (TextView) findViewById(R.id.tvMRDNickName);

		tvMRDCreateTime = (TextView) findViewById(R.id.tvMRDCreateTime);
		tvMRDServiceName = (TextView) findViewById(R.id.tvMRDServiceName);
		tvMRDDisplayDuration = (TextView) findViewById(R.id.tvMRDDisplayDuration);

		llMRDVoice = (LinearLayout) findViewById(R.id.llMRDVoice);

		gvMRDImages = (HZSVGridView) findViewById(R.id.gvMRDImages);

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

		tvThirdDutyInsure = (TextView) findViewById(R.id.tvThirdDutyInsure);
		tvCarLossInsure = (TextView) findViewById(R.id.tvCarLossInsure);
		tvCarRobInsure = (TextView) findViewById(R.id.tvCarRobInsure);
		tvSingleGlassLossInsure = (TextView) findViewById(R.id.tvSingleGlassLossInsure);
		tvDriverInsure = (TextView) findViewById(R.id.tvDriverInsure);
		tvPassangerInsure = (TextView) findViewById(R.id.tvPassangerInsure);
		tvBuJiMianPeiTeYueInsure = (TextView) findViewById(R.id.tvBuJiMianPeiTeYueInsure);
		tvJiaoQiangInsure = (TextView) findViewById(R.id.tvJiaoQiangInsure);
		tvCheChuanShui = (TextView) findViewById(R.id.tvCheChuanShui);
		tvCheShenHuaHenInsure = (TextView) findViewById(R.id.tvCheShenHuaHenInsure);
		tvNativeLossInsure = (TextView) findViewById(R.id.tvNativeLossInsure);
		tvSheShuiXingShiSunShiInsure = (TextView) findViewById(R.id.tvSheShuiXingShiSunShiInsure);
		tvDaoCheJingCheDengSunHuaiInsure = (TextView) findViewById(R.id.tvDaoCheJingCheDengSunHuaiInsure);
		tvBuJiMianPeiTeYueFuJiaInsure = (TextView) findViewById(R.id.tvBuJiMianPeiTeYueFuJiaInsure);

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

	@Override
	public void initData() {
		String rid = getIntent().getStringExtra(REQUESTMENT_ID);
		// Without an id there is nothing to show, so the screen closes and the loader, the handler
		// and the bean stay null.
		if (rid == null) {
			onBackPressed();
			return;
		}
		loader = AsyncImageLoader.getInstance();
		loader.setImageParams(100, 100);
		mReqDetailHandler = new ReqDetailHandler();
		mRequestmentBeanMsg = MsgCenterManager.getInstance()
				.getRequestmentDetail(rid);
		// A cached bean is shown at once; only a cache miss goes to the network, and
		// ReqDetailHandler handles the reply.
		if (mRequestmentBeanMsg == null) {
			requestmentDetailGet(GET_REQUESTMENT_DETAIL, rid);
		} else {
			showReqDetail(mRequestmentBeanMsg);
		}
	}

	private void showReqDetail(RequestmentMsgBean mRequestmentBeanMsg) {
		// 设置顶部logo
		int iconId = getResources()
				.getIdentifier(
						RESOURCE_ICON_QIANZHUI + mRequestmentBeanMsg.getSid(),
						"drawable", getApplication().getPackageName());
		// getIdentifier returns 0 when no drawable has that name.
		ivMRDIcon.setImageResource(iconId);
		// 设置用户昵称
		tvMRDNickName
				.setText(ClientApplication.getApplication().getLoginInfo()
						.getNickName().equals("") ? ClientApplication
						.getApplication().getLoginInfo().getMobile()
						: ClientApplication.getApplication().getLoginInfo()
								.getNickName());
		// 设置顶部标签
		tvMRDLabel.setText(DidiRule.getServiceNameFromSid(String
				.valueOf(mRequestmentBeanMsg.getSid())));
		tvMRDServiceName.setText(DidiRule
				.getFirstNameAndServiceNameFromSid(String
						.valueOf(mRequestmentBeanMsg .getSid())));
		// 设置创建时间
		tvMRDCreateTime.setText(mRequestmentBeanMsg.getMsgtime());

		// 设置地址
		if (mRequestmentBeanMsg.getLocation() != null
				&& !mRequestmentBeanMsg.getLocation().equals("null")
				&& !mRequestmentBeanMsg.getLocation().equals("")) {
			// The location counts as missing when it is null, empty or the literal text "null"; in
			// that case the none-content string follows the address label.
			tvMRDAddress.setText(getString(R.string.msg_address)
					+ mRequestmentBeanMsg.getLocation());
		} else {
			tvMRDAddress.setText(getString(R.string.msg_address)
					+ getString(R.string.none_content));
		}
		// 设置语音控件
		if (mRequestmentBeanMsg.getVoice() != null
				&& !mRequestmentBeanMsg.getVoice().equals("null")
				&& !mRequestmentBeanMsg.getVoice().equals("")) {
			// The clip is fetched off the main thread. The result string, a local path or
			// "FAILED", is posted with arg1 DOWNLOAD_VOICE so the handler can show or hide the
			// voice row.
			Thread th = new Thread() {
				@Override
				public void run() {
					try {
						BaseRequestInterface downLoad = new BaseRequestInterface();
						String result = downLoad
								.downLoadVoice(
										mRequestmentBeanMsg.getVoice(),
										"htCache/VoiceCache/",
										REQUESTMENT_DETAIL_VOICE
												+ mRequestmentBeanMsg.getMsgid()
												+ ".amr");
						if (mReqDetailHandler != null) {
							Message msg = mReqDetailHandler.obtainMessage();
							msg.arg1 = DOWNLOAD_VOICE;
							msg.obj = result;
							mReqDetailHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			th.start();

		} else {
			// Only messages without voice show the description row; a literal "null" remark
			// becomes empty text.
			llMRDOneFirst.setVisibility(View.VISIBLE);
			tvMRDOneFirstText.setText(getString(R.string.msg_description));
			tvMRDOneFirst.setText(mRequestmentBeanMsg
					.getRemark().equals("null") ? ""
					: mRequestmentBeanMsg
							.getRemark());
		}
	}

	/**
	 * type is copied into each reply Message's arg1; the one call in this class passes
	 * GET_REQUESTMENT_DETAIL.
	 */
	private void requestmentDetailGet(final int type, String rid) {
		request = new MsgRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				// The reply is forwarded as a Message, so ReqDetailHandler handles it rather than
				// the callback.
				if (mReqDetailHandler != null) {
					Message msg = mReqDetailHandler.obtainMessage();
					msg.arg1 = type;
					msg.obj = receiveInfo;
					mReqDetailHandler.sendMessage(msg);
				}
			}
		});
		request.setActivity(this);
		request.setDialogTitle(getString(R.string.get_ing));
		// A null user id is sent as an empty string.
		request.requestmentDetailGet(
				ClientApplication.getApplication().getLoginInfo().getUserId() == null ? "" : ClientApplication.getApplication().getLoginInfo().getUserId(), rid);
	}

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	@Override
	public void initEvent() {
		// Tapping an image does nothing.
		gvMRDImages.setGvItemClickListener(new onGvItemClickListener() {
			@Override
			public void onGvItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		llMRDVoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FileUtils fileUtils = new FileUtils();
				// This path must match the folder and name that the download calls write to.
				if (fileUtils.isExist("htCache/VoiceCache/"
						+ REQUESTMENT_DETAIL_VOICE
						+ mRequestmentBeanMsg.getMsgid() + ".amr")) {
					// A click during playback stops it and puts back the static icon; the next
					// click resets the player and prepares it again.
					if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
						mMediaPlayer.stop();
						animationVoice.stop();
						ivMRDVoice
								.setBackgroundResource(R.drawable.requirement_voice_4);
					} else {
						// The reset comes first because a stopped or completed player must be
						// prepared before start(). The animated background must be set before
						// getBackground() so that the cast to AnimationDrawable holds.
						ResetMusic();
						ivMRDVoice
								.setBackgroundResource(R.drawable.animation_list_requirement_voice);
						animationVoice = (AnimationDrawable) ivMRDVoice
								.getBackground();
						mMediaPlayer.start();
						// Starts the 100 ms duration timer.
						handler.post(r);
						animationVoice.start();
					}
				} else {
					// If the cached file is missing, the user is told and the clip is downloaded
					// again; a click after that download finishes can play it.
					showToast(getString(R.string.msg_no_voice_file),
							DialogType.LOAD_FAILURE);
					Thread th = new Thread() {
						@Override
						public void run() {
							try {
								BaseRequestInterface downLoad = new BaseRequestInterface();
								String result = downLoad
										.downLoadVoice(
												mRequestmentBeanMsg.getVoice(),
												"htCache/VoiceCache/",
												REQUESTMENT_DETAIL_VOICE
														+ mRequestmentBeanMsg
																.getMsgid()
														+ ".amr");
								if (mReqDetailHandler != null) {
									Message msg = mReqDetailHandler
											.obtainMessage();
									msg.arg1 = DOWNLOAD_VOICE;
									msg.obj = result;
									mReqDetailHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					th.start();
				}
			}
		});

	}

	@Override
	protected void onResume() {
		isCanClick = true;
		super.onResume();
	}

	private void updateImagesAdapter(List<String> list) {
		// The adapter is built once with the first list and a column width of 50. Later calls only
		// notify it, so it redraws the list it already holds.
		if (mImagesAdapter == null) {
			mImagesAdapter = new ImagesAdapter(mContext, list);
			gvMRDImages.setcWidth(50);
			gvMRDImages.setAdapter(mImagesAdapter);
		} else {
			mImagesAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 
	 * 需求图片适配器
	 * 
	 * 
	 */
	class ImagesAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater mInflater;
		List<String> iamgesList;

		public ImagesAdapter(Context context, List<String> lt) {
			mContext = context;
			iamgesList = lt;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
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
			ViewHolder holder = null;
			// Holder reuse: a row is inflated only when no recycled view comes in, and the holder
			// is kept on the view's tag.
			if (contentView == null) {
				holder = new ViewHolder();
				contentView = mInflater.inflate(R.layout.found_main_gv_item, null);
				holder.mImg = (ImageView) contentView
						.findViewById(R.id.found_main_img);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			// Null or empty URLs are skipped. The others go to the shared loader, which fills the
			// ImageView asynchronously.
			if (iamgesList.get(position) != null
					&& !iamgesList.get(position).equals("")) {
				loader.addTask(iamgesList.get(position), holder.mImg);
			}
			contentView.setTag(holder);
			return contentView;
		}

		public class ViewHolder {
			ImageView mImg;
		}
	}

	/**
	 * 
	 * 需求详情处理器
	 * 
	 * 
	 */
	private class ReqDetailHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// arg1 picks the case, GET_REQUESTMENT_DETAIL or DOWNLOAD_VOICE, and obj holds the
			// matching payload.
			switch (msg.arg1) {
			case GET_REQUESTMENT_DETAIL:
				// instanceof also filters out a null obj.
				if (msg.obj instanceof ResponseObj) {
					ResponseObj responseObj = (ResponseObj) msg.obj;
					try {
						// A body that is not valid JSON throws and ends in the exception toast.
						JSONObject json = new JSONObject(
								responseObj.getJsonStr());
						// On OK, getJSONObject throws unless "data" is an object, which leads to
						// the exception toast. Its value is not read further; mRequestmentBeanMsg
						// is then added to the cache and displayed.
						if (responseObj.getMsgType() == ReceiveMsgType.OK) {
							// 接口返回成功
							json.getJSONObject("data");
							// 添加到缓存
							MsgCenterManager.getInstance()
									.addRequestmentDetail(
											mRequestmentBeanMsg);
							// 显示数据
							showReqDetail(mRequestmentBeanMsg);
						} else if (responseObj.getMsgType() == ReceiveMsgType.FAILED) {
							// Every result other than OK shows a toast and leaves the screen. A
							// missing "info" key throws and ends in the exception toast instead.
							showToast(json.getString("info"),
									DialogType.LOAD_FAILURE);
							onBackPressed();
						} else if (responseObj.getMsgType() == ReceiveMsgType.TIMEOUT) {
							showToast(getString(R.string.time_out),
									DialogType.LOAD_FAILURE);
							onBackPressed();
						} else {
							showToast(json.getString("info"),
									DialogType.LOAD_FAILURE);
							onBackPressed();
						}
					} catch (JSONException e1) {
						showToast(getString(R.string.exception),
								DialogType.LOAD_FAILURE);
						onBackPressed();
					}
				}
				break;
			case DOWNLOAD_VOICE:
				String result = (String) msg.obj;
				// The download reports failure with the literal "FAILED"; any other value is taken
				// as the local file path.
				if (result.equals("FAILED")) {
					llMRDVoice.setVisibility(View.GONE);
				} else {
					llMRDVoice.setVisibility(View.VISIBLE);
					voicePath = result;
					// One player is reused across downloads. ResetMusic prepares it, so
					// getDuration gives the clip length for the label before any playback.
					if (mMediaPlayer == null) {
						mMediaPlayer = new MediaPlayer();
					}
					ResetMusic();
					tvMRDDisplayDuration.setText(ShowTime(mMediaPlayer
							.getDuration()));
					// On completion the animation stops and the player is prepared again, so the
					// next click can start it without another download.
					mMediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									if (animationVoice != null) {
										animationVoice.stop();
									}
									ResetMusic();
									ivMRDVoice
											.setBackgroundResource(R.drawable.requirement_voice_4);
								}
							});
				}
				break;
			}
		}
	}

	/**
	 * Shows a short tip toast of the given type.
	 */
	private void showToast(String content, DialogType type) {
		showTipToast(content, Toast.LENGTH_SHORT, type);
	}

	@Override
	protected void onDestroy() {
		// Stops a pending request, and resets the image size because the loader is shared.
		if (request != null) {
			request.stop();
			request = null;
		}
		if (loader != null) {
			loader.resetImageParms();
		}
		// The timer is removed before the player is released, since r reads mMediaPlayer.
		handler.removeCallbacks(r);
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (gvMRDImages != null) {
			gvMRDImages = null;
		}
		mImagesAdapter = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Playback stops when the screen leaves the foreground. animationVoice is set here because
		// the click listener is the one place that starts the player, and it sets it first.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			animationVoice.stop();
			ivMRDVoice.setBackgroundResource(R.drawable.requirement_voice_4);
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// finish() runs after the default back handling.
		super.onBackPressed();
		finish();
	}

}
