/*
 * Runs the "about" screen: it shows the installed version, links to the guide and feedback
 * screens, and checks the server for a newer version. initView inflates the layout, fills the
 * current-version label from package info and starts a spinner. initEvent wires the three rows and
 * disables the update row. initData registers for message-center events and sends the upgrade
 * request. The request callback posts its response to SettingAboutHandler, tagged with the
 * operation type. The handler then stops the spinner, sets the version text and, when the server
 * reports a different version, saves its url and intro and enables the update row. That row passes
 * the saved values to the update screen. The handler touches views assigned in initView, so
 * initView must run before a response arrives. onDestroy stops the request, frees the icon image
 * and unregisters the listener.
 */
package com.qualarel.didi.client.personal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.NewVersionService;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.appmode.tabhome.DidiClientGuide;
import com.qualarel.didi.client.view.APopupWindow;
import com.qualarel.didi.client.view.DialogForTwoButtonView;
import com.qualarel.didi.client.view.ProgressWheel;
import com.qualarel.didi.client.view.TipsToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 关于滴滴
 */
public class PersonalSettingAbout extends BaseActivity implements MsgCenterManager.OnMessageChangedListener{
	private static final String TAG = "PersonalSettingAbout";
	/**
	 * Used both as the request type passed to aboutOperation and as the msg.arg1 value the handler
	 * switches on.
	 */
	private static final int CHECK_UPGRADE_VERSION = 0 ;
	private Context mContext;
    private ImageView ivPSAIcon;
    private FrameLayout flFunctionIntroduce;//功能介绍
    private FrameLayout flSuggestion;//意见反馈
    private FrameLayout flVersionsUpdate;//版本更新
    
    private TextView aboutDiDi;
   
    private TextView tvVersionsNew;//新版本
    /**
     * These three are set only when the server reports a version different from the running one;
     * until then they are null.
     */
    private String verInfo;
    private String verUrl;
    private String verIntro;
    private ProgressWheel progressWheel;
    
    /**
     * Created in initData before the request is sent; the request callback checks it for null
     * before posting.
     */
    private SettingAboutHandler mSettingAboutHandler;
    /**
     * Kept so onDestroy can stop the request that is still in flight.
     */
    private PersonalRequestImpl request = null ;
    
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initData() {
		// Paired with removeOnMessageChangedListener in onDestroy.
		MsgCenterManager.getInstance().addOnMessageChangedListener(this);
		mSettingAboutHandler = new SettingAboutHandler();
		aboutOperation(CHECK_UPGRADE_VERSION);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

    private void DialogForNewVersion(final String url, String intro) {
		APopupWindow.onClickItemListener leftListener = new APopupWindow.onClickItemListener() {
		    @Override
			public void clickItem(View v) {
		    	if (ClientApplication.getApplication().getBackground()) {
	            	showToast(getString(R.string.newest_version_download_ing), TipsToast.DialogType.LOAD_FAILURE);
				} else {
					showToast(getString(R.string.download_now), TipsToast.DialogType.LOAD_SUCCESS);
					Intent intent = new Intent(mContext, NewVersionService.class);
					intent.putExtra("url", url);
					startService(intent);
				}
		    }
		};
		
		APopupWindow.onClickItemListener rightListener = new APopupWindow.onClickItemListener(){
            @Override
			public void clickItem(View v) {
				
			}
		};
		new DialogForTwoButtonView(mContext, getString(R.string.version_update), intro,
				getString(R.string.upgrade_now), leftListener, getString(R.string.the_next), rightListener);
    }
    
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that runs initData, and handleMessage runs there; that is where the views are updated.
     */
    private class SettingAboutHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case CHECK_UPGRADE_VERSION:
				if (msg.obj instanceof IInfoReceive.ResponseObj) {
					IInfoReceive.ResponseObj responseObj = (IInfoReceive.ResponseObj) msg.obj;
					try {
						// The body is parsed before the type check so every branch can read it;
						// malformed JSON jumps to the exception toast and leaves the spinner
						// running.
						JSONObject json = new JSONObject(responseObj.getJsonStr());
						
						if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.OK) {
							MsgCenterManager.getInstance().updateSystemMsgBySystemType(100, String.valueOf(-23));
							String info = json.getString("info");
							// Only a server version that differs from the running version name
							// updates the views and enables the update row; an equal version
							// changes nothing here.
							if(!info.equals(ClientApplication.getApplication().getVersionName())){
								ClientApplication.getApplication().setVersionNumber(json.getString("info"));//记录新版本的版本号
								JSONObject data = json.getJSONObject("data");
								String url = data.getString("url");
								String intro = data.getString("intro");
								// Saved for the update row's click handler, which forwards them as
								// extras.
								verUrl = url; verIntro = intro;verInfo = info;
								progressWheel.stopSpinning();
								progressWheel.setVisibility(View.GONE);
								tvVersionsNew.setText("最新版本 : V"+verInfo);
								flVersionsUpdate.setEnabled(true);
							}
						} else if(responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.FAILED){
							progressWheel.stopSpinning();
							progressWheel.setVisibility(View.GONE);
							tvVersionsNew.setText("已经是最新版本");
						} else if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.TIMEOUT) {
							progressWheel.stopSpinning();
							progressWheel.setVisibility(View.GONE);
							tvVersionsNew.setText(getString(R.string.time_out));
							showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);
						} else{
							showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
						}
					} catch (JSONException e) {
						showToast(getString(R.string.exception), TipsToast.DialogType.LOAD_FAILURE);
					}
				}
				break;

				
			default:
				break;
				
			}
		}
	}


	/**
	 * Each call builds a new request and replaces the field; the callback tags its message with
	 * the caller's type in arg1, so the handler can tell operations apart.
	 */
	private void aboutOperation(final int type){
		request = new PersonalRequestImpl(new IInfoReceive(){
			@Override
			public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
				Debug.d(TAG, "receiveInfo="+receiveInfo.getJsonStr());
				// The response is posted to the handler instead of being applied here, and nothing
				// is sent while the handler is null.
				if(mSettingAboutHandler != null){
					Message m = mSettingAboutHandler.obtainMessage();
					m.arg1 = type;
					m.obj = receiveInfo;
					mSettingAboutHandler.sendMessage(m);
				}
			}
		});
		String versionName = ClientApplication.getApplication().getVersionName();
		Debug.d(TAG, "VersonName="+versionName);
		// Sends the version name held by the application object, not the package versionName that
		// initView shows.
		request.upgradeVersion(ClientApplication.getApplication().getVersionName());
	}

	@Override
	public void initEvent() {
		flFunctionIntroduce.setOnClickListener(new View.OnClickListener() {                //功能介绍
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,DidiClientGuide.class);
				startActivity(intent);
			}
		});
		flSuggestion.setOnClickListener(new View.OnClickListener() {                       //意见反馈
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(mContext,PersonalSettingFeedback.class));
			}
		});
		// Clicks arrive only after the handler has enabled the row, which happens only after it
		// has filled verInfo, verUrl and verIntro.
		flVersionsUpdate.setOnClickListener(new View.OnClickListener() { //版本更新
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalSettingAbout.this,PersonalSettingUpdate.class);
				intent.putExtra("verInfo", verInfo);
				intent.putExtra("verUrl", verUrl);
				intent.putExtra("verIntro", verIntro);
				startActivity(intent);
			}
		});
		// The row stays disabled until a newer version has been reported; setOnClickListener above
		// makes it clickable but not enabled.
		flVersionsUpdate.setEnabled(false);
	}
	
	
	
	@Override
	public void initView() {
		// Stored for the listeners and dialogs, which need a Context.
		mContext = this;
		setContentView(R.layout.personal_setting_about);
		CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addTitle(this, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		}, getString(R.string.about_didi), false);
        progressWheel = (ProgressWheel)findViewById(R.id.progress_wheel);
        flFunctionIntroduce = (FrameLayout) findViewById(R.id.flFunctionIntroduce);
		flSuggestion = (FrameLayout) findViewById(R.id.flSuggestion);
		flVersionsUpdate = (FrameLayout) findViewById(R.id.flVersionsUpdate);
		tvVersionsNew = (TextView) findViewById(R.id.tvVersionsNew);
		ivPSAIcon = (ImageView) findViewById(R.id.ivPSAIcon);
		aboutDiDi = (TextView) findViewById(R.id.about_didi);
		
        TextView tv = (TextView) findViewById(R.id.tv_setting_abount_version);
        tv.setText("当前版本 : " + getVersionName());
        
        // The spinner stops only in the handler's branches for a new version, FAILED and TIMEOUT.
        progressWheel.spin();
        progressWheel.setBarColor(Color.RED);
        progressWheel.setRimColor(Color.LTGRAY);
	}
    /**
     * Returns the package's versionName prefixed with "V", so a versionName of 2.3 gives "V2.3";
     * if the package is not found it falls back to "V1.0".
     */
    private String getVersionName() {
        String str_version_name = "1.0";
        try {
            str_version_name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "V" + str_version_name;
    }
    
	/**
	 * Every toast on this screen goes through here with the short duration.
	 */
	private void showToast(String content, TipsToast.DialogType dialogType) {
		showTipToast(content, Toast.LENGTH_SHORT, dialogType);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the pending upgrade request and clears the field so the stop runs at most once.
		if (request != null) {
			request.stop();
			request = null;
		}
		// Frees the image held by the about-screen icon.
		recyleSrcMemory(ivPSAIcon);
		MsgCenterManager.getInstance().removeOnMessageChangedListener(this);
		super.onDestroy();
	}

	@Override
	public void onMessageChanged(Msg message, MsgCenterManager.OnMessageChangedListener.MessageEvent event) {
		
	}

}
