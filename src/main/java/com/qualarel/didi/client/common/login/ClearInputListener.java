/*
 * Sends Login back to phone entry: empties mobileEdit and shows step 3.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

class ClearInputListener implements View.OnClickListener {
    final Login login;

    ClearInputListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // 点击后重新输入手机号
        login.fromReset = true;
        login.mobileEdit.setText("");
        login.showStep(3);
    }
}
