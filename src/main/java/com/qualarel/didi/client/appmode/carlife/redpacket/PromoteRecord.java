/*
 * Shows promotion records in three swipeable pages, all, cash and voucher, each a
 * PromoteRecordFragment given a code of "0", "1" or "2". All three pages share one result listener
 * and the select bar view. Tapping a tab text or swiping the pager goes through listener objects
 * built with this activity, while selectTab keeps the highlighted tab in line with the page.
 * refreshRecord lets other code remove a record from the cash or voucher page by its id.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.listener.ResultListener;

import java.util.ArrayList;
import java.util.List;

public class PromoteRecord extends BaseActivity {
	
	private PromoteRecordFragment allRecordFragment ;
	private PromoteRecordFragment cashRecordFragment ;
	private PromoteRecordFragment voucherRecordFragment ;
	
	/**
	 * Raw list of fragments in page order; RecordPagerAdapter reads it by position.
	 */
	private List fragments = null;
	private FragmentManager fragmentManager;

	ViewPager pager;
	private View selectBar;
	
	private TextView allTab;
	private TextView cashTab;
	private TextView voucherTab;
	private View allIndicator;
	private View cashIndicator;
	private View voucherIndicator;
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	@Override
	public void initLayout() {
        setContentView(R.layout.activity_promote_record);
        CommonTitleBar.addTitleWithImage(
        		this, 
        		this.getResources().getString(R.string.promote_common_record_title), 
        		null, R.drawable.selector_bt_explore, new HelpClickListener(this));
        selectBar = findViewById(R.id.ll_promote_record_select);
        allTab = (TextView) findViewById(R.id.promote_record_all);
        cashTab = (TextView) findViewById(R.id.promote_record_cash);
        voucherTab = (TextView) findViewById(R.id.promote_record_voucher);
        allIndicator = findViewById(R.id.promote_record_all_v);
        cashIndicator = findViewById(R.id.promote_record_cash_v);
        voucherIndicator = findViewById(R.id.promote_record_voucher_v);
        pager = (ViewPager) findViewById(R.id.promote_record_viewpager);
        // Keeps one page on each side alive, so with three pages the middle one holds all three.
        pager.setOffscreenPageLimit(1);
	}

	private ResultListener listener;
	@Override
	public void initData() {
		listener = new PromoteRecordCallback2(this);
		fragments = new ArrayList();
		// Creation order sets the page index: all is 0, cash is 1 and voucher is 2, matching the
		// cases in selectTab.
		allRecordFragment = new PromoteRecordFragment(PromoteRecord.this, "0", listener, selectBar);
		cashRecordFragment = new PromoteRecordFragment(PromoteRecord.this, "1", listener, selectBar);
		voucherRecordFragment = new PromoteRecordFragment(PromoteRecord.this, "2", listener, selectBar);
		fragments.add(allRecordFragment);
		fragments.add(cashRecordFragment);
		fragments.add(voucherRecordFragment);
		fragmentManager = getSupportFragmentManager();
		pager.setAdapter(new RecordPagerAdapter(fragmentManager));
		// Highlights "all" to match the pager's starting page 0.
		selectTab(0);
	}

	protected void refreshRecord(String redType, String rid) {
		// "2" goes to the cash page, and any other value, including null, goes to the voucher
		// page; the all-records page is never updated here.
		if("2".equals(redType)){
			cashRecordFragment.removeRecord(rid);
		}else{
			voucherRecordFragment.removeRecord(rid);
		}
	}

	@Override
	public void initEvents() {
		allTab.setOnClickListener(new PromoteTabClickListener0(this));
		cashTab.setOnClickListener(new PromoteTabClickListener1(this));
		voucherTab.setOnClickListener(new PromoteTabClickListener2(this));
		pager.setOnPageChangeListener(new PromotePageChangeListener(this));
	}
	
	public void selectTab(int tab){
		// Exactly one tab text and its indicator end up selected; any index outside 0 to 2, such
		// as 5, falls back to "all".
		switch (tab) {
		case 0:
			allTab.setSelected(true);
			cashTab.setSelected(false);
			voucherTab.setSelected(false);
			allIndicator.setSelected(true);
			cashIndicator.setSelected(false);
			voucherIndicator.setSelected(false);
			break;
		case 1:
			allTab.setSelected(false);
			cashTab.setSelected(true);
			voucherTab.setSelected(false);
			allIndicator.setSelected(false);
			cashIndicator.setSelected(true);
			voucherIndicator.setSelected(false);
			break;
		case 2:
			allTab.setSelected(false);
			cashTab.setSelected(false);
			voucherTab.setSelected(true);
			allIndicator.setSelected(false);
			cashIndicator.setSelected(false);
			voucherIndicator.setSelected(true);
			break;
		default:
			allTab.setSelected(true);
			cashTab.setSelected(false);
			voucherTab.setSelected(false);
			allIndicator.setSelected(true);
			cashIndicator.setSelected(false);
			voucherIndicator.setSelected(false);
			break;
		}
	}
	
	
	/**
	 * Serves fragments straight from the shared list; FragmentPagerAdapter keeps each one in the
	 * fragment manager once it has been created.
	 */
	class RecordPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		public RecordPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int location) {
			return (Fragment) fragments.get(location);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

}
