/*
 * Hosts six order-list pages in a ViewPager inside this fragment, with two parallel rows of radio
 * buttons acting as tabs, and keeps tab and page in step in both directions. Checking a tab in the
 * top group moves the pager and scrolls the tab strip. Swiping the pager re-checks both rows
 * through changeChoose. The page fragments are built once and handed this fragment. The public
 * per-order methods then patch those pages' lists in place by order id: they change a status
 * string, remove an entry or insert one, and each touched list is redrawn through its adapter and
 * orderListBg.
 */
package com.qualarel.didi.client.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qualarel.didi.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单服务模块Fragment
 */

public class OrderServeFragment extends Fragment {
	/**
	 * Only rg_select_item has a listener, so only checks in that group move the pager;
	 * rg_select_buttom is only ever set through changeChoose.
	 */
	private RadioGroup rg_select_item,rg_select_buttom;
	/**
	 * Top row of tabs; their ids are what the rg_select_item listener maps to page indexes 0 to 5.
	 */
	private RadioButton orderServeAll,orderServePay,orderServeServe,orderServeEvaluate,orderServeComplete,orderServeRefund;
	/**
	 * Second row, kept in the same checked position as the top row by changeChoose.
	 */
	private RadioButton allV,payV,serveV,evaluateV,completeV,refundV;
	private FragmentManager orderServeFragmentManager;
	/**
	 * Stays null until the first initData call; after that the same list and page instances are
	 * reused whenever the view is created again.
	 */
	private List<Fragment> orderServeFragmentList =null;
	/**
	 * Typed references to the page fragments, so the order update methods can reach each page's
	 * list and adapter directly.
	 */
	OrderServeFragmentAll orderServeFragmentAll;
	OrderServeFragmentPay orderServeFragmentPay;
	OrderServeFragmentServe orderServeFragmentServe;
	OrderServeFragmentEvaluate orderServeFragmentEvaluate;
	OrderServeFragmentComplete orderServeFragmentComplete;
	OrderServeFragmentRefund orderServeFragmentRefund;
	private ViewPager serveViewPager;
	View orderServiceOrderfg;
	HorizontalScrollView scrollView;
	/**
	 * Half the display width in pixels, for example 540 on a 1080-pixel-wide screen; used to place
	 * the checked tab near mid-screen.
	 */
	int screenHalf;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		orderServiceOrderfg = inflater.inflate(R.layout.fragment_order_serve,null);
		// Must run first, because every later step reads the view fields it fills.
		this.findView(orderServiceOrderfg);
		// Runs before initEvent registers the RadioGroup listener, so checking the first tab here
		// neither moves the pager nor scrolls the strip while screenHalf is still 0.
		this.changeChoose(0);
		this.initData();
		this.initEvent();
		
		Display d = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		
		screenHalf = d.getWidth() / 2;
		
		return orderServiceOrderfg;
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Uses the child fragment manager so the page fragments are nested under this fragment rather
	 * than the activity.
	 */
	private void initData(){
		orderServeFragmentManager = this.getChildFragmentManager();
		// Guard keeps the page fragments and their loaded lists across view recreation; only the
		// adapter below is rebuilt each time.
		if(orderServeFragmentList == null){
		orderServeFragmentList = new ArrayList<Fragment>();
		// List order fixes the page index of each fragment, and that index must match the numbers
		// used by the tab switch and changeChoose.
		orderServeFragmentList.add(orderServeFragmentAll = new OrderServeFragmentAll(this));
		orderServeFragmentList.add(orderServeFragmentPay = new OrderServeFragmentPay(this));
		orderServeFragmentList.add(orderServeFragmentServe = new OrderServeFragmentServe(this));
		orderServeFragmentList.add(orderServeFragmentEvaluate = new OrderServeFragmentEvaluate(this));
		orderServeFragmentList.add(orderServeFragmentComplete = new OrderServeFragmentComplete(this));
		orderServeFragmentList.add(orderServeFragmentRefund = new OrderServeFragmentRefund(this));
		}
			
		// A fresh adapter is set on every call, even when the fragment list is reused.
		this.serveViewPager.setAdapter(new OrderServeFragmetnViewPagerAdapter(orderServeFragmentManager, orderServeFragmentList));
	}

	
	private void findView(View view){
		orderServeAll = (RadioButton) view.findViewById(R.id.order_serve_all);
		orderServePay = (RadioButton) view.findViewById(R.id.order_serve_pay);
		orderServeServe = (RadioButton) view.findViewById(R.id.order_serve_serve);
		orderServeEvaluate = (RadioButton) view.findViewById(R.id.order_serve_evaluate);
		orderServeComplete = (RadioButton) view.findViewById(R.id.order_serve_complete);
		orderServeRefund = (RadioButton) view.findViewById(R.id.order_serve_refund);
		
		allV = (RadioButton)view.findViewById(R.id.order_serve_all_v);
		payV = (RadioButton)view.findViewById(R.id.order_serve_pay_v);
		serveV = (RadioButton)view.findViewById(R.id.order_serve_serve_v);
		evaluateV = (RadioButton)view.findViewById(R.id.order_serve_evaluate_v);
		completeV = (RadioButton)view.findViewById(R.id.order_serve_complete_v);
		refundV = (RadioButton)view.findViewById(R.id.order_serve_refund_v);
		serveViewPager = (ViewPager) view.findViewById(R.id.order_serve_viewpager);
		rg_select_item = (RadioGroup)view.findViewById(R.id.rg_select_item);
		rg_select_buttom = (RadioGroup)view.findViewById(R.id.rg_select_buttom);
		scrollView = (HorizontalScrollView)view.findViewById(R.id.scrollview);
	}
	
	/**
	 * Wires pager and tabs together. A swipe checks a tab, which fires the group listener, which
	 * calls setCurrentItem again with the same index and also scrolls the tab strip.
	 */
	private void initEvent(){
		this.serveViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int arg0)
            {
                // Keeps both tab rows in step with a swipe; through the group listener this also
                // centres the newly checked tab.
                changeChoose(arg0);
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });
		
		rg_select_item.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each top-row tab id to its page index; an id that is not listed leaves the
				// pager where it is but still runs the scroll step below.
				switch (checkedId) {
				case R.id.order_serve_all:
					serveViewPager.setCurrentItem(0);
					break;
				case R.id.order_serve_pay:
					serveViewPager.setCurrentItem(1);
					break;
				case R.id.order_serve_serve:
					serveViewPager.setCurrentItem(2);
					break;
				case R.id.order_serve_evaluate:
					serveViewPager.setCurrentItem(3);
					break;
				case R.id.order_serve_complete:
					serveViewPager.setCurrentItem(4);
					break;
				case R.id.order_serve_refund:
					serveViewPager.setCurrentItem(5);
					break;
				}
				// 左右滑动到已选择项中间
				int scrollX = scrollView.getScrollX(); // 已经滑动的距离
				// 获取临界坐标
				RadioButton  rb = (RadioButton) orderServiceOrderfg.findViewById(checkedId);
				
				// The button's left edge in the scroll view's content coordinates.
				int left = rb.getLeft();
				// Converts to on-screen position: with the strip scrolled by 200 and the button at
				// 900, leftScreen is 700.
				int leftScreen = left - scrollX;
				// Continuing the example with screenHalf 540, this scrolls right by 160, so the
				// button's left edge lands at mid-screen; a negative result scrolls left.
				scrollView.smoothScrollBy(leftScreen-screenHalf, 0);
			}
		});
	}
	/**
	 * 颜色根据当前选择的切换
	 * @param i
	 */
	public void changeChoose(int i){
		// Checks one button in each row for page i; RadioGroup unchecks the siblings, and any
		// index outside 0 to 5 falls back to the first tab.
		switch (i) {
		case 0:
			orderServeAll.setChecked(true);
			allV.setChecked(true);
			break;
		case 1:
			orderServePay.setChecked(true);
			payV.setChecked(true);
			break;
		case 2:
			orderServeServe.setChecked(true);
			serveV.setChecked(true);
			break;
		case 3:
			orderServeEvaluate.setChecked(true);
			evaluateV.setChecked(true);
			break;	
		case 4:
			orderServeComplete.setChecked(true);
			completeV.setChecked(true);
			break;	
		case 5:
			orderServeRefund.setChecked(true);
			refundV.setChecked(true);
			break;	
		default:
			orderServeAll.setChecked(true);
			allV.setChecked(true);
			break;
		}
	}

	
	/**
	 * Serves the shared fragment list to the pager. FragmentPagerAdapter only calls getItem for a
	 * position whose fragment is not already held by the manager.
	 */
	class OrderServeFragmetnViewPagerAdapter extends FragmentPagerAdapter{

		private List<Fragment> serveFragmentList;
		
		/**
		 * Leaves the list null, so this adapter reports no pages.
		 */
		public OrderServeFragmetnViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		public OrderServeFragmetnViewPagerAdapter(FragmentManager fm,List<Fragment> serveFragmentList) {
			super(fm);
			this.serveFragmentList = serveFragmentList;
		}
		
		@Override
		public Fragment getItem(int arg0) {
			// Positions come from the pager and stay below getCount, so get stays in range.
			return serveFragmentList == null ? null : serveFragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return serveFragmentList == null ? 0 : serveFragmentList.size();
		}
		
	}
	/**
	 * 单个订单删除后，从全部、已完成、退款列表中移除对应的订单
	 * @param order_id
	 */
	public void deleteOne(String order_id){
		// Runs one pass each over the All, Complete and Refund lists; in each, the first entry
		// with a matching order id is removed and that list is redrawn. The break right after
		// remove is needed because the for-each iterator would fail on its next step once the list
		// has changed.
		if(orderServeFragmentAll != null &&  orderServeFragmentAll.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentAll.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeFragmentAll.getListBean().remove(orderServeBean);
					orderServeFragmentAll.getAdapter().notifyDataSetChanged();
					orderServeFragmentAll.orderListBg();
					break;
				}
			}
		}
		if(orderServeFragmentComplete != null && orderServeFragmentComplete.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentComplete.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeFragmentComplete.getListBean().remove(orderServeBean);
					orderServeFragmentComplete.getAdapter().notifyDataSetChanged();
					orderServeFragmentComplete.orderListBg();
					break;
				}
			}
		}
		if(orderServeFragmentRefund != null && orderServeFragmentRefund.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentRefund.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeFragmentRefund.getListBean().remove(orderServeBean);
					orderServeFragmentRefund.getAdapter().notifyDataSetChanged();
					orderServeFragmentRefund.orderListBg();
					break;
				}
			}
		}	
	}
	/**
	 * 单个订单关闭订单后，根据状态删除对应的订单
	 * @param order_id
	 */
	public void closeOne(String order_id){
		// The All list keeps the order and only its status becomes "5"; the Pay list drops it. The
		// pager page is left unchanged.
		if(orderServeFragmentAll != null &&  orderServeFragmentAll.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentAll.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeBean.setOrder_status("5");
					orderServeFragmentAll.getAdapter().notifyDataSetChanged();
					orderServeFragmentAll.orderListBg();
					break;
				}
			}
		}
		if(orderServeFragmentPay != null &&  orderServeFragmentPay.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentPay.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeFragmentPay.getListBean().remove(orderServeBean);
					orderServeFragmentPay.getAdapter().notifyDataSetChanged();
					orderServeFragmentPay.orderListBg();
					break;
				}
			}
		}
		
	}
	
	/**
	 * 单个订单评价后，根据状态删除对应的订单
	 * @param order_id
	 */
	public void commentOne(String order_id){
		// Switches to page 4 first, then updates lists. The bean is taken from All, which is set
		// to status "4", or from Evaluate when found there, which wins because it runs later.
		changeChoose(4);
		serveViewPager.setCurrentItem(4);
		OrderServeBean bean = null;
		if(orderServeFragmentAll != null &&  orderServeFragmentAll.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentAll.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeBean.setOrder_status("4");
					bean = orderServeBean;
					orderServeFragmentAll.getAdapter().notifyDataSetChanged();
					orderServeFragmentAll.orderListBg();
					break;
				}
			}
		}
		if(orderServeFragmentEvaluate != null &&  orderServeFragmentEvaluate.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentEvaluate.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					bean = orderServeBean;
					orderServeFragmentEvaluate.getListBean().remove(orderServeBean);
					orderServeFragmentEvaluate.getAdapter().notifyDataSetChanged();
					orderServeFragmentEvaluate.orderListBg();
					break;
				}
			}
		}
		// Inserts the bean at the top of Complete only when it is not already present, so repeated
		// calls add no duplicate. When neither All nor Evaluate held the order, bean stays null
		// and nothing is added.
		if(orderServeFragmentComplete != null &&  orderServeFragmentComplete.getListBean()!= null){
			boolean flag = true;
			for (OrderServeBean orderServeBean : orderServeFragmentComplete.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					flag = false;
					break;
				}
			}
			if(bean != null && flag){
				bean.setOrder_status("4");
				orderServeFragmentComplete.getListBean().add(0, bean);
				orderServeFragmentComplete.getAdapter().notifyDataSetChanged();
				orderServeFragmentComplete.orderListBg();
			}
			
		}
	}
	/**
	 * 单个订单申请退款后，根据状态删除对应的订单
	 * @param order_id
	 */
	public void returnOne(String order_id){
		// Switches to page 4+1 and sets the All entry to status "6". The order is removed from
		// Serve, and the refund page is then reloaded through refresh instead of being patched.
		// This line needs initData to have built the pages, since it has no null check.
		changeChoose(5);
		serveViewPager.setCurrentItem(5);
		if(orderServeFragmentAll != null &&  orderServeFragmentAll.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentAll.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeBean.setOrder_status("6");
					orderServeFragmentAll.getAdapter().notifyDataSetChanged();
					orderServeFragmentAll.orderListBg();
					break;
				}
			}
		}
		if(orderServeFragmentServe != null &&  orderServeFragmentServe.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentServe.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeFragmentServe.getListBean().remove(orderServeBean);
					orderServeFragmentServe.getAdapter().notifyDataSetChanged();
					orderServeFragmentServe.orderListBg();
					break;
				}
			}
		}
		orderServeFragmentRefund.refresh();
	}
	/**
	 * 单个订单取消退款后，根据状态删除对应的订单
	 * @param order_id
	 */
	public void offReturnOne(String order_id){
		// Switches to page 2. The All and Serve entries both get status "2", while the order is
		// dropped from the refund list.
		changeChoose(2);
		serveViewPager.setCurrentItem(2);
		if(orderServeFragmentAll != null &&  orderServeFragmentAll.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentAll.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeBean.setOrder_status("2"); 
					orderServeFragmentAll.getAdapter().notifyDataSetChanged();
					orderServeFragmentAll.orderListBg();
					break;
				}
			}
		}
		if(orderServeFragmentServe != null &&  orderServeFragmentServe.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentServe.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeBean.setOrder_status("2"); 
					orderServeFragmentServe.getAdapter().notifyDataSetChanged();
					orderServeFragmentServe.orderListBg();
					break;
				}
			}
		}
		if(orderServeFragmentRefund != null &&  orderServeFragmentRefund.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentRefund.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeFragmentRefund.getListBean().remove(orderServeBean);
					orderServeFragmentRefund.getAdapter().notifyDataSetChanged();
					orderServeFragmentRefund.orderListBg();
					break;
				}
			}
		}
	}
	/**
	 * 单个订单付款后，根据状态删除对应的订单
	 * @param order_id
	 */
	public void payOne(String order_id){
		// Mirrors commentOne for payment. It switches to page 2 and takes the bean from All, which
		// is set to "2", or from Pay, where it is removed.
		changeChoose(2);
		serveViewPager.setCurrentItem(2);
		OrderServeBean bean = null;
		if(orderServeFragmentAll != null &&  orderServeFragmentAll.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentAll.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeBean.setOrder_status("2");
					bean = orderServeBean;
					orderServeFragmentAll.getAdapter().notifyDataSetChanged();
					orderServeFragmentAll.orderListBg();
					break;
				}
			}
		}
		if(orderServeFragmentPay != null &&  orderServeFragmentPay.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentPay.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					bean = orderServeBean;
					orderServeFragmentPay.getListBean().remove(orderServeBean);
					orderServeFragmentPay.getAdapter().notifyDataSetChanged();
					orderServeFragmentPay.orderListBg();
					break;
				}
			}
		}
		// Adds the paid order at the top of Serve with status "2" unless Serve already lists it.
		if(orderServeFragmentServe != null &&  orderServeFragmentServe.getListBean()!= null){
			boolean flag = true;
			for (OrderServeBean orderServeBean : orderServeFragmentServe.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					flag = false;
					break;
				}
			}
			if(bean != null && flag){
				bean.setOrder_status("2");
				orderServeFragmentServe.getListBean().add(0, bean);
				orderServeFragmentServe.getAdapter().notifyDataSetChanged();
				orderServeFragmentServe.orderListBg();
			}
		}
	}
	
	/**
	 * 单个订单服务完成后，根据状态删除对应的订单
	 * @param order_id
	 */
	public void serveOne(String order_id){
		// Switches to page 3 and sets the All entry to status "3". The order is removed from
		// Serve, and the evaluate page is reloaded rather than patched, which again relies on
		// initData having run.
		changeChoose(3);
		serveViewPager.setCurrentItem(3);
		if(orderServeFragmentAll != null &&  orderServeFragmentAll.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentAll.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeBean.setOrder_status("3");
					orderServeFragmentAll.getAdapter().notifyDataSetChanged();
					orderServeFragmentAll.orderListBg();
					break;
				}
			}
		}
		if(orderServeFragmentServe != null &&  orderServeFragmentServe.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentServe.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeFragmentServe.getListBean().remove(orderServeBean);
					orderServeFragmentServe.getAdapter().notifyDataSetChanged();
					orderServeFragmentServe.orderListBg();
					break;
				}
			}
		}
		orderServeFragmentEvaluate.refresh();
	}
	
	/**
	 * Does not change the pager page. The All entry becomes "5", the Refund entry stays listed but
	 * becomes "7", and the order is removed from Serve.
	 */
	public void returnSuccess(String order_id){
		if(orderServeFragmentAll != null &&  orderServeFragmentAll.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentAll.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeBean.setOrder_status("5");
					orderServeFragmentAll.getAdapter().notifyDataSetChanged();
					orderServeFragmentAll.orderListBg();
					break;
				}
			}
		}
		if(orderServeFragmentRefund != null &&  orderServeFragmentRefund.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentRefund.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeBean.setOrder_status("7");
					orderServeFragmentRefund.getAdapter().notifyDataSetChanged();
					orderServeFragmentRefund.orderListBg();
					break;
				}
			}
		}
		if(orderServeFragmentServe != null &&  orderServeFragmentServe.getListBean()!= null){
			for (OrderServeBean orderServeBean : orderServeFragmentServe.getListBean()) {
				if(orderServeBean.getOrder_id().equals(order_id)){
					orderServeFragmentServe.getListBean().remove(orderServeBean);
					orderServeFragmentServe.getAdapter().notifyDataSetChanged();
					orderServeFragmentServe.orderListBg();
					break;
				}
			}
		}
	}
	/**
	 * Reloads the All, Refund and Serve pages wholesale instead of patching by order id, so
	 * order_id is not read here; all three fragments must already exist.
	 */
	public void returnFaild(String order_id){
		orderServeFragmentAll.refresh();
		orderServeFragmentRefund.refresh();
		orderServeFragmentServe.refresh();
	}
	
	
	
}
