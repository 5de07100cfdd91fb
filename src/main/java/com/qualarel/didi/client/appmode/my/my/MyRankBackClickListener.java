/*
 * Back button on the rank page. It finishes PersonalMyRank directly rather than going through
 * onBackPressed.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

/**
 * 返回事件单击监听器,返回到上级页面
 *
 */
class MyRankBackClickListener implements View.OnClickListener {

	final PersonalMyRank rank;

	MyRankBackClickListener(PersonalMyRank rank) {
		this.rank = rank;
	}

	@Override
	public void onClick(View v) {
		this.rank.finish();
	}
}
