/*
 * Concrete tab host whose tabs come from the TabData singleton. initTabs loads the tab list, and
 * the builder callbacks read each tab's title, icon and launch intent by index. The selected tab
 * index is also kept in TabData: start and backToHome store it and bring this activity forward,
 * and onResume applies it. As a result, a tab chosen from another screen is shown when the host
 * resumes.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.qualarel.didi.client.common.DebugLog;

import java.util.List;

public class TabHomeActivity extends TabHostActivity {

	/**
	 * Filled by initTabs, which the base onCreate calls before building tabs. Every index-based
	 * callback reads from it.
	 */
	List tabItems;

	@Override
	protected void initTabs() {
		tabItems = TabData.getInstance(this).getTabs();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.logDebug("TabHomeActivity", "tabHome create");

	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.logDebug("TabHomeActivity", "tabHome resume");
		DebugLog.logDebug("TabHomeActivity",
				"tabHome CURRENT_TAB" + TabData.getInstance(this).getCurrentTab());

		selectTab(TabData.getInstance(this).getCurrentTab());
	}

	@Override
	protected Intent createTabIntent(int index) {
		return ((TabItem) tabItems.get(index)).createIntent();
	}

	@Override
	protected void bindTabView(TextView titleView, int index) {

		titleView.setPadding(0, 15, 0, 5);
		titleView.setText(((TabItem) tabItems.get(index)).getTitle());
		titleView.setCompoundDrawablesWithIntrinsicBounds(0, ((TabItem) tabItems.get(index)).getIconRes(), 0, 0);
	}

	@Override
	protected String getTabId(int index) {
		// Indices 0 to 3 get fixed ids; any other index keeps the default "index".
		String id = "index";

		switch (index) {
		case 0:
			id = "index";
			break;
		case 1:
			id = "shop";
			break;
		case 2:
			id = "carlife";
			break;
		case 3:
			id = "mine";
			break;
		}
		return id;
	}

	@Override
	protected int getTabCount() {
		return tabItems.size();
	}

	/**
	 * 启动一个对应于当前栏目的新Activity实例。
	 *
	 * @param tab
	 *            tab序号。
	 */
	private static void launchTab(Context context, int tab) {
		// CLEAR_TOP together with SINGLE_TOP clears the activities above an existing instance and
		// reuses it instead of recreating it. The tab is stored first so that the following
		// onResume selects it.
		Intent intent = new Intent(context, TabHomeActivity.class);
		// 清空栈并将目标栏目放置在顶端。
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		TabData.getInstance(context).setCurrentTab(tab);
		context.startActivity(intent);
	}

	/**
	 * 启动商城栏目的Activity实例
	 */
	public static void start(Context context) {
		launchTab(context, 1);
	}

	/**
	 * 回到首页栏目
	 */
	public static void backToHome(Context context) {
		launchTab(context, 0);
	}
}
