/*
 * Shows the red packet and voucher explanations as two tabs over a ShopViewPager, each page a
 * HelpCashRedPacketFragment given a preview path with its own code. All setup happens in initView,
 * and onDestroy releases the views and references.
 */
package com.qualarel.didi.client.appmode.my.redpacket;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife.redpacket.HelpCashRedPacketFragment;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.views.FragmentRadioGroup;
import com.qualarel.didi.client.view.ShopViewPager;

/**
 * 红包与代金券说明
 */
public class HelpFragmentActivity extends BaseActivity {

	private String voucherTitle;
	private String redpacketTitle;
	private ShopViewPager viewPager;
	private FragmentRadioGroup tabGroup;
	private HelpCashRedPacketFragment redpacketFragment;
	private HelpCashRedPacketFragment voucherFragment;

	@Override
	public void initView() {
		setContentView(R.layout.promote_help);
		TitleBarHelper.initTitle(this, getResources().getString(R.string.red_packet_explain_shuoming));
		// Both titles are read before findViews, which uses them when it adds the tabs.
		voucherTitle = getResources().getString(R.string.promote_common_help_voucher);
		redpacketTitle = getResources().getString(R.string.promote_common_help_cash_redpackets);
		findViews();
	}

	private void findViews() {
		viewPager = (ShopViewPager) findViewById(R.id.promote_help_viewPager);
		tabGroup = (FragmentRadioGroup) findViewById(R.id.promote_help_tabGroup);

		// The group is bound to the pager before any tab is added, and the pager takes its adapter
		// from the group only after both tabs are in.
		tabGroup.bindViewPager(this, viewPager);
		viewPager.setOffscreenPageLimit(0);

		voucherFragment = new HelpCashRedPacketFragment("/home/config/preview?code=Uvoucher");
		redpacketFragment = new HelpCashRedPacketFragment("/home/config/preview?code=Uredpacket");

		// Tab order is red packet first, then voucher, although the voucher fragment is created
		// first.
		tabGroup.addTab(redpacketFragment, redpacketTitle);
		tabGroup.addTab(voucherFragment, voucherTitle);
		viewPager.setAdapter(tabGroup.getAdapter());
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListeners() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// After super.onDestroy, the tab and pager children are removed and every field is nulled,
		// then System.gc asks for a collection.
		voucherTitle = null;
		redpacketTitle = null;
		tabGroup.removeAllViews();
		tabGroup = null;
		viewPager.removeAllViews();
		viewPager = null;
		redpacketFragment = null;
		voucherFragment = null;
		System.gc();
	}

}
