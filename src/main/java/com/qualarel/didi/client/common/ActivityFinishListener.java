/*
 * Click listener that finishes the activity it was built with, and does nothing when that activity
 * is null.
 */
package com.qualarel.didi.client.common;

import android.app.Activity;
import android.view.View;

final class ActivityFinishListener
  implements View.OnClickListener
{
  final Activity activity;

  ActivityFinishListener(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity != null)
      this.activity.finish();
  }
}
