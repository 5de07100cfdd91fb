/*
 * Handles a tap on a row's delete icon by showing a RemindDialog with the delete tip and cancel
 * and OK labels. The row position captured in CarListAdapter.getView goes to
 * CarDeleteConfirmListener, which picks the car when the dialog is built and calls deleteCar on
 * confirm.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.RemindDialog;

/**
 * func: 车辆删除点击事件
 */
class CarDeleteClickListener implements View.OnClickListener {
    final CarListAdapter owner;
    final int position;
    CarDeleteClickListener(CarListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        new RemindDialog(owner.activity,
                owner.activity.getResources()
                        .getString(R.string.personal_address_info_del_tip),
                owner.activity.getResources().getString(R.string.cancel),
                owner.activity.getResources().getString(R.string.dialog_ok), new CarDeleteConfirmListener(this)).show();
    }
}
