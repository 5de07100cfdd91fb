/*
 * Hosts three order lists (All, Ing and Complete) as child fragments in a ViewPager, with a tab
 * row of three labels and three indicator views. Tab clicks and page swipes both go through
 * changeChoose, so the labels and indicators follow the shown page. The parent also keeps the
 * three lists in step: deleteOne and endOne edit the child fragments' bean lists and adapters
 * directly. showPop opens the close dialog, whose callback stores cid and remark and starts
 * endDemand; when the server answers OK, endDemand calls endOne for the demand id set by setDid.
 */
package com.qualarel.didi.client.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.CloseDemandPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OrderDiDiFragment extends Fragment {

	private static final String TAG = "OrderDiDiFragment";

	private Context context;

	private ViewPager didiViewPager;

	private TextView orderDiDiAll;
	private TextView orderDiDiIng;
	private TextView orderDiDiComplete;

	private View allV;
	private View ingV;
	private View completeV;

	private FragmentManager orderDiDiFragmentManager;

	/**
	 * Built once per fragment instance in initData, so the three child fragments survive view
	 * recreation; list order is page order: 0 All, 1 Ing, 2 Complete.
	 */
	private List<Fragment> OrderDiDiFragmentList = null;

	private OrderDiDiFragmentAll orderDiDiFragmentAll;

	private OrderDiDiFragmentIng orderDiDiFragmentIng;

	private OrderDiDiFragmentComplete orderDiDiFragmentComplete;
	
	/**
	 * Demand id sent by endDemand and then passed to endOne; it stays null until setDid is called.
	 */
	private String did;


	public OrderDiDiFragment() {
		super();
	}

	public OrderDiDiFragment(Context context) {
		super();
		this.context = context;
	}
	
	public void setDid(String did){
		this.did = did;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_orderdidi, null);

		// findView must run first, because changeChoose, initData and initEvent all use the views
		// it assigns.
		findView(view);
		
		// Marks tab 0 to match the pager's initial page.
		changeChoose(0);

		initData();
		
		initEvent();
		
		
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initData() {

		// Child manager, so the pages belong to this fragment rather than to the activity.
		orderDiDiFragmentManager = getChildFragmentManager();

		// Only the first onCreateView builds the list; a recreated view reuses the same three
		// fragments but gets a new pager adapter below.
		if (OrderDiDiFragmentList == null) {
		OrderDiDiFragmentList = new ArrayList<Fragment>();

		orderDiDiFragmentAll = new OrderDiDiFragmentAll(this);

		OrderDiDiFragmentList.add(orderDiDiFragmentAll);

		orderDiDiFragmentIng = new OrderDiDiFragmentIng(this);

		OrderDiDiFragmentList.add(orderDiDiFragmentIng);

		orderDiDiFragmentComplete = new OrderDiDiFragmentComplete(this);

		OrderDiDiFragmentList.add(orderDiDiFragmentComplete);
		}

		didiViewPager.setAdapter(new OrderDiDiFragmentViewPagerAdapter(
				orderDiDiFragmentManager, OrderDiDiFragmentList));

	}

	/**
	 * Serves the fragments straight from the shared list, so positions 0 to 2 match the indices
	 * changeChoose uses.
	 */
	class OrderDiDiFragmentViewPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> didiFragmentList = null;

		public OrderDiDiFragmentViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public OrderDiDiFragmentViewPagerAdapter(FragmentManager fm,
				List<Fragment> didiFragmentList) {
			super(fm);
			this.didiFragmentList = didiFragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			// A null list gives null for any position and a count of 0, so the pager shows no
			// pages.
			return didiFragmentList == null ? null : didiFragmentList
					.get(position);
		}

		@Override
		public int getCount() {
			return didiFragmentList == null ? 0 : didiFragmentList.size();
		}

	}

	private void findView(View view) {

		orderDiDiAll = (TextView) view.findViewById(R.id.order_didi_all);
		orderDiDiIng = (TextView) view.findViewById(R.id.order_didi_ing);
		orderDiDiComplete = (TextView) view
				.findViewById(R.id.order_didi_complete);

		allV = view.findViewById(R.id.order_didi_all_v);
		ingV = view.findViewById(R.id.order_didi_ing_v);
		completeV = view.findViewById(R.id.order_didi_complete_v);

		didiViewPager = (ViewPager) view.findViewById(R.id.order_didi_viewpager);

	}

	private void initEvent() {
		orderDiDiAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeChoose(0);
				// If the page really changes, onPageSelected calls changeChoose again with the
				// same index, which leaves the same state.
				didiViewPager.setCurrentItem(0);
			}
		});
		
		orderDiDiIng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeChoose(1);
				didiViewPager.setCurrentItem(1);
			}
		});
		
		orderDiDiComplete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeChoose(2);
				didiViewPager.setCurrentItem(2);
			}
		});
		
		didiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				changeChoose(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {	
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		

	}

	/**
	 * Selects exactly one label and its indicator view, so selector drawables can style it.
	 * Indices 0 to 2 map to All, Ing and Complete; any other value falls back to the same state as
	 * 0.
	 */
	public void changeChoose(int index) {
		
		switch (index) {
		case 0:
			orderDiDiAll.setSelected(true);
			orderDiDiIng.setSelected(false);
			orderDiDiComplete.setSelected(false);
		
			allV.setSelected(true);
			ingV.setSelected(false);
			completeV.setSelected(false);
			
			break;
		case 1:
			orderDiDiAll.setSelected(false);
			orderDiDiIng.setSelected(true);
			orderDiDiComplete.setSelected(false);
			
			allV.setSelected(false);
			ingV.setSelected(true);
			completeV.setSelected(false);
			
			break;
		case 2:
			orderDiDiAll.setSelected(false);
			orderDiDiIng.setSelected(false);
			orderDiDiComplete.setSelected(true);
			
			allV.setSelected(false);
			ingV.setSelected(false);
			completeV.setSelected(true);
			
			break;

		default:
			orderDiDiAll.setSelected(true);
			orderDiDiIng.setSelected(false);
			orderDiDiComplete.setSelected(false);
			
			allV.setSelected(true);
			ingV.setSelected(false);
			completeV.setSelected(false);
			
			break;
		}
	}

	/**
	 * 删除一个需求
	 */
	public void deleteOne(String did){
		 // Searches the All and Complete lists and removes the first bean with a matching did. The
		 // break right after remove ends the for-each before its iterator advances, which avoids a
		 // ConcurrentModificationException. Each bean's did must be non-null, because equals is
		 // called on it.
		 if(orderDiDiFragmentAll != null && orderDiDiFragmentAll.getListBean() != null){
			 for(OrderDiDiBean orderDiDiBean:orderDiDiFragmentAll.getListBean()){
				 if(orderDiDiBean.getDid().equals(did)){
					 orderDiDiFragmentAll.getListBean().remove(orderDiDiBean);
					
					 orderDiDiFragmentAll.getAdapter().notifyDataSetChanged();
					 
					 //显示是否有需求的文字
					 orderDiDiFragmentAll.orderListBg();
					 
					 break;
				 }
			 }
		}
		
		if(orderDiDiFragmentComplete != null && orderDiDiFragmentComplete.getListBean() != null){
			 for(OrderDiDiBean orderDiDiBean:orderDiDiFragmentComplete.getListBean()){
				 if(orderDiDiBean.getDid().equals(did)){
					 orderDiDiFragmentComplete.getListBean().remove(orderDiDiBean);
					
					 orderDiDiFragmentComplete.getAdapter().notifyDataSetChanged();
					 
					 //显示是否有需求的文字
					 orderDiDiFragmentComplete.orderListBg();
					 
					 break;
				 }
			 }
		}
	}
	
	
	
	/**
	 * 结束一个需求
	 */
	public void endOne(String did){
		// Holds the bean to copy into Complete; if the Ing list also has a match, that bean
		// replaces the one found in All.
		OrderDiDiBean complete = null;
		if(orderDiDiFragmentAll != null && orderDiDiFragmentAll.getListBean() != null){
		      			
			for(OrderDiDiBean orderDiDiBean:orderDiDiFragmentAll.getListBean()){			
				if(orderDiDiBean.getDid().equals(did)){
					
					// In All the bean stays in place and only its status changes to "1", so
					// notifying the adapter is enough and the empty-state view is left alone.
					orderDiDiBean.setStatus("1");
					complete = orderDiDiBean;

					orderDiDiFragmentAll.getAdapter().notifyDataSetChanged();
					
					break;
				}
			}
		}
		
		if(orderDiDiFragmentIng != null && orderDiDiFragmentIng.getListBean() != null){
			 for(OrderDiDiBean orderDiDiBean:orderDiDiFragmentIng.getListBean()){
				 if(orderDiDiBean.getDid().equals(did)){
					 complete = orderDiDiBean;
					 orderDiDiFragmentIng.getListBean().remove(orderDiDiBean);
					 
					 orderDiDiFragmentIng.getAdapter().notifyDataSetChanged();					 
					 //显示是否有需求的文字
					 orderDiDiFragmentIng.orderListBg();
					 
					 break;
				 }
			 }
		 }
		
		if(orderDiDiFragmentComplete != null && orderDiDiFragmentComplete.getListBean() != null){
			// isSame stays true only when the did is absent from Complete, so repeated calls for
			// the same did insert nothing twice.
			boolean isSame = true;
			for(OrderDiDiBean orderDiDiBean:orderDiDiFragmentComplete.getListBean()){
				 if(orderDiDiBean.getDid().equals(did)){
					 isSame = false;
					 break;
				 }
			 }
			
			if(complete != null && isSame){
				
				complete.setStatus("1");
				
				// Index 0 puts it on top. For example, Complete [a, b] with c ended from Ing
				// becomes [c, a, b].
				orderDiDiFragmentComplete.getListBean().add(0, complete);

				orderDiDiFragmentComplete.getAdapter().notifyDataSetChanged();
				
				//显示是否有需求的文字
				orderDiDiFragmentComplete.orderListBg();
			}
		}
	}
	
	
	private String cid;
	private String remark;
	private CloseDemandPopupWindow mPopwind;
	
	/**
	 * Needs an attached fragment whose host activity is Order, because the shade view is read
	 * through that cast.
	 */
	public void showPop(){
		mPopwind = new CloseDemandPopupWindow(this.getActivity(),
				new ImpInfoCallBack());
		mPopwind.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中隐藏遮罩
			@Override
			public void onDismiss() {
				((Order)(getActivity())).order_ll_shade.setVisibility(View.GONE);
			}
		});

		// 显示窗口
		mPopwind.showAtLocation(getActivity().findViewById(R.id.order_ll),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		// The shade appears after 500 ms and only if the popup is still showing, so a quick
		// dismiss does not leave it visible; onDismiss hides it again.
		final View shade = ((Order)(getActivity())).order_ll_shade;
		final CloseDemandPopupWindow popup = mPopwind;
		shade.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (popup.isShowing()) {
					shade.setVisibility(View.VISIBLE);
				}
			}
		}, 500);
	}

	/**
	 * Receives the dialog's cid and remark and sends the close request right away.
	 */
	class ImpInfoCallBack implements CloseDemandPopupWindow.InfoCallback {

		@Override
		public void callText(String cid, String remark) {
			OrderDiDiFragment.this.cid = cid;
			OrderDiDiFragment.this.remark = remark;
			endDemand();
		}

	}
	
	public void endDemand() {
		OrderDiDiRequestImpl requestDemand = new OrderDiDiRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(IInfoReceive.ResponseObj obj) {
				try {
					String jsonStr = obj.getJsonStr();
					JSONObject jsonObject = null;
					jsonObject = new JSONObject(jsonStr);
					
					JSONHelpUtil jsonHelp = null;
					jsonHelp = new JSONHelpUtil(jsonObject);
					// info is read before the switch but is only logged on FAILED; a parse error
					// skips the switch and is only printed.
					String info = jsonHelp.getString("info");
				
					switch (obj.getMsgType()) {
					case OK:
						Debug.d(TAG,"结束需求成功");
						// endOne changes adapters and views, so it is posted to the UI thread;
						// when the fragment is detached, the local update is skipped.
						final Activity activity = getActivity();
						if (activity != null) activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								endOne(did);
							}
						});
						
						break;
						
					case FAILED:
						Debug.d(TAG,"info="+info);
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		
		requestDemand.setActivity(getActivity());
		String userId = ClientApplication.getApplication().getLoginInfo().getUserId();
		// cid and remark come from the dialog callback and did comes from setDid.
		requestDemand.getEnd(userId, did, cid, remark);
		
	}
	
	

}
