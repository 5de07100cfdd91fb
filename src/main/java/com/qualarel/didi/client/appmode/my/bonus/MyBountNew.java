/*
 * Activity that shows the user's red-packet screen: a red-packet area with a level progress bar, a
 * share panel with a countdown, a second page with a banner, and a popup window. initView inflates
 * the layout, binds every view with findViews, resizes them with scaleViews and builds the popup.
 * initData hides two layers, starts the banner and asks the server for the red-packet status. Each
 * network method makes a new RedpacketRequester and passes a callback that holds this activity.
 * The callbacks, the countdown thread and toggleReminder share the fields bonusInfo, shareInfo,
 * countDownThread and bonusPopup.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.InfoBean;
import com.qualarel.didi.client.appmode.my._beans.ProfileBean;
import com.qualarel.didi.client.appmode.my.adapters.BonusPagerAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.share.ShareWechat;
import com.qualarel.didi.client.common.share.ShareWechatMoments;
import com.qualarel.didi.client.common.views.AutoViewPager;
import com.qualarel.didi.client.common.views.BonusProgressBar;
import com.qualarel.didi.client.screen.ScreenScale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的红包新版
 */
public class MyBountNew extends BaseActivity {

	private ImageView backPhoto,sharePhoto,helpPhoto, tixingIcon, ziIcon;
	ImageView tixingOpenIcon;
	private TextView checkText,text4View, bonusStrText,endText,amountLabelText,freezeStrText;
	TextView hintText,nameText,timeText,
					hourText,minuteText,secondText,millisText,
					bonusNumText,amountText,freezePriceText,nameNText;
	private Button getButton,rankingButton,rankingButton1,goGetButton;
	Button getRedPageButton,todayOrderButton;
	private LinearLayout mybonusLayout2,b1SubLayout,
					  layer2SubLayout,freezeLayout,myBonusLayout,
					  bottomLayout,topLayout;
	LinearLayout b1FirstLayout,b1SecondLayout,overTomorrowLayout,countdownLayout,firstLayout;
	private RelativeLayout b1Layout,topRelativeLayout;
	RelativeLayout headerLayout,layer2Layout;
	private AutoViewPager bannerPager;
	BonusProgressBar progressBar;
	
	/**
	 * Created in initView; initListener sets its dismiss listener, so initView has to run before
	 * initListener.
	 */
	BonusPopupWindow bonusPopup;
	/**
	 * toggleReminder reads this without a null check, so it must be assigned before any reminder
	 * toggle.
	 */
	ProfileBean bonusInfo;// 红包信息对象
	CountDownThread countDownThread;//倒计时线程
	/**
	 * While this is null, share first requests the share info instead of opening the share panel.
	 */
	InfoBean shareInfo; //分享信息对象


	/**
	 * findViewById searches the current content view, so this only finds these views after
	 * setContentView has run; every later method reads the fields set here.
	 */
	private void findViews() {
		headerLayout=(RelativeLayout) findViewById(R.id.rl_titleBar);  //顶部布局
		backPhoto = (ImageView) findViewById(R.id.back_photo);  //返回按钮
		sharePhoto = (ImageView) findViewById(R.id.share_photo); //分享按钮
		helpPhoto = (ImageView) findViewById(R.id.wenhao_photo);  //帮助按钮
		firstLayout=(LinearLayout) findViewById(R.id.ll_1); //layer_1布局
		topLayout= (LinearLayout) findViewById(R.id.ll_top); //最顶部布局
		bottomLayout= (LinearLayout) findViewById(R.id.ll_buttom);  //底部布局
		topRelativeLayout= (RelativeLayout) findViewById(R.id.rl_top);  //红包区域
		nameText= (TextView) findViewById(R.id.tv_name); //用户名称
		timeText= (TextView) findViewById(R.id.tv_time);  //结束时间
		getButton= (Button) findViewById(R.id.bt_get);  //红包进度条的领取按钮
		progressBar= (BonusProgressBar) findViewById(R.id.bp); //等级进度
		bonusNumText= (TextView) findViewById(R.id.tv_bonus_num);  //红包个数
		freezePriceText= (TextView) findViewById(R.id.tv_freeze_price); //冻结金额个数
		freezeStrText= (TextView) findViewById(R.id.tv_freeze_str); //冻结金额描述
		bonusStrText= (TextView)findViewById(R.id.tv_bonus_str); //红包个数描述
		mybonusLayout2= (LinearLayout) findViewById(R.id.ll_b2); //底部面板
		b1Layout= (RelativeLayout) findViewById(R.id.rl_b1); //分享有礼面板
		tixingIcon= (ImageView) findViewById(R.id.iv_tixing); //底部提醒图标
		tixingOpenIcon= (ImageView) findViewById(R.id.iv_tixing_open); //底部打开提醒图标
		b1FirstLayout= (LinearLayout) findViewById(R.id.ll_b1_1); //未生效计时器布局
		b1SubLayout= (LinearLayout) findViewById(R.id.ll_b1_1_1); //当前状态、时间、计时器布局
		b1SecondLayout= (LinearLayout) findViewById(R.id.ll_b1_2); //已生效未拆红包布局

		getRedPageButton= (Button) findViewById(R.id.bt_getredpage); //获取红包按钮
		rankingButton= (Button) findViewById(R.id.bt_ranking); //分享排行榜按钮
		todayOrderButton= (Button) findViewById(R.id.bt_today_order);  //今日订单按钮
		hintText= (TextView) findViewById(R.id.tv_text); //当前状态描述
		endText= (TextView) findViewById(R.id.tv_endtext); //结束描述
		hourText= (TextView) findViewById(R.id.tv_h); //小时
		minuteText= (TextView) findViewById(R.id.tv_m); //分钟
		secondText= (TextView) findViewById(R.id.tv_s); //秒
		millisText= (TextView) findViewById(R.id.tv_ms);  //毫秒
		countdownLayout= (LinearLayout) findViewById(R.id.ll_countdown); //计时器布局
		amountText= (TextView) findViewById(R.id.tv_jine); //金额
		amountLabelText= (TextView) findViewById(R.id.tv_jinestr); //金额的描述

		overTomorrowLayout= (LinearLayout) findViewById(R.id.ll_over_tomorrow); //已生效的元布局
		myBonusLayout= (LinearLayout) findViewById(R.id.ll_mybonus); //我的红包布局
		freezeLayout= (LinearLayout) findViewById(R.id.ll_freeze); //我的冻结金额布局
		layer2Layout= (RelativeLayout) findViewById(R.id.rl_2); //分享有礼布局
		nameNText= (TextView) findViewById(R.id.tv_name_n); //第二页用户名称
		layer2SubLayout= (LinearLayout) findViewById(R.id.ll_2_2); //第二页子布局
		bannerPager = (AutoViewPager) findViewById(R.id.vp_imag); //第二页过度viewpager
		ziIcon= (ImageView) findViewById(R.id.iv_zi);  //第二页字图片
		checkText= (TextView) findViewById(R.id.bt_check);  //第二页查看冻结金额说明
		rankingButton1= (Button) findViewById(R.id.bt_ranking1);  //第二页分享排行榜按钮
		text4View= (TextView) findViewById(R.id.tv_text4);  //第二页底部的详情说明
		goGetButton= (Button) findViewById(R.id.bt_go_get);  //第二页红包进度条的领取按钮
	}

	@Override
	public boolean isDebugEnabled() { return false; }

	@Override
	public void initView() {
		// The two timestamps logged here bracket inflation, view binding and scaling, so their
		// difference is how long those steps take.
		Log.d("MyBountNew", "time1" + System.currentTimeMillis());
		setContentView(R.layout.activity_mybonus_new);
		findViews();
		// Has to follow findViews, because scaling reads the view fields that findViews fills.
		scaleViews();
		Log.d("MyBountNew", "time2" + System.currentTimeMillis());
		//创建红包弹出窗口
		bonusPopup=new BonusPopupWindow(this);
	}

	private void scaleViews() {
		topRelativeLayout.getLayoutParams().height= (int) (ScreenScale.screenHeight*0.43); // 拆红包视图的高度
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(52)); //用户名称文字大小
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(28)); //结束时间文字大小
		((ViewGroup.MarginLayoutParams)timeText.getLayoutParams()).topMargin=ScreenScale.scaleFromDesign(32); //结束时间文字组件上边距
		((ViewGroup.MarginLayoutParams)getButton.getLayoutParams()).topMargin=ScreenScale.scaleFromDesign(32); //领取按钮上边距
		getButton.getLayoutParams().width=ScreenScale.scaleFromDesign(170); //领取按钮宽度
		getButton.getLayoutParams().height=ScreenScale.scaleFromDesign(60); //领取按钮高度
		getButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(28)); //领取按钮文字大小
		progressBar.getLayoutParams().height=ScreenScale.scaleFromDesign(125); //等级进度条高度
		progressBar.getLayoutParams().width=ScreenScale.scaleFromDesign(250); //等级进度条宽度
		bonusNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(40)); //红包个数文字大小
		bonusStrText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(22)); //我的红包描述文字大小
		freezeStrText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(22)); //冻结金额描述文字大小
		freezePriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(40)); //冻结金额文字大小
		b1Layout.getLayoutParams().height= (int) (ScreenScale.screenHeight*0.3); //分享有礼面板的高度是屏幕高度的30%
		tixingIcon.getLayoutParams().height=ScreenScale.scaleFromDesign(120); //底部提醒图标高度
		((ViewGroup.MarginLayoutParams)b1FirstLayout.getLayoutParams()).setMargins(ScreenScale.scaleFromDesign(50),ScreenScale.scaleFromDesign(60),ScreenScale.scaleFromDesign(50),ScreenScale.scaleFromDesign(60)); //设置边距
		hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(26)); //当前状态文本大小
		hintText.getLayoutParams().height=ScreenScale.scaleFromDesign(70); //当前状态文本高度
		// The hour, minute, second and millisecond cells all get the same 116 by 123 box and the
		// same 70 text size, so the four countdown cells line up.
		hourText.getLayoutParams().width=ScreenScale.scaleFromDesign(116); //小时宽度
		hourText.getLayoutParams().height=ScreenScale.scaleFromDesign(123); //小时高度
		minuteText.getLayoutParams().width=ScreenScale.scaleFromDesign(116); //分钟宽度
		minuteText.getLayoutParams().height=ScreenScale.scaleFromDesign(123); //分钟高度
		secondText.getLayoutParams().width=ScreenScale.scaleFromDesign(116); //秒宽度
		secondText.getLayoutParams().height=ScreenScale.scaleFromDesign(123); //秒高度
		millisText.getLayoutParams().width=ScreenScale.scaleFromDesign(116); //毫秒宽度
		millisText.getLayoutParams().height=ScreenScale.scaleFromDesign(123); //毫秒高度
		hourText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(70)); //小时文字大小
		minuteText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(70)); //分钟文字大小
		secondText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(70)); //秒文字大小
		millisText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(70)); //毫秒文字大小
		endText.getLayoutParams().height=ScreenScale.scaleFromDesign(75); //结束文字高度
		endText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(28)); //结束文字大小
		countdownLayout.getLayoutParams().height=ScreenScale.scaleFromDesign(165); //倒计时布局高度
		amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(64)); //红包金额文字大小
		amountLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(30)); //金额描述文字大小
		nameNText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(52)); //第二页用户名称文字大小
		ziIcon.getLayoutParams().height=ScreenScale.scaleFromDesign(95); //字图标
		((ViewGroup.MarginLayoutParams) ziIcon.getLayoutParams()).setMargins(0,0,0, ScreenScale.scaleFromDesign(60)); //字距底部边距
		checkText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(28)); //查看冻结金额说明按钮文字大小
		rankingButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(30)); //分享排行榜按钮文字大小
		text4View.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(28)); //底部详情说明文字大小
		goGetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScale.scaleFromDesign(28)); //领取按钮文字大小
		goGetButton.getLayoutParams().height=ScreenScale.scaleFromDesign(50); //领取按钮高度
	}
	
	@Override
	public void initData() {
		// Both layers start hidden before the status request is sent.
		firstLayout.setVisibility(View.GONE);
		layer2Layout.setVisibility(View.GONE);

		// The images and captions are parallel arrays of two entries each, passed by index to the
		// adapter.
		bannerPager.setAdapter(new BonusPagerAdapter(this, new int[]{R.drawable.katong,R.drawable.katong2},new String[]{"可抢60天红包 最高可抢500元", "第二天即可抢红包"} ));
		bannerPager.startAutoScroll();
		//查询红包状态
		loadBonusStatus(headerLayout);
	}

	/**
	 * Every listener is constructed with this activity, so any handler can reach its fields and
	 * methods.
	 */
	@Override
	public void initListener() {
		//返回按钮
		backPhoto.setOnClickListener(new MyBountNewFinishListener(this));

		//分享按钮：
		sharePhoto.setOnClickListener(new BonusRefreshClick(this));
		
		//帮助按钮：
		helpPhoto.setOnClickListener(new OpenHelpWebClick(this));
		
		//获红包按钮
		getRedPageButton.setOnClickListener(new GrabBonusClick(this));
		
		//红包弹窗关闭
		bonusPopup.setOnDismissListener(new RestoreAlphaOnDismiss(this));
		
		
		//领取按钮（第二个视图）
		goGetButton.setOnClickListener(new OpenHomeClick(this));
		
		//领取按钮（第一个视图）
		getButton.setOnClickListener(new OpenHomeTabClick(this));
		
		//查看冻结金额说明
		checkText.setOnClickListener(new OpenWechatHelpClick(this));
		
		//分享排行榜按钮
		rankingButton.setOnClickListener(new MyBountNewHeroesListener(this));
		// The two ranking buttons, one per page, get different listener classes.
		rankingButton1.setOnClickListener(new OpenHeroesClick(this));
		
		//今日订单按钮
		todayOrderButton.setOnClickListener(new MyBountNewRankListener(this));
		
		//底部打开提醒图标
		tixingOpenIcon.setOnClickListener(new MyBountNewClickListener(this));
		
		//点击我的红包
		myBonusLayout.setOnClickListener(new MyBountNewDetailsListener(this));
		
		//点击等级
		progressBar.setOnClickListener(new MyBountNewRecordListener(this));
		
		//我的冻结金额
		freezeLayout.setOnClickListener(new MyBountNewDividendListener(this));
		
	}
	
	/**
	 * 网络请求：调用查询状态接口
	 */
	final void loadBonusStatus(View loginView) {
		//网络请求查询状态接口
		RedpacketRequester requester = new RedpacketRequester(this);
		// The view passed in goes to the requester together with a BonusViewCallback that holds
		// this activity.
		requester.loadRedpacketSummary(loginView, new BonusViewCallback(this));
	}
	
	/**请求红包接口，已登录时附带用户ID*/
	void refreshBonus(View loginView) {
		// When the user is logged in, the map carries "userid" from the application's login info.
		// Otherwise an empty map is submitted.
		HashMap<String, String> postParams = new HashMap<String, String>();
		if (LoginJudge.isLoggedIn()) {
			postParams.put("userid", ClientApplication.getInstance()
					.getLoginInfo().getUserId());
		}
		RedpacketRequester requester = new RedpacketRequester(this);
		// loginView goes to ResultCallback, not to the request itself.
		requester.submitRedpacketAction(postParams, new ResultCallback(this, loginView));
	}
	
	/**关闭或开启提醒操作：当前状态为"1"时提交"0"，否则提交"1"*/
	final void toggleReminder(){
		// Example: a zip code of "1" submits "0". Null or any other value submits "1", because
		// "1".equals(null) is false.
		String status;
		if("1".equals(bonusInfo.getZipCode())){
			status="0";
		}else{
			status="1";
		}
		RedpacketRequester requester = new RedpacketRequester(this);
		// The chosen status goes to the callback as well, so the callback knows which value was
		// sent.
		requester.updateRedpacketStatus(status, new BonusStatusCallback(this, status));
	}
	
	/**调用分享信息接口，数据返回后继续分享操作*/
	void requestShareInfo(View loginImg, boolean isShare){
		RedpacketRequester requester=new RedpacketRequester(this);
		// isShare goes to the callback with the view. share passes true whenever shareInfo is
		// still null.
		requester.loadShareInfo(new BonusInfoCallback(this, isShare, loginImg));
	}
	
	
	/**
	 * 分享功能逻辑<br>
	 * 如果分享信息对象为空，则请求分享信息接口，否则调用分享模块的分享<br>
	 */
	final void share(View loginImg){
		
		// The panel offers two targets, in this order: a chat share and a moments share. The
		// title, content, date and author all come from shareInfo.
		if(shareInfo!=null){
			ShareManager sm=new ShareManager(this, loginImg);	
			List shareImgList=new ArrayList();
			shareImgList.add(new ShareWechat());
			shareImgList.add(new ShareWechatMoments());
			sm.setShareItems(shareImgList);
			sm.setShareContent(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getDate(), shareInfo.getAuthor());
			sm.show();
		}else{
			// Nothing is shown on this call; share waits for the share-info request to come back.
			requestShareInfo(loginImg, true);
		}
	}
	
	
	 void showUserName(TextView nameText) {
		  MemberModel loginInfo = ClientApplication.getInstance().getLoginInfo();
		  Drawable image;
       if (loginInfo != null) {
    	     nameText.setText(loginInfo.getNickName());
    	     image= getResources().getDrawable(R.drawable.rank_putong);
		          if(loginInfo.getRankId().equals("1")){
		        	   image= getResources().getDrawable(R.drawable.rank_putong);
		          }else if(loginInfo.getRankId().equals("2")){
		        	   image= getResources().getDrawable(R.drawable.rank_baiyin);
		          }else if(loginInfo.getRankId().equals("3")){
		        	   image= getResources().getDrawable(R.drawable.rank_huangjin);
		          }else if(loginInfo.getRankId().equals("4")){
		        	   image= getResources().getDrawable(R.drawable.rank_baijin);
		          }else if(loginInfo.getRankId().equals("5")){
		        	   image= getResources().getDrawable(R.drawable.rank_zuanshi);
		          }
    	   // setCompoundDrawables draws a drawable at its own bounds, so the bounds must be set
    	   // first. Here they are a square of 52 design units.
    	   image.setBounds(0, 0, ScreenScale.scaleFromDesign(52), ScreenScale.scaleFromDesign(52));
 	        nameText.setCompoundDrawables(null, null, image, null);
	   }
	  }
	
	/**倒计时线程*/
	class CountDownThread extends Thread {

		/**
		 * volatile so that a change made from another thread is seen by the loop in run.
		 */
		volatile boolean running = true;
		/**
		 * Goes down by 30 on each tick and is read by CountdownTickRunnable through this thread.
		 */
		long remainingMillis;
		/**
		 * Holds the activity; the runnables reach the activity's views through it.
		 */
		final MyBountNew outer = MyBountNew.this;

		/**
		 * 构造器，传入时间（毫秒）
		 */
		public CountDownThread(long time) {
			this.remainingMillis = time;
		}

		@Override
		public void run() {
			// A Thread made with no Runnable does nothing in Thread.run, so the countdown is all
			// in the code below.
			super.run();
			// A start value of 0 or less ends the thread at once, with no tick and no reload.
			if(remainingMillis>0){
				while (running) {
					try {
						// Example: a start of 100 ms goes 70, 40, 10, then -20. The fourth tick is
						// still posted with -20, then running is cleared and one reload is posted.
						sleep(30);
						remainingMillis-=30;
						// Views may only be touched on the main thread, so each tick is posted
						// there through runOnUiThread.
						runOnUiThread(new CountdownTickRunnable(this));
						// running is cleared before the reload is posted, so the reload runs
						// once per thread.
						if(remainingMillis<0){
							running=false;
							runOnUiThread(new ReloadRunnable(this));
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Auto-scroll started in initData is stopped here on a back press.
		super.onBackPressed();
		bannerPager.stopAutoScroll();
	}
	

  /** 类说明：红包弹出窗体展示及操作 */
	public class BonusPopupWindow extends PopupWindow {
		private View conentView;
		private RelativeLayout getLayout,noGetLayout;
		private ImageView bgImage,serviceIcon;

		private TextView  titleText,amountText,subText,footerText;
		private Button sureButton;

	    LayoutInflater inflater;

		/**
		 * The window is as wide as the screen and 1.28 times the screen width tall. Example: a
		 * width of 1080 gives (int)1382.4 = 1382 px.
		 */
		public BonusPopupWindow(Context context) {
			super(context);
			inflater = LayoutInflater.from(context); 
			conentView = inflater.inflate(R.layout.bonus_popupwindow_layout, null);
			setContentView(conentView);
			setWidth(ScreenScale.screenWidth); //设置窗口的宽度为屏幕宽度
			setHeight((int)(ScreenScale.screenWidth*1.28)); //设置窗口的高度为屏幕宽度乘以1.28
			// The background is fully transparent. Together with being outside-touchable and
			// focusable, this lets a touch outside the window or the back key dismiss it.
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			// 设置弹出窗体可点击
			setOutsideTouchable(true);
            setFocusable(true);
            // 设置弹出窗体动画效果
			setAnimationStyle(R.style.AnimationPreview);
			//获取窗口中的组件
			bindViews(conentView);
			adjustLayout();
			bindListeners();
		}
		
		//绑定监听
		private void bindListeners() {
			 //确认
			sureButton.setOnClickListener(new DismissDialogClick(this));
		}
		
		/**显示拆红包弹窗（参数：要显示的信息）*/
		public void showReward(String msg){
			// The reward layout and the no-reward layout are toggled as a pair, so only one of
			// them is visible at a time.
			getLayout.setVisibility(View.VISIBLE);
			noGetLayout.setVisibility(View.GONE);
			amountText.setText(msg);
		}
		
		/**显示官方客服弹窗*/
		public void showNoReward(){
			// Only the visibility changes; the amount text set by an earlier showReward stays in
			// place but is hidden.
			getLayout.setVisibility(View.GONE);
			noGetLayout.setVisibility(View.VISIBLE);
		}
			
		//根据ID的方式获取弹窗中的组件
		private void bindViews(View parent) {
			bgImage=(ImageView) parent.findViewById(R.id.iv_jinebg);
            getLayout=(RelativeLayout) parent.findViewById(R.id.rl_get);
            noGetLayout=(RelativeLayout) parent.findViewById(R.id.rl_noget);
            titleText=(TextView) parent.findViewById(R.id.tv_text);
            amountText=(TextView) parent.findViewById(R.id.tv_jine);
            subText=(TextView) parent.findViewById(R.id.tv_text2);
            serviceIcon=(ImageView) parent.findViewById(R.id.iv_kf);
            footerText=(TextView) parent.findViewById(R.id.tv_text6);
            sureButton=(Button) parent.findViewById(R.id.bt_sure);
		}

		//根据屏幕密度来指定相应的缩放值
		private void adjustLayout() {
			  // The background image and both content layouts are 340 square with a 315 top
			  // margin, so each layout sits in the same spot over the image.
			  bgImage.getLayoutParams().height= ScreenScale.scaleFromDesign(340);
			  bgImage.getLayoutParams().width= ScreenScale.scaleFromDesign(340);
			  ((ViewGroup.MarginLayoutParams)bgImage.getLayoutParams()).topMargin= ScreenScale.scaleFromDesign(315);
			  ((ViewGroup.MarginLayoutParams)noGetLayout.getLayoutParams()).topMargin= ScreenScale.scaleFromDesign(315);
			  ((ViewGroup.MarginLayoutParams)getLayout.getLayoutParams()).topMargin= ScreenScale.scaleFromDesign(315);
			  getLayout.getLayoutParams().height= ScreenScale.scaleFromDesign(340);
			  getLayout.getLayoutParams().width= ScreenScale.scaleFromDesign(340);
			  noGetLayout.getLayoutParams().height= ScreenScale.scaleFromDesign(340);
			  noGetLayout.getLayoutParams().width= ScreenScale.scaleFromDesign(340);
			  ((ViewGroup.MarginLayoutParams)titleText.getLayoutParams()).topMargin= ScreenScale.scaleFromDesign(75);
			  ((ViewGroup.MarginLayoutParams)amountText.getLayoutParams()).topMargin= ScreenScale.scaleFromDesign(25);
			  titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(36));
			  ((ViewGroup.MarginLayoutParams)serviceIcon.getLayoutParams()).topMargin= ScreenScale.scaleFromDesign(70);
			  subText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(36));
			  serviceIcon.getLayoutParams().height= ScreenScale.scaleFromDesign(150);
			  serviceIcon.getLayoutParams().width= ScreenScale.scaleFromDesign(195);
			  footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(30));
			  ((ViewGroup.MarginLayoutParams)footerText.getLayoutParams()).setMargins(0,ScreenScale.scaleFromDesign(16),0,ScreenScale.scaleFromDesign(16));
			  sureButton.getLayoutParams().width= ScreenScale.scaleFromDesign(400);
			  sureButton.getLayoutParams().height= ScreenScale.scaleFromDesign(100);
			  sureButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(30));
		}

	}

	/** 动态设置窗口透明度(从0到1)，例如：setWindowAlpha(0.4f)*/
	public void setWindowAlpha(float level) {
		// Changing the attributes object alone does nothing; setAttributes must be called to apply
		// the new alpha to the activity window. A value below 1, such as 0.4f, dims the screen
		// behind the popup.
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.alpha = level;
		this.getWindow().setAttributes(wl);
	}
}
