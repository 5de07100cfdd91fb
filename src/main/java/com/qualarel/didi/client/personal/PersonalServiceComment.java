/*
 * Shows an Android screen where the user rates a finished service on three rating bars, writes a
 * remark and submits it. initData reads a ServiceRecordBean from the intent and fills views that
 * initView has already looked up, so initView has to run first. It then either shows the remark
 * text or downloads the voice note on a background thread. Background results come back to
 * CommentHandler on the main thread, and arg1 says which kind they are. Voice playback shares
 * mMediaPlayer, animationVoice, voicePath and the voiceTimer loop across the click listener, the
 * handler, onPause and onDestroy. After a successful submit, onBackPressed hands the updated bean
 * back to the caller.
 */
package com.qualarel.didi.client.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.base.BaseRequestInterface;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.common.http.IInfoReceive.ReceiveMsgType;
import com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj;
import com.qualarel.didi.client.didi.DidiRule;
import com.qualarel.didi.client.imagebrowse.ImageBrowserAct;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.util.FileUtils;
import com.qualarel.didi.client.util.TimeHelper;
import com.qualarel.didi.client.common.views.DidiRemarkEditText;
import com.qualarel.didi.client.view.HZSVGridView;
import com.qualarel.didi.client.view.HZSVGridView.onGvItemClickListener;
import com.qualarel.didi.client.view.TipsToast.DialogType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务评价
 * 
 */
public class PersonalServiceComment extends BaseActivity {

	/**
	 * Codes carried in Message.arg1, so CommentHandler's switch can tell which background result
	 * has arrived.
	 */
	private static final int SERVICEFINISHEDCOMMENT = 0;
	private static final int SERVICECOMMENTSHOWPOINT = 1;
	private static final int DOWNLOAD_VOICE = 2;

	/**
	 * Intent extra key; when it is true and the submit succeeds, onBackPressed returns the updated
	 * bean to the caller as result data.
	 */
	public static final String IS_FROM_ED_SERVICE = "isfromdedservice";

	private TextView tvPSCBusinessName, tvPSCServiceType, tvPSCLabel,
			tvPSCCreateTime, tvPSCComment, tvPSCShowPoint, tvPSCIntegrityIndex,
			tvPSCServiceQuality, tvPSCServiceAttitude, tvPSCDisplayVoice;
	private RatingBar rbPSCServiceQuality, rbPSCIntegrityIndex,
			rbPSCServiceAttitude;
	/**
	 * Labels from R.array.ratingbar_textlist, indexed by (int) rating - 1 (rating 3.5 gives index
	 * 2), so the array needs at least as many entries as the bars' highest whole rating.
	 */
	private String[] ratingBarTextList = null;
	private DidiRemarkEditText etPSCCommentContent;
	private ImageView ivPSCAvator, ivPSCVoice;
	private LinearLayout llPSCTips, llPSCVoice, llMRDTwoFirst,
			llMRDTwoSecond, llMRDOneFirst;
	private LinearLayout llMRDOneSecond, llMRDOneThird, llMRDOneFourth,
			llMRDOneFourthPointOne, llMRDOneFivth, llMRDOneSixth,
			llMRDOneFivthOne, llMRDOneFivthTwo;
	private TextView tvMRDAddress;
	private TextView tvMRDOneFirstText, tvMRDOneSecondText,
			tvMRDOneThirdText, tvMRDOneFourthText, tvMRDOneFivthText,
			tvMRDOneSixthText, tvMRDTwoFirstText, tvMRDTwoSecondText;
	private TextView tvMRDOneFirst, tvMRDOneSecond, tvMRDOneThird,
			tvMRDOneFourth, tvMRDOneFivth, tvMRDOneSixth, tvMRDTwoFirst,
			tvMRDTwoSecond;
	private TextView tvThirdDutyInsure, tvCarLossInsure, tvCarRobInsure,
			tvSingleGlassLossInsure, tvDriverInsure, tvPassangerInsure,
			tvBuJiMianPeiTeYueInsure, tvJiaoQiangInsure, tvCheChuanShui,
			tvCheShenHuaHenInsure, tvNativeLossInsure,
			tvSheShuiXingShiSunShiInsure, tvDaoCheJingCheDengSunHuaiInsure,
			tvBuJiMianPeiTeYueFuJiaInsure;
	private TextView tvMRDFivthOneChangText, tvMRDFivthOneKuanText,
			tvMRDFivthTwoGaoText, tvMRDFivthTwoZhongText, tvMRDFivthOneChang,
			tvMRDFivthOneKuan, tvMRDFivthTwoGao, tvMRDFivthTwoZhong;
	private TextView tvMRDSecondOneChangText, tvMRDSecondOneKuanText,
			tvMRDSecondTwoGaoText, tvMRDSecondTwoZhongText,
			tvMRDSecondOneChang, tvMRDSecondOneKuan, tvMRDSecondTwoGao,
			tvMRDSecondTwoZhong;
	private AsyncImageLoader loader = null;
	private CommentHandler mCommentHandler;
	private AnimationDrawable animationVoice = null;
	/**
	 * Local file path returned by downLoadVoice; set in CommentHandler and fed to the player by
	 * ResetMusic.
	 */
	private String voicePath = null;
	private MediaPlayer mMediaPlayer;
	private boolean isFromEdService;// 是否从已完成的服务跳转过来的
	private HZSVGridView gvMRDImages;
	private ImagesAdapter mImagesAdapter;
	private Context mContext;

	/**
	 * Record passed in under "service_detail"; when it is null, initData leaves the screen before
	 * any view is filled.
	 */
	private ServiceRecordBean serviceDetail = null;
	/**
	 * Set only after an OK response when isFromEdService is true; onBackPressed uses it to decide
	 * whether to attach the bean to the result.
	 */
	private boolean isCommentSuccess = false;

	/**
	 * Kept in a field so onDestroy can stop the last request sent.
	 */
	private PersonalRequestImpl request = null;
	

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	/**
	 * Fills the header and detail rows from the bean and starts the voice download when the record
	 * has a voice URL.
	 */
	@Override
	public void initData() {
		ratingBarTextList = getResources().getStringArray(
				R.array.ratingbar_textlist);
		this.mCommentHandler = new CommentHandler();
		Intent intent = getIntent();
		serviceDetail = (ServiceRecordBean) intent
				.getSerializableExtra("service_detail");
		isFromEdService = intent.getBooleanExtra(IS_FROM_ED_SERVICE, false);
		// finish runs through onBackPressed, but the return is still needed, because every later
		// line dereferences serviceDetail.
		if (null == serviceDetail) {
			this.onBackPressed();
			this.showToast(getString(R.string.reget_data),
					DialogType.LOAD_FAILURE);
			return;
		}
		// The loader comes from getInstance, and its 100x100 image params are undone by
		// resetImageParms in onDestroy.
		loader = AsyncImageLoader.getInstance();
		loader.setImageParams(100, 100);
		tvPSCBusinessName.setText(serviceDetail.getBusinessname());
		tvPSCServiceType.setText(DidiRule
				.getFirstNameAndServiceNameFromSid(serviceDetail.getSid()));
		tvPSCLabel
				.setText(DidiRule.getServiceNameFromSid(serviceDetail.getSid()));
		tvPSCCreateTime.setText(serviceDetail.getCreatetime());
		// Builds a drawable name from the service id, e.g. sid 12 looks up "sms_12" in this
		// package's drawables.
		int playerlevid = getResources().getIdentifier(
				"sms_" + serviceDetail.getSid(), "drawable",
				getApplication().getPackageName());
		ivPSCAvator.setImageResource(playerlevid);
		etPSCCommentContent.setMaxCount(70);

		// The server value counts as missing when it is null, empty or the literal text "null";
		// all three show the "none" content after the address label.
		if (null == serviceDetail.getLocation()
				|| serviceDetail.getLocation().equals("null")
				|| serviceDetail.getLocation().equals("")) {
			tvMRDAddress.setText(getString(R.string.msg_address)
					+ getString(R.string.none_content));
		} else {
			tvMRDAddress.setText(getString(R.string.msg_address)
					+ serviceDetail.getLocation());
		}

		// With no voice note, the first detail row shows the typed remark instead, and a literal
		// "null" remark is shown as empty.
		if (null == serviceDetail.getVoice()
				|| serviceDetail.getVoice().equals("")
				|| serviceDetail.getVoice().equals("null")) {
			llMRDOneFirst.setVisibility(View.VISIBLE);
			tvMRDOneFirstText.setText(getString(R.string.msg_description));
			tvMRDOneFirst
					.setText(serviceDetail.getRemark().equals("null") ? ""
							: serviceDetail.getRemark());
		} else {
			// The download runs off the main thread; the cached file name includes the order id,
			// the same path the voice click listener later checks with FileUtils.isExist.
			new Thread() {
				public void run() {
					try {
						BaseRequestInterface downLoad = new BaseRequestInterface();
						String result = downLoad.downLoadVoice(serviceDetail
								.getVoice(), "htCache/VoiceCache/",
								"service_detail_voice_"
										+ serviceDetail.getOrderid() + ".amr");
						if (mCommentHandler != null) {
							Message msg = mCommentHandler.obtainMessage();
							msg.arg1 = DOWNLOAD_VOICE;
							msg.obj = result;
							mCommentHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	// 根据时间取得音频文件的时分秒
	public String ShowTime(int time) {
		int num = Math.round((float) time / (float) 1000);
		return String.format("%02d:%02d", num / 60, num % 60);
	}

	/**
	 * reset puts the player back to idle so setDataSource is allowed again, and prepare runs
	 * synchronously. Needs mMediaPlayer to have been created by CommentHandler and voicePath to be
	 * set. Any error is only printed, leaving the player unprepared.
	 */
	public void ResetMusic() {
		mMediaPlayer.reset();
		try {
			mMediaPlayer.setDataSource(voicePath);
			mMediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handler on the thread that builds the activity; it schedules voiceTimer.
	 */
	Handler handler = new Handler();
	// 播放时每100毫秒刷新一次显示的时长
	Runnable voiceTimer = new Runnable() {
		public void run() {
			// Shows the current position while playing and the total duration otherwise, and only
			// reposts itself while playing. A stop, a completion or onPause therefore ends the
			// loop after one last redraw, and any exception (for example after release) is
			// swallowed.
			MediaPlayer player = mMediaPlayer;
			try {
				if (player != null) {
					int time;
					if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
						time = mMediaPlayer.getCurrentPosition();
					} else {
						time = mMediaPlayer.getDuration();
					}
					tvPSCDisplayVoice.setText(ShowTime(time));
					if (player.isPlaying()) {
						handler.postDelayed(voiceTimer, 100);
					}
				}
			} catch (Exception e) {

			}
		}
	};
	
	/**
	 * Blocks a second image-browser launch from quick repeated taps; onResume sets it back to
	 * true.
	 */
	private boolean isCanClick = true;

	@Override
	public void initEvent() {
		// Copies the bean's image URL list into an array and opens the browser at the tapped
		// position (arg2).
		gvMRDImages.setGvItemClickListener(new onGvItemClickListener() {
			@Override
			public void onGvItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (isCanClick) {
					String[] urls = new String[serviceDetail.getImageList()
							.size()];
					Intent intent = new Intent(mContext, ImageBrowserAct.class);
					urls = serviceDetail.getImageList().toArray(urls);
					intent.putExtra("image_urls", urls);
					intent.putExtra("image_index", arg2);
					startActivity(intent);
					isCanClick = false;
				}
			}
		});
		// Plays or stops the cached voice file. If the file is gone, it shows a toast and
		// downloads it again, and the handler then rebuilds the player.
		llPSCVoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FileUtils fileUtils = new FileUtils();
				if (fileUtils.isExist("htCache/VoiceCache/"
						+ "service_detail_voice_"
						+ serviceDetail.getOrderid() + ".amr")) {
					// Stopping leaves the player needing a fresh prepare, which is why the start
					// branch calls ResetMusic before start.
					if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
						mMediaPlayer.stop();
						animationVoice.stop();
						ivPSCVoice
								.setBackgroundResource(R.drawable.requirement_voice_4);
					} else {
						ResetMusic();
						ivPSCVoice
								.setBackgroundResource(R.drawable.animation_list_requirement_voice);
						// The background has to be switched to the animation list first, so that
						// getBackground returns an AnimationDrawable to cast.
						animationVoice = (AnimationDrawable) ivPSCVoice
								.getBackground();
						
						mMediaPlayer.start();
						// Removing pending callbacks before posting keeps a single voiceTimer
						// chain running, even after repeated taps.
						handler.removeCallbacks(voiceTimer);
						handler.post(voiceTimer);
						animationVoice.start();
					}
				} else {
					PersonalServiceComment.this.showToast(
							getString(R.string.redownload_voice_file),
							DialogType.LOAD_FAILURE);
					new Thread() {
						public void run() {
							try {
								BaseRequestInterface downLoad = new BaseRequestInterface();
								String result = downLoad.downLoadVoice(
										serviceDetail.getVoice(),
										"htCache/VoiceCache/",
										"service_detail_voice_"
												+ serviceDetail.getOrderid()
												+ ".amr");
								if (mCommentHandler != null) {
									Message msg = mCommentHandler
											.obtainMessage();
									msg.arg1 = DOWNLOAD_VOICE;
									msg.obj = result;
									mCommentHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
			}
		});

		// Each tap builds a new PersonalRequestImpl, whose response is posted to CommentHandler as
		// SERVICEFINISHEDCOMMENT. Ratings go out as float text, e.g. 4 stars becomes "4.0".
		tvPSCComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String commentContent = etPSCCommentContent.getText().toString()
						.trim();
				request = new PersonalRequestImpl(new IInfoReceive() {
					@Override
					public void onMsgReceiver(ResponseObj receiveInfo) {

						if (mCommentHandler != null) {
							Message msg = mCommentHandler.obtainMessage();
							msg.arg1 = SERVICEFINISHEDCOMMENT;
							msg.obj = receiveInfo;
							mCommentHandler.sendMessage(msg);
						}
					}
				});
				request.setActivity(PersonalServiceComment.this);
				request.setDialogTitle(getString(R.string.submit_comment_ing));
				request.serviceFinishedComment(ClientApplication
						.getApplication().getLoginInfo().getUserId(),
						serviceDetail.getOrderid(),
						String.valueOf(rbPSCServiceQuality.getRating()),
						String.valueOf(rbPSCIntegrityIndex.getRating()),
						String.valueOf(rbPSCServiceAttitude.getRating()),
						null == commentContent ? "" : commentContent);
			}
		});
		// A rating below 1 is forced up to 1, so the label index never goes negative. Rating 1.0
		// shows entry 0, and 2.5 shows entry 1.
		rbPSCServiceQuality
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						if (rating < 1.0f) {
							rating = 1.0f;
							rbPSCServiceQuality.setRating(rating);
						}

						tvPSCServiceQuality.setText(ratingBarTextList[(int) rating - 1]);
					}
				});

		// Same clamp-and-label rule as the service quality bar, applied to the integrity bar.
		rbPSCIntegrityIndex
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						if (rating < 1.0f) {
							rating = 1.0f;
							rbPSCIntegrityIndex.setRating(rating);
						}

						tvPSCIntegrityIndex.setText(ratingBarTextList[(int) rating - 1]);
					}
				});

		// Same clamp-and-label rule again, for the attitude bar.
		rbPSCServiceAttitude
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						if (rating < 1.0f) {
							rating = 1.0f;
							rbPSCServiceAttitude.setRating(rating);
						}

						tvPSCServiceAttitude.setText(ratingBarTextList[(int) rating - 1]);
					}
				});
		// The tips row is hidden whenever the remark field has any text, and shown again once it
		// is emptied.
		etPSCCommentContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (etPSCCommentContent.getText().toString().length() > 0) {
					llPSCTips.setVisibility(View.GONE);
				} else {
					llPSCTips.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Coming back from the image browser allows image clicks again and refreshes the grid from the
	 * bean's list, but only when that list is non-empty.
	 */
	@Override
	protected void onResume() {
		isCanClick = true;
		if (serviceDetail!=null && serviceDetail.getImageList()!=null && serviceDetail.getImageList().size()>0) {
			updateImagesAdapter(serviceDetail.getImageList());
		}
		super.onResume();
	}
	
	
	/**
	 * The first call builds the adapter around this list instance with a cell width of 50. Later
	 * calls only notify, so they see changes made to that same list object.
	 */
	private void updateImagesAdapter(List<String> list){
		if (mImagesAdapter == null) {
			mImagesAdapter = new ImagesAdapter(mContext,list); 
			gvMRDImages.setcWidth(50);
			gvMRDImages.setAdapter(mImagesAdapter);
		} else {
			mImagesAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * mContext is set here, before the image grid's adapter and click handler use it.
	 */
	@Override
	public void initView() {		
		mContext = this;
		this.setContentView(R.layout.personal_service_comment);
		CommonTitleBar.addLeftBackAndMidTitle(this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, getString(R.string.service_comment));

		ivPSCAvator = (ImageView) findViewById(R.id.ivPSCAvator);
		ivPSCVoice = (ImageView) findViewById(R.id.ivPSCVoice);
		tvPSCDisplayVoice = (TextView) findViewById(R.id.tvPSCDisplayVoice);
		tvPSCBusinessName = (TextView) findViewById(R.id.tvPSCBusinessName);
		tvPSCServiceType = (TextView) findViewById(R.id.tvPSCServiceType);
		tvPSCLabel = (TextView) findViewById(R.id.tvPSCLabel);
		tvPSCCreateTime = (TextView) findViewById(R.id.tvPSCCreateTime);
		tvPSCComment = (TextView) findViewById(R.id.tvPSCComment);
		tvPSCShowPoint = (TextView) findViewById(R.id.tvPSCShowPoint);
		rbPSCServiceQuality = (RatingBar) findViewById(R.id.rbPSCServiceQuality);
		rbPSCServiceAttitude = (RatingBar) findViewById(R.id.rbPSCServiceAttitude);
		rbPSCIntegrityIndex = (RatingBar) findViewById(R.id.rbPSCIntegrityIndex);
		etPSCCommentContent = (DidiRemarkEditText) findViewById(R.id.etPSCCommentContent);
		tvPSCIntegrityIndex = (TextView) findViewById(R.id.tvPSCIntegrityIndex);
		tvPSCServiceQuality = (TextView) findViewById(R.id.tvPSCServiceQuality);
		tvPSCServiceAttitude = (TextView) findViewById(R.id.tvPSCServiceAttitude);
		llPSCTips = (LinearLayout) findViewById(R.id.llPSCTips);
		llPSCVoice = (LinearLayout) findViewById(R.id.llPSCVoice);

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
		tvMRDSecondOneChangText = (TextView) findViewById(R.id.tvMRDSecondOneChangText);
		tvMRDSecondOneKuanText = (TextView) findViewById(R.id.tvMRDSecondOneKuanText);
		tvMRDSecondTwoGaoText = (TextView) findViewById(R.id.tvMRDSecondTwoGaoText);
		tvMRDSecondTwoZhongText = (TextView) findViewById(R.id.tvMRDSecondTwoZhongText);
		tvMRDSecondOneChang = (TextView) findViewById(R.id.tvMRDSecondOneChang);
		tvMRDSecondOneKuan = (TextView) findViewById(R.id.tvMRDSecondOneKuan);
		tvMRDSecondTwoGao = (TextView) findViewById(R.id.tvMRDSecondTwoGao);
		tvMRDSecondTwoZhong = (TextView) findViewById(R.id.tvMRDSecondTwoZhong);
	}

	/**
	 * Thin wrapper around BaseActivity.showTipToast that always passes 0 as its second argument.
	 */
	private void showToast(String content, DialogType type) {
		showTipToast(content, 0, type);
	}

	/**
	 * Stops the last submit request, undoes the loader's image params, and drops the adapter and
	 * grid references before the base teardown.
	 */
	@Override
	protected void onDestroy() {
		if (null != request) {
			request.stop();
			request = null;
		}
		if (null != loader) {
			loader.resetImageParms();
		}
		if (null != ratingBarTextList) {
			ratingBarTextList = null;
		}
		if (null != gvMRDImages) {
			gvMRDImages = null;
		}
		if (null != mImagesAdapter) {
			mImagesAdapter = null;
		}

		// mMediaPlayer is released and nulled whenever it exists. That null is also what stops the
		// voiceTimer loop.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// 界面不显示时播放停止
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			animationVoice.stop();
			ivPSCVoice.setBackgroundResource(R.drawable.requirement_voice_4);
		}
		super.onPause();
	}

	/**
	 * Created in initData on the main thread, so handleMessage runs there and may touch views
	 * directly; arg1 selects the branch.
	 */
	private class CommentHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case DOWNLOAD_VOICE:
				String result = (String) msg.obj;
				// downLoadVoice reports failure as the text "FAILED", which hides the voice row;
				// any other value is taken as the file path.
				if (result.equals("FAILED")) {
					llPSCVoice.setVisibility(View.GONE);
				} else {
					voicePath = result;
					// The player is created once and reused after a re-download; preparing it here
					// lets the duration be shown before the first play.
					if (mMediaPlayer == null) {
						mMediaPlayer = new MediaPlayer();
					}
					ResetMusic();
					tvPSCDisplayVoice.setText(ShowTime(mMediaPlayer
							.getDuration()));
					llPSCVoice.setVisibility(View.VISIBLE);
					// 设置监听器音频播放完成的时候发生
					mMediaPlayer
							.setOnCompletionListener(new OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									if (animationVoice != null) {
										animationVoice.stop();
									}
									ResetMusic();
									ivPSCVoice
											.setBackgroundResource(R.drawable.requirement_voice_4);
								}
							});
				}
				break;
			case SERVICECOMMENTSHOWPOINT:
				// 开始动画并且消失
				if (null != tvPSCShowPoint) {
					if (tvPSCShowPoint.getVisibility() == View.VISIBLE) {
						Animation dismiss = AnimationUtils.loadAnimation(
								mContext.getApplicationContext(),
								R.anim.iw_gradual_dismiss);
						tvPSCShowPoint.startAnimation(dismiss);
						tvPSCShowPoint.setVisibility(View.GONE);
					}
				}
				onBackPressed();
				break;
			case SERVICEFINISHEDCOMMENT:
				// The JSON is parsed before the type is checked, so a body that is not valid JSON
				// ends in the generic exception toast whatever the type, even on OK.
				if (msg.obj instanceof ResponseObj) {
					ResponseObj responseObj = (ResponseObj) msg.obj;
					try {
						JSONObject json = new JSONObject(responseObj
								.getJsonStr());
						if (responseObj.getMsgType() == ReceiveMsgType.OK) {
							PersonalServiceComment.this.showToast("评论成功",
									DialogType.LOAD_SUCCESS);

							// On success, all three labels are set to the last entry of the label
							// array.
							tvPSCIntegrityIndex
									.setText(ratingBarTextList[ratingBarTextList.length - 1]);
							tvPSCServiceQuality
									.setText(ratingBarTextList[ratingBarTextList.length - 1]);
							tvPSCServiceAttitude
									.setText(ratingBarTextList[ratingBarTextList.length - 1]);
							// When the screen was opened from a finished service, a Comment is
							// built from the current bars and trimmed text and stored in the bean,
							// and isCommentSuccess is set so onBackPressed returns the bean.
							if (isFromEdService) {
								ServiceRecordBean.Comment c = new ServiceRecordBean.Comment();
								c.setCreatetime(TimeHelper.getStringTime());
								c.setAttitude(String.valueOf(rbPSCServiceAttitude.getRating()));
								c.setIntegrityindex(String.valueOf(rbPSCIntegrityIndex.getRating()));
								c.setServicequality(String.valueOf(rbPSCServiceQuality.getRating()));
								c.setContent(etPSCCommentContent.getText().toString().trim());
								serviceDetail.setComment(c);
								isCommentSuccess = true;
							}
							PersonalServiceComment.this.onBackPressed();
						} else if (responseObj.getMsgType() == ReceiveMsgType.FAILED) {
							PersonalServiceComment.this.showToast(
									json.getString("info"),
									DialogType.LOAD_FAILURE);
						} else if (responseObj.getMsgType() == ReceiveMsgType.TIMEOUT) {
							PersonalServiceComment.this.showToast(
									getString(R.string.time_out),
									DialogType.LOAD_FAILURE);
						} else {
							PersonalServiceComment.this.showToast(
									json.getString("info"),
									DialogType.LOAD_FAILURE);
						}
					} catch (JSONException e) {
						PersonalServiceComment.this.showToast(
								getString(R.string.exception),
								DialogType.LOAD_FAILURE);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Not from a finished service: RESULT_OK with no data. From a finished service after a
	 * successful submit: RESULT_OK with the updated bean. From a finished service without one: no
	 * result is set, so the caller gets the default cancelled result.
	 */
	@Override
	public void onBackPressed() {
		if (!isFromEdService) {
			setResult(RESULT_OK);
		} else if (isCommentSuccess) {
			Intent intent = new Intent();
			intent.putExtra("service_detail", serviceDetail);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * Grid adapter that shows one ImageView per image URL and loads it through the shared loader;
	 * it reads the list it was given, without copying it.
	 */
	class ImagesAdapter extends BaseAdapter {

		LayoutInflater mInflater;
		Context mContext;
		List<String> iamgesList;

		public ImagesAdapter(Context context, List<String> list) {
			this.mContext = context;
			this.iamgesList = list;
			this.mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return iamgesList != null ? iamgesList.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return iamgesList != null ? iamgesList.get(arg0) : null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder hodler;
			// A new row is inflated only when nothing is recycled; the holder is stored as the tag
			// below so recycled rows can find their ImageView.
			if (convertView == null) {
				hodler = new ViewHolder();
				convertView = mInflater.inflate(R.layout.found_main_gv_item,
						null);
				hodler.mImg = (ImageView) convertView
						.findViewById(R.id.found_main_img);
			} else {
				hodler = (ViewHolder) convertView.getTag();
			}
			// Null or empty URLs are skipped, so no load task is queued for them.
			if (iamgesList.get(position) != null && !iamgesList.get(position).equals("")) {
				loader.addTask(iamgesList.get(position), hodler.mImg);
			}
			convertView.setTag(hodler);
			return convertView;
		}

		public class ViewHolder {
			ImageView mImg;
		}
	}
}
