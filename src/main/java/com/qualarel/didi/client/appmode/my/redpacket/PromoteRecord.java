/*
 * Shows promotion records as a two-page ViewPager: page 0 is a CouponRecordFragment and page 1 a
 * RedPacketRecordFragment. Four labels, each with its own underline view, sit above the pager;
 * selectTab marks exactly one label and its line as selected. Tapping allText or couponText moves
 * the pager to page 0 or 1, and swipes update the labels through onPageSelected. The title bar's
 * right-hand button opens HelpFragmentActivity.
 */
package com.qualarel.didi.client.appmode.my.redpacket;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.coupon.CouponRecordFragment;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广记录
 *
 */
public class PromoteRecord extends BaseActivity {
	private TextView allText, cashText, voucherText, couponText;
	private View allLine, cashLine, voucherLine, couponLine;
	private ViewPager viewPager;
	/**
	 * Filled in initData before the adapter is set; RecordPagerAdapter reads this list directly
	 * instead of keeping its own.
	 */
	private List<Fragment> fragments = null;
	private FragmentManager fragmentManager;
	private CouponRecordFragment couponFragment;
	private RedPacketRecordFragment redpacketFragment;

	@Override
	public void initView() {
		setContentView(R.layout.activity_promote_record);
		// Adds a right-hand title button using the selector_bt_explore drawable; tapping it opens
		// the red packet and voucher help screen.
		TitleBarHelper.initTitle(this,	getResources().getString(R.string.promote_common_record_title), null,
						R.drawable.selector_bt_explore, new SafeClickListener() {
							@Override
							public void onSafeClick(View v) {
								startActivity(new Intent(PromoteRecord.this,HelpFragmentActivity.class));
							}
						});

		allText = (TextView) findViewById(R.id.promote_record_all);
		cashText = (TextView) findViewById(R.id.promote_record_cash);
		voucherText = (TextView) findViewById(R.id.promote_record_voucher);
		couponText = (TextView) findViewById(R.id.shop_coupon_tv);

		allLine = findViewById(R.id.promote_record_all_v);
		cashLine = findViewById(R.id.promote_record_cash_v);
		voucherLine = findViewById(R.id.promote_record_voucher_v);
		couponLine = findViewById(R.id.shop_coupon_v);
		viewPager = (ViewPager) findViewById(R.id.promote_record_viewpager);
		// Keeps pages within two positions of the current one alive, so both record pages stay
		// created while the user switches between them.
		viewPager.setOffscreenPageLimit(2);

	}

	@Override
	public void initData() {
		fragments = new ArrayList<Fragment>();
		couponFragment = new CouponRecordFragment();
		redpacketFragment = new RedPacketRecordFragment();

		// Add order fixes the page indexes, 0 for coupons and 1 for red packets, which the click
		// handlers and selectTab rely on.
		fragments.add(couponFragment);
		fragments.add(redpacketFragment);

		fragmentManager = getSupportFragmentManager();
		viewPager.setAdapter(new RecordPagerAdapter(fragmentManager));
		// Only sets the label state; ViewPager already starts on page 0.
		selectTab(0);
	}

	@Override
	public void setListeners() {
		allText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectTab(0);
				viewPager.setCurrentItem(0);
			}
		});

		couponText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectTab(1);
				viewPager.setCurrentItem(1);
			}
		});

		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// With two pages, a swipe only passes 0 or 1 here.
				selectTab(position);
			}
		});
	}

	/**
	 * Index 0 selects allText, 1 couponText, 2 cashText and 3 voucherText, each with its
	 * underline, and clears the other three pairs; any other index acts like 0.
	 */
	public void selectTab(int index) {
		switch (index) {
			case 0:
				allText.setSelected(true);
				cashText.setSelected(false);
				voucherText.setSelected(false);
				couponText.setSelected(false);
	
	
				allLine.setSelected(true);
				cashLine.setSelected(false);
				voucherLine.setSelected(false);
				couponLine.setSelected(false);
	
				break;
			case 1:
				allText.setSelected(false);
				cashText.setSelected(false);
				voucherText.setSelected(false);
	
				allLine.setSelected(false);
				cashLine.setSelected(false);
				voucherLine.setSelected(false);
				couponText.setSelected(true);
				couponLine.setSelected(true);
	
				break;
			case 2:
				allText.setSelected(false);
				cashText.setSelected(true);
				voucherText.setSelected(false);
	
				allLine.setSelected(false);
				cashLine.setSelected(true);
				voucherLine.setSelected(false);
				couponText.setSelected(false);
				couponLine.setSelected(false);
	
				break;
			case 3:
				allText.setSelected(false);
				cashText.setSelected(false);
				voucherText.setSelected(true);
	
				allLine.setSelected(false);
				cashLine.setSelected(false);
				voucherLine.setSelected(true);
				couponText.setSelected(false);
				couponLine.setSelected(false);
	
				break;
			default:
				allText.setSelected(true);
				cashText.setSelected(false);
				voucherText.setSelected(false);
	
	
				allLine.setSelected(true);
				cashLine.setSelected(false);
				voucherLine.setSelected(false);
				couponText.setSelected(false);
				couponLine.setSelected(false);
	
				break;
		}
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	class RecordPagerAdapter extends FragmentPagerAdapter {

		/**
		 * getItem and getCount read the outer fragments list, so that list must be filled before
		 * this adapter is set on the pager.
		 */
		public RecordPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

}
