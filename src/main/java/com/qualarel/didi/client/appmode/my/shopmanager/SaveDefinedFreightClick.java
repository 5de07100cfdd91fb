/*
 * Collects the custom freight rows into a new list of DefinedFrightBean and stores it in
 * freightList. It then returns to SetFreightActivity and finishes. The list stays on the activity
 * field, and the Intent carries no extras.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.DefinedFrightBean;
import com.qualarel.didi.client.common.logging.Logger;

import java.util.ArrayList;

/**
 * 保存自定义运费点击监听器。
 *
 * <p>读取所有自定义运费行的输入，构建 {@link DefinedFrightBean} 列表，
 * 然后返回 {@link SetFreightActivity}。
 *
 * @see DefinedFrightBean
 */
class SaveDefinedFreightClick implements View.OnClickListener {
    /** 所属 Activity 引用，供访问行容器与回调 */
    final NewFreightModulActivity activity;

    SaveDefinedFreightClick(NewFreightModulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.freightList = new ArrayList<DefinedFrightBean>();
        // Relies on definedCount matching the child count of showLayout. A larger count makes
        // getChildAt return null for the missing rows.
        for (int i = 0; i < activity.definedCount; i++) {
            DefinedFrightBean definedBean = new DefinedFrightBean();
            View layout = activity.showLayout.getChildAt(i);
            // Each row must contain these four EditTexts, looked up within that row so that rows
            // do not mix.
            EditText freightGoods = (EditText) layout.findViewById(R.id.defined_goods_et);
            EditText freightGoodsYuan = (EditText) layout.findViewById(R.id.defined_yuan_et);
            EditText freightAddGoods = (EditText) layout.findViewById(R.id.defined_addgoods_et);
            EditText freightAddGoodsYuan = (EditText) layout.findViewById(R.id.defined_addyuan_et);
            definedBean.setGoods(freightGoods.getText().toString());
            definedBean.setYuan(freightGoodsYuan.getText().toString());
            definedBean.setAddGoods(freightAddGoods.getText().toString());
            definedBean.setAddYuan(freightAddGoodsYuan.getText().toString());
            activity.freightList.add(definedBean);
            Logger.logDebug(activity.tag, "definedBean" + definedBean.getGoods() + ">3.4>" + definedBean.getYuan());
        }
        Intent i = new Intent(activity, SetFreightActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing SetFreightActivity forward, removing the
        // activities above it.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(i);
        activity.finish();
    }
}
