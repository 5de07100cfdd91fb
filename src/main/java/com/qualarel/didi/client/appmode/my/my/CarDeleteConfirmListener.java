package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.common.views.RemindDialog;

/**
 * func: 车辆删除回调
 */
class CarDeleteConfirmListener implements RemindDialog.RemindDialogListener {
    final CarDeleteClickListener owner;
    final SelectCarInfo car;

    CarDeleteConfirmListener(CarDeleteClickListener owner) {
        this.owner = owner;
        this.car = (SelectCarInfo) owner.owner.cars.get(owner.position);
    }

    @Override
    public void onCancel() {

    }
    @Override
    public void onConfirm() {
        // The car is taken from the list when the dialog is opened, so later list changes do
        // not affect which car is deleted.
        owner.owner.deleteCar(car);
    }
}
