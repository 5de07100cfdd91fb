/*
 * Collects share text for a coupon and returns it to the caller as the "shareStr" extra with
 * result code 0x4e, then closes. Empty or whitespace-only input shows a toast and keeps the screen
 * open.
 */
package com.qualarel.didi.client.appmode.my.coupon;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.KeyboardUtils;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * Activity - 添加优惠卷分享文案
 */

public class AddCouponShareActivity extends BaseActivity {

    // ui
    private EditText shareContentInput;
    private TextView submitButton;

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_coupon_share);
        shareContentInput = (EditText) findViewById(R.id.shareContent);
        submitButton = (TextView) findViewById(R.id.sureBtn);
        TitleBarHelper.initTitleBar(this, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Trimmed first, so input made only of spaces counts as empty.
                String shareStr = shareContentInput.getText().toString().trim();
                if (!TextUtils.isEmpty(shareStr)) {
                    Intent data = new Intent();
                    data.putExtra("shareStr", shareStr);
                    // The caller reads this result code and the "shareStr" extra.
                    setResult(0x4e, data);
                    onBackPressed();
                } else {
                    ToastUtil.show(AddCouponShareActivity.this, "", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Hides the keyboard before finishing. Used by the title back button and by a successful
     * submit.
     */
    @Override
    public void onBackPressed() {
            boolean result = isKeyboardShown();
        if (result) {
            KeyboardUtils.hideKeyboard(shareContentInput);

        }
        finish();
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
