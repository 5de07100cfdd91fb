/*
 * Shows the details of one demand named by the "did" intent extra, and lets its owner end it.
 * initView reads the extras, builds the title bar and the end-demand popup, and starts an
 * asynchronous detail request. When the demand was not opened from the list, it also shows a
 * success dialog that closes itself after three seconds and saves the passed message to the
 * message center. The server reply reaches an IInfoReceive callback and is parsed on the UI thread
 * into demandbean, then updata copies it into the text views, avatar, voice player, map marker and
 * responder count. Ending flows from the title bar's right button to CloseDemandPopupWindow, whose
 * callback stores cid and remark before endDemand sends them with did.
 */
package com.qualarel.didi.client.didi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.OperateCallBack;
import com.qualarel.didi.client.common.OperateCallBackBean;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.MsgRequestImpl;
import com.qualarel.didi.client.msgcenter.RequestmentMsgBean;
import com.qualarel.didi.client.notice.EffectNotify;
import com.qualarel.didi.client.order.Order;
import com.qualarel.didi.client.util.BaiduMapUtilByRacer;
import com.qualarel.didi.client.util.FileLoaderUtil;
import com.qualarel.didi.client.util.JSONHelpUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.view.CloseDemandPopupWindow;
import com.qualarel.didi.client.view.RecordPlayBackView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DiDiDemandInfoActivity extends BaseActivity {

    private static final String tag = "DiDiDemandInfoActivity";

	/**
	 * Intent extra keys: the demand id used by the detail request and the end operation, the
	 * parcelable message saved to the message center, and the title text for the title bar.
	 */
	public static final String DID = "did";
	public static final String MSG_ENTITY = "msg";
	public static final String SERVER_NAME = "service_name";

	
	private DiDiDemandBean demandbean;// 接收开的实体类
	private CircleImageView civ_usericon;// 头像
	private RecordPlayBackView voice;// 录音shili
	private TextView tv_cartType;// 车型
	private TextView tv_position;// 预期位置
	private TextView tv_demandtime;// 发布时间
	private TextView tv_username;// 用户名
	private TextView tv_serverType;// 服务类型
	private TextView tv_remark;// 备注
	protected BaiduMap mBaiduMap = null;

	private MapView mMapView;
	private ImageView btMapZoomOut, btMapZoomIn;// 手动缩放
	private Dialog d;
	private CloseDemandPopupWindow mPopwind;// 关闭需求弹框
	private DiDiOperate mOperate;
	private Handler handler;
	/**
	 * Static, so the values ImpInfoCallBack writes are shared by every instance of this activity
	 * and read back by endDemand.
	 */
	public static String cid;
	public static String remark;
	/**
	 * Created with the activity and cancelled in onDestroy, so the pending three-second dismiss
	 * task cannot run after the page is destroyed.
	 */
	private Timer closeDialogTimer = new Timer();
	private LinearLayout ll_shade;
	/**
	 * When false, initView shows the success dialog, schedules its auto-close and stores msg in
	 * the message center; when true, it does none of these.
	 */
	private boolean FromList = false;// 是否从列表过来，不是：自己发布的需求
	private MsgRequestImpl request=null;
	private Button bt_ignore,bt_conne_ta;//忽略,联系他
	private Drawable[] playDrawables=null;
	private TextView tv_grabnum;//商家响应数目
	private String service_name;
	private ImageView bd_image_loc;
	/**
	 * Read from the "needclose" extra, default true; when false, the title bar's right-hand text
	 * is empty.
	 */
	private boolean needclose=true;
	private String did;
	private RequestmentMsgBean msg;
	private AsyncImageLoader mImageLoader;
	@Override
	public void initView() {
	    
		setContentView(R.layout.dididemandinfo);
		mImageLoader=AsyncImageLoader.getInstance();
		did = getIntent().getStringExtra(DID);
		msg=getIntent().getParcelableExtra(MSG_ENTITY);//需求消息，进入此页面后加入消息中心缓存
	    service_name=getIntent().getStringExtra(SERVER_NAME);
	    FromList=getIntent().getBooleanExtra("fromList", false);
	    // Must run before setPopUpDismissListener, which attaches its listener to mPopwind.
	    initPopupW();//初始化弹框对象
	    needclose=getIntent().getBooleanExtra("needclose", true);
		// The left button closes the page, and the title falls back to the default string when no
		// service name was passed. The right button opens the end-demand popup.
		CommonTitleBar.addTitle(this, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		}, service_name==null?getString(R.string.publish_waitmap_title):service_name, needclose?"结束":"", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPop();
			}
		}, false);
		
		// 标题栏右侧与左侧文字
		((TextView)findViewById(3)).setTextColor(getResources().getColor(R.color.yellow_red));
		((TextView)findViewById(1)).setTextColor(getResources().getColor(R.color.black));
		// Must run before showDlg's timer path, updata and the zoom call below, all of which use
		// the views looked up here.
		findview();
		
//		显示弹框
		if(!FromList){//是自己的需求
		    // showDlg comes first because the timer task in closeDialog reads d, which only
		    // showDlg assigns.
		    showDlg();
		    closeDialog();
		}
	    setPopUpDismissListener();//设置弹框关闭时，阴影消失的动画

		// The views stay at their layout defaults until the reply arrives and updata fills them.
		requestmentDetailGet(did);

		Debug.d("msg", "msg="+msg);
		if(!FromList){
			//若是需求列表不保存
			Thread thread=new Thread(){
				public void run() {
					 Debug.d("msg", "msg="+msg);
		             MsgCenterManager.getInstance().addRequestment(msg);
				}
			};
			thread.start();
			
		}
		// Sets the starting zoom before the detail arrives; setBDMap later centers the map without
		// changing this level here.
		BaiduMapUtilByRacer.setZoom(16, mMapView.getMap());
		
	}
//关闭弹框
    private void closeDialog(){
        // Fires 3000 ms after scheduling and moves to the UI thread to touch the dialog. The
        // isShowing check skips the dismiss when the confirm button already closed it.
        closeDialogTimer.schedule(new TimerTask() {
               
               @Override
               public void run() {
                runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        if (d.isShowing()) {
                            d.dismiss();
                        }
                    }
                });
                
               }
           }, 3000);
    }
	/**
	 * Hides the dim overlay whenever the popup closes, whether the demand was ended or the popup
	 * was cancelled, so ll_shade does not stay over the page.
	 */
	private void setPopUpDismissListener() {
		mPopwind.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			    
			    Debug.d(tag,"---dismiss");
				ll_shade.setVisibility(View.GONE);

			}
		});

	}

	private void initPopupW() {

		mPopwind = new CloseDemandPopupWindow(this, new ImpInfoCallBack());

	}

	// 关闭需求弹出框
	private void showPop() {

		mPopwind.showAtLocation(findViewById(R.id.ll_mian), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
		// The overlay appears 150 ms after the popup is shown, not at the same moment.
		ll_shade.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                ll_shade.setVisibility(View.VISIBLE);
            }
        }, 150);

	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvent() {
		btMapZoomIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				zoomInMap();
			}
		});
		btMapZoomOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				zoomOutMap();
			}
		});
		bd_image_loc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Recenters only after the detail has loaded and both coordinates are non-empty;
				// otherwise the tap does nothing.
				if(demandbean!=null){
					if(demandbean.getLatitude()!=null&&!"".equals(demandbean.getLatitude())
						&&demandbean.getLongitude()!=null&&!"".equals(demandbean.getLongitude())){
						bdMapLoc(Double.parseDouble(demandbean.getLatitude()), Double.parseDouble(demandbean.getLongitude()));
					}
				}
			}
		});
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	protected void onDestroy() {
		closeDialogTimer.cancel();
		if (d != null && d.isShowing()) {
			d.dismiss();
		}
		super.onDestroy();
	}

	private void findview() {
		civ_usericon = (CircleImageView) findViewById(R.id.civ_usericon);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_demandtime = (TextView) findViewById(R.id.tv_sendtime);
		voice = (RecordPlayBackView) findViewById(R.id.video);
		tv_position = (TextView) findViewById(R.id.tv_addr);
		tv_cartType = (TextView) findViewById(R.id.tv_car_type);
		tv_serverType = (TextView) findViewById(R.id.tv_server_type);
		mMapView = (MapView) findViewById(R.id.order_didi_aroundmapfragment_mapview);
		btMapZoomIn = (ImageView) findViewById(R.id.order_didi_particulars_btMapZoomIn);
		btMapZoomOut = (ImageView) findViewById(R.id.order_didi_particulars_btMapZoomOut);
		tv_remark = (TextView) findViewById(R.id.tv_remark);// 备注
		ll_shade = (LinearLayout) findViewById(R.id.ll_shade);// 阴影
		tv_grabnum=(TextView) findViewById(R.id.tv_grabnum);
         bd_image_loc=(ImageView)findViewById(R.id.bd_image_loc);
	}

	/**
	 * Fills the views from demandbean. Car type joins brand, model and detail with no separator,
	 * and the ""+ prefix turns a null field into the text "null". Remark and avatar are touched
	 * only when non-empty, so otherwise their layout defaults remain.
	 */
	private void updata() {

		Debug.d("-----", "-----" + demandbean.toString());

		if (demandbean != null) {
			tv_cartType.setText(demandbean.getBrand()
					+ demandbean.getModel()
					+ demandbean.getDeldetail());// 车型
			tv_demandtime.setText(""+demandbean.getReleasetime());// 发布时间
			tv_position.setText(""+demandbean.getLocation());// 位置
			if(!(demandbean.getRemark()==null)&&!(demandbean.getRemark().equals(""))){
			tv_remark.setText(""+demandbean.getRemark());// 备注
			tv_remark.setVisibility(View.VISIBLE);
			}
			
			if(!(demandbean.getPhoto()==null)&&!(demandbean.getPhoto().equals(""))){
				mImageLoader.addTask(demandbean.getPhoto(), civ_usericon);// 头像
			}
			tv_username.setText(""+demandbean.getUser_nickname());// 用户名
			tv_serverType.setText(""+demandbean.getServicename());// 服务类型

			// With a voice URL, the player becomes visible, the file is fetched through
			// FileLoaderUtil and the URL is set as the play source.
			if (!(demandbean.getVoice()==null)&&!(demandbean.getVoice().equals(""))) {
				voice.setVisibility(View.VISIBLE);
				FileLoaderUtil.LoadVoiceFile(this, demandbean.getVoice());
				voice.setPlaySourceUrl(demandbean.getVoice());
				
				initVoicePlayResouce();
                voice.setAnimationDrawables(playDrawables);
			}
			
			initVoicePlayResouce();
			voice.setAnimationDrawables(playDrawables);
			
			// The marker and centering happen only when both coordinates are present, so a demand
			// without a location leaves the map at its start view.
			if (demandbean.getLatitude() != null && !"".equals(demandbean.getLatitude())
					&& demandbean.getLongitude() != null && !"".equals(demandbean.getLongitude())) {
				setBDMap(Double.parseDouble(demandbean.getLatitude()),
						Double.parseDouble(demandbean.getLongitude()));
			}
			// Each tap on the voice view toggles it: playing stops, idle starts.
			voice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (voice.isPlaying()) {
						voice.stop();
					} else {
						voice.start();
					}
				}
			});

			Debug.d("DiDiDemandInfoActivity", "响应商家数"+demandbean.getGrabnum());
			// For example, "0" shows the waiting text, while "3" shows "[已有3个商家响应了需求]". Null or
			// empty leaves the view unchanged.
			if(demandbean.getGrabnum()!=null&&!"".equals(demandbean.getGrabnum())){
				if("0".equals(demandbean.getGrabnum())){
					tv_grabnum.setText("[等待商家响应]");
				}else{
					tv_grabnum.setText("[已有"+demandbean.getGrabnum()+"个商家响应了需求]");
				}
			}

		}
		// Writes this release time back to the message center entry with the same did, so the
		// demand list shows the same time as this page.
		if (demandbean != null) {
			// 跟新需求广场当前需求列表的时间
			MsgCenterManager.getInstance().updateRequirementTimeById(demandbean.getDid(), ""+demandbean.getReleasetime());
		}
	}

	protected void zoomOutMap() {// 手动缩小
		if (mMapView != null) {
			BaiduMapUtilByRacer.zoomOutMapView(mMapView);
		}
	}

	protected void zoomInMap() {// 手动放大
		if (mMapView != null) {
			BaiduMapUtilByRacer.zoomInMapView(mMapView);
		}
	}

	private void bdMapLoc(double lat, double lon) {
		if (mMapView != null) {
			BaiduMapUtilByRacer.moveToTarget(lat, lon, mMapView.getMap());
		}
	}

	/**
	 * Enables the location layer, hides map child controls, drops the address marker at the
	 * demand, then centers on it through bdMapLoc.
	 */
	private void setBDMap(double lat, double lon) {

		// 获取百度地图
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);// 显示定位层并可触发定位(用于获取地图信息)
		// 控制地图上空间显示与隐藏 ,第一参数缩放控件是否显示。第二参数比例尺
		BaiduMapUtilByRacer.goneMapViewChild(mMapView, true, true);
		Marker mk = BaiduMapUtilByRacer
				.showMarkerByResource(lat, lon, R.drawable.address3_ico, mBaiduMap, 1, true);

		// 标志点击监听，不拦截点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {
				arg0.equals(mk);
				// Returning false leaves the marker click unconsumed, so the map's default
				// handling still runs.
				return false;
			}
		});
		bdMapLoc(lat, lon);
	}
	
	/**
	 * Builds the four animation frames once; later calls find playDrawables non-null and reuse the
	 * same array.
	 */
	private void initVoicePlayResouce() {
		if(playDrawables==null){
		playDrawables = new Drawable[4];
		// 录音效果创建
		playDrawables[0] = getResources().getDrawable(R.drawable.requirement_voice_1);
		playDrawables[1] = getResources().getDrawable(R.drawable.requirement_voice_2);
		playDrawables[2] = getResources().getDrawable(R.drawable.requirement_voice_3);
		playDrawables[3] = getResources().getDrawable(R.drawable.requirement_voice_4);
		}
	}
	
	private void showDlg(){
		// Cannot be closed by touching outside, so it closes only through the confirm button, the
		// closeDialog timer or onDestroy.
		d=new Dialog(this,R.style.dialog_tran);
		View v= LayoutInflater.from(this).inflate(R.layout.dialog_demand_send_succ, null);
		Button bt=(Button)v.findViewById(R.id.bt_confirm);
		d.setCanceledOnTouchOutside(false);
		d.setContentView(v);
		d.show();
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 d.dismiss();
			}
		});
	}
	
	/**
	 * 需求详情获取
	 **/
	private void requestmentDetailGet(String did){
		// The reply callback may arrive off the UI thread, so parsing and view updates are posted
		// to it. The demand sits at data.demand, and each field is copied by key, with "nickname"
		// going to user_nickname. A JSONException is only logged and leaves demandbean unchanged.
		request=new MsgRequestImpl(new IInfoReceive() {
			
			@Override
			public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
				DiDiDemandInfoActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						try {
							JSONHelpUtil helpUtil=new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
							Debug.d("receiveInfo.getJsonStr():", receiveInfo.getJsonStr());
							JSONHelpUtil data=new JSONHelpUtil(helpUtil.getJSONObject("data"));
							JSONHelpUtil jsbean=new JSONHelpUtil(data.getJSONObject("demand"));
							Debug.d("json==", jsbean.toString());
							DiDiDemandBean bean=new DiDiDemandBean();
							bean.setDid(jsbean.getString("did"));
							bean.setVoice(jsbean.getString("voice"));
							bean.setRemark(jsbean.getString("remark"));
							bean.setPhoto(jsbean.getString("photo"));
							bean.setReleasetime(jsbean.getString("releasetime"));
							bean.setCity(jsbean.getString("city"));
							bean.setServicename(jsbean.getString("servicename"));
							bean.setLocation(jsbean.getString("location"));
							bean.setLatitude(jsbean.getString("latitude"));
							bean.setLongitude(jsbean.getString("longitude"));
							bean.setBrand(jsbean.getString("brand"));
							bean.setModel(jsbean.getString("model"));
							bean.setDeldetail(jsbean.getString("deldetail"));
							bean.setStatus(jsbean.getString("status"));
							bean.setUser_nickname(jsbean.getString("nickname"));
							bean.setGrabnum(jsbean.getString("grabnum"));
							// Assigned before updata, which reads only this field.
							demandbean=bean;
							updata();
						} catch (JSONException e) {
							e.printStackTrace();
						}
				
					}
				});
				
			}
		});
		request.setActivity(this);
		// Sends an empty user id when the login info has none, together with the demand id.
		request.requestmentDetailGet(ClientApplication.getApplication().getLoginInfo().getUserId()==null?"":ClientApplication.getApplication().getLoginInfo().getUserId(), did);
	}
	
	/**
	 * 结束需求操作
	 **/
	private void endDemand(){
		// Builds a new DiDiOperateImpl for each end attempt. On success it opens the Order screen
		// on the UI thread and finishes this one.
		mOperate = new DiDiOperateImpl(this, new OperateCallBack() {
			
			@Override
			public void onSuccessful(OperateCallBackBean bean) {
				Debug.d("demo_user", "结束需求成功");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent i=new Intent(DiDiDemandInfoActivity.this,Order.class);
						startActivity(i);
						finish();
					}
				});
			}

			@Override
			public void onFailure(OperateCallBackBean bean) {
			    Debug.d("demo_user", "结束需求失败");
                // On failure the page stays open and the returned info is shown as a notice.
                EffectNotify.notify(DiDiDemandInfoActivity.this, "" + bean.getInfo(), R.id.bd_fragemnt, 0);
			}
		});
		System.out.println("----------"+did+"cid"+cid+";remark:"+remark);
		mOperate.endDeamnd(did,cid,remark);
	}
	
	class ImpInfoCallBack implements CloseDemandPopupWindow.InfoCallback {

		public ImpInfoCallBack() {

		}

		@Override
		public void callText(String cid, String remark) {

			// Stores the popup's choice in the static fields before endDemand, which reads them
			// with did to end the demand.
			DiDiDemandInfoActivity.cid = cid;
            DiDiDemandInfoActivity.remark = remark;
			endDemand();
		}

	}
	

	
}
