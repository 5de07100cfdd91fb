/*
 * Supplies a practically endless ViewPager carousel of image-and-title pages. getCount reports
 * Integer.MAX_VALUE whenever images exist, and instantiateItem maps each position back onto the
 * arrays with modulo. For each page it reuses the first of five pre-built BonusPageView instances
 * that has no parent, and creates a new one only if none is free. destroyItem detaches the page,
 * which frees a pooled page for reuse. getItemPosition makes every page rebuild on
 * notifyDataSetChanged.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenScale;

import java.util.ArrayList;
import java.util.List;

public class BonusPagerAdapter extends PagerAdapter {
	
	private Context context;
	private int[] imageRes;
	private String[] titles;
	/**
	 * Pool of page views shared across positions; a member is free when it has no parent.
	 */
	private List<BonusPageView> recycled;
	
	public BonusPagerAdapter(Context context, int[] images, String[] titles) {
		this.context = context;
		this.imageRes = images;
		this.titles = titles;
		
		initRecycled();
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE lets the user keep swiping in practice; with a null or empty image
		// array the pager shows nothing.
		return (imageRes == null || imageRes.length == 0) ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		BonusPageView pageView = null;
		// A page without a parent is not attached to the pager, so it can take this position.
		for(BonusPageView v : recycled) {
			if(v.getParent() == null) {
				pageView = v;
				break;
			}
		}
		
		// Pages created here are not added to recycled, so later calls never pick them up again.
		if(pageView == null) {
			pageView = new BonusPageView(context);
		}
		
		// Modulo wraps the large position onto the arrays: with 3 images, position 7 shows
		// imageRes[1]. Titles wrap by their own length, so the two arrays may differ in size.
		pageView.image.setImageResource(imageRes[position % imageRes.length]);
		pageView.text.setText(titles[position % titles.length]);
		
		((ViewPager) container).addView(pageView);
		
		return pageView;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		View view = (View) object;
		((ViewPager) container).removeView(view);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and re-instantiate every page on
		// notifyDataSetChanged.
		return POSITION_NONE;
	}
	

	private void initRecycled() {
		recycled = new ArrayList<BonusPageView>();
		// Five pages are pre-built.
		for(int i = 0; i < 5; i++) {
			BonusPageView pageView = new BonusPageView(context);
			recycled.add(pageView);
		}
	}
	
	class BonusPageView extends LinearLayout {
		
		private View root;
		private ImageView image;
		private TextView text;
		
		public BonusPageView(Context context) {
			super(context);
			init(context);
		}
		
		/**
		 * Inflates item_bouns_pager into this layout, then scales the title text and the padding
		 * view's height from design units.
		 */
		private void init(Context context) {
			root = LayoutInflater.from(context).inflate(R.layout.item_bouns_pager, null);
			addView(root);
			
			image = (ImageView) root.findViewById(R.id.item_image);
			text = (TextView) root.findViewById(R.id.item_text);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(38));
			root.findViewById(R.id.item_padding).getLayoutParams().height = ScreenScale.scaleFromDesign(110);
		}
		
	}
}
