package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.cityselection.AddManagement;
import com.qualarel.didi.client.common.cityselection.AddressInfo;

/**
 * 地址选择点击监听器。
 *
 * <p>点击后进入 {@link AddManagement} 选择地址。
 *
 * @see AddManagement
 */
class AddressSelectClick implements View.OnClickListener {
    /** 所属 Activity 引用，供 startActivityForResult 调用 */
    final NewFreightModulActivity activity;

    AddressSelectClick(NewFreightModulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Sends a fresh, empty AddressInfo under the "address" key.
        intent.putExtra("address", new AddressInfo());
        intent.setClass(activity, AddManagement.class);
        // Request code 0 identifies this result in the activity's onActivityResult.
        activity.startActivityForResult(intent, 0);
    }
}
