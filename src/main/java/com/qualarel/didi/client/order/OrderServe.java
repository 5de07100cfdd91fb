/*
 * Order list screen whose five tabs are backed by a ViewPager of OrderListFragment pages, built
 * with status codes "0", "1", "2", "3" and "5" for tab positions 0–4. selectTab checks the
 * matching button in both radio rows and reloads that page. Results from detail and evaluation
 * screens (codes 205 and 200) and system messages 125, 128, 129 and 311 adjust the lists in place
 * through the remove, update and add methods. The listener is registered with MsgCenter in
 * initData and removed in onDestroy.
 */
package com.qualarel.didi.client.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.common.logging.LogUtil;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenter;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;

import java.util.ArrayList;
import java.util.List;

public class OrderServe extends BaseActivity implements MsgCenter.MsgListener {
	private RadioGroup topGroup;
	private RadioGroup bottomGroup;
	private RadioButton allTab;
	private RadioButton payTab;
	private RadioButton serveTab;
	private RadioButton evaluateTab;
	private RadioButton refundTab;
	private RadioButton allTabIcon;
	private RadioButton payTabIcon;
	private RadioButton serveTabIcon;
	private RadioButton evaluateTabIcon;
	private RadioButton refundTabIcon;
	ViewPager viewPager;
	HorizontalScrollView scrollView;
	private FragmentManager fragmentManager;
	private List fragments = null;

	OrderListFragment allFragment;
	OrderListFragment payFragment;
	OrderListFragment serveFragment;
	OrderListFragment evaluateFragment;
	OrderListFragment refundFragment;
	int halfWidth;
	private boolean fromPay = false;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_order_serve);
		TitleBarHelper.initTitle(this, "订单", new BackClickListener(this));
		allTab = (RadioButton) findViewById(R.id.order_serve_all);
		payTab = (RadioButton) findViewById(R.id.order_serve_pay);
		serveTab = (RadioButton) findViewById(R.id.order_serve_serve);
		evaluateTab = (RadioButton) findViewById(R.id.order_serve_evaluate);
		refundTab = (RadioButton) findViewById(R.id.order_serve_refund);
		allTabIcon = (RadioButton) findViewById(R.id.order_serve_all_v);
		payTabIcon = (RadioButton) findViewById(R.id.order_serve_pay_v);
		serveTabIcon = (RadioButton) findViewById(R.id.order_serve_serve_v);
		evaluateTabIcon = (RadioButton) findViewById(R.id.order_serve_evaluate_v);
		refundTabIcon = (RadioButton) findViewById(R.id.order_serve_refund_v);
		viewPager = (ViewPager) findViewById(R.id.order_serve_viewpager);
		topGroup = (RadioGroup) findViewById(R.id.rg_select_item);
		bottomGroup = (RadioGroup) findViewById(R.id.rg_select_buttom);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
	}

	@Override
	public void initData() {
		MsgCenter.getInstance().addListener(this);
		fromPay = getIntent().getBooleanExtra("is_from_pay", false);
		Display d = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		// Half the display width in pixels; for example, a 1080-pixel-wide display gives 540.
		halfWidth = d.getWidth() / 2;
		fragmentManager = getSupportFragmentManager();
		fragments = new ArrayList();
		// List order is tab order. The fifth page, the refund tab, is built with status "5", not
		// "4".
		fragments.add(allFragment = new OrderListFragment(this, "0"));
		fragments.add(payFragment = new OrderListFragment(this, "1"));
		fragments.add(serveFragment = new OrderListFragment(this, "2"));
		fragments.add(evaluateFragment = new OrderListFragment(this, "3"));
		fragments.add(refundFragment = new OrderListFragment(this, "5"));
		viewPager.setAdapter(new OrderFragmentAdapter(fragmentManager,
				fragments));
		// Runs after the fragments exist, so the selected page is reloaded. The null checks in
		// selectTab cover any call made before this point.
		selectTab(0);
	}

	@Override
	public void initEvents() {
		// Page swipes and tab checks are routed through the two listener classes so that the pager
		// and the tabs stay in step.
		viewPager.addOnPageChangeListener(new PageChangeListener(this));
		topGroup.setOnCheckedChangeListener(new CheckedChangeListener(this));
	}

	public void selectTab(int id) {
		switch (id) {
		case 0:
			allTab.setChecked(true);
			allTabIcon.setChecked(true);
			if (allFragment != null) {
				allFragment.reload();
			}

			break;

		case 1:
			payTab.setChecked(true);
			payTabIcon.setChecked(true);
			if (payFragment != null) {
				payFragment.reload();
			}

			break;

		case 2:
			serveTab.setChecked(true);
			serveTabIcon.setChecked(true);
			if (serveFragment != null) {
				serveFragment.reload();
			}

			break;

		case 3:
			evaluateTab.setChecked(true);
			evaluateTabIcon.setChecked(true);
			if (evaluateFragment != null) {
				evaluateFragment.reload();
			}

			break;

		case 4:
			refundTab.setChecked(true);
			refundTabIcon.setChecked(true);
			if (refundFragment != null) {
				refundFragment.reload();
			}

			break;

		// Any index outside 0–4 falls back to the "all" tab.
		default:
			allTab.setChecked(true);
			allTabIcon.setChecked(true);
			if (allFragment != null) {
				allFragment.reload();
			}

			break;
		}
	}

	/**
	 * This method and the other order-update methods below dereference the fragment fields
	 * directly, so they require initData to have run. A deleted order leaves only the "all" and
	 * refund lists.
	 */
	public void removeOrder(String text) {
		allFragment.removeItem(text);
		refundFragment.removeItem(text);
	}

	public void closeOrder(String text) {
		// A closed order is marked "5" in the "all" list and dropped from the to-pay list.
		allFragment.updateOrder(text, "5");
		payFragment.removeItem(text);
	}

	public void commentOrder(String text) {
		// A commented order is marked "4" in the "all" list and dropped from the to-evaluate list.
		allFragment.updateOrder(text, "4");
		evaluateFragment.removeItem(text);
	}

	public void returnOrder(String text) {
		// The refund list receives the bean updated in the "all" list, or the bean removed from
		// the in-service list when the first is null. If both are null, null is passed to addItem.
		ServeBean item1 = allFragment.updateOrder(text, "7");
		ServeBean item2 = serveFragment.removeItem(text);
		if (item1 == null) {
			if (item2 != null) {
				item1 = item2;
			}
		}
		refundFragment.addItem(item1, "7");
	}

	public void cancelReturn(String text) {
		// Cancelling a return sets status "2" in the "all" and in-service lists and drops the
		// order from the refund list.
		allFragment.updateOrder(text, "2");
		serveFragment.updateOrder(text, "2");
		refundFragment.removeItem(text);
	}

	public void completeOrder(String text) {
		// Same fallback as returnOrder, except the chosen bean is added to the to-evaluate list
		// with status "3".
		ServeBean item1 = allFragment.updateOrder(text, "3");
		ServeBean item2 = serveFragment.removeItem(text);
		if (item1 == null) {
			if (item2 != null) {
				item1 = item2;
			}
		}
		evaluateFragment.addItem(item1, "3");
	}

	public void refreshOrder(String text) {
		allFragment.updateOrder(text, "7");
		refundFragment.updateOrder(text, "7");
		serveFragment.removeItem(text);
	}

	public void clearOrder(String text) {
		// The text argument is ignored; three whole lists are emptied.
		allFragment.clear();
		refundFragment.clear();
		serveFragment.clear();
	}

	public HorizontalScrollView getScrollView() {
		return scrollView;
	}

	public void refreshAll() {
		allFragment.refresh();
		payFragment.refresh();
		serveFragment.refresh();
		evaluateFragment.refresh();
		refundFragment.refresh();
	}

	@Override
	public void onBackPressed() {
		// 如果是从付款完成界面跳转过来，则在回退时回到DiDiIndex，否则返回上一个界面
		if (fromPay) {
			Intent intent = new Intent(this, DiDiIndex.class);
			// CLEAR_TOP together with SINGLE_TOP clears the activities above an existing DiDiIndex
			// and hands it this intent instead of creating a new instance. super then finishes
			// this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so that no further messages reach this activity.
		MsgCenter.getInstance().removeListener(this);
		super.onDestroy();
	}

	class OrderFragmentAdapter extends FragmentPagerAdapter {
		private List fragments;

		public OrderFragmentAdapter(FragmentManager fragmentManager, List fs) {
			super(fragmentManager);
			fragments = fs;
		}

		@Override
		public Fragment getItem(int position) {
			// A null list makes getCount 0, so getItem is not reached.
			return fragments == null ? null : (Fragment) fragments
					.get(position);
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both result codes expect a non-null data intent. 200 comes from the evaluation screen
		// and carries only the order id.
		if (resultCode == 200) {
			LogUtil.log("devuser", "onActivityResult:Order:OrderServeEvaluate");
			String itemId = data.getStringExtra("order_id");
			commentOrder(itemId);
		} else if (resultCode == 205) { // 在详情界面执行删除，取消，订单评价，订单完成
			LogUtil.log("devuser", "onActivityResult:Order:OrderServeDetail");
			String flag = data.getStringExtra("flag");
			String text = data.getStringExtra("order_id");
			// A 205 result must carry a non-null flag. Flags not listed here are ignored.
			if (flag.equals("order_delete")) {
				removeOrder(text);
			} else if (flag.equals("order_close")) {
				closeOrder(text);
			} else if (flag.equals("order_return")) {
				returnOrder(text);
			} else if (flag.equals("order_offReturn")) {
				cancelReturn(text);
			} else if (flag.equals("order_comment")) {
				commentOrder(text);
			} else if (flag.equals("order_complete")) {
				completeOrder(text);
			}
		}
	}

	@Override
	public void onMessageReceived(Msg message, MsgCenter.MsgListener.MsgEvent event) {  //收到订单更新消息  125,128,129,311
		// Only received SystemMsgBean messages are handled. runOnUiThread runs each task
		// immediately when already on the UI thread and posts it otherwise; other system types
		// fall to the default case and are ignored.
		if (MsgCenter.MsgListener.MsgEvent.RECEIVE_MSG == event && message instanceof SystemMsgBean) {
			SystemMsgBean bean = (SystemMsgBean) message;
			switch (bean.getSystemType()) {
			case 125:
				runOnUiThread(new SystemMsg125Task(this, bean));
				break;
			case 128:
				runOnUiThread(new SystemMsg128Task(this, bean));
				break;
			case 129:
				runOnUiThread(new SystemMsg129Task(this, bean));
				break;
			case 311:
				runOnUiThread(new SystemMsg311Task(this, bean));
				break;
			default:
				break;
			}
		}
	}
}
