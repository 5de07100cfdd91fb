/*
 * Hosts six OrderListFragment pages in a ViewPager, with two radio rows that mirror the selected
 * page. Selecting a page, by tab or by swipe, goes through selectTab, which checks both rows and
 * lets that page load the first time it is shown. Incoming system messages become UI tasks that
 * reload or edit the pages' lists, and a notice request fills the rebate bar through
 * OrderResultCallback and noticeHandler. The page fields are set in initViews, so the refresh and
 * move methods need it to have run first.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ServeBean;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;

import java.util.ArrayList;
import java.util.List;

public class OrderMallFragment extends BaseFragment implements MsgManager.MsgListener {
	View rootView;

	HorizontalScrollView tabScrollView;
	/**
	 * Half the display width, used by MallTabCheckListener to place the checked tab in the middle
	 * of the screen.
	 */
	int halfScreenWidth;

	Order activity;

	private RadioGroup topTabGroup, bottomTabGroup;
	private RadioButton allTabTop, payTabTop, shipTabTop, receiveTabTop, evaluateTabTop, completeTabTop, allTabBottom, payTabBottom, shipTabBottom, receiveTabBottom,
			evaluateTabBottom, completeTabBottom;

	/**
	 * Page order is all, pay, shipped, received, evaluate, complete; the indexes match the
	 * selectTab cases and the pages MallTabCheckListener picks.
	 */
	private List fragments = null;

	ViewPager viewPager;

	private FragmentManager childFragmentManager;
	
	 TextView rebateText; 
	 
	private LinearLayout rebateLayout;

	OrderListFragment allFragment;
	OrderListFragment payFragment;
	OrderListFragment shippedFragment;
	OrderListFragment receivedFragment;
	OrderListFragment evaluateFragment;
	OrderListFragment completeFragment;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.order_mall, null);
		allTabTop = (RadioButton) rootView.findViewById(R.id.order_mall_all);
		payTabTop = (RadioButton) rootView.findViewById(R.id.order_mall_pay);
		shipTabTop = (RadioButton) rootView.findViewById(R.id.order_mall_shipments);
		receiveTabTop = (RadioButton) rootView.findViewById(R.id.order_mall_getgoods);
		evaluateTabTop = (RadioButton) rootView.findViewById(R.id.order_mall_evaluation);
		completeTabTop = (RadioButton) rootView.findViewById(R.id.order_mall_complete);
		allTabBottom = (RadioButton) rootView.findViewById(R.id.order_mall_all_v);
		payTabBottom = (RadioButton) rootView.findViewById(R.id.order_mall_pay_v);
		shipTabBottom = (RadioButton) rootView.findViewById(R.id.order_mall_shipments_v);
		receiveTabBottom = (RadioButton) rootView.findViewById(R.id.order_mall_getgoods_v);
		evaluateTabBottom = (RadioButton) rootView.findViewById(R.id.order_mall_evaluation_v);
		completeTabBottom = (RadioButton) rootView.findViewById(R.id.order_mall_complete_v);

		viewPager = (ViewPager) rootView.findViewById(R.id.order_mall_viewpager);
		topTabGroup = (RadioGroup) rootView.findViewById(R.id.rg_mall_select_item);
		bottomTabGroup = (RadioGroup) rootView.findViewById(R.id.rg_mall_select_buttom);
		tabScrollView = (HorizontalScrollView) rootView.findViewById(R.id.mall_scrollview);
		rebateText =(TextView) rootView.findViewById(R.id.order_mall_reb_tv);
		rebateLayout=(LinearLayout) rootView.findViewById(R.id.order_mall_reb_layout);
		return rootView;
	}
	/**
	 * Built along with the fragment, so its messages are handled on the looper of the thread that
	 * created the fragment.
	 */
	Handler noticeHandler=new OrderNoticeHandler(this);
	  
	 public  LinearLayout initialize(){//提供给子fragment 加载完了显示该条
		return rebateLayout;
		 
	 }

	@Override
	public void initViews() {
		Order orderMallActivity = (Order) getActivity();

		activity = orderMallActivity;

		// Removed again in onDestroy, so messages stop reaching the fragment once it is destroyed.
		MsgManager.getInstance().addListener(this);

		Display d = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		// The display width is in pixels, so a 720 pixel wide display gives 360.
		halfScreenWidth = d.getWidth() / 2;
		childFragmentManager = getChildFragmentManager();
		fragments = new ArrayList();
		// Each page gets the status string that is sent with its requests; note that the evaluate
		// page uses "5" and the complete page uses "4".
		allFragment = new OrderListFragment(activity, "0", this);
		fragments.add(allFragment);
		payFragment = new OrderListFragment(activity, "1", this);
		fragments.add(payFragment);
		shippedFragment = new OrderListFragment(activity, "2", this);
		fragments.add(shippedFragment);
		receivedFragment = new OrderListFragment(activity, "3", this);
		fragments.add(receivedFragment);
		evaluateFragment = new OrderListFragment(activity, "5", this);
		fragments.add(evaluateFragment);
		completeFragment = new OrderListFragment(activity, "4", this);
		fragments.add(completeFragment);

		viewPager.setAdapter(new OrderPagerAdapter(childFragmentManager, fragments));
		// Loads the first page; its view may not exist yet, in which case loadIfNeeded keeps
		// retrying.
		selectTab(0);
		fetchTabCounts();
		
	}
	 /**
	  * Serves the fixed list of pages by position; a null list gives a count of zero.
	  */
	 class OrderPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		 
			 private List fragments;
			 public OrderPagerAdapter(FragmentManager fragmentManager,List fragments) {
			 super(fragmentManager);
			 this.fragments = fragments;
			 }
			 
			 @Override
			 public Fragment getItem(int position) {
			 return this.fragments == null ? null : (Fragment)this.fragments.get(position);
			 }
			 
			 @Override
			 public int getCount() {
			 return this.fragments ==
			 null ? 0 : this.fragments.size();
			 }
			 
			 }
	 
	/**
	 * Asks for the notice text for the logged-in user; with no login nothing is requested and the
	 * rebate bar keeps its current text.
	 */
	public void fetchTabCounts(){
		OrderRequest orderRequest=new OrderRequest(new OrderResultCallback(this));
		if(ClientApplication.getInstance().getLoginInfo()!=null){
			orderRequest.requestNotice(ClientApplication.getInstance().getLoginInfo().getUserId());
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		MsgManager.getInstance().removeListener(this);
	}

	@Override
	public void onMsgEvent(final Msg msg, MsgEventType eventType) {
		// 收到系统消息时刷新对应的订单列表
		if (MsgEventType.RECEIVE_MSG == eventType && msg instanceof SystemMsgBean) {
			final SystemMsgBean systemMsgBean = (SystemMsgBean) msg;
			// Each system type listed queues one task that refreshes pages using the message's ext
			// id; other types and other events are ignored.
			switch (systemMsgBean.getSystemType()) {
			case 618:
				activity.runOnUiThread(new CompleteOrderTask(this, systemMsgBean));
				// 618 接着执行 619 的刷新
			case 619:
				activity.runOnUiThread(new ReceiveGoodsTask(this, systemMsgBean));
				break;
			case 614:
				activity.runOnUiThread(new CancelOrderTask(this, systemMsgBean));
				break;
			case 612:
				activity.runOnUiThread(new ReloadOrderTask(this, systemMsgBean));
				break;
			case 617:
				activity.runOnUiThread(new RefundOrderTask(this, systemMsgBean));
				break;
			}
		}
	}

	@Override
	public void initData() {
		// 点击跳转到帮助网页并传url
		rebateText.setOnClickListener(new WechatHelpClickListener(this));

		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

		// Only the top row drives the pager; selectTab keeps the bottom row in step.
		topTabGroup.setOnCheckedChangeListener(new MallTabCheckListener(this));

	}
	/**
	 * Checks the tab at this position in both rows and starts that page's first load; unknown
	 * positions fall back to page 0.
	 */
	public void selectTab(int position){
		switch (position) {
		case 0:
			allTabTop.setChecked(true);
			allTabBottom.setChecked(true);
			// Null until initViews creates the pages.
			if(allFragment !=null)
			allFragment.loadIfNeeded();
			break;
		case 1:
			payTabTop.setChecked(true);
			payTabBottom.setChecked(true);
			if(payFragment !=null)
			payFragment.loadIfNeeded();
			break;
		case 2:
			shipTabTop.setChecked(true);
			shipTabBottom.setChecked(true);
			if(shippedFragment !=null)
			shippedFragment.loadIfNeeded();
			break;
		case 3:
			receiveTabTop.setChecked(true);
			receiveTabBottom.setChecked(true);
			if(receivedFragment !=null)
			receivedFragment.loadIfNeeded();
			break;
		case 4:
			evaluateTabTop.setChecked(true);
			evaluateTabBottom.setChecked(true);
			if(evaluateFragment !=null)
			evaluateFragment.loadIfNeeded();
			break;
		case 5:
			completeTabTop.setChecked(true);
			completeTabBottom.setChecked(true);
			if(completeFragment !=null)
			completeFragment.loadIfNeeded();
			break;
		default:
			allTabTop.setChecked(true);
			allTabBottom.setChecked(true);
			if(allFragment !=null)
			allFragment.loadIfNeeded();
			break;
		}
	}

	public HorizontalScrollView getScrollView() {
		return tabScrollView;
	}


	/**
	 * Removes the order from the all and complete pages, each by its first matching id.
	 */
	public void removeOrderFromAllAndCompleted(String orderId) {
		allFragment.removeOrder(orderId);
		completeFragment.removeOrder(orderId);

	}

	public void markOrderShipped(String orderId) {
		allFragment.updateOrderStatus(orderId, "2");
		payFragment.removeOrder(orderId);

	}

	/**
	 * Sets "12" on the all page, then moves the same bean from the received page to the top of the
	 * evaluate page with status "12".
	 */
	public void moveOrderToEvaluate(ServeBean bean) {
		allFragment.updateOrderStatus(bean.getOrder_id(), "12");
		receivedFragment.removeOrder(bean.getOrder_id());
		evaluateFragment.addOrderAtTop(bean, "12");
	}

	public void markOrderReceived(String orderId) {
		// Unless a load is already running, this reload replaces the all list with an empty one,
		// so allBean is then null and the bean removed from the pay page is used instead.
		allFragment.reloadOrders();
		ServeBean allBean = allFragment.updateOrderStatus(orderId, "3");
		ServeBean payBean = payFragment.removeOrder(orderId);
		ServeBean removedServeBean = allBean == null ? (payBean == null ? null : payBean) : allBean;
		// addOrderAtTop ignores a null bean, so nothing is added when neither page held the order.
		shippedFragment.addOrderAtTop(removedServeBean, "2");
	}

	/**
	 * Each reload sends a new request, and any page that is already loading skips its reload.
	 */
	public void refreshReceivingTabs(String orderId) {
		allFragment.reloadOrders();
		receivedFragment.reloadOrders();
		shippedFragment.reloadOrders();
		
	}

	public void refreshTabsExceptEvaluate(String orderId) {
		allFragment.reloadOrders();
		payFragment.reloadOrders();
		shippedFragment.reloadOrders();
		receivedFragment.reloadOrders(); 
		completeFragment.reloadOrders();
	}

	/**
	 * Reloads every page except evaluate, the same set of pages as refreshTabsExceptEvaluate.
	 */
	public void refreshAllTabs(String orderId) {
		allFragment.reloadOrders();
		payFragment.reloadOrders();
		shippedFragment.reloadOrders();
		receivedFragment.reloadOrders();
		completeFragment.reloadOrders();
	}

	/**
	 * Leaves the evaluate and complete pages untouched.
	 */
	public void refreshTabsExceptComplete(String orderId) {
		allFragment.reloadOrders();
		payFragment.reloadOrders();
		shippedFragment.reloadOrders();
		receivedFragment.reloadOrders();
	}

}
