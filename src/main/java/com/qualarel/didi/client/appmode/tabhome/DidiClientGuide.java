/*
 * Swipeable guide that shows one image per page, with a row of dot indicators tracking the current
 * page. Opened with is_welcome true, it acts as the welcome screen: the top view is hidden, bell
 * and vibration are enabled, a skip link is shown and the last page's join area is clickable.
 * Otherwise the skip link is hidden and the join area is invisible. initLayout stores the
 * installed version under the WelcomFirst preferences, and FlashWebview compares that value with
 * the running version to decide whether to open this guide. GuidePagerAdapter builds pages on
 * demand and keeps them in a map of soft references keyed by position.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.BitmapUtils2;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.PreferencesWrapper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 欢迎界面，引导界面
 */
public class DidiClientGuide extends BaseActivity {
	private Context context;
	ViewPager viewPager;
	private LinearLayout bottomLayout;
	private LinearLayout tipsLayout;
	private TextView skipText;
	private View topView;
	private GuidePagerAdapter pagerAdapter;
	private ViewPager.LayoutParams pageParams;
	/**
	 * Read from the is_welcome extra in initData. It decides whether the skip link shows, whether
	 * dots hide on the last page and whether the last page can be joined.
	 */
	boolean isWelcome;
	private ImageView currentImage;
	boolean isNavigating = false;
	boolean isFinishing = false;
	/**
	 * The order here is the page order. The last entry becomes the special last page, and the
	 * array length also sets how many dots are created.
	 */
	private int[] guideImages = { R.drawable.found_new_plays_guide_firest, R.drawable.found_new_plays_guide_second,
			R.drawable.found_new_plays_guide_third };
	/**
	 * Index of the currently selected dot. onPageSelected clears this dot before it moves the
	 * selection.
	 */
	private int currentPage = 0;
	/**
	 * Created on the first cacheView call. It maps the position as a string to a SoftReference of
	 * that page's view.
	 */
	private Map viewCache = null;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		context = this;
		// Saving the current version here marks the guide as seen for this install; FlashWebview
		// later compares it with the running version.
		PreferencesWrapper wrapper = new PreferencesWrapper(context, "WelcomFirst");
		wrapper.saveString("GuideFirst", getAppVersion());
		DebugLog.logDebug("DidiClientGuide", "当前安装包版本号:" + getAppVersion());
		setContentView(R.layout.found_new_plays_guide);
		CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.didi_setting_about_welcom),
				new BackPressClickListener(this));
		topView = findViewById(R.id.loFNPGTop);
		bottomLayout = (LinearLayout) findViewById(R.id.llFNPGBottomMain);
		viewPager = (ViewPager) findViewById(R.id.vpFNPGGuide);
		tipsLayout = (LinearLayout) findViewById(R.id.llFNPGTips);
		skipText = (TextView) findViewById(R.id.tv_guide_text);

	}

	@Override
	public void initData() {
		isWelcome = getIntent().getBooleanExtra("is_welcome", false);
		if (isWelcome) {
			topView.setVisibility(View.GONE);
			ClientApplication.getInstance().setBellEnabled(true);
			ClientApplication.getInstance().setVibratorEnabled(true);
			skipText.setText(getResources().getString(R.string.didi_setting_about_skip));
			skipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		} else {
			skipText.setVisibility(View.GONE);
		}
		bottomLayout.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		// One dot per guide image, all sharing one params object with 10 px margins on each side.
		for (int i = 0; i < guideImages.length; i++) {
			ImageView ivTip = new ImageView(context);
			ivTip.setLayoutParams(params);
			ivTip.setImageResource(R.drawable.selector_iv_found_new_plays_orange_tips);
			tipsLayout.addView(ivTip);
		}
		// Selects dot 0 to match the pager's initial page, which onPageSelected later clears.
		tipsLayout.getChildAt(0).setSelected(true);
		pageParams = new ViewPager.LayoutParams();
		pageParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		pageParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		pagerAdapter = new GuidePagerAdapter();
		viewPager.setAdapter(pagerAdapter);

	}

	@Override
	public void initEvents() {
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));

		skipText.setOnClickListener(new SkipGuideClickListener(this));
	}

	/**
	 * Moves the selection from the old dot to the dot for position. In welcome mode the dots are
	 * hidden on the last page: with three images, position 2 hides them and positions 0 or 1 show
	 * them.
	 */
	final void onPageSelected(int position) {
		((ImageView) tipsLayout.getChildAt(currentPage)).setSelected(false);
		currentPage = position;
		((ImageView) tipsLayout.getChildAt(currentPage)).setSelected(true);
		if (isWelcome) {// 如果是欢迎界面，判断是否是最后一页.如果是，隐藏提示点
			if (position < guideImages.length - 1) {
				tipsLayout.setVisibility(View.VISIBLE);
			} else {
				tipsLayout.setVisibility(View.GONE);
			}
		} else {
			tipsLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * PagerAdapter
	 *
	 */
	class GuidePagerAdapter extends PagerAdapter {
		final DidiClientGuide guide = DidiClientGuide.this;

		private GuidePagerAdapter() {
		}

		@Override
		public int getCount() {
			// Page count equals the number of guide images, or 0 once onDestroy has nulled the
			// array.
			return guideImages != null ? guideImages.length : 0;
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			View v = null;
			// destroyItem removes nothing, so a built page stays in the pager. While it is
			// attached, the pager's strong reference keeps the soft reference alive, which lets a
			// cached view be returned without adding it again.
			if (getCachedView(position) == null) {
				// Every page but the last is a plain full-size image view. The last page is
				// inflated from a layout that holds the join area.
				if (position != guideImages.length - 1) {
					currentImage = new ImageView(context);
					currentImage.setScaleType(ImageView.ScaleType.FIT_XY);
					currentImage.setLayoutParams(pageParams);
					// The drawable is turned into a bitmap and shown stretched to fill the page
					// (FIT_XY).
					Bitmap bitmap = BitmapUtils2.drawableToBitmap(getResources().getDrawable(guideImages[position]));
					currentImage.setImageBitmap(bitmap);
					((ViewPager) container).addView(currentImage, 0);
					cacheView(position, currentImage);
					v = currentImage;
				} else {
					v = LayoutInflater.from(context).inflate(R.layout.guide_last_page, null);

					ImageView ivJoin = (ImageView) v.findViewById(R.id.ivWLPLast);
					ivJoin.setImageBitmap(BitmapUtils2.drawableToBitmap(getResources().getDrawable(
							guideImages[position])));
					ivJoin.setScaleType(ImageView.ScaleType.FIT_XY);
					FrameLayout flJoin = (FrameLayout) v.findViewById(R.id.flJion);
					// INVISIBLE rather than GONE keeps the join area's space in the layout outside
					// welcome mode.
					if (isWelcome) {// 欢迎界面有进入主程序按钮
						flJoin.setOnClickListener(new GuideButtonClickListener(this));
					} else {// 导航界面没有进入主程序按钮，设置为不可见
						flJoin.setVisibility(View.INVISIBLE);
					}
					((ViewPager) container).addView(v, 0);
					cacheView(position, v);
				}

			} else {
				v = getCachedView(position);
			}
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity comparison is enough.
			return view == object;
		}

	}

	/**
	 * 获取缓存中的view
	 */
	private View getCachedView(int position) {
		// Returns null when the map does not exist yet, when the position has no entry, or when
		// the referent has been reclaimed.
		if (viewCache != null) {
			String key = String.valueOf(position);
			if (key != null) {
				SoftReference<View> sr = (SoftReference<View>) viewCache.get(String.valueOf(position));
				if (sr != null) {
					return sr.get();
				}
			}
		}
		return null;
	}

	/**
	 * 缓存view到SoftReference
	 */
	private void cacheView(int position, View view) {
		if (viewCache == null) {
			// Created lazily on the first call; getCachedView copes with it being null until then.
			viewCache = new HashMap(2);
		}
		synchronized (viewCache) {
			SoftReference sr = new SoftReference(view);
			viewCache.put(String.valueOf(position), sr);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tears down the pager, the adapter, the view cache and the image array so the pages and
		// their bitmaps can be collected.
		if (viewPager != null) {
			viewPager.removeAllViews();
			viewPager.setAdapter(null);
			viewPager = null;
		}
		if (pagerAdapter != null) {
			pagerAdapter = null;
		}
		if (viewCache != null) {
			viewCache.clear();
			viewCache = null;
		}
		guideImages = null;
		pageParams = null;
		System.gc();
	}

	@Override
	public void onBackPressed() {
		DebugLog.logDebug("DidiClientGuide", "在引导页按返回退出应用");
		// Back only finishes this activity; nothing else is started from here.
		finish();

	}

	/**
	 * 获取Apk的版本号
	 *
	 * @return String
	 */
	private String getAppVersion() {
		// Falls back to "1.0" if the package lookup fails, in which case that literal is what
		// initLayout stores.
		String localVersion = "1.0";
		PackageManager manager;
		try {
			manager = getPackageManager();
			localVersion = manager.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersion; // 版本号
	}
}
