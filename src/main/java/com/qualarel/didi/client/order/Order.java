/*
 * Activity with two order tabs, DiDi orders and service orders, shown as fragments in a ViewPager.
 * changeChoose keeps the tab labels in step with the pager and is called on page changes and on
 * label clicks. A message-center listener and a local broadcast push status changes into the
 * service fragment. Results from detail and evaluate screens reach the matching fragment by result
 * code and a flag extra. When the activity is opened after payment, leaving it returns to the home
 * screen.
 */
package com.qualarel.didi.client.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;

import java.util.ArrayList;
import java.util.List;

public class Order extends BaseActivity implements MsgCenterManager.OnMessageChangedListener {
	
	public static final String ACTION = "order.receiver.change";
	public static final String PAY = "pay";
	
	private static final String TAG = "Order";
	
	public static final  String  IS_FROM_PAY = "is_from_pay";
	
	/**
	 * Set from the IS_FROM_PAY extra in initData; both the back icon and the system back key read
	 * it.
	 */
	private boolean isFromPay = false;
	private List<Fragment> orderFragmentList;
	public OrderDiDiFragment orderDiDiFragment;
	public OrderServeFragment orderServeFragment;
	
	private TextView order, serve;
	private ImageView back;
	private ViewPager OrderViewPager;
	private FragmentManager manager;
	
	/**
	 * 用于显示阴影
	 */
	public LinearLayout order_ll_shade;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	@Override
	public void initView() {
		// findView is the only place the pager and tab labels are assigned, so it must run before
		// initData and initEvent use them.
		setContentView(R.layout.activity_order);
		findView();
		//添加消息监听
		MsgCenterManager.getInstance().addOnMessageChangedListener(this);
	}
	
	@Override
	public void initData() {
		orderFragmentList = new ArrayList<Fragment>();
		// The order of this list fixes the page positions: 0 is the DiDi fragment and 1 the
		// service fragment, and both the index extra and changeChoose depend on that.
		orderFragmentList.add(orderDiDiFragment = new OrderDiDiFragment());
		orderFragmentList.add(orderServeFragment = new OrderServeFragment());
		manager = getSupportFragmentManager();
		OrderViewPager.setAdapter(new OrderViewPagerAdapter(manager));
		int index = getIntent().getIntExtra("index", 0);
		isFromPay = getIntent().getBooleanExtra(IS_FROM_PAY, false);
		// Any index outside the two pages falls back to the first one, so an extra of 5 becomes 0.
		if (index != 0 && index != 1) {
			index = 0;
		}
		// The tab highlight and the pager position are set together, so both start in step.
		changeChoose(index);
		OrderViewPager.setCurrentItem(index);

		orderReceiver = new OrderReceiver();
		IntentFilter intentFilter = new IntentFilter(Order.ACTION);
		// Only this app's own broadcasts may mark an order paid.
		LocalBroadcastManager.getInstance(this).registerReceiver(orderReceiver, intentFilter);
	}

	@Override
	public void initEvent() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//从支付界面跳转过来，点击回退。回到首页即可
				if (isFromPay) {
					Intent index = new Intent(Order.this, DiDiIndex.class);
					// CLEAR_TOP with SINGLE_TOP reuses a home activity already in the task and
					// removes the screens above it, instead of stacking a new one; this activity
					// then finishes in either case.
					index.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					index.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(index);
				}
				Order.this.finish();
			}
		});
		
		OrderViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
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
		order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeChoose(0);
				OrderViewPager.setCurrentItem(0);
			}
		});
		serve.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeChoose(1);
				OrderViewPager.setCurrentItem(1);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Follows the same return-to-home rule as the back icon, so both ways out behave alike.
		if (isFromPay) {
			Intent index = new Intent(Order.this, DiDiIndex.class);
			index.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			index.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(index);
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Releases both listeners registered during setup, so neither the message center nor the
		// broadcast manager calls into a destroyed activity.
		MsgCenterManager.getInstance().removeOnMessageChangedListener(this);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(orderReceiver);
		super.onDestroy();
	}

	private void findView() {
		back = (ImageView) findViewById(R.id.iv_order_back);
		order = (TextView) findViewById(R.id.tv_order_layout_didi);
		serve = (TextView) findViewById(R.id.tv_order_layout_serve);
		OrderViewPager = (ViewPager) findViewById(R.id.order_viewpager);
		order_ll_shade = (LinearLayout) findViewById(R.id.order_ll_shade);
	}
	
	class OrderViewPagerAdapter extends FragmentPagerAdapter {
		
		public OrderViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			// With no list yet, the adapter reports zero pages and returns no fragment.
			Fragment f = null;
			f = orderFragmentList == null ? null : orderFragmentList.get(position);
			return f;
		}
		
		@Override
		public int getCount() {
			int c = orderFragmentList == null ? 0 : orderFragmentList
					.size();
			return c;
		}
		
	}
	
	public void changeChoose(int i) {
		// Any value other than 0 or 1 highlights the DiDi tab, the same as case 0.
		switch (i) {
			case 0:
				order.setSelected(true);
				serve.setSelected(false);
				break;
			case 1:
				order.setSelected(false);
				serve.setSelected(true);
				break;
			default:
				order.setSelected(true);
				serve.setSelected(false);
				break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		//请求码 200;
		if (resultCode == 200) {
			Debug.e("leilei", "onActivityResult:Order:OrderServeEvaluate");
			String order_id = data.getStringExtra("order_id");
			orderServeFragment.commentOne(order_id);
		}
		//请求码 205;
		else if (resultCode == 205) {
			Debug.e("leilei", "onActivityResult:Order:OrderServeDetail");
			String flag = data.getStringExtra("flag");
			String order_id = data.getStringExtra("order_id");
			//点删除的标志。则进行删除操作
			if (flag.equals("order_delete")) {
				orderServeFragment.deleteOne(order_id);
			} else if (flag.equals("order_close")) {
				orderServeFragment.closeOne(order_id);
			} else if (flag.equals("order_return")) {
				orderServeFragment.returnOne(order_id);
			} else if (flag.equals("order_offReturn")) {
				orderServeFragment.offReturnOne(order_id);
			} else if (flag.equals("order_comment")) {
				orderServeFragment.commentOne(order_id);
			}
			
			
		}
		//请求码 210;
		else if (resultCode == 210) {
			Debug.e("leilei", "onActivityResult:Order:OrderDiDiDetailActivity");
			String flag = data.getStringExtra("flag");
			String did = data.getStringExtra("did");
			// DiDi results carry the id under did rather than order_id.
			if (flag.equals("order_didi_delete")) {
				orderDiDiFragment.deleteOne(did);
			} else if (flag.equals("order_didi_end")) {
				orderDiDiFragment.endOne(did);
			}
			
			
		}
		
		
	}
	
	/**
	 * 消息改 监听
	 *
	 * @param msg
	 * @param event
	 */
	@Override
	public void onMessageChanged(final Msg msg, MsgCenterManager.OnMessageChangedListener.MessageEvent event) {
		// Only received system messages are handled, and of those only types 125, 128 and 129
		// change anything.
		if (MsgCenterManager.OnMessageChangedListener.MessageEvent.RECEIVE_MSG == event && msg instanceof SystemMsgBean) {
			final SystemMsgBean bean = (SystemMsgBean) msg;
			switch (bean.getSystemType()) {
				
				case 125://商户服务。
					// Posted through runOnUiThread, so the fragment update runs on the main thread
					// whichever thread delivers the message.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							orderServeFragment.serveOne(bean.getId());
						}
					});
					break;
				case 128://商户同意 退货。
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							orderServeFragment.returnSuccess(bean.getId());
						}
					});
					break;
				case 129://商户拒绝 退货
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							orderServeFragment.returnFaild(bean.getId());
						}
					});
					break;
				default:
					break;
				
			}
		}
		
		
	}
	
	
	private OrderReceiver orderReceiver;
	
	class OrderReceiver  extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a type of pay acts; PAY.equals also covers a missing type, which is ignored.
			String type = intent.getStringExtra("type");
			String order_id = intent.getStringExtra("order_id");
			if (PAY.equals(type)){
				orderServeFragment.payOne(order_id);
			}
		}
	}

}
