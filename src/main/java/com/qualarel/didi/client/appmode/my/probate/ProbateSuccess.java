/*
 * Confirmation screen shown after a certification submit succeeds. It loads no data, and its back
 * button returns to the home tab through TabHomeActivity.backToHome.
 */
package com.qualarel.didi.client.appmode.my.probate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;

/**
 * 认证资料提交成功
 */
public class ProbateSuccess extends BaseActivity {

    private TextView backButton;

    @Override
    public void initView() {
        setContentView(R.layout.activity_probate_success);
        TitleBarHelper.setTitle(this, "玩家号认证");

        backButton = findViewById(R.id.back);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TabHomeActivity.backToHome(ProbateSuccess.this);
            }
        });
    }

    /**
     * Starts the screen without extras, since initData reads nothing.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ProbateSuccess.class));
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
