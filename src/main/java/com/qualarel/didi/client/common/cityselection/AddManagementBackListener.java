/*
 * A click on any view carrying this listener acts like the system back key in AddManagement,
 * through onBackPressed.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;

class AddManagementBackListener implements View.OnClickListener{

    final AddManagement activity;

    AddManagementBackListener(AddManagement managment){
        this.activity=managment;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
