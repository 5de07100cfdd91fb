/*
 * Shows the details of one demand, identified by the "did" intent extra, and lets the user end it
 * or delete it. initView loads the layout, reads did and finds the views; initData requests the
 * demand detail. The response is parsed into a DiDiDemandBean on the UI thread, and updata copies
 * it into the views and places a map marker. The end and delete actions each send their own
 * request. When one succeeds, it sets flag, and closeForResult hands flag and did back to the
 * caller through setResult before finishing.
 */
package com.qualarel.didi.client.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiDiDemandBean;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.MsgRequestImpl;
import com.qualarel.didi.client.notice.AnimationDialog;
import com.qualarel.didi.client.notice.AnimationDialogClickListener;
import com.qualarel.didi.client.notice.DialogFactoryBuilder;
import com.qualarel.didi.client.notice.TwoBtnDialogFactoryBuilder;
import com.qualarel.didi.client.util.BaiduMapUtilByRacer;
import com.qualarel.didi.client.util.FileLoaderUtil;
import com.qualarel.didi.client.util.JSONHelpUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.view.CloseDemandPopupWindow;
import com.qualarel.didi.client.view.NormalToast;
import com.qualarel.didi.client.view.RecordPlayBackView;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDiDiDetailActivity extends BaseActivity {
    /**
     * Intent extra key that the caller uses to pass the demand id; closeForResult also returns the
     * id under the literal key "did", which has the same text.
     */
    public final static String DID = "did";
    public final static String MSG_ENTITY = "msg";
    /**
     * Values that closeForResult writes into the "flag" result extra, so the caller can tell
     * whether the demand was deleted or ended.
     */
    public static final String DELETE = "order_didi_delete";
    public static final String END = "order_didi_end";
    /**
     * The result code and the request code share the value 210, so the caller can match either one
     * against the same number.
     */
    public static final int COMENT_RESULT = 210;
    public static final int COMENT_REQUEST = 210;

    private CircleImageView civ_usericon;
    private TextView tv_username;
    private TextView tv_demandtime;
    private RecordPlayBackView voice;
    private TextView tv_position;
    private TextView tv_cartType;
    private TextView tv_serverType;
    private TextView tv_serverNumber;
    private TextView tv_remark;
    private ImageView btMapZoomIn;
    private ImageView btMapZoomOut;
    private TextView order_endDemand, order_delete;
    private AsyncImageLoader mImageLoader;
    private MapView mMapView;
    private String did;
    /**
     * Stays empty unless an end or delete request succeeds, so a plain back navigation returns an
     * empty flag.
     */
    private String flag = "";
    protected BaiduMap mBaiduMap = null;
    private Drawable[] playDrawables = null;

    private DiDiDemandBean demandbean;
    private MsgRequestImpl request = null;
    private CloseDemandPopupWindow mPopwind;
    private LinearLayout ll_shade;
    private String remark;
    private String cid;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) is handled here, so the result is always
        // set before finishing; repeated or other key events fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeForResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_didiorder_detail);
        this.mImageLoader = AsyncImageLoader.getInstance();
        // did is read once here and reused by the detail, end and delete requests; a missing extra
        // leaves it null.
        did = getIntent().getStringExtra(DID);

        CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
        CommonTitleBar.addTitle(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeForResult();
            }
        }, "需求详情", false);

        findview();
        // The map opens at zoom level 16 before any data arrives; the marker added later in
        // setBDMap does not change that level.
        BaiduMapUtilByRacer.setZoom(16.0F, mMapView.getMap());

    }

    @Override
    public void initData() {
        requestmentDetailGet(did);
    }

    @Override
    public void initEvent() {
        // These listeners use the views assigned in findview, so initView must have run before
        // this method is called.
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
        order_endDemand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPop();//弹出结束需求的选项
            }
        });

        order_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(did);
            }
        });
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    private void findview() {
        civ_usericon = (CircleImageView) findViewById(R.id.civ_usericon);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_demandtime = (TextView) findViewById(R.id.tv_sendtime);
        voice = (RecordPlayBackView) findViewById(R.id.video);
        tv_position = (TextView) findViewById(R.id.tv_addr);
        tv_cartType = (TextView) findViewById(R.id.tv_car_type);
        tv_serverType = (TextView) findViewById(R.id.tv_server_type);
        tv_serverNumber = (TextView) findViewById(R.id.tv_server_number);
        mMapView = (MapView) findViewById(R.id.order_didi_aroundmapfragment_mapview);
        btMapZoomIn = (ImageView) findViewById(R.id.order_didi_particulars_btMapZoomIn);
        btMapZoomOut = (ImageView) findViewById(R.id.order_didi_particulars_btMapZoomOut);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        ll_shade = (LinearLayout) findViewById(R.id.ll_shade);

        order_endDemand = (TextView) findViewById(R.id.order_endDemand);
        order_delete = (TextView) findViewById(R.id.order_delete);
    }

    /**
     * Fills every detail view from demandbean; it is called only after a detail response has been
     * parsed.
     */
    private void updata() {
        Debug.d("-----", "-----" + demandbean.toString());
        if (demandbean != null) {
            // The status string is parsed as an int: 0 shows the end button, 1 shows the delete
            // button, and any other number shows neither. A non-numeric status throws
            // NumberFormatException.
            if (Integer.parseInt(demandbean.getStatus()) == 0) {
                order_endDemand.setVisibility(View.VISIBLE);
            } else if (Integer.parseInt(demandbean.getStatus()) == 1) {
                order_delete.setVisibility(View.VISIBLE);
            }
            // Brand, model and detail are joined with no separator, and a null part becomes the
            // text "null" through string concatenation.
            tv_cartType.setText(demandbean.getBrand() + demandbean.getModel() + demandbean.getDeldetail());
            tv_demandtime.setText(demandbean.getReleasetime() + "");
            tv_position.setText(demandbean.getLocation() + "");
            if (demandbean.getRemark() != null && !demandbean.getRemark().equals("")) {
                tv_remark.setText(demandbean.getRemark() + "");
                tv_remark.setVisibility(View.VISIBLE);
            }
            if (demandbean.getPhoto() != null && !demandbean.getPhoto().equals("")) {
                mImageLoader.addTask(demandbean.getPhoto(), civ_usericon);
            }
            tv_username.setText(demandbean.getUser_nickname() + "");
            tv_serverType.setText(demandbean.getServicename() + "");
            // grabnum is parsed as an int. For example, "3" gives "[已得到3家响应]", while "0" shows the
            // waiting text instead.
            if (Integer.parseInt(demandbean.getGrabnum()) != 0) {
                tv_serverNumber.setText("[已得到" + demandbean.getGrabnum() + "家响应]");
            } else {
                tv_serverNumber.setText("[等待商户响应]");
            }

            // The voice view becomes visible only when a voice URL is present; the file is loaded
            // and set as the play source at the same time.
            if (demandbean.getVoice() != null && !demandbean.getVoice().equals("")) {
                voice.setVisibility(View.VISIBLE);
                FileLoaderUtil.LoadVoiceFile(this, demandbean.getVoice());
                voice.setPlaySourceUrl(demandbean.getVoice());
                initVoicePlayResouce();
                voice.setAnimationDrawables(playDrawables);
            }
            // The animation frames are attached even when there is no voice URL;
            // initVoicePlayResouce builds them only once, so repeated calls are cheap.
            initVoicePlayResouce();
            voice.setAnimationDrawables(playDrawables);
            // Latitude and longitude arrive as strings and are parsed with Double.parseDouble
            // before the map marker is placed.
            setBDMap(Double.parseDouble(demandbean.getLatitude()), Double.parseDouble(demandbean.getLongitude()));
            // Each click toggles playback, depending on whether the view reports that it is
            // already playing.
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
        }
    }

    protected void zoomOutMap() {
        if (mMapView != null) {
            BaiduMapUtilByRacer.zoomOutMapView(mMapView);
        }
    }

    protected void zoomInMap() {
        if (mMapView != null) {
            BaiduMapUtilByRacer.zoomInMapView(mMapView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    /**
     * The map is paused before the superclass, mirroring onResume, where the superclass runs
     * first.
     */
    @Override
    protected void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The location layer enabled in setBDMap is turned off before the map view is destroyed;
        // mBaiduMap stays null if no detail response ever arrived.
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Takes the map controller, enables its location layer, hides map view children through the
     * utility class, and drops a single marker at the given coordinates.
     */
    private void setBDMap(double lat, double lon) {
        mBaiduMap = mMapView.getMap(); /* 获取地图控制器 */
        mBaiduMap.setMyLocationEnabled(true); /* 开启定位图层 */
        BaiduMapUtilByRacer.goneMapViewChild(mMapView, true, true);
        final Marker mk = BaiduMapUtilByRacer.showMarkerByResource(lat, lon,
                R.drawable.page_indicator_focused, mBaiduMap, 1, true);
        // The marker listener returns false for every marker, including the one placed here.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.equals(mk)) {

                }
                return false;
            }
        });

    }

    /**
     * Builds the four voice animation frames lazily; once playDrawables is set, later calls reuse
     * the same array.
     */
    private void initVoicePlayResouce() {
        if (playDrawables == null) {
            playDrawables = new Drawable[4];
            playDrawables[0] = getResources().getDrawable(R.drawable.requirement_voice_1);
            playDrawables[1] = getResources().getDrawable(R.drawable.requirement_voice_2);
            playDrawables[2] = getResources().getDrawable(R.drawable.requirement_voice_3);
            playDrawables[3] = getResources().getDrawable(R.drawable.requirement_voice_4);
        }
    }

    /**
     * 需求详情
     */
    private void requestmentDetailGet(String did) {
        // The response callback may run off the UI thread, so parsing and all view updates are
        // posted through runOnUiThread.
        request = new MsgRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(final ResponseObj receiveInfo) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The expected response shape is an object with a "data" object that
                            // holds a "demand" object; each bean field is copied from "demand" by
                            // name.
                            JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
                            Debug.d("receiveInfo.getJsonStr():", receiveInfo.getJsonStr());
                            JSONHelpUtil data = new JSONHelpUtil(helpUtil.getJSONObject("data"));
                            JSONHelpUtil jsbean = new JSONHelpUtil(data.getJSONObject("demand"));
                            Debug.d("json==", jsbean.toString());
                            DiDiDemandBean bean = new DiDiDemandBean();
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
                            // The server field "nickname" is stored as the bean's user_nickname.
                            bean.setUser_nickname((jsbean.getString("nickname")));
                            bean.setGrabnum(jsbean.getString("grabnum"));
                            demandbean = bean;
                            updata();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        request.setActivity(this);
        // A null login user id is sent as an empty string.
        request.requestmentDetailGet(ClientApplication.getApplication().getLoginInfo().getUserId() == null ? "" : ClientApplication.getApplication().getLoginInfo().getUserId(), did);

    }

    //显示寻呼结束的下拉选
    public void showPop() {
        // A new popup is created on each call; ImpInfoCallBack receives the reason chosen in it.
        mPopwind = new CloseDemandPopupWindow(this, new ImpInfoCallBack());
        mPopwind.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {// 弹窗消失监听
                ll_shade.setVisibility(View.GONE);
            }
        });
        // The popup is anchored at the bottom centre of the root layout ll_mian.
        mPopwind.showAtLocation(findViewById(R.id.ll_mian), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The shade appears 500 ms after the popup opens, and the dismiss listener hides it again.
        ll_shade.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_shade.setVisibility(View.VISIBLE);// 延迟显示背景阴影
            }
        }, 500);
    }

    // 实现需求结束点击事件的回调接口
    class ImpInfoCallBack implements CloseDemandPopupWindow.InfoCallback {
        /**
         * Stores the chosen cid and remark in fields before calling endDemand, which reads them
         * from those fields instead of taking parameters.
         */
        @Override
        public void callText(String cid, String remark) {
            OrderDiDiDetailActivity.this.cid = cid;
            OrderDiDiDetailActivity.this.remark = remark;
            endDemand();// 在返回到详情页时在调用结束的接口
        }
    }

    /**
     * 结束需求
     */
    public void endDemand() {
        // Sends the end request for did together with the cid and remark stored by
        // ImpInfoCallBack.
        OrderDiDiRequestImpl request = new OrderDiDiRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                try {
                    JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
                    helpUtil.getString("info");
                    // Only an OK message type acts; any other type is ignored without feedback,
                    // and the page stays open.
                    switch (receiveInfo.getMsgType()) {
                        case OK:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 结束需求
                                    flag = END;
                                    // On success, flag becomes END, the end button is hidden, a
                                    // toast is shown, and the page closes with that result.
                                    order_endDemand.setVisibility(View.GONE);
                                    NormalToast.showToast(getApplicationContext(), "结束需求成功", 0);
                                    closeForResult();
                                }
                            });
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        request.setActivity(this);
        // Here the login user id is passed as is, unlike in the detail request, which swaps a null
        // id for an empty string.
        request.getEnd(ClientApplication.getApplication().getLoginInfo().getUserId(), did, cid, remark);
    }

    /**
     * Sends the delete request for the given did; it runs only after the user confirms in
     * showDialog.
     */
    public void deleDemand(final String did) {
        OrderDiDiRequestImpl request = new OrderDiDiRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                try {
                    JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
                    helpUtil.getString("info");
                    switch (receiveInfo.getMsgType()) {
                        case OK:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 删除需求
                                    flag = DELETE;
                                    order_delete.setVisibility(View.GONE);
                                    // After a successful delete, flag becomes DELETE, and the
                                    // message-center entries for this did with types 9 and 11 are
                                    // removed before the page closes.
                                    NormalToast.showToast(getApplicationContext(), "删除成功", 0);
                                    // 删除当前广播
                                    MsgCenterManager.getInstance().deleteXmppMsgByDid(did, 9, false);
                                    MsgCenterManager.getInstance().deleteXmppMsgByDid(did, 11, false);
                                    closeForResult();
                                }
                            });
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        request.setActivity(this);
        request.getDelemand(ClientApplication.getApplication().getLoginInfo().getUserId(), did);
    }

    /**
     * Every exit path goes through here: back key, title bar back, and both success paths. The
     * result code is always COMENT_RESULT, with the current flag and did as extras.
     */
    private void closeForResult() {
        Intent intent = new Intent();
        intent.putExtra("flag", flag);
        intent.putExtra("did", did);
        setResult(COMENT_RESULT, intent);
        finish();
    }

    /**
     * Builds a two-button confirmation dialog; only the right button has a listener, so deletion
     * starts only from that button.
     */
    private void showDialog(final String did) {
        DialogFactoryBuilder builder = new TwoBtnDialogFactoryBuilder();
        AnimationDialog dialog = builder.build(OrderDiDiDetailActivity.this);
        dialog.setTitle("提醒");
        dialog.setContentText("是否删除此嘀嘀需求?");
        dialog.setRightListener(new AnimationDialogClickListener() {
            @Override
            public void onAnimationDialogClick(Object obj) {
                deleDemand(did);
            }
        });
        dialog.show();
    }

}
