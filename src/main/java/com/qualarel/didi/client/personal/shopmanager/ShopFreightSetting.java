/*
 * A freight settings screen whose edit button switches between two looks. While editing, it shows
 * the text "完成" with no background; otherwise it shows an empty label over the
 * selector_shop_fit_edit drawable. editing starts true, so initViews applies the editing look, and
 * each click flips both the flag and the look.
 */
package com.qualarel.didi.client.personal.shopmanager;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

public class ShopFreightSetting extends BaseActivity implements View.OnClickListener{
    private CheckBox gabalnaraCheckBox;
    private CheckBox defaultCheckBox;
    private TextView editButton;
    /**
     * true means the button is in its "完成" state.
     */
    private boolean editing = true;
    private EditText numEdit;
    private EditText costEdit;
    private EditText incrementEdit;
    private EditText costIncrementEdit;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {
        gabalnaraCheckBox = (CheckBox) findViewById(R.id.cb_gabalnara);
        defaultCheckBox = (CheckBox) findViewById(R.id.cb_default);
        editButton = (TextView) findViewById(R.id.tv_edit);
        numEdit = (EditText) findViewById(R.id.et_num);
        costEdit = (EditText) findViewById(R.id.et_cost);
        incrementEdit = (EditText) findViewById(R.id.et_increment);
        costIncrementEdit = (EditText) findViewById(R.id.et_cost_increment);

        // The first look follows editing, which is true when the screen is created.
        if (editing) {
            editButton.setText("完成");
            editButton.setBackground(null);
        } else {
            editButton.setBackground(getResources().getDrawable(R.drawable.selector_shop_fit_edit));
            editButton.setText("");
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_shop_freight_setting);
        initViews();
        TitleBarHelper.setTitleBar(this, "运费设置", new ShopFreightBackListener(this));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        editButton.setOnClickListener(this);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
    public void onClick(View v) {
        // Only tv_edit is handled. Each branch sets the flag together with the matching text and
        // background, so the two never drift apart.
        switch (v.getId()) {
            case R.id.tv_edit:
                if (editing) {
                    editButton.setBackground(getResources().getDrawable(R.drawable.selector_shop_fit_edit));
                    editButton.setText("");
                    editing = false;
                } else {
                    editing = true;
                    editButton.setText("完成");
                    editButton.setBackground(null);
                }
                break;
        }
    }
}
