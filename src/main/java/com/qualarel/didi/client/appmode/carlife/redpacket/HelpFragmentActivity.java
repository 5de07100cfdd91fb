/*
 * Shows help pages in two tabs, one for cash red packets and one for vouchers, each a
 * HelpCashRedPacketFragment built with its own relative path. The tab group is bound to the pager
 * before any tab is added, and the pager then takes its adapter from the tab group. onDestroy
 * drops every reference and asks for garbage collection.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.views.FragmentRadioGroup;
import com.qualarel.didi.client.view.ShopViewPager;

public class HelpFragmentActivity extends BaseActivity{
    private FragmentRadioGroup tabGroup;
    private ShopViewPager viewPager;
    private HelpCashRedPacketFragment voucherHelpFragment;
    private HelpCashRedPacketFragment cashHelpFragment;

    private String voucherTitle;
    private String cashTitle;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.promote_help);
        CommonTitleBar.addSimpleTitle(this, this.getResources().getString(R.string.red_packet_explain_shuoming));
        voucherTitle= this.getResources().getString(R.string.promote_common_help_voucher);  //代金券
        cashTitle = this.getResources().getString(R.string.promote_common_help_cash_redpackets);//现金红包
        initViews();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }

    private void initViews(){

        viewPager = (ShopViewPager) findViewById(R.id.promote_help_viewPager);
        tabGroup = (FragmentRadioGroup) findViewById(R.id.promote_help_tabGroup);
        // Binding must come before addTab and before getAdapter, which the pager uses as its
        // adapter.
        tabGroup.bindViewPager(this, viewPager);
        // ViewPager treats a limit below 1 as 1, so the neighbouring page is still kept.
        viewPager.setOffscreenPageLimit(0);

        voucherHelpFragment = new HelpCashRedPacketFragment("/home/config/preview?code=Uvoucher");
        cashHelpFragment = new HelpCashRedPacketFragment("/home/config/preview?code=Uredpacket");
        // Cash is added first, so it is page 0 and voucher is page 1.
        tabGroup.addTab(cashHelpFragment, cashTitle);
        tabGroup.addTab(voucherHelpFragment, voucherTitle);
        viewPager.setAdapter(tabGroup.getAdapter());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        voucherTitle = null;
        cashTitle = null;
        tabGroup.removeAllViews();
        tabGroup = null;
        viewPager.removeAllViews();
        viewPager = null;
        cashHelpFragment = null;
        voucherHelpFragment = null;
        // Only a request; the runtime may ignore it.
        System.gc();
    }

}
