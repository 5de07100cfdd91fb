/*
 * Applies a tapped security question to the host screen and closes the popup.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class QuestionClickListener implements View.OnClickListener {
  final SecurityQuestionPopup.QuestionListAdapter adapter;
  final int position;

  QuestionClickListener(SecurityQuestionPopup.QuestionListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // 1.修改title
    ((PersonSetSecurity) adapter.popup.context).showProblem(adapter.popup.questions[position]);
    ((PersonSetSecurity) adapter.popup.context).setQuestionId("" + (position + 1));
    // 2.pop消失
    adapter.popup.dismiss();
  }
}
