/*
 * Shows a static recommendation layout under a themed title bar whose back button finishes the
 * activity; it loads no data and registers no events.
 */
package com.qualarel.didi.client.personal;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;

public class PersonSettingRecommended extends BaseActivity {

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_personsetting_recommend);
		CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addTitle(this, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "精品推荐", false);
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvent() {
	}

}
