/*
 * Horizontally scrolling tab strip built from a list of DiscountBeans.DiscountPeriod. setListbean
 * rebuilds one inflated tab per period inside a single horizontal LinearLayout. It keeps four
 * parallel lists of the tab views so selectTab can recolor them by index. selectedIndex survives
 * rebuilds, so after new data the tab at the same index is highlighted again. Tapping a tab
 * updates selectedIndex, highlights that tab and then notifies the listener with the index and its
 * period.
 */
package com.qualarel.didi.client.appmode.shop.discount;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.shop._beans.DiscountBeans;

import java.util.ArrayList;
import java.util.List;

public class DiscountTabView extends HorizontalScrollView {

    public static interface OnTabSelectedListener {
        void onTabSelected(int position, DiscountBeans.DiscountPeriod period);
    }

    public OnTabSelectedListener listener;
    private Context context;
    private LinearLayout container;
    private List<DiscountBeans.DiscountPeriod> tabs;
    private List<LinearLayout> tabLayouts;
    private List<TextView> dateViews;
    private List<TextView> stateViews;
    private List<ImageView> arrowViews;
    private int selectedIndex;

    public DiscountTabView(Context context) {
        this(context, null);
    }

    public DiscountTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container);
        // getLayoutParams returns non-null only after addView, which assigns default params, so
        // addView must come first.
        container.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        container.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        container.setOrientation(LinearLayout.HORIZONTAL);
        tabLayouts = new ArrayList<LinearLayout>();
        dateViews = new ArrayList<TextView>();
        stateViews = new ArrayList<TextView>();
        arrowViews = new ArrayList<ImageView>();
    }

    public void setListbean(List<DiscountBeans.DiscountPeriod> tabs) {
        this.tabs = tabs;
        refreshTabs();
    }

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void refreshTabs() {
        container.removeAllViews();
        tabLayouts.clear();
        dateViews.clear();
        stateViews.clear();
        arrowViews.clear();
        // tabs must be non-null. An empty list adds no tabs and never reaches the division by
        // tabs.size().
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            final DiscountBeans.DiscountPeriod period = tabs.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_discount_tab, container, false);
            container.addView(view);

            // With more than four tabs, each gets a quarter of the screen width and the rest
            // scroll into view. On a 1080-px screen, six tabs are 270 px each, 1620 px in total.
            // Four or fewer tabs share the width evenly, for example three at 360 px each.
            if (tabs.size() > 4) {
                view.getLayoutParams().width = ScreenUtils.screenWidth / 4;
            } else {
                view.getLayoutParams().width = ScreenUtils.screenWidth / tabs.size();
            }
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.item_discount_tab_ll);
            TextView dateText = (TextView) view.findViewById(R.id.item_discount_tab_date);
            TextView stateText = (TextView) view.findViewById(R.id.item_discount_tab_state);
            ImageView arrowView = (ImageView) view.findViewById(R.id.item_discount_tab_xiasanjiao);
            tabLayouts.add(layout);
            dateViews.add(dateText);
            stateViews.add(stateText);
            arrowViews.add(arrowView);
            dateText.setText(period.getDate());
            String state = "";
            // State "0" shows the start time plus a suffix, "1" the in-progress label and "2" the
            // ended label. Any other value leaves the label empty.
            if ("0".equals(period.getState())) {
                state = period.getStartTime() + "开抢";
            } else if ("1".equals(period.getState())) {
                state = "抢购中";
            } else if ("2".equals(period.getState())) {
                state = "已结束";
            }
            stateText.setText(state);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = index;
                    selectTab(selectedIndex);
                    if (listener != null) {
                        listener.onTabSelected(index, period);
                    }
                }
            });
        }
        // Reapplies the previous selectedIndex. If the new list is shorter, no tab matches and all
        // tabs are shown unselected.
        selectTab(selectedIndex);
    }

    /**
     * Does not change selectedIndex, so a later refreshTabs restores the last tapped tab rather
     * than this position.
     */
    public void selectTab(int position) {
        for (int i = 0; i < tabLayouts.size(); i++) {
            if (i == position) {
                tabLayouts.get(i).setBackgroundColor(Color.parseColor("#FF5555"));
                arrowViews.get(i).setVisibility(View.VISIBLE);
            } else {
                tabLayouts.get(i).setBackgroundColor(Color.parseColor("#414755"));
                // INVISIBLE keeps the arrow's space, so unselected tabs keep the same layout as
                // the selected one.
                arrowViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

}
