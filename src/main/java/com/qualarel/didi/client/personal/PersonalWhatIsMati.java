/*
 * Shows a static information page under a themed title bar whose back action finishes the
 * activity. No data is loaded and no other listeners are set.
 */
package com.qualarel.didi.client.personal;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;

/**
 * 什么是马蹄页面
 */
public class PersonalWhatIsMati extends BaseActivity {

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.personal_what_is_mati_base);
        CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
        CommonTitleBar.addTitle(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes directly rather than going through onBackPressed.
                PersonalWhatIsMati.this.finish();

            }
        }, "什么是马蹄", false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
    }
}
