package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class PersonSetPayPasswordStepListener implements View.OnClickListener {

    final PersonSetPayPassword owner;

    PersonSetPayPasswordStepListener(PersonSetPayPassword owner) {
        this.owner = owner;
    }

    /**
     * Order matters here. From the confirm step the first block resets to stateIdle, so the second
     * block also runs and the screen closes.
     */
    public void onClick(View view) {
        if (owner.step == PersonSetPayPassword.stateConfirm) {
            owner.step = PersonSetPayPassword.stateIdle;
            owner.clearInputs(owner.pwdBoxes);
            owner.tipTitle.setText("请输入新的支付密码");
            owner.sureButton.setVisibility(View.GONE);
            owner.pwdFilled = false;
            owner.firstPassword = "";
        }
        if (owner.step == PersonSetPayPassword.stateIdle) {
            owner.step = 0;
            owner.finish();
        }
    }
}
