/*
 * Restyles the apply button as the code input changes length. It only changes the background and
 * never enables or disables the button.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualarel.didi.client.R;

class LengthButtonStyleWatcher implements TextWatcher {
  final PersonalDcardYouhui activity;

  LengthButtonStyleWatcher(PersonalDcardYouhui activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before,
      int count) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // For example, six characters give the red style, and five or fewer give the gray one.
    if (s.length() > 5) {
      activity.applyButton
          .setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid);
    } else {
      activity.applyButton
          .setBackgroundResource(R.drawable.selector_common_btn_bg_gray1);
    }
  }
}
