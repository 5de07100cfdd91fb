/*
 * Click listener that passes each click to the location activity's back handling, as if Back were
 * pressed.
 */
package com.qualarel.didi.client.common;

import android.view.View;

class BackPressListener
  implements View.OnClickListener
{
  final LocationActivity activity;

  BackPressListener(LocationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.onBackPressed();
  }
}
