/*
 * Runs when the supplier popup closes. It puts back the normal label colour and the plain arrow
 * icon, undoing the highlight set by SupplierPopupClickListener. It reaches the activity through
 * that listener.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.widget.PopupWindow;

import com.qualarel.didi.client.R;

class SupplierPopupDismissListener implements PopupWindow.OnDismissListener {

    final SupplierPopupClickListener clickListener;

    SupplierPopupDismissListener(SupplierPopupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss() {
        this.clickListener.activity.businessText.setTextColor(-10066330);
        this.clickListener.activity.businessArrow.setImageResource(R.drawable.youxiajia_ico);
    }
}
