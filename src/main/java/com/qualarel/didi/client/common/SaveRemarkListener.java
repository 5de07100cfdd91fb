/*
 * Confirm button of the detail input dialog. It copies the trimmed remark into the shared
 * location, clears repeated address parts, returns the bean as the activity result and goes back.
 * Nothing happens when there is no shared location.
 */
package com.qualarel.didi.client.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.views.DidiRemarkEditText;

class SaveRemarkListener
  implements View.OnClickListener
{
  final LocationActivity.InputDialog confirmDialog;
  final LocationActivity activity;
  final DidiRemarkEditText remarkEdit;

  SaveRemarkListener(LocationActivity.InputDialog confirmDialog, LocationActivity activity, DidiRemarkEditText remarkEdit)
  {
    this.confirmDialog = confirmDialog;
    this.activity = activity;
    this.remarkEdit = remarkEdit;
  }

  @Override
  public void onClick(View view)
  {
    if (LocationActivity.sharedLocation != null)
    {
      if (this.remarkEdit.getText().toString().trim() == null)
        LocationActivity.sharedLocation.setDetailAddInput("");
      else
        LocationActivity.sharedLocation.setDetailAddInput(this.remarkEdit.getText().toString().trim());
      // A province equal to the city is cleared, so province A with city A leaves the province
      // empty; getProvince must not be null here.
      if (LocationActivity.sharedLocation.getProvince().equals(LocationActivity.sharedLocation.getCity()))
        LocationActivity.sharedLocation.setProvince("");
      // A street equal to the place name is cleared; the confirm listener does the opposite and
      // clears the place name.
      if ((LocationActivity.sharedLocation.getStreet() != null) && LocationActivity.sharedLocation.getStreet().equals(LocationActivity.sharedLocation.getLocName()))
        LocationActivity.sharedLocation.setStreet("");
      // The result goes through the dialog's outer activity, which receives the extra and
      // RESULT_OK before onBackPressed closes it.
      Intent intent = this.confirmDialog.activity.getIntent();
      intent.putExtra("location_result", LocationActivity.sharedLocation);
      // The result goes to the dialog's activity under location_result.
      this.confirmDialog.activity.setResult(Activity.RESULT_OK, intent);
      this.confirmDialog.activity.onBackPressed();
    }
  }
}
