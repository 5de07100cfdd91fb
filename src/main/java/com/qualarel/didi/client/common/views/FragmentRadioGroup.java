package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排标签与ViewPager联动：点击标签翻页，翻页时选中对应标签。标签按添加顺序对应页序
 */
public class FragmentRadioGroup extends LinearLayout {

    String tag = "FragmentRadioGroup";
    ViewPager viewPager;
    private FragmentPagerAdapter adapter;
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<TextView> tabTexts = new ArrayList<TextView>();
    private final List<View> tabLines = new ArrayList<View>();
    private int colorId = R.color.color_ff5555;
    private boolean lineShow = true;

    public FragmentRadioGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FragmentRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void bindViewPager(FragmentActivity activity, ViewPager pager) {
        viewPager = pager;
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        adapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void addTab(Fragment fragment, String title) {
        int index = fragments.size();
        fragments.add(fragment);

        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        tab.addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View line = new View(getContext());
        line.setBackgroundResource(colorId);
        tab.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 4));
        tab.setOnClickListener(new RadioButtonClickListener(this, index));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabTexts.add(text);
        tabLines.add(line);
        adapter.notifyDataSetChanged();
        selectTab(viewPager.getCurrentItem());
    }

    public void selectTab(int position) {
        for (int i = 0; i < tabTexts.size(); i++) {
            boolean selected = i == position;
            tabTexts.get(i).setTextColor(getResources().getColor(selected ? colorId : R.color.color_333333));
            tabLines.get(i).setBackgroundResource(colorId);
            tabLines.get(i).setVisibility(selected && lineShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setLineShow(boolean lineShow) {
        this.lineShow = lineShow;
    }

    void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
