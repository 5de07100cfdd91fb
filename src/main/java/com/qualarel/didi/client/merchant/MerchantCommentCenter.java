/*
 * Shows a merchant's comments in five tabs (all, good, middle, bad and with pictures), each backed
 * by its own MerchantCommentList fragment. initView inflates the layout and looks up the ViewPager
 * and the FragmentRadioGroup. initData then reads the merchant and the starting tab from the
 * launching Intent, builds one fragment per comment type, and registers each with a count label.
 * It then installs the group's adapter on the pager. The title bar's back button and the system
 * back key both finish the activity.
 */
package com.qualarel.didi.client.merchant;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.view.FragmentRadioGroup;
import com.qualarel.didi.client.view.TipsToast;

public class MerchantCommentCenter extends BaseActivity {
	public static final String MERCHANT_DETAIL = "merchant_detail";
	public static final String ORDER_VP_INDEX = "order_viewpager_index";

	public static final int COMMENT_ALL = 0; // 全部评价
	public static final int COMMENT_GOOD = 1; // 好评
	public static final int COMMENT_MIDDLE = 2; // 中评
	public static final int COMMENT_BAD = 3; // 差评
	public static final int COMMENT_WITH_PICTURE = 4; // 有图

	private int commentVPIndex;// 页面位置

	private MerchantDetailBean merchant = null;
	private FragmentRadioGroup mFragmentRadioGroup = null;
	private MerchantCommentList commentAll;
	private MerchantCommentList commentGood;
	private MerchantCommentList commentMiddle;
	private MerchantCommentList commentBad;
	private MerchantCommentList commentPicture;
	private ViewPager viewPager = null;

	// ===========================================================
	// Lifecycle Method
	// ===========================================================

	@Override
	public void initData() {
		// Tab to open first, defaulting to 0, the all-comments tab. Fragments are added from
		// COMMENT_ALL to COMMENT_WITH_PICTURE, so the tab position equals the comment type:
		// passing 3 opens the bad-comment tab.
		commentVPIndex = getIntent().getIntExtra(ORDER_VP_INDEX, 0);
		// The launching Intent must carry a MerchantDetailBean under MERCHANT_DETAIL, because its
		// mid and counts are read below without a check.
		merchant = (MerchantDetailBean) getIntent().getSerializableExtra(
				MERCHANT_DETAIL);
		// viewPager and mFragmentRadioGroup are assigned in initView, so initView has to run
		// before this method.
		mFragmentRadioGroup.init(this, viewPager);
		mFragmentRadioGroup.setButtonLineDistanceWidth(20);
		commentAll = new MerchantCommentList(COMMENT_ALL, merchant.getMid());
		commentGood = new MerchantCommentList(COMMENT_GOOD, merchant.getMid());
		commentMiddle = new MerchantCommentList(COMMENT_MIDDLE,
				merchant.getMid());
		commentBad = new MerchantCommentList(COMMENT_BAD, merchant.getMid());
		commentPicture = new MerchantCommentList(COMMENT_WITH_PICTURE,
				merchant.getMid());
		// Each tab label is the type name, a line break and the merchant's count for that type; a
		// good count of 12 gives "好评\n12".
		mFragmentRadioGroup.addFragment(commentAll, "全部评价\n"
				+ merchant.getCommentCount());
		mFragmentRadioGroup.addFragment(commentGood, "好评\n"
				+ merchant.getCommentGood());
		mFragmentRadioGroup.addFragment(commentMiddle, "中评\n"
				+ merchant.getCommentMedium());
		mFragmentRadioGroup.addFragment(commentBad, "差评\n"
				+ merchant.getCommentBad());
		mFragmentRadioGroup.addFragment(commentPicture, "有图\n"
				+ merchant.getCommentImage());
		viewPager.setAdapter(mFragmentRadioGroup.getAdapter());
		// setCurrentItem comes after setAdapter so that the index refers to a pager already
		// holding all five fragments.
		viewPager.setCurrentItem(commentVPIndex);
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
		setContentView(R.layout.personal_mycollects);
		CommonTitleBar.addLeftBackAndMidTitle(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, "全部评价");

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		mFragmentRadioGroup = (FragmentRadioGroup) findViewById(R.id.tabGroup);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	// ===========================================================
	// Assistant function
	// ===========================================================
	private void showToast(String content, TipsToast.DialogType type) {

		TipsToast.showToast(this, content, 0, type);

	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
