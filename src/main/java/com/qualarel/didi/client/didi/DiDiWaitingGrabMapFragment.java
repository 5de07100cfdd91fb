/*
 * Shows a Baidu map while a demand waits for merchants to grab it, together with the merchants it
 * was sent to and those who responded. Sent merchants are appended to MerchantDetailBeanList and
 * drawn through startLoadMarkThread. Each marker is registered under its merchant id in geoMaps,
 * geoList and markerIdMap. A responding merchant gets the accept icon and a raised z-index, and is
 * paged into a bottom ViewPager whose page changes move the map popup back to that merchant. The
 * host DiDiWaitingGrabMap reports collect results through callback, which is registered in
 * onAttach and cleared in onDetach.
 */
package com.qualarel.didi.client.didi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.imgloader.OnAsyncLoadImageListener;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.RequestmentMsgBean;
import com.qualarel.didi.client.personal.MerchantDetailBean;
import com.qualarel.didi.client.util.AnimationCreateUtil;
import com.qualarel.didi.client.util.BaiduMapUtilByRacer;
import com.qualarel.didi.client.util.XMLPropertyReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiDiWaitingGrabMapFragment extends DiDiMapFragment {
	
	private ViewPager viewPager;
	private FrameLayout bottomTips;
	private View merchantLayout, locationLayout;
	private TextView merchantNameText, locatinText, mTopMatchTipText;

	LinearLayout send = null;
	TextView tips = null;
	TextView tip1 = null, tip2 = null;
	
	/**
	 * Created lazily by the add methods and appended in arrival order without removing duplicates;
	 * updateResponsedMark reads it with an index found in geoList, so its positions are expected
	 * to match geoList.
	 */
	private List<MerchantDetailBean> MerchantDetailBeanList = null;
	
	private DiDiMapBottomPagerAdapter pagerAdapter = null;
	
	/**
	 * Multiplier for raising responder markers, starting at 1 and incremented after each
	 * responded-mark update, so later responders are lifted further than earlier ones.
	 */
	private int zIndexBeishu = 1;
	
	boolean isOneToOne = false;
	String dingMid = "";
	String demandid = "";
	private DiDiOperate mOperate = null;
	/**
	 * Becomes true once any merchant has responded; from then on addAllSendedBusinessCount keeps
	 * the existing markers instead of clearing the map.
	 */
	boolean hasResponser = false;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The callback is registered only when the host is a DiDiWaitingGrabMap; any other
		// activity never delivers collect results.
		if(activity instanceof DiDiWaitingGrabMap){
			DiDiWaitingGrabMap waitingGrabMap = (DiDiWaitingGrabMap)activity;
			waitingGrabMap.setResultCallback(callback);
		}

	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Unregistering here keeps the activity from calling into a fragment that is no longer
		// attached.
		if(getActivity() instanceof DiDiWaitingGrabMap){
			DiDiWaitingGrabMap waitingGrabMap = (DiDiWaitingGrabMap)getActivity();
			waitingGrabMap.setResultCallback(null);
		}
		
		callback = null;
	}
	/**
	 * On a collect result, refreshes dingMid for the current demand, sets the collected flag on
	 * the first adapter bean whose mid matches, and redraws the pager; nothing happens before the
	 * pager adapter exists.
	 */
	DiDiWaitingGrabMap.ResultCallback callback = new DiDiWaitingGrabMap.ResultCallback() {
		
		@Override
		public void onCallbackResult(boolean isCollected, String mid) {
			if(pagerAdapter == null){
				
			}else{
				dingMid = MsgCenterManager.getInstance().getMidDingByMsgCenterId(demandid);
				// A null mid still refreshes dingMid and redraws, but changes no bean.
				if(mid!=null){
					L:
					for(MerchantDetailBean bean : pagerAdapter.getAdapterData()){
						if(bean.getMid().equals(mid)){
							bean.setCollected(isCollected);
							break L;
						}
					}
				}
				pagerAdapter.notifyDataSetChanged();
			}
		}
	};
	@SuppressLint("InflateParams")
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with no parent; the returned view is attached by the caller, hence the lint
		// suppression.
		View view = inflater.inflate(R.layout.merchantswaitiangabaimapfragment, null);
		
		bottomTips = (FrameLayout)view.findViewById(R.id.frame_didi_waitingbai_bottom);
		
		bd_image_1 = (ImageView)view.findViewById(R.id.bd_image_1);
		btMapZoomIn = (ImageView)view.findViewById(R.id.btMapZoomIn);
		btMapZoomOut = (ImageView)view.findViewById(R.id.btMapZoomOut);
		mMapView = (MapView)view.findViewById(R.id.merchantswaitiangabaimapfragmentbmapsView);
		
		return view;
	}

	@Override
	public void initData() {
		// Relies on createContentView having already found mMapView; the map and loader must be
		// set before the zoom and location overlay calls below use them.
		mBaiduMap = mMapView.getMap();
		mLoader = AsyncImageLoader.getInstance();
		
		BaiduMapUtilByRacer.goneMapViewChild(mMapView, true, true);
		BaiduMapUtilByRacer.setZoom(16.0f, mBaiduMap);
		
		initSendMsgView();
		
		addLocationCenterOvelay(false, true, centerLatiude, centerLongtiude, getLocationName());
	}

	@Override
	public void initViews() {
		
	}

	
	public boolean debug() {
		return true;
	}
	
	//设置一对一
	public void setOneToOne(boolean isOneToOne){
		this.isOneToOne = isOneToOne;
	}
	
	public void setCurrenDemandId(String demandId){
		this.demandid = demandId;
	}
	public void setDingMid(String mid){
		this.dingMid = mid;
	}
	
	/**
	 * Shows the sent panel with both surrounding tips and the count as text, e.g. count 3 displays
	 * "3".
	 */
	public void showSendedMsg(int count){
		initSendMsgView();
		bottomTips.setVisibility(View.VISIBLE);
		tip1.setVisibility(View.VISIBLE);
		tip2.setVisibility(View.VISIBLE);
		send.setVisibility(View.VISIBLE);
		tips.setText(""+count);
	}
	
	/**
	 * Same panel, but the two surrounding tips are hidden so only the given text is shown.
	 */
	public void showSendedMsg(String str){
		initSendMsgView();
		bottomTips.setVisibility(View.VISIBLE);
		
		send.setVisibility(View.VISIBLE);
		
		tip1.setVisibility(View.GONE);
		tip2.setVisibility(View.GONE);
		tips.setText(""+str);
	}
	/**
	 * Hides only the bottom tips; the merchant pager keeps its state.
	 */
	public void invisibleSendedMsg(){
		if(bottomTips.getVisibility() == View.VISIBLE){
			bottomTips.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Needs the pager adapter to exist. Status 1 marks the merchant collected and any other value
	 * uncollected; only the first bean with that mid is changed, and it is also written to the
	 * application-wide merchant cache.
	 */
	public void updateCollectStatus(String mid,int status){

		List<MerchantDetailBean> list = pagerAdapter.getAdapterData();
		l:
		for(MerchantDetailBean bean : list){
			if(bean.getMid().equals(mid)){
				
			}else{
				continue l;
			}
			if(status == 1){
				bean.setCollected(true);
			}else{
				bean.setCollected(false);
			}
			
			updateCacheMerchantInfo(bean);
			
			pagerAdapter.notifyDataSetChanged();
			break l;
		}
	}
	
	/**
	 * 发送给多个商家后，在地图上加载这些商家
	 * @param handler
	 * @param merchants
	 */
	public void addAllSendedBusinessCount(Handler handler,List<MerchantDetailBean> merchants){
		// Any running marker-loading thread is stopped first, so only the newest batch is drawn
		// with load type 18.
		stopLoadmarkThread();
		
		// Markers are cleared only while nobody has responded, so responder markers survive a
		// later batch.
		if(!hasResponser){
			clearMapMarker();
		}
		
		if(MerchantDetailBeanList == null){
			MerchantDetailBeanList = new ArrayList<MerchantDetailBean>();
		}
		
		Debug.d("demand", "addAllSendBusinessCount size:"+merchants.size());
		
		// The list grows with every call and keeps earlier batches.
		MerchantDetailBeanList.addAll(merchants);
		startLoadMarkThread(18, merchants, handler);
	}
	
	/**
	 * 用户从地图上点击商家后添加的商家到商家集合里面
	 * @param handler
	 * @param merchants
	 */
	public void addAllSendedBusinesserFromMap(Handler handler,List<MerchantDetailBean> merchants){
		
		if(MerchantDetailBeanList == null){
			MerchantDetailBeanList = new ArrayList<MerchantDetailBean>();
		}
		MerchantDetailBeanList.addAll(merchants);
		// This path never clears the map; the running thread is stopped and the new merchants are
		// loaded with type 19.
		stopLoadmarkThread();
		startLoadMarkThread(19, merchants, handler);
	}
	
	/**
	 * 商家直接响应需求后增加商家坐标点，添加到地图商家集合里面
	 * @param bean
	 */
	public void addResponsedBusinesser(MerchantDetailBean bean){
		if(bean != null){
			if(MerchantDetailBeanList == null){
				MerchantDetailBeanList = new ArrayList<MerchantDetailBean>();
			}
			hasResponser = true;
			
			// The bean is appended to the list before its marker, keeping its list position in
			// step with the point added to geoList.
			int index = MerchantDetailBeanList.size();
			
			MerchantDetailBeanList.add(bean);
			
			// Draws a plain map point first; updateResponesedBusiness then swaps it to the accept
			// icon and shows the merchant in the pager.
			addMark(bean, BitmapFactory.decodeResource(getResources(), R.drawable.map_point));
			
			updateResponesedBusiness(bean, true);
		}
	}
	
	/**
	 * 更新已响应商家的地图标注
	 * @param handler
	 * @param responsedmerchants
	 */
	public void updateAllResponsedBusinesses(Handler handler,List<? extends RequestmentMsgBean.Merchant> responsedmerchants){
		// Only a non-empty list marks that responders exist; the load thread with type 20 is
		// started in every case, without stopping a running one.
		if(responsedmerchants!=null){
			if(responsedmerchants.size()>0){
				hasResponser = true;
			}
		}
		startLoadMarkThread(20, responsedmerchants,handler);
	}
	
	/**
	 * 响应商家标注
	 * @param isMove
	 * @param mid
	 */
	public void updateResponsedMark(boolean isMove,String mid){
		// Looks up the merchant's point by mid, then its position in geoList by equality; a mid
		// without a known point is ignored.
		if(markerIdMap!=null && markerIdMap.size()>0){
			LatLng point = geoMaps.get(mid);	//从map中找找商家position
			int index = geoList.indexOf(point);
			if(index >= 0){
				Marker mMarker = markerIdMap.get(mid);
				// No marker yet for this mid: a new accept-icon marker is drawn from the bean at
				// the same list position and stored under the mid.
				if(mMarker == null){
					MerchantDetailBean tmp = MerchantDetailBeanList.get(index);
					// The new marker's z-index is the last geoList position, clamped to 0 for an
					// empty list.
					index = geoList.size()-1<0?0:geoList.size()-1;
					mMarker = addMark(tmp.getLatitude(), 
							tmp.getLongitude(),BitmapFactory.decodeResource(getResources(), R.drawable.accept_location_point), index);
					
					markerIdMap.put(mid,mMarker);
					
					showAndMoveToTarget(mid, isMove);
				}else{
					mMarker = showAndMoveToTarget(mid, isMove);
					
					BaiduMapUtilByRacer.updateMarkerIcon(mMarker,R.drawable.accept_location_point);
					// Raises the marker by geoList size times the multiplier; e.g. 4 points,
					// multiplier 2, current z-index 3 gives 3 + 8 = 11.
					mMarker.setZIndex(geoList.size()*zIndexBeishu+mMarker.getZIndex());
					markerIdMap.put(mid,mMarker);
				}
				zIndexBeishu ++;
			}
		}
		
	}
	
	/**
	 * 更新响应商家的标注，并在底部ViewPager中显示该商家
	 */
	public void updateResponesedBusiness(MerchantDetailBean bean,boolean showNotice){
		// Order matters: the mark is updated first, then the pager is created if needed and given
		// the bean, so showViewPager can find it in the adapter.
		if(bean != null){
			hasResponser = true;
			
			updateResponsedMark(true, bean.getMid());
			
			initViewPagerData();
			pagerAdapter.updateAdapter(bean);
			showViewPager(bean.getMid());
			
		}
	}
	
	/**
	 * 更新底部ViewPager中的商家信息
	 */
	public void updateResponesedBusiness(MerchantDetailBean bean){
		// Refreshes only the pager entry; the map marker is left as it is.
		if(bean != null){
			initViewPagerData();
			pagerAdapter.updateAdapter(bean);
		}
	}
	
	/**
	 * 已发送商家标注
	 * @param mid
	 */
	public void updateSendedBusiness(String mid){
		// A null mid is ignored, and nothing is drawn while the fragment has no activity.
		if(mid == null)return;
		if(getActivity()!=null){
			updateSendedMark(false, mid);
		}
		
	}
	private void updateSendedMark(boolean isMove, String mid) {
		Debug.d("map", "updateSendedMark");
		// The marker is redrawn by updateMark only when one is registered under the mid; the map
		// moves only when isMove is set.
		if(markerIdMap!=null && markerIdMap.size()>0){
			LatLng point = geoMaps.get(mid);
			Marker mMarker = markerIdMap.get(mid);
			if(mMarker != null){
				updateMark(mMarker);
				if(isMove){
					moveMark(point);
				}
			}
		}
	}
	
	@Override
	protected void recover() {
		// Releases in order: the operation is stopped, the pager is detached from its adapter, the
		// adapter is released, the merchant list is cleared and dropped, and the bottom views are
		// emptied, before the base class releases the map.
		if(mOperate!=null){
			mOperate.stop();
			mOperate = null;
		}
		if(MerchantDetailBeanList!=null){
			MerchantDetailBeanList.clear();
		}
		if(viewPager!=null){
			viewPager.removeAllViews();
			viewPager.setAdapter(null);
			viewPager = null;
		}
		if(pagerAdapter!=null){
			pagerAdapter.release();
			pagerAdapter = null;
		}
		
		if(MerchantDetailBeanList != null){
			MerchantDetailBeanList.clear();
			MerchantDetailBeanList = null;
		}
		
		if(bottomTips!=null){
			bottomTips.setBackgroundResource(0);
			bottomTips.setBackgroundDrawable(null);
			bottomTips.removeAllViews();
			bottomTips = null;
		}
		
		super.recover();
	}
	
	/**
	 * 给viewpager设置数据集合
	 */
	private void initViewPagerData() {
		// Built once; after recover sets viewPager to null, the next responder builds a new pager
		// and adapter.
		if(viewPager == null){
			viewPager = (ViewPager)getRootGroup().findViewById(R.id.baimapviewpager);
			pagerAdapter = new DiDiMapBottomPagerAdapter(this);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(new GuidePageChangeListener());
			viewPager.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取商家覆盖物
	 */
	private void initMechantPopOverlay() {
		// The popup layout is inflated on first use and reused for every merchant.
		if(merchantLayout == null){
			merchantLayout = getActivity().getLayoutInflater().inflate(R.layout.didi_map_merpopoverlay, null);
			merchantNameText = (TextView)merchantLayout.findViewById(R.id.tv_merpopoverlay_name);
		}
	}
	
	/**
	 * 获取定位覆盖物
	 */
	private void initLocationPopOverlay() {
		// The location popup layout is inflated once and its text updated on each show.
		if(locationLayout == null){
			locationLayout = getActivity().getLayoutInflater().inflate(R.layout.didi_map_locpopoverlay, null);
			locatinText = (TextView)locationLayout.findViewById(R.id.tv_locpopoverlay_location);
		}
	}
	
	/**
	 * 获取等待抢单发送信息覆盖物
	 */
	private void initSendMsgView() {
		// All four views are looked up together, so checking send alone covers them all.
		if(send == null){
			send = (LinearLayout)getRootGroup().findViewById(R.id.linear_didi_waitingbai_send);
			tips = (TextView)getRootGroup().findViewById(R.id.tv_didi_waitingbai_sendtips);
			tip1 = (TextView)getRootGroup().findViewById(R.id.tv_didi_waitingbai_sendtip1);
			tip2 = (TextView)getRootGroup().findViewById(R.id.tv_didi_waitingbai_sendtip2);
		}
	}

	
	/**
	 * 用户定位 覆盖物
	 * @param isMove 是否移动
	 */
	private void showLocationPopOverlay(boolean isMove){
		mBaiduMap.hideInfoWindow();
		initLocationPopOverlay();
		locatinText.setText(getLocationName());
		
		// Coordinates are strings; null, empty and the text "null" are rejected before parsing, so
		// no popup appears without a location.
		String lat=centerLatiude,lon=centerLongtiude;
		
		if(lat!=null && lon!=null && !"".equals(lat) 
				&& !"".equals(lon) && !"null".equals(lat) && !"null".equals(lon)){
			LatLng gp = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
			int height = XMLPropertyReader.getDimenToPix(R.dimen.dimen_waiting_mapview_myself_pop_height);
			showPopOverlayWindow(gp,locationLayout,height, isMove,null);
		}
	}
	
	/**
	 * 地图marke覆盖物
	 * @param gp 坐标
	 */
	private void showMerchantPopOverlay(final LatLng gp, final int index){

		mBaiduMap.hideInfoWindow();
		initMechantPopOverlay();
		int height = 0;
		
		// Finds the merchant by exact double equality of its parsed coordinates with the marker
		// position; if none match the height stays 0, and if several match the last one's name is
		// shown.
		for(MerchantDetailBean bean : MerchantDetailBeanList){
			
			//比较坐标
			if(Double.parseDouble(bean.getLatitude()) == gp.latitude && Double.parseDouble(bean.getLongitude()) == gp.longitude){
				Debug.d("map", "show merchant businessname:"+bean.getBusinessName());
				merchantNameText.setText(""+bean.getBusinessName());
				
				height = XMLPropertyReader.getDimenToPix(R.dimen.dimen_waiting_mapview_merchant_pop_height);
				
			}
		}
		showPopOverlayWindow(gp, merchantLayout, height, true, null);
	}

	
	/**
	 * 显示信息浮窗
	 * @param gp 地图坐标
	 * @param index 标注层级
	 */
	private void showPopOverlay(LatLng gp, int index){
		showMerchantPopOverlay(gp, index);
	}
	
	private  void showViewPager(String mid){
		
		// Empty, null or "null" ids are ignored.
		if(mid == null || mid.equals("") || mid.equals("null")) return;
		
		for(MerchantDetailBean bean : pagerAdapter.getAdapterData()){
			if(bean.getMid().equals(mid)){
				
				// indexOf returns the first equal bean, which is the page shown.
				int position = pagerAdapter.getAdapterData().indexOf(bean);
				
				invisibleSendedMsg();
				// The slide-up animation plays only when the pager becomes visible, not on every
				// page change.
				if(viewPager.getVisibility()!=View.VISIBLE){
					viewPager.clearAnimation();
					viewPager.setVisibility(View.VISIBLE);
					Animation translate = AnimationCreateUtil.getVerUpTranslateAnimation(viewPager, 1000L, false);
					viewPager.setAnimation(translate);
					translate.startNow();
				}
				viewPager.setCurrentItem(position);
				return;
			}
		}
	}
	
	private void invisibleViewPager(){
		if(viewPager!=null){
			viewPager.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 添加顶部下降提示栏
	 */
	public void showTopMatchTip(int count) {
		// The first call finds the banner and plays its drop animation; later calls only change
		// the text, formed as first tip, count, second tip.
		if(mTopMatchTipText==null){
			mTopMatchTipText = (TextView)getRootGroup().findViewById(R.id.tv_merchantswaitiangabaimap_top);
			mTopMatchTipText.setVisibility(View.VISIBLE);
			Animation translate = AnimationCreateUtil.getVerDownTranslateAnimation(mTopMatchTipText, 1000L, true);
			mTopMatchTipText.setAnimation(translate);
			translate.startNow();
		}
		String matchTip1 = getString(R.string.publish_demand_buyandsellcar_matchtip1);
		String matchTip2 = getString(R.string.publish_demand_buyandsellcar_matchtip2);
		
		mTopMatchTipText.setText(matchTip1 + count + matchTip2);
		// The listener is replaced on each call; a tap opens DiDiBuyAndSellCarWaitingGrabMap with
		// the sid and the current demand id.
		mTopMatchTipText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), DiDiBuyAndSellCarWaitingGrabMap.class);
				intent.putExtra("sid", sid);
				intent.putExtra("did", demandid);
				startActivity(intent);
			}
		});
	}
	private void updateCacheMerchantInfo(MerchantDetailBean bean){
		ClientApplication.getApplication().updateMerchantDetailBean(bean);
	}

	public void addMark(MerchantDetailBean bean, Bitmap mBitmap) {
		if(bean==null || mBitmap==null)return;
		// A null or "0" combo id draws the given bitmap; any other id draws a combo marker built
		// from a layout, and the given bitmap is not used.
		if("0".equals(bean.getCombleid()) || bean.getCombleid()==null){
			addNormalMark(bean,mBitmap);//普通商铺
		}else{
			addCombleMark(bean);//优惠套餐
		}
	}

	private void addNormalMark(MerchantDetailBean bean, Bitmap mBitmap) {
		// Coordinates are parsed from strings, so a non-numeric value throws
		// NumberFormatException. The point is stored in geoMaps, geoList and markerIdMap under the
		// same mid.
		LatLng gp = new LatLng(Double.parseDouble(bean.latitude),Double.parseDouble(bean.longitude));
		if(geoList == null)
			geoList = new ArrayList<LatLng>();
		geoMaps.put(bean.mid, gp);
		geoList.add(gp);
		if(markerIdMap==null)markerIdMap = new HashMap<String,Marker>();
		// The z-index is the new point's position in geoList, e.g. the third marker gets 2.
		int index = geoList.size()-1<0?0:geoList.size()-1;
		Marker marker = addMark(bean.latitude, bean.longitude, mBitmap, index);
		markerIdMap.put(bean.mid, marker);
	}

	private void addCombleMark(final MerchantDetailBean bean) {
		// The combo marker is a snapshot of a layout showing name and price; the photo loads
		// asynchronously into that layout.
		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.didi_map_aroundoffer_mark, null);
		final TextView name=(TextView) view.findViewById(R.id.tv_aroundoffer_mark_name);
		final TextView price=(TextView) view.findViewById(R.id.tv_aroundoffer_mark_price);
		name.setText(bean.getComblename());
		price.setText(bean.getCombleprice());
		ImageView bg=(ImageView) view.findViewById(R.id.iv_aroundoffer_mark_bg);
		mLoader.addTask(bean.getPhoto(), bg, new OnAsyncLoadImageListener() {
			@Override public void onStartLoad(){}
			// Once the photo arrives, the marker icon is redrawn from the updated layout, but only
			// if a marker is already stored under this mid.
			@Override public void onLoadFinished(Bitmap bitmap) {
				// The icon is replaced only if markerIdMap already holds a marker for this mid;
				// the marker is stored there when it is added below.
				if(markerIdMap!=null && markerIdMap.get(bean.getMid())!=null && 
						!"".equals(markerIdMap.get(bean.getMid()))){
					BaiduMapUtilByRacer.updateMarkerIcon(markerIdMap.get(bean.getMid()), view);
				}
			}
			@Override public void onLoadFailed(){}
		});
		
		// The marker is first drawn from the snapshot without the photo; the snapshot bitmap is
		// recycled once addNormalMark has used it.
		Bitmap bitmap = BaiduMapUtilByRacer.getBitmapFromView(view);
		if(bitmap!=null){
			addNormalMark(bean, bitmap);
			if(bitmap!=null && !bitmap.isRecycled())bitmap.recycle();
		}
	}

	/**
	 * Shows the merchant popup at the marker's position and returns the marker, or null when the
	 * mid has none.
	 */
	private Marker showAndMoveToTarget(String mid,boolean isMove){
		Marker mMarker = markerIdMap.get(mid);
		if(mMarker != null){
			showPopOverlay(mMarker.getPosition(), 0);
		}
		return mMarker;
	}
	
	@Override
	protected boolean onMapMarkerClick(Marker marker){
		// The location marker is recognised by its z-index equal to LOCAL_POINT; any other marker
		// opens the merchant popup. Returning true consumes the click.
		int zIndex = marker.getZIndex();
		Debug.d("map", "onMapMarkerClick index:"+zIndex);
		if(zIndex == LOCAL_POINT){
			Debug.d("map", "onMapMarkerClick show location popupoverlay");
			showLocationPopOverlay(true);
		}else{
			LatLng point = marker.getPosition();
			if(point != null){
				showPopOverlay(point, zIndex);
			}
		}
		return true;
	}
	
	@Override
	protected void refreshLocationCenterOvelay(){
		// The first call draws the location overlay; later calls reset its icon and recentre the
		// map on it.
		if(locationMarker == null){
			Debug.d("map", "refreshLocationCenterOverlay");
			addLocationCenterOvelay(false, true, centerLatiude, centerLongtiude, getLocationName());
		}else{
			Debug.d("map", "refreshLocationCenterOverlay move To Center");
			BaiduMapUtilByRacer.updateMarkerIcon(locationMarker, R.drawable.current_point);
			refreshMoveToLocationCenter();
		}
	}
	
	@Override
	protected void onMapClickEvent(LatLng gp) {
		showLocationPopOverlay(false);
	}
	
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Swiping to a page moves the popup to that merchant's marker; beans with a missing,
			// empty or "null" mid are skipped.
			MerchantDetailBean bean = pagerAdapter.getAdapterData().get(position);
			if(bean==null || bean.getMid()==null || bean.getMid().equals("") || bean.getMid().equals("null")) 
				return;
			
			showAndMoveToTarget(bean.getMid(), true);
		}
	}
	
}
