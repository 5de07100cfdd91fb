/*
 * Shows the freight settings screen with a tv_edit toggle between two looks. In the edit state it
 * shows the text "完成" with no background; in the other state it shows an edit drawable with no
 * text. isEditMode starts true, so bindViews draws the edit state, and onClick flips the flag and
 * the look together.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;

public class ShopFreightSetting extends BaseActivity implements View.OnClickListener{
    private CheckBox freeShippingCheck;
    private CheckBox defaultCheck;
    private TextView editButton;
    private EditText numField;
    private EditText costField;
    private EditText incrementField;
    private EditText costIncrementField;
    private boolean isEditMode = true;

    /**
     * View.setBackground requires API 16, which is why this is marked for JELLY_BEAN.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindViews() {
        freeShippingCheck = (CheckBox) findViewById(R.id.cb_gabalnara);
        defaultCheck = (CheckBox) findViewById(R.id.cb_default);
        editButton = (TextView) findViewById(R.id.tv_edit);
        numField = (EditText) findViewById(R.id.et_num);
        costField = (EditText) findViewById(R.id.et_cost);
        incrementField = (EditText) findViewById(R.id.et_increment);
        costIncrementField = (EditText) findViewById(R.id.et_cost_increment);
        if (isEditMode){
            editButton.setText("完成");
            editButton.setBackground(null);
        }else{
            editButton.setBackground(getResources().getDrawable(R.drawable.selector_shop_fit_edit));
            editButton.setText("");
        }

    }


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_shop_freight_setting);
        bindViews();
        CommonTitleBar.addSimpleTitle(this, "运费设置",
                new ShopFreightSettingClickListener(this));

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {
        editButton.setOnClickListener(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_edit:
                // The flag and the button's look change together, so they stay in step on every
                // tap.
                if(isEditMode){
                    editButton.setBackground(getResources().getDrawable(R.drawable.selector_shop_fit_edit));
                    editButton.setText("");
                    isEditMode = false;
                }else{
                    isEditMode = true;
                    editButton.setText("完成");
                    editButton.setBackground(null);
                }
                break;

        }
    }
}
