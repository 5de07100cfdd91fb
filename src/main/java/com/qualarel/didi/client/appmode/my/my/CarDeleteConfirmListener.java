package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.common.views.RemindDialog;

/**
 * func: 车辆删除回调
 */
class CarDeleteConfirmListener implements RemindDialog.RemindDialogListener {
    final CarDeleteClickListener owner;

    CarDeleteConfirmListener(CarDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }
    @Override
    public void onConfirm() {
        // The car is looked up by the stored position when confirm is pressed. The list must not
        // have shifted since the row was bound.
        owner.owner.deleteCar((SelectCarInfo) owner.owner.cars.get(owner.position));
    }
}
