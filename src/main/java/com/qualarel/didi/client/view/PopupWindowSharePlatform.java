/*
 * Share panel: a popup inflated from pop_setting_share_platform whose six share rows and cancel
 * button are each wired to an onClickItemListener passed by the caller. Five of the share rows
 * check the network first. When offline they show a failure toast and the panel stays open. The
 * Duanxin row and the cancel button skip that check. A GetPopwindow helper is created first in the
 * constructor. showAtLocation() shows it and dismiss() hides it, so it opens and closes with this
 * panel.
 */
package com.qualarel.didi.client.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

public class PopupWindowSharePlatform extends PopupWindow {
	private LinearLayout tvShareWechat;
	private LinearLayout tvShareQq;
	private LinearLayout tvShareWeibo;		
	private LinearLayout tvShareQzone;
	private LinearLayout tvShareCircle;
	private LinearLayout tvShareDuanxin;
	private TextView tvShareCancel;	
	View shareView;
	Context mContext;
	private GetPopwindow mGetPopwindow;
	/**
	 * Anchor view passed in; showAtLocation() centers the panel on it.
	 */
	View rely;
	View viewTranslucence;
	public PopupWindowSharePlatform(final Context context,View relyview,View viewTranslucence,APopupWindow.onClickItemListener weChatOnClickListener,APopupWindow.onClickItemListener qqOnClickListener,
			APopupWindow.onClickItemListener weiBoOnClickListener,APopupWindow.onClickItemListener qZoneOnClickListener,APopupWindow.onClickItemListener CircleOnClickListener,final APopupWindow.onClickItemListener duanXinOnClickListener){
			super(context);
			
			mContext = context;
			rely = relyview;
			// This runs before anything else so mGetPopwindow is set before any dismiss() or
			// showAtLocation() call, since both use it without a null check.
			setBackgroudPopwindow(mContext, relyview);
			this.viewTranslucence = viewTranslucence;
			// The context is cast to Activity to reach its inflater, so any other Context type
			// throws ClassCastException here.
			shareView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.pop_setting_share_platform, null);
			LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			shareView.setLayoutParams(params);			
			setContentView(shareView);							
			initViews();	
			setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
			setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setTouchable(true);
			setOutsideTouchable(true);
			// The alpha byte is zero, so this background is fully transparent.
			ColorDrawable dw = new ColorDrawable(0x0000ff00);
			setBackgroundDrawable(dw);	
			setAnimationStyle(R.style.share_animation);
	
			tvShareWechat.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	// When connected, the panel is dismissed before the listener runs, and a null
                	// listener just closes the panel. When offline, only the toast appears. The
                	// QQ, Weibo, Qzone and Circle rows below repeat this pattern.
                	if(XmppNetworkHelper.isConnectingToInternet(mContext)){	
                		dismiss();
                        if(weChatOnClickListener != null){
                        	weChatOnClickListener.clickItem(v);
                        }
                	}else{
                		showToast(mContext.getString(R.string.network_error), TipsToast.DialogType.LOAD_FAILURE);
                	}
                    
                }
            });
			tvShareQq.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(XmppNetworkHelper.isConnectingToInternet(mContext)){	
						dismiss();
		                if(qqOnClickListener != null){
		                	qqOnClickListener.clickItem(v);
		                }
		             }else{
		            	showToast(mContext.getString(R.string.network_error), TipsToast.DialogType.LOAD_FAILURE);
		            }
				}
			});
			tvShareWeibo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(XmppNetworkHelper.isConnectingToInternet(mContext)){	
						dismiss();
						if(weiBoOnClickListener != null){
							weiBoOnClickListener.clickItem(v);
						 }
					}else{
						showToast(mContext.getString(R.string.network_error), TipsToast.DialogType.LOAD_FAILURE);
					}
				}
			});
			tvShareQzone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 if(XmppNetworkHelper.isConnectingToInternet(mContext)){	
						dismiss();
						 if(qZoneOnClickListener != null){
							 qZoneOnClickListener.clickItem(v);
						 }
					 }else{
						 showToast(mContext.getString(R.string.network_error), TipsToast.DialogType.LOAD_FAILURE);
					 }
				}
			});
			tvShareCircle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(XmppNetworkHelper.isConnectingToInternet(mContext)){	
						dismiss();
						if(CircleOnClickListener != null){
							CircleOnClickListener.clickItem(v);
						}
					}else{
						showToast(mContext.getString(R.string.network_error), TipsToast.DialogType.LOAD_FAILURE);
					}
				}
			});
			tvShareDuanxin.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					// Unlike the other five share rows, this one dismisses and calls its listener
					// with no connectivity check.
					dismiss();
					if(duanXinOnClickListener != null){
						duanXinOnClickListener.clickItem(v);
					}
				}
			});
			tvShareCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
	}
	
	/**
	 * Looks up the seven clickable views in shareView. It must run after inflation and before the
	 * listeners are attached, or those fields are still null.
	 */
	private void initViews() {					
		tvShareWechat = (LinearLayout) shareView.findViewById(R.id.tvShareWechat);
		tvShareQq = (LinearLayout) shareView.findViewById(R.id.tvShareQq);
		tvShareWeibo = (LinearLayout) shareView.findViewById(R.id.tvShareWeibo);
		tvShareQzone = (LinearLayout) shareView.findViewById(R.id.tvShareQzone);
		tvShareCircle = (LinearLayout) shareView.findViewById(R.id.tvShareCircle);
		tvShareDuanxin = (LinearLayout) shareView.findViewById(R.id.tvShareDuanxin);
		tvShareCancel = (TextView) shareView.findViewById(R.id.tvShareCancel);	
	}
	/**
	 * Also hides the GetPopwindow companion, so every close that goes through dismiss(), including
	 * the row handlers and cancel, keeps the two in step.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		mGetPopwindow.dismissButtomPopwindow();
	}
	
	/**
	 * Use this no-argument overload so the GetPopwindow companion is shown first. The panel then
	 * opens centered on the anchor with no offset.
	 */
	public void showAtLocation() {
		mGetPopwindow.showButtomPopwindow();
		super.showAtLocation(rely,Gravity.CENTER,0,0);
	}
	private void showToast(String content, TipsToast.DialogType type) {
		int duration = Toast.LENGTH_SHORT;
		TipsToast.showToast(mContext, content, duration, type);
	}
	
	/**
	 * Builds the GetPopwindow helper and hands it this window and the anchor view.
	 */
	private void setBackgroudPopwindow(Context context,View relyview){
		mGetPopwindow=new GetPopwindow(context);
		mGetPopwindow.getPopwindowView(this,relyview);
	}
}
