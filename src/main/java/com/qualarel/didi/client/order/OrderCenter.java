/*
 * Shows one order category (didi, store or service) as swipeable status tabs, and offers two
 * static UI helpers. initView inflates the layout and binds the pager, tab group and title view.
 * initData needs those bindings: it reads the intent extras, builds one list fragment per status
 * with this activity as its click listener, and adds each fragment to the tab group. It then
 * attaches the group's adapter to the pager and jumps to the requested tab. Row clicks from all
 * three list kinds end in the logging callbacks, while showDialogForNext and getStyleText need no
 * activity instance.
 */
package com.qualarel.didi.client.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.view.DialogForTwoButtonViewSec;
import com.qualarel.didi.client.view.FragmentRadioGroup;
import com.qualarel.didi.client.view.TipsToast;

/**
 * 我的订单
 */
public class OrderCenter extends BaseActivity implements OrderDidiList.DidiListClickListener,
		OrderStoreList.StoreListClickListener, OrderServiceList.ServiceListClickListener {
	
	private Context mContext;
	private String title = "";
	/**
	 * Merchant id for didi orders. It stays null for the other order types and when the extra is
	 * absent, and only a null value adds the four per-status didi tabs.
	 */
	private String mid = null;

	private OrderDidiList ordersDidiAll;
	private OrderDidiList ordersDidiWaitConfirm;
	private OrderDidiList ordersDidiUnderWay;
	private OrderDidiList ordersDidiWaitComment;
	private OrderDidiList ordersDidiFinished;
	private OrderStoreList ordersStroeAll;
	private OrderStoreList ordersStroeWaitPay;
	private OrderStoreList ordersStroeWaitSend;
	private OrderStoreList ordersStroeWaitGet;
	private OrderStoreList orderStroeWaitComment;
	private OrderStoreList orderStroeFinished;
	private OrderServiceList ordersServiceAll;
	private OrderServiceList ordersServiceWaitPay;
	private OrderServiceList ordersServiceWaitService;
	private OrderServiceList ordersServiceWaitComment;
	private OrderServiceList orderServiceFinished;
	private FragmentRadioGroup mFragmentRadioGroup = null;
	private ViewPager viewPager = null;
	
	private TextView tvTitle;
    /**
     * Tab to select once the adapter is attached. It is read from ORDER_VP_INDEX and defaults to
     * 0, the first tab.
     */
    private int orderVPIndex;
    
    public static final int ORDER_TYPE_DIDI = 0; //嘀嘀订单
	public static final int ORDER_TYPE_SERVICE = 1; //服务订单
	public static final int ORDER_TYPE_STORE = 2; //商城订单
	public static final String ORDER_TYPE = "order_type"; //区分跳转过来的订单类型
	public static final String ORDER_MERCHANT_ID = "order_merchant_id"; //商家id
	public static final String ORDER_VP_INDEX = "order_viewpager_index"; //选择显示的订单状态
	
	//订单状态
	public static final int STATUS_DIDI_ALL = 0;
	/**
	 * Status values are numbered per family: didi 0 to 4, service 1 to 5 and store 6 to 11.
	 * STATUS_SERVICE_ALL and STATUS_DIDI_WAITTO_CONFIRM therefore both equal 1, so a value names a
	 * tab only together with its order type.
	 */
	public static final int STATUS_SERVICE_ALL = 1;
	public static final int STATUS_DIDI_WAITTO_CONFIRM = 1;
	public static final int STATUS_SERVICE_WAITTO_PAY = 2;
	public static final int STATUS_DIDI_UNDER_WAY = 2;
	public static final int STATUS_SERVICE_WAITTO_SERVICE = 3;
	public static final int STATUS_DIDI_WAITTO_COMMENT = 3;
	public static final int STATUS_SERVICE_WAITTO_COMMENT = 4;
	public static final int STATUS_DIDI_FINISHED = 4;
	public static final int STATUS_SERVICE_FINISHED = 5;
	public static final int STATUS_STORE_ALL = 6;
	public static final int STATUS_STORE_WAITTO_PAY = 7;
	public static final int STATUS_STORE_WAITTO_SEND = 8;
	public static final int STATUS_STORE_WAITTO_GET = 9;
	public static final int STATUS_STORE_COMMENT = 10;
	public static final int STATUS_STORE_FINISHED = 11;



	@Override
	public void initData() {
		// The group is bound to the pager before any fragment is added, and its adapter goes to
		// the pager only after every addFragment call below.
		mFragmentRadioGroup.init(this, viewPager);
		mFragmentRadioGroup.setButtonLineDistanceWidth(20);
 
		 orderVPIndex = getIntent().getIntExtra(ORDER_VP_INDEX, 0);
		 // A missing ORDER_TYPE extra reads as 0, which equals ORDER_TYPE_DIDI, so didi tabs are
		 // the fallback. A value other than 0, 1 or 2 adds no fragment at all and leaves the pager
		 // with an empty adapter.
		 if(getIntent().getIntExtra(ORDER_TYPE, 0) == ORDER_TYPE_DIDI)
		 {
			  mid = getIntent().getStringExtra(ORDER_MERCHANT_ID);
			  tvTitle.setText("嘀嘀订单");
			  
			  // The all-orders didi tab is always created and is the only one given the merchant
			  // id, which may be null.
			  ordersDidiAll = new OrderDidiList(STATUS_DIDI_ALL,mid);
			  ordersDidiAll.setDidiListClickListener(this);
			  mFragmentRadioGroup.addFragment(ordersDidiAll, "全部");
			  
			  // With a merchant id only the single all tab exists. Without one, four status tabs
			  // follow it, giving indices 0 to 4 in the order they are added.
			  if(mid == null)
			  {
				  ordersDidiWaitConfirm = new OrderDidiList(STATUS_DIDI_WAITTO_CONFIRM,mid);
				  ordersDidiUnderWay = new OrderDidiList(STATUS_DIDI_UNDER_WAY,mid);
				  ordersDidiWaitComment = new OrderDidiList(STATUS_DIDI_WAITTO_COMMENT,mid);
				  ordersDidiFinished = new OrderDidiList(STATUS_DIDI_FINISHED,mid);
				 
				  ordersDidiWaitConfirm.setDidiListClickListener(this);//设置监听
				  ordersDidiUnderWay.setDidiListClickListener(this);//设置监听
				  ordersDidiWaitComment.setDidiListClickListener(this);//设置监听
				  ordersDidiFinished.setDidiListClickListener(this);//设置监听
				
				  mFragmentRadioGroup.addFragment(ordersDidiWaitConfirm, "待确认");
				  mFragmentRadioGroup.addFragment(ordersDidiUnderWay, "进行中");
				  mFragmentRadioGroup.addFragment(ordersDidiWaitComment, "待评价");
				  mFragmentRadioGroup.addFragment(ordersDidiFinished, "已完成");

			  }
		 
		 }else if(getIntent().getIntExtra(ORDER_TYPE, 0) == ORDER_TYPE_STORE)
		 {
			 tvTitle.setText("商城订单");
			 
			 // Six store tabs sit at indices 0 to 5 in addFragment order, each built with its
			 // STATUS_STORE_* value from 6 to 11; no merchant id is passed.
			 ordersStroeAll= new OrderStoreList(STATUS_STORE_ALL);
			 ordersStroeWaitPay = new OrderStoreList(STATUS_STORE_WAITTO_PAY);
			 ordersStroeWaitSend = new OrderStoreList(STATUS_STORE_WAITTO_SEND);
			 ordersStroeWaitGet = new OrderStoreList(STATUS_STORE_WAITTO_GET);
			 orderStroeWaitComment = new OrderStoreList(STATUS_STORE_COMMENT);
			 orderStroeFinished = new OrderStoreList(STATUS_STORE_FINISHED);
			 
			 ordersStroeAll.setStoreListClickListener(this);//设置监听
			 ordersStroeWaitPay.setStoreListClickListener(this);//设置监听
			 ordersStroeWaitSend.setStoreListClickListener(this);//设置监听
			 ordersStroeWaitGet.setStoreListClickListener(this);//设置监听
			 orderStroeWaitComment.setStoreListClickListener(this);//设置监听
			 orderStroeFinished.setStoreListClickListener(this);//设置监听
			 
			 mFragmentRadioGroup.addFragment(ordersStroeAll, "全部");
			 mFragmentRadioGroup.addFragment(ordersStroeWaitPay, "待付款");
			 mFragmentRadioGroup.addFragment(ordersStroeWaitSend, "待发货");
			 mFragmentRadioGroup.addFragment(ordersStroeWaitGet, "待收货");
			 mFragmentRadioGroup.addFragment(orderStroeWaitComment, "待评价");
			 mFragmentRadioGroup.addFragment(orderStroeFinished, "已完成");
			
		 }else if(getIntent().getIntExtra(ORDER_TYPE, 0) == ORDER_TYPE_SERVICE)
		 {
			 tvTitle.setText("服务订单");	
			 
			 // Five service tabs sit at indices 0 to 4, built with STATUS_SERVICE_* values 1 to 5.
			 ordersServiceAll = new OrderServiceList(STATUS_SERVICE_ALL);
			 ordersServiceWaitPay = new OrderServiceList(STATUS_SERVICE_WAITTO_PAY);
			 ordersServiceWaitService = new OrderServiceList(STATUS_SERVICE_WAITTO_SERVICE);
			 ordersServiceWaitComment = new OrderServiceList(STATUS_SERVICE_WAITTO_COMMENT);
			 orderServiceFinished = new OrderServiceList(STATUS_SERVICE_FINISHED);
			 
			 ordersServiceAll.setServiceListClickListener(this);//设置监听
			 ordersServiceWaitPay.setServiceListClickListener(this);//设置监听
			 ordersServiceWaitService.setServiceListClickListener(this);//设置监听
			 ordersServiceWaitComment.setServiceListClickListener(this);//设置监听
			 orderServiceFinished.setServiceListClickListener(this);//设置监听
			 
			 mFragmentRadioGroup.addFragment(ordersServiceAll, "全部");
			 mFragmentRadioGroup.addFragment(ordersServiceWaitPay, "待付款");
			 mFragmentRadioGroup.addFragment(ordersServiceWaitService, "待服务");
			 mFragmentRadioGroup.addFragment(ordersServiceWaitComment, "待评价");
			 mFragmentRadioGroup.addFragment(orderServiceFinished, "已完成");
			 
		 }
		
		viewPager.setAdapter(mFragmentRadioGroup.getAdapter());
		// ORDER_VP_INDEX is a position in the tab order added above, not a status constant. For
		// store orders, index 2 selects the 待发货 tab, whose status is 8.
		viewPager.setCurrentItem(orderVPIndex);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initView() {
		// Captured for showToast, so showToast depends on initView having run.
		this.mContext = this;
		setContentView(R.layout.personal_mycollects);
		
		CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
		// The title bar gets the empty title field; the heading that names the order type is set
		// later on tvTitle by initData.
		CommonTitleBar.addTitle(this, null, title, true);
   
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		mFragmentRadioGroup = (FragmentRadioGroup)findViewById(R.id.tabGroup);
		tvTitle = (TextView) findViewById(1);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void showToast(String content,TipsToast.DialogType type)
	{
		TipsToast.showToast(mContext,content, 0,type);
	}
	
	@Override
	protected void onDestroy() {  
		super.onDestroy();
	}

	@Override
	public void onDidiListClick(int status, int position) {
		// Each list reports its own status constant with the row position. Didi and service status
		// numbers overlap, so the log prefix is what tells the sources apart.
		Log.i("huan", "didi status=="+status+"--position=="+position);		
	}

	@Override
	public void onStoreListClick(int status, int position) {
		Log.i("huan", "store status=="+status+"--position=="+position);
	}

	@Override
	public void onServiceListClick(int status, int position) {
		Log.i("huan", "service status=="+status+"--position=="+position);	
	}
	
	
	/**
	 * 对话框--包含两个按钮
	 */
	public static void showDialogForNext(Context context, String title, String content,
			DialogInterface.OnClickListener onLeftClickListener, String leftText,
			DialogInterface.OnClickListener onRightClickListener, String rightText) {
		// A new dialog is built and shown on each call and is not kept, so the caller reaches it
		// only through the two listeners. Touching outside it does not close it.
		DialogForTwoButtonViewSec dl = new DialogForTwoButtonViewSec(context);
		dl.setCanceledOnTouchOutside(false);
		dl.setTitleText(title, R.color.gray);
		dl.setContentText(content, R.color.black);
		dl.setContentGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		dl.setLeftButtonText(leftText);
		dl.setOnLeftButtonListener(onLeftClickListener);

		dl.setRightButtonText(rightText,
				R.drawable.selector_middlegold_white_wmgold,
				R.color.selector_white_middlegold_textcolor);
		dl.setOnRightButtonListener(onRightClickListener);
		dl.show();

	}

	public static SpannableStringBuilder getStyleText(Context context, String content, int start, int end, int colorId) {
		// Colours characters start (inclusive) to end (exclusive) with the colour resource. For
		// example, content "Total 25" with start 6 and end 8 colours "25". EXCLUSIVE_EXCLUSIVE
		// leaves text later inserted at either edge uncoloured.
		SpannableStringBuilder style_content = new SpannableStringBuilder(content);
		style_content.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)),
				start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style_content;
	}

}
