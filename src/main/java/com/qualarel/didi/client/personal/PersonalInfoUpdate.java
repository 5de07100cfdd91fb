/*
 * Runs the profile-editing screen for the logged-in member. It shows the avatar, nickname, account
 * id and car model, and lets the user edit the nickname, pick a car or upload a new avatar. Each
 * edit is written into `userTemp` and sent through `userUpdate`, whose `PersonalRequestImpl`
 * callback posts the response to `UpdateHandler` with the request type in `arg1`. On success the
 * handler replaces `user` with a clone of `userTemp`, and `showUserInfo` saves it as the login
 * info and redraws. An avatar change takes two requests: the picture upload returns a server path,
 * which is then sent as a normal info update. A system message from the message center also
 * triggers a delayed redraw from the stored login info.
 */
package com.qualarel.didi.client.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cityselection.CitySelectList;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.common.http.IInfoReceive.ReceiveMsgType;
import com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj;
import com.qualarel.didi.client.common.modelselection.CarSelectList;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.imgloader.BitmapCompress;
import com.qualarel.didi.client.imgloader.ImageHelper;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.MsgCenterManager.OnMessageChangedListener.MessageEvent;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;
import com.qualarel.didi.client.view.APopupWindow.onClickItemListener;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.view.PopupWindowSelectPhoto;
import com.qualarel.didi.client.view.ReboundScrollView;
import com.qualarel.didi.client.view.TipsToast.DialogType;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoUpdate extends BaseActivity implements MsgCenterManager.OnMessageChangedListener{
	/**
	 * The same small ints serve as panel selectors, activity request codes and handler `arg1`
	 * types; `PHOTO_GET_UPLOAD` is used both as a request code and as a handler type, so it must
	 * stay distinct from the other request codes.
	 */
	private static final int SHOWSLMAIN = 0;
	private static final int SHOWNAMETO = 1;
	private static final int REQUESTCITY = 3;
	private static final int SHOWHOBBYDATA = 5;
	private static final int REQUESTCAR = 6;
	private static final int USERINFOUPDATE = 7;
	private static final int HOBBYUPDATE = 8;
	private static final int AVATOR_UPLOAD = 1;
	private static final int ALBUMGET = 9;
	private static final int CAMERAGET = 10;
	private static final int PHOTO_GET_UPLOAD = 11;
	public static final int BIND_PHONE = 12;
	private static final int BIND_OR_CANCEL_QQ = 13;
	private static final int BIND_OR_CANCEL_SINA = 14;

	private static final int REFRESH_USER_INFO = 15;

	public static final String ISBINDPHONEFROMUU = "isbindphonefromuu";
	private Context mContext;

	private LinearLayout llPIUMain;

	private ReboundScrollView slPIUMain;

	private RelativeLayout rlPIUName;
	private EditText etPIUName;
	private ImageButton ibPIUNameClear;

	private RelativeLayout rlPIUAvatorTo;
	private ImageView ivPIUAvatar;
	private PopupWindowSelectPhoto popwindow;


	private LinearLayout llPIUNameTo;
	private TextView tvPIUName;
	private TextView tvTitle;
	private TextView tvPIUAccountId;
	private TextView tvPIUDefaulting;

	private LinearLayout llPIUCityTo;
	private TextView tvPIUCity;

	private LinearLayout llPIUCarTo;
	private TextView tvPIUCar;

	/**
	 * `user` is the last state confirmed by the server, while `userTemp` collects pending edits; a
	 * nickname change is sent only when the two differ.
	 */
	private MemberModel user;
	private MemberModel userTemp;

	private AsyncImageLoader loader;
	private Bitmap pictureBitmap = null;
	/**
	 * Set when an info update succeeds, so that leaving the screen returns `user` to the caller
	 * with `RESULT_OK`.
	 */
	private boolean isUpdateSucceed = false;
	/**
	 * Last nickname text that passed the character check; the text watcher restores it when a
	 * disallowed character is typed.
	 */
	private String lastNickName = null;
	private PersonalRequestImpl request = null;
	private DialogLoading mDialogLoading = null;
	private UpdateHandler mUpdateHandler;
	/**
	 * Local file path of the picked avatar; kept until an info update succeeds so the image can
	 * then be shown and cached.
	 */
	private String picturePath = null;
	/**
	 * Whitelist pattern for nickname characters: letters, digits and a fixed set of punctuation
	 * and symbols. The whole trimmed text must match it.
	 */
	public static final String NICKNAME_FORMAT = "^[A-Za-z0-9\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026& amp;*\uff08\uff09\u266a\u2593\u2592\u02c9\u30fc`\u00b4\u261e\u250f \ufe43\u221e\u2196\u2197\u2229\u2514\u2518\u25ce\ufe36\ufe3f\ufe4b\u2582\u03c9\u03c0\u2606\u25a1\u2229\u2014\u2014+-|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f_\u300a\u300b{}\u2013\uff04\uff04\u2192\u2190\ufe4f\u2299\u256e\u256f\u25bd\u2570\u256d\u3012\u03b5\u2267\u2266]+$";

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		mContext = this;
		setContentView(R.layout.personal_info_update);
		CommonTitleBar.addLeftBackAndMidTitle(this, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PersonalInfoUpdate.this.onBackPressed();
			}
		}, getString(R.string.personal_information));
		llPIUMain = (LinearLayout) findViewById(R.id.llPIUMain);
		slPIUMain = (ReboundScrollView) findViewById(R.id.slPIUMain);
		rlPIUName = (RelativeLayout) findViewById(R.id.rlPIUName);
		etPIUName = (EditText) findViewById(R.id.etPIUName);
		ibPIUNameClear = (ImageButton) findViewById(R.id.ibPIUNameClear);
		rlPIUAvatorTo = (RelativeLayout) findViewById(R.id.rlPIUAvatorTo);
		ivPIUAvatar = (ImageView) findViewById(R.id.ivPIUAvatar);
		popwindow = new PopupWindowSelectPhoto(mContext, 0, llPIUMain);
		llPIUNameTo = (LinearLayout) findViewById(R.id.llPIUNameTo);
		tvPIUName = (TextView) findViewById(R.id.tvPIUName);
		tvPIUAccountId = (TextView) findViewById(R.id.tvPIUAccountId);
		tvPIUDefaulting = (TextView) findViewById(R.id.tvPIUDefaulting);
		llPIUCityTo = (LinearLayout) findViewById(R.id.llPIUCityTo);
		tvPIUCity = (TextView) findViewById(R.id.tvPIUCity);
		llPIUCarTo = (LinearLayout) findViewById(R.id.llPIUCarTo);
		tvPIUCar = (TextView) findViewById(R.id.tvPIUCar);
		tvTitle = (TextView) findViewById(1);
	}

	@Override
	public void initEvent() {
		rlPIUAvatorTo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popwindow.show();
			}
		});
		popwindow.addItem(getString(R.string.albumget), new onClickItemListener() {

			@Override
			public void clickItem(android.view.View v) {

				openCameraOrAlbum(ALBUMGET);
			}
		});
		popwindow.addItem(getString(R.string.take_photo),
				new onClickItemListener() {

					@Override
					public void clickItem(android.view.View v) {

						openCameraOrAlbum(CAMERAGET);

					}
				});
		popwindow.addCancelItem(getString(R.string.cancel),
				new onClickItemListener() {

					@Override
					public void clickItem(android.view.View v) {

					}
				});

		llPIUNameTo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The editor opens pre-filled with the stored nickname rather than whatever was
				// typed last.
				etPIUName.setText(ClientApplication.getApplication()
						.getLoginInfo().getNickName());
				showOperationUI(SHOWNAMETO);
			}
		});
		etPIUName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Blank text is allowed through so the clear button and deletions work. Any other
				// text that fails the pattern is replaced with `lastNickName`. That `setText`
				// re-enters this watcher with text that already matched, so it is simply recorded
				// again. For example, with "Tom" saved, typing a character outside the set puts
				// "Tom" back.
				if (!etPIUName.getText().toString().trim()
						.matches(NICKNAME_FORMAT) && !etPIUName.getText().toString().trim().equals("")) {
					etPIUName.setText(lastNickName);
				} else {
					lastNickName = etPIUName.getText().toString().trim();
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
		ibPIUNameClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				etPIUName.setText(null);
			}
		});

		llPIUCityTo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(mContext, CitySelectList.class);
				mIntent.putExtra("only_show_city", false);
				mIntent.putExtra("title", 1);
				startActivityForResult(mIntent, REQUESTCITY);
			}
		});
		llPIUCarTo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent();
				mIntent.putExtra("noShowUnlimited", false);
				mIntent.setClass(mContext, CarSelectList.class);
				startActivityForResult(mIntent, REQUESTCAR);
			}
		});
	}

	@Override
	public void initData() {
		// Without a logged-in member the screen closes at once, and none of the fields below are
		// set up.
		if (ClientApplication.getApplication().getLoginInfo() == null) {
			showToast(getString(R.string.login_first),DialogType.LOAD_FAILURE);
			PersonalInfoUpdate.this.onBackPressed();
		}else{
			userTemp = ClientApplication.getApplication().getLoginInfo();
			user = ClientApplication.getApplication().getLoginInfo();
			mUpdateHandler = new UpdateHandler();
			MsgCenterManager.getInstance().addOnMessageChangedListener(this);
			loader = AsyncImageLoader.getInstance();
			// A nickname that is null, empty or the literal string "null" counts as missing, so
			// the character check starts from an empty string.
			if (ClientApplication.getApplication().getLoginInfo().getNickName() != null
					&& !ClientApplication.getApplication().getLoginInfo().getNickName().equals("")
					&& !ClientApplication.getApplication().getLoginInfo().getNickName().equals("null")) {
				lastNickName = ClientApplication.getApplication().getLoginInfo().getNickName();
			} else {
				lastNickName = "";
			}
			showUserInfo(user);
		}
	}

	/**
	 * Builds a fresh request each call, overwriting `request`, so `onDestroy` stops only the most
	 * recent one. `type` selects the call, and it travels back in the handler message so the
	 * response can be matched to it. `user` may be null only for `PHOTO_GET_UPLOAD`, which reads
	 * just the path.
	 */
	private void userUpdate(final MemberModel user,
			final int type, String picturePath, List<String> add,
			List<String> delete) {
		request = new PersonalRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				// `onDestroy` nulls the handler, so responses arriving after the screen is gone
				// are dropped here.
				if (mUpdateHandler != null) {
					Message msg = mUpdateHandler.obtainMessage();
					msg.arg1 = type;
					msg.obj = receiveInfo;
					mUpdateHandler.sendMessage(msg);
				}
			}
		});

		if (type == USERINFOUPDATE) {
			request.setActivity(this);
			request.setDialogTitle(getString(R.string.update_ing));
			// Every null field is sent as an empty string. The five trailing empty arguments are
			// always blank from this screen.
			request.userInfoUpdate(user.getUserId() == null ? "" : user.getUserId(),
					user.getSex() == null ? "" : user.getSex(),
					user.getNickName() == null ? "" :  user.getNickName(),
					user.getBrandId() == null ? "" :  user.getBrandId(),
					user.getModelId() == null ? "" :  user.getModelId(),
					user.getDetailId() == null ? "" :  user.getDetailId(),
					"",
					"",
					"",
					"",
					"");
		} else if (type == SHOWHOBBYDATA) {
			request.setActivity(this);
			request.setDialogTitle(getString(R.string.get_ing));
			request.hobbyGet();
		} else if (type == HOBBYUPDATE) {
			request.setActivity(this);
			request.setDialogTitle(getString(R.string.update_ing));
			request.hobbyAddAndDelete(user.getUserId() == null ? "" : user.getUserId(), add,
					delete);
		}else if(type == PHOTO_GET_UPLOAD){
			// The avatar upload shows its own loading dialog instead of the request's dialog;
			// `UpdateHandler` dismisses it when the upload response arrives.
			if (mDialogLoading == null) {
				mDialogLoading = new DialogLoading(mContext,getString(R.string.update_ing));
			}
			mDialogLoading.show();
			// The picked file is compressed to bytes before upload, and the upload type is sent as
			// the text "1" taken from `AVATOR_UPLOAD`.
			byte[] picture = BitmapCompress.compress(picturePath, 20, 96, 96);
			request.pictureUpload(String.valueOf(AVATOR_UPLOAD), picture);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCAR:
				// The chosen car's brand, model and detail ids and names are copied into
				// `userTemp` and saved right away. The screen only updates after the server
				// confirms.
				SelectCarInfo mSelectCarInfo = (SelectCarInfo) data
						.getSerializableExtra("result_key");
				userTemp.setBrandId(mSelectCarInfo.getBrandId());
				userTemp.setBrandName(mSelectCarInfo.getBrandName());
				userTemp.setModelId(mSelectCarInfo.getModelId());
				userTemp.setModelName(mSelectCarInfo.getModelName());
				userTemp.setDetailId(mSelectCarInfo.getDetailId());
				userTemp.setDetailName(mSelectCarInfo.getDetailName());
				userUpdate(userTemp, USERINFOUPDATE, null, null, null);
				break;
			case PHOTO_GET_UPLOAD:
				// Without a connection the picked photo is discarded and nothing is sent.
				if (!XmppNetworkHelper
						.isConnectingToInternet(mContext)) {
					showToast(getString(R.string.network_error),DialogType.LOAD_FAILURE);
					break;
				}
				// The photo picker may return either a list of paths, of which only the first is
				// used, or a single path under the same key.
				ArrayList<String> infos = data.getStringArrayListExtra("getphoto.pathkey");
				if (infos == null) {
					picturePath = data.getStringExtra("getphoto.pathkey");
				} else {
					picturePath = infos.get(0);
				}
				if (picturePath != null) {
					userUpdate(null, PHOTO_GET_UPLOAD,picturePath, null, null);
				}
				break;
			case BIND_PHONE:
				user = ClientApplication.getApplication().getLoginInfo();
				showUserInfo(user);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Persists `mUser` as the login info before drawing, so every redraw also saves. A cached
	 * avatar drawable takes priority over loading `getPhoto()` from the network. The name falls
	 * back to the mobile number when the nickname is null or empty.
	 */
	private void showUserInfo(final MemberModel mUser) {
		ClientApplication.getApplication().saveLoginInfo(mUser);
		if (ClientApplication.getApplication().loadAvatar() != null) {
			ivPIUAvatar.setImageDrawable(ClientApplication.getApplication()
					.loadAvatar());
		} else if (mUser.getPhoto() != null && !mUser.getPhoto().equals("")
				&& !mUser.getPhoto().equals("null")) {
			loader.addTask(mUser.getPhoto(), ivPIUAvatar);
		}
		tvPIUName.setText(mUser.getNickName() == null || mUser.getNickName().equals("") ? mUser.getMobile() : mUser.getNickName());
		// The literal "null" model name blanks the car line; otherwise the line reads model, a
		// space, then detail, with a "null" detail shown as empty. Model "X" with detail "Y" gives
		// "X Y".
		tvPIUCar.setText(mUser.getModelName().equals("null") ? "" : mUser.getModelName() + " " + (mUser.getDetailName().equals("null") ? "" : mUser.getDetailName()));
		tvPIUAccountId.setText(mUser.getId());
	}

	/**
	 * Starts the picker through an implicit action. Extra value 1 asks for the album and 0 for the
	 * camera, and the result returns under request code `PHOTO_GET_UPLOAD`.
	 */
	private void openCameraOrAlbum(int getType) {
		Intent intent = new Intent();
		intent.setAction("didi.getphoto");
		if (getType == ALBUMGET) {
			intent.putExtra("getphoto.key", 1);
		} else if (getType == CAMERAGET) {
			intent.putExtra("getphoto.key", 0);
		}
		startActivityForResult(intent, PHOTO_GET_UPLOAD);
	}

	/**
	 * Both panels are hidden first and one is then shown. A `showType` other than the two handled
	 * leaves both hidden.
	 */
	private void showOperationUI(int showType) {
		slPIUMain.setVisibility(View.GONE);
		rlPIUName.setVisibility(View.GONE);
		if (showType == SHOWSLMAIN) {
			tvTitle.setText(getString(R.string.personal_information));
			slPIUMain.setVisibility(View.VISIBLE);

		} else if (showType == SHOWNAMETO) {
			tvTitle.setText(getString(R.string.personal_info_nickname));
			rlPIUName.setVisibility(View.VISIBLE);
		}
	}

	private void showToast(String content,DialogType type) {
		showTipToast(content,Toast.LENGTH_SHORT,type);
	}

	@Override
	public void onBackPressed() {
		// While the nickname editor is open, Back saves rather than leaves. A non-blank,
		// non-"null" entry goes into `userTemp`, it is sent only if it differs from `user`, and
		// then the main panel returns.
		if (rlPIUName.getVisibility() == View.VISIBLE	&& slPIUMain.getVisibility() == View.GONE) {
			if (!etPIUName.getText().toString().trim().equals("") && !etPIUName.getText().toString().trim().equals("null")) {
				if (rlPIUName.getVisibility() == View.VISIBLE) {
					userTemp.setNickName(etPIUName.getText().toString());
				}
			}
			if (!user.getNickName().equals(userTemp.getNickName())) {
				userUpdate(userTemp, USERINFOUPDATE, null, null, null);
			}
			showOperationUI(SHOWSLMAIN);
		} else {
			// Outside the editor, Back finishes the screen and hands back the confirmed `user` if
			// any update succeeded.
			if (isUpdateSucceed) {
				Intent mIntent = new Intent();
				mIntent.putExtra("user_info_update", user);
				setResult(RESULT_OK, mIntent);
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Teardown stops the outstanding request, frees the avatar bitmap and nulls the handler so
		// late callbacks are ignored. It also unregisters from the message center so this activity
		// is no longer called.
		if (request != null) {
			request.stop();
			request = null;
		}
		if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
			pictureBitmap.recycle();
			pictureBitmap = null;
		}
		if (mUpdateHandler != null) {
			mUpdateHandler = null;
		}
		MsgCenterManager.getInstance().removeOnMessageChangedListener(this);
		if (loader != null) {
			loader.release();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onMessageChanged(Msg message, MessageEvent event) {
		if(event == MessageEvent.RECEIVE_MSG){
			if((message instanceof SystemMsgBean)){
				SystemMsgBean mSystemBeanMsg = (SystemMsgBean)message;
				// System messages of type 101 schedule a redraw from the stored login info 200 ms
				// later.
				if(mSystemBeanMsg.getSystemType() == 101 && mUpdateHandler != null){
					Message msg  = mUpdateHandler.obtainMessage();
					msg.arg1 = REFRESH_USER_INFO;
					mUpdateHandler.sendMessageDelayed(msg, 200);
				}
			}
		}
	}
	private class UpdateHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Apart from the user info refresh, only messages carrying a ResponseObj are dispatched.
			if (msg.arg1 == REFRESH_USER_INFO) {
				showUserInfo(ClientApplication.getApplication().getLoginInfo());
				return;
			}
			if (msg.obj instanceof ResponseObj) {
				ResponseObj responseObj = (ResponseObj) msg.obj;
				JSONObject json = null;
				JSONArray array = null;
				switch (msg.arg1) {
				case USERINFOUPDATE:
					if (responseObj.getMsgType() == ReceiveMsgType.OK) {
						isUpdateSucceed = true;
						// The confirmed state becomes a clone of `userTemp`, so later edits to
						// `userTemp` do not change `user` until the next success.
						user = (MemberModel) userTemp.clone();
						String netPhotoPath = user.getPhoto();
						// a temporary upload path is turned into its public address
						if(netPhotoPath != null && netPhotoPath.startsWith("/Upload/temp/")){
							// Splitting a leading-slash path gives an empty first part, and the
							// path needs at least seven parts. Parts 1, 4, 5 and 6 are kept after
							// the fixed host prefix: "/Upload/temp/a/b/c/d" becomes prefix +
							// "Upload/b/c/d".
							String[] netPhotoPathSec = netPhotoPath.split("/");
							netPhotoPath = "http://203.0.113.10:9997/" + netPhotoPathSec[1] + "/" + netPhotoPathSec[4] + "/" + netPhotoPathSec[5] + "/" + netPhotoPathSec[6];
							user.setPhoto(netPhotoPath);
						}
						// Only an update that follows an avatar upload has `picturePath` set. It
						// loads the local file at 150×150, shows it, saves it as the cached
						// avatar, then clears the path so later updates skip this step.
						if (picturePath != null) {
							pictureBitmap = ImageHelper.getBitmapFromPath( picturePath, 150, 150);
							if (pictureBitmap != null) {
								ivPIUAvatar.setImageBitmap(pictureBitmap);
								ClientApplication.getApplication().saveAvatar(
										ivPIUAvatar);
							}
							picturePath = null;
						}
						showUserInfo(user);
						// Clearing the editor's text passes the watcher, since blank text is
						// allowed.
						etPIUName.setText(null);
						isUpdateSucceed = true;
					} else {
						showToast(getString(R.string.personal_info_updatefailuer),DialogType.LOAD_FAILURE);
					}
					break;
				case PHOTO_GET_UPLOAD: // 头像上传
					if (mDialogLoading != null && mDialogLoading.isShowing()) {
						mDialogLoading.dismiss();
					}
					try {
						// The body is parsed before the status is checked, so an unparsable body
						// shows the exception toast even on a failed upload.
						json = new JSONObject(
								responseObj.getJsonStr());
						if (responseObj.getMsgType() == ReceiveMsgType.OK) {
							array = json.getJSONArray("data");
							// Each returned server path is written into `userTemp` and sent as its
							// own info update. The loop's local `picturePath` shadows the field,
							// so the field keeps the local file that the info-update success then
							// displays.
							for (int it = 0; it < array.length(); it++) {
								String picturePath = array.getString(it);
								userTemp.setPhoto(picturePath);
								userUpdate(userTemp, USERINFOUPDATE, null,
										null, null);
							}
						} else {
							showToast(getString(R.string.personal_info_updatefailuer),DialogType.LOAD_FAILURE);
						}
					} catch (JSONException e) {
						showToast(getString(R.string.exception),DialogType.LOAD_FAILURE);
					}
					break;
				case BIND_OR_CANCEL_QQ:
					if (responseObj.getMsgType() == ReceiveMsgType.OK) {
						showUserInfo(user);
					} else {
						showToast(getString(R.string.personal_info_updatefailuer),DialogType.LOAD_FAILURE);
					}
					break;
				case BIND_OR_CANCEL_SINA:
					if (responseObj.getMsgType() == ReceiveMsgType.OK) {
						showUserInfo(user);
					} else {
						showToast(getString(R.string.personal_info_updatefailuer),DialogType.LOAD_FAILURE);
					}
					break;
				case REFRESH_USER_INFO:
					showUserInfo(ClientApplication.getApplication().getLoginInfo());
					break;
				default:
					break;
				}
			}
		}
	}

	PlatformActionListener paListener = new PlatformActionListener() {
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			isCancel = true;
		}

		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			isCancel = true;
		}
	};
	private static boolean isCancel = false;

}
