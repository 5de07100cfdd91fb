/*
 * Shows an onboarding pager of four guide images with a row of dot indicators. initView sets the
 * title bar and finds the views, stopping the push service when there is no login info. initData
 * depends on those views: it reads IS_WELCOME, adds one indicator per image and attaches the
 * adapter, and initEvent keeps the indicator in step with the selected page. The adapter builds
 * pages lazily and caches them in viewList. The last page is an inflated layout whose join text,
 * in welcome mode, opens DiDiIndex and closes the guide.
 */
package com.qualarel.didi.client.tabhome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.imgloader.ImageHelper;
import com.qualarel.didi.client.jpush.JpushService;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明：新手发现新玩法引导页面
 */
public class DidiClientGuide extends BaseActivity {
	/** 功能介绍 **/
	private LinearLayout llFNPGBottomMain;
	/** viewpager功能介绍 **/
	private ViewPager vpFNPGGuide;
	/** Adapter **/
	private NewPlaysGuideViewpaperAdapter mNewPlaysGuideViewpaperAdapter;
	/** Context **/
	private Context mContext;
	/** tab **/
	private LinearLayout llFNPGTips;
	/** 上面view **/
	private View loFNPGTop;

	/**
	 * When true, the top area is hidden, the bell and vibrator flags are turned on, and the last
	 * page's join text is made active.
	 */
	private boolean isWelcome;
	public static final String IS_WELCOME = "is_welcome";

	/**
	 * Holds only the most recently built plain page. vl is the full-size layout params shared by
	 * those pages and is created in initData, so pages cannot be built before initData runs.
	 */
	private ImageView iv;
	private ViewPager.LayoutParams vl;

	private int[] guideImages = new int[] {
			R.drawable.found_new_plays_guide_firest,
			R.drawable.found_new_plays_guide_second,
			R.drawable.found_new_plays_guide_third,
			R.drawable.found_new_plays_guide_fourth, };

	/**
	 * Starts at 0 to match the indicator selected in initData.
	 */
	private int currentPage = 0;
	/**
	 * Created on first putView and keyed by the position as a string, such as "2". Soft references
	 * let the collector reclaim pages; getView then returns null and the page is rebuilt.
	 */
	private Map<String, SoftReference<View>> viewList = null;

	@Override
	public void initView() {
		mContext = this;
		//如果没有登录，要关掉极光服务
		if (ClientApplication.getApplication().getLoginInfo() == null) {
			JpushService.stopJpushService(mContext);
		}

		setContentView(R.layout.found_new_plays_guide);
		CommonTitleBar.setBgColor(this,
				getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addTitle(this, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onBackPressed();

			}

		}, "功能介绍", false);

		loFNPGTop = findViewById(R.id.loFNPGTop);
		llFNPGBottomMain = (LinearLayout) findViewById(R.id.llFNPGBottomMain);
		vpFNPGGuide = (ViewPager) findViewById(R.id.vpFNPGGuide);
		llFNPGTips = (LinearLayout) findViewById(R.id.llFNPGTips);

	}

	@Override
	public void initData() {

		// Defaults to false when the extra is absent.
		isWelcome = getIntent().getBooleanExtra(IS_WELCOME, false);

		if (isWelcome) {

			loFNPGTop.setVisibility(View.GONE);
			ClientApplication.getApplication().setIsCloseBell(true);
			ClientApplication.getApplication().setIsCloseVibrator(true);
		}

		llFNPGBottomMain.setVisibility(View.GONE);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so the spacing is 10 px and does not scale with density.
		lp.setMargins(10, 10, 10, 10);
		// 初始化tab
		for (int i = 0; i < guideImages.length; i++) {
			// One indicator per image, so with four images the child index equals the page index.
			ImageView img = new ImageView(mContext);
			img.setLayoutParams(lp);
			img.setImageResource(R.drawable.selector_iv_found_new_plays_orange_tips);
			llFNPGTips.addView(img);
		}
		// Selects the first indicator so that it matches page 0 and currentPage.
		llFNPGTips.getChildAt(0).setSelected(true);

		vl = new ViewPager.LayoutParams();
		vl.width = ViewPager.LayoutParams.MATCH_PARENT;
		vl.height = ViewPager.LayoutParams.MATCH_PARENT;

		mNewPlaysGuideViewpaperAdapter = new NewPlaysGuideViewpaperAdapter();
		vpFNPGGuide.setAdapter(mNewPlaysGuideViewpaperAdapter);

	}

	/**
	 * Deselects the old indicator before selecting the new one. The row is hidden on the last
	 * page: with four images, index 3 hides it and indexes 0 to 2 show it.
	 */
	private void setTabChange(int index) {
		ImageView cIv = (ImageView) llFNPGTips.getChildAt(currentPage);
		cIv.setSelected(false);

		currentPage = index;

		ImageView nIv = (ImageView) llFNPGTips.getChildAt(currentPage);
		nIv.setSelected(true);

		if (index < guideImages.length - 1) {
			llFNPGTips.setVisibility(View.VISIBLE);
		} else {
			llFNPGTips.setVisibility(View.GONE);
		}

	}

	@Override
	public void initEvent() {
		vpFNPGGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {

				setTabChange(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	private class NewPlaysGuideViewpaperAdapter extends PagerAdapter {

		public NewPlaysGuideViewpaperAdapter() {

		}

		/**
		 * Returns 0 once onDestroy has set guideImages to null.
		 */
		@Override
		public int getCount() {

			return guideImages != null ? guideImages.length : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is its own key, because instantiateItem returns the view itself.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		/**
		 * A cached page is returned without being added again. Otherwise the last position (3)
		 * inflates guide_last_page and the other positions get a plain ImageView.
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			View view;

			if (getView(position) == null) {
				if (position != guideImages.length - 1) {
					iv = new ImageView(mContext);
					iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
					iv.setLayoutParams(vl);

					Bitmap bitmap = ImageHelper.drawableToBitmap(getResources()
							.getDrawable(guideImages[position]));
					iv.setImageBitmap(bitmap);

					((ViewPager) container).addView(iv, 0);

					// Caching means revisiting this position returns the same view until the
					// reference is cleared.
					putView(position, iv);

					view = iv;
				} else {
					view = LayoutInflater.from(mContext).inflate(
							R.layout.guide_last_page, null);

					ImageView ivWLPLast = (ImageView) view
							.findViewById(R.id.ivWLPLast);

					Bitmap bitmap = ImageHelper.drawableToBitmap(getResources()
							.getDrawable(guideImages[position]));
					ivWLPLast.setImageBitmap(bitmap);

					TextView tvWLPJoin = (TextView) view
							.findViewById(R.id.tvWLPJoin);

					// Outside welcome mode the join text is INVISIBLE, so it keeps its space in
					// the layout.
					if (isWelcome) {
						tvWLPJoin.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Opens the index screen and then finishes, so pressing back there
								// does not return to the guide.
								startActivity(new Intent(DidiClientGuide.this,
										DiDiIndex.class));

								Debug.d("DidiClientGuide",
										"DidiClientGuide welcome is success");

								finish();
							}
						});
					} else {
						tvWLPJoin.setVisibility(View.INVISIBLE);
					}

					((ViewPager) container).addView(view, 0);

					putView(position, view);

				}
			} else {
				view = getView(position);
			}

			return view;
		}

	}

	/**
	 * Returns null when the cache has not been created, when the key is missing, or when the soft
	 * reference has been cleared.
	 */
	private View getView(int position) {

		SoftReference<View> softMerchant = null;

		View bitmap = null;
		if (viewList == null || null == String.valueOf(position)) {
			return null;
		}

		if (viewList != null) {
			softMerchant = viewList.get(String.valueOf(position));
			if (softMerchant != null) {
				bitmap = (View) softMerchant.get();
			}
		}

		return bitmap;
	}

	/**
	 * The map starts with capacity 2 and grows as needed; each put replaces any entry already
	 * stored for that position.
	 */
	private void putView(int position, View view) {
		SoftReference<View> softMerchant = null;
		if (viewList == null) {
			viewList = new HashMap<String, SoftReference<View>>(2);
		}

		synchronized (viewList) {
			softMerchant = new SoftReference<View>(view);
			viewList.put(String.valueOf(position), softMerchant);

		}

	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Removes the pages and the adapter before the pager reference is dropped.
		if (vpFNPGGuide != null) {
			vpFNPGGuide.removeAllViews();
			vpFNPGGuide.setAdapter(null);
			vpFNPGGuide = null;
		}

		mNewPlaysGuideViewpaperAdapter = null;

		if (viewList != null) {
			viewList.clear();
			viewList = null;
		}

		guideImages = null;
		vl = null;
		System.gc();

	}

	/**
	 * Only finishes, even in welcome mode, so leaving this way does not open DiDiIndex.
	 */
	@Override
	public void onBackPressed() {

		Debug.d("DidiClientGuide", "DidiClientGuide back is success");
		finish();

	}

}
