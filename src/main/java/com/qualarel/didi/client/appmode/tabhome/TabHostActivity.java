/*
 * Abstract base that fills a TabHost from subclass callbacks. onCreate calls initTabs before
 * buildTabs, so a subclass's tab data must be ready before getTabCount, getTabId, bindTabView and
 * createTabIntent are asked about each index. Each tab gets an inflated indicator whose title view
 * the subclass fills in, and these views are kept in a list so onDestroy can strip their drawables
 * and backgrounds. The tab-change listener is attached only after all tabs exist, and onDestroy
 * resets the shared static tag to "work".
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.qualarel.didi.client.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 底部状态栏容器以及tabHostActivity
 *
 * 总的管理类
 */
@SuppressWarnings("deprecation")
public abstract class TabHostActivity extends TabActivity {

	/**
	 * 当前标签的标识符。
	 */
	public static String currentTag = "work";

	/**
	 * 界面布局加载器。
	 */
	private LayoutInflater inflater;

	/**
	 * 选项卡。
	 */
	public TabHost tabHost;

	/**
	 * 选项卡标题视图列表。
	 */
	private ArrayList tabTitleViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tab);
		// 初始化。
		inflater = getLayoutInflater();
		tabHost = getTabHost();

		// 构造选项卡。
		initTabs();
		buildTabs();
	}

	/**
	 * 创建标签。
	 */
	private void buildTabs() {
		TabHost.TabSpec tabSpec;
		int tabCount = getTabCount();
		tabTitleViews = new ArrayList();
		for (int i = 0; i < tabCount; i++) {
			View tabView = inflater.inflate(R.layout.tab_item, null);
			TextView titleView = (TextView) tabView.findViewById(R.id.tab_title);
			String tabId = getTabId(i);
			tabSpec = tabHost.newTabSpec(tabId);
			// The title is bound before the view becomes the indicator, so the tab appears with
			// its text and icon already set.
			bindTabView(titleView, i);
			tabTitleViews.add(titleView);
			tabSpec.setIndicator(tabView);
			// Each tab's content is an activity started from this intent and embedded by the
			// TabHost, so that activity sees this one as getParent().
			tabSpec.setContent(createTabIntent(i));
			tabHost.addTab(tabSpec);
		}

		// Attached after the loop, so the first tab being auto-selected by addTab does not reach
		// TabChangeListener.
		bindTabListener();
	}

	/**
	 * 选择标签。
	 *
	 * @param tab
	 *            标签序号。
	 */
	public void selectTab(int tab) {
		// TabHost ignores an index outside 0 to tab count minus 1.
		tabHost.setCurrentTab(tab);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// currentTag is static and shared with other code, so it is reset to its starting value
		// when the host goes away.
		currentTag = "work";
		inflater = null;
		tabHost = null;
		// Drops each title's drawables and background before the list is cleared.
		for (@SuppressWarnings("unchecked")
		Iterator<TextView> it = tabTitleViews.iterator(); it.hasNext();) {
			TextView view = it.next();
			view.setCompoundDrawables(null, null, null, null);
			view.setBackgroundResource(0);
		}
		tabTitleViews.clear();
		tabTitleViews = null;
		System.gc();
	}

	/**
	 * 绑定选项卡的选择切换事件。
	 */
	private void bindTabListener() {
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}

	/**
	 * 创建标签对应的Activity启动意图。
	 *
	 * @param index
	 *            标签序号。
	 * @return 启动选项。
	 */
	protected abstract Intent createTabIntent(int index);

	/**
	 * 初始化标签以备后续操作。
	 */
	protected abstract void initTabs();

	/**
	 * 为指定序号的标签绑定标签信息。
	 *
	 * @param titleView
	 *            标题显示视图。
	 * @param index
	 *            标签序号。
	 */
	protected abstract void bindTabView(TextView titleView, int index);

	/**
	 * 获得标签数。
	 *
	 * @return 标签数。
	 */
	protected abstract int getTabCount();

	/**
	 * 获得指定序号的标签标识。
	 *
	 * @param index
	 *            标签序号。
	 * @return 标识。
	 */
	protected abstract String getTabId(int index);

}
