/*
 * Shows a Card's shop name, status info, validity and content in a popup sized to the screen. The
 * constructor inflates the layout, looks up its views, fills them from the card according to flag,
 * then sizes the window and attaches the caller's click and dismiss listeners. The context must be
 * an Activity, because it is cast both to inflate the layout and to read display metrics.
 * setSearchLayoutVisible shows or hides the search row after construction.
 */
package com.qualarel.didi.client.card;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.R;

/**
 * 生活弹出窗封装类
 */
public class DiDiAroundPopupWindow extends PopupWindow {
	private DisplayMetrics dm = new DisplayMetrics();
	private View popupWindow_view;
	private TextView popShopName;
	private TextView popTime;
	private TextView popContent;
	private TextView popInfo;
	private Button popSearch;
	private Button popMsg;
	private Context context;
	private Card card;
	private ImageView popIcon;
	private TextView btClosePopwindow;
	private int flag = 0;
	private LinearLayout aroundlifeSearchll;
	
	private ImageView popFlagIcon;
	
	
	
	/**
	 * This constructor sets no views, so setSearchLayoutVisible needs an instance built by the
	 * full constructor.
	 */
	public DiDiAroundPopupWindow() {
	}
	
	
	public DiDiAroundPopupWindow(Context context,Card card,int flag,View.OnClickListener popSearchListener,OnDismissListener onDismissListener,View.OnClickListener onClosePopListener,View.OnClickListener popMsgListener) {
		this.context = context;
		this.card = card;
		this.flag = flag;	
		popupWindow_view = ((Activity)context).getLayoutInflater().inflate(R.layout.aroundlife_getcouponpopupwindow, null);
        setContentView(popupWindow_view);
        // initViews must run before initDatas, because initDatas writes into the views that
        // initViews looks up. Both must run before the listeners below are attached to those
        // views.
        initViews();
        initDatas();
       ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
        // Integer division happens before the multiply, so a 1080-pixel width gives 1080/5 = 216,
        // then 216 * 4.5 = 972, about 90% of the width. The height is 80% of the screen height.
        setWidth((int)(dm.widthPixels/5*4.5));
        setHeight(dm.heightPixels*4/5);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_pop_bg_aroundlife));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        //单独设置style 动画和页面大小位置
        setAnimationStyle(R.style.share_animation);
        
        popMsg.setOnClickListener(popMsgListener);
        popSearch.setOnClickListener(popSearchListener);
        btClosePopwindow.setOnClickListener(onClosePopListener);
        setOnDismissListener(onDismissListener);
        
	}
	/**
	 * 初始化View
	 */
	private void initViews(){
		popShopName = (TextView) popupWindow_view.findViewById(R.id.tv_arounflifeshopname);
		popTime = (TextView) popupWindow_view.findViewById(R.id.tv_counpvalidtime);
		popContent = (TextView) popupWindow_view.findViewById(R.id.tv_aroundlife_content);
		popInfo = (TextView) popupWindow_view.findViewById(R.id.tv_getcounpsuccessstatu);
		popIcon = (ImageView) popupWindow_view.findViewById(R.id.iv_aroundlifepho);
		popFlagIcon = (ImageView) popupWindow_view.findViewById(R.id.iv_getcounpsuccessstatu);
		popSearch = (Button) popupWindow_view.findViewById(R.id.btn_aroundlife_search);
		popMsg = (Button) popupWindow_view.findViewById(R.id.btn_aroundlife_msg);
		btClosePopwindow = (TextView) popupWindow_view.findViewById(R.id.tv_popwindow_close);
		aroundlifeSearchll = (LinearLayout) popupWindow_view.findViewById(R.id.aroundlife_search_ll);
	
	}
	private void initDatas(){
		popShopName.setText(card.getShopName());
		
		popInfo.setText(card.getShowInfo());
		// flag 1 means a valid card and also shows the expiry time. Any other flag shows the
		// failure icon. coupon_state "1" then sets the content, "2" sets the content and hides the
		// time line, and any other state leaves the content as the layout had it.
		if(flag==1){//有效
			popTime.setText("有效期至"+card.getExpireTime());
			popContent.setText(card.getContent());
			
		}else{
			popFlagIcon.setImageResource(R.drawable.cardisfailure_ico);
			if("1".equals(card.getCoupon_state())){
				popContent.setText(card.getContent());
			}else if("2".equals(card.getCoupon_state())){
				popContent.setText(card.getContent());
				popTime.setVisibility(View.GONE);
			}
		}
	}
	
	
	public void setSearchLayoutVisible(boolean isVisible) {
		if (isVisible) {
			aroundlifeSearchll.setVisibility(View.VISIBLE);
		} else {
			aroundlifeSearchll.setVisibility(View.GONE);
		}
		
	}
}
