/*
 * Runs after the payment password is verified and picks the next step from the activity's
 * fromSource. Modify opens the set-password page with the verified value as "oldPwd". Set-security
 * and other open bank-card binding with different "from" markers. Forget flags the bank detail
 * page to reload and finishes. The checks are independent ifs, so a source matching none of them
 * only clears the inputs.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;

class VerificationResultNavigator implements Runnable {
  final VerifyPayPasswordCallback outer;

  VerificationResultNavigator(final VerifyPayPasswordCallback outer) {
    this.outer = outer;
  }

  @Override
  public void run() {
    // 根据来源页面决定验证通过后的操作
    if (this.outer.activity.fromSource == PersonVerificationPwd.fromModify) {
      Intent intentPersonSetPayPassword = new Intent(this.outer.activity, PersonSetPayPassword.class);
      intentPersonSetPayPassword.putExtra("oldPwd", this.outer.message);
      intentPersonSetPayPassword.putExtra("from", PersonSetPayPassword.fromVerify);
      this.outer.activity.startActivity(intentPersonSetPayPassword);
    }

    if (this.outer.activity.fromSource == PersonVerificationPwd.fromSetSecurity) {
      Intent intentbankcard=new Intent(this.outer.activity,PersonBindCard.class);
      intentbankcard.putExtra("isBind",true);
      intentbankcard.putExtra("from","nofromlist");
      this.outer.activity.startActivity(intentbankcard);
    }

    if (this.outer.activity.fromSource == PersonVerificationPwd.fromOther) {
      Intent bindCardIntent=new Intent(this.outer.activity,PersonBindCard.class);
      bindCardIntent.putExtra("isBind",true);
      bindCardIntent.putExtra("from","fromlist");
      this.outer.activity.startActivity(bindCardIntent);
    }

    if (this.outer.activity.fromSource == PersonVerificationPwd.fromForget) {
      PersonBankDetail.reloadOnResume=true;
      this.outer.activity.finish();
    }

    // This runs for every source, including after finish, so the password boxes are always
    // emptied.
    this.outer.activity.clearInputs(this.outer.activity.pwdBoxes);
  }
}
