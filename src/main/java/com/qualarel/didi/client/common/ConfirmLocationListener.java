/*
 * Confirms the location chosen on the map screen. A point picked in the map fragment replaces the
 * activity's shared location. If there is no location, or its province, city or district is null,
 * a failure message asks the user to locate again. Otherwise it opens the detail input dialog when
 * showAddInput is set, or returns the location to the caller as the activity result and goes back.
 */
package com.qualarel.didi.client.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.BDMapFragment;
import com.qualarel.didi.client.common.views.ToastUtil;

class ConfirmLocationListener
  implements View.OnClickListener
{
  final LocationActivity activity;

  ConfirmLocationListener(LocationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Only the reference is copied, so later edits to sharedLocation also change the fragment's
    // selected bean.
    if (BDMapFragment.selectedPoi != null)
      LocationActivity.sharedLocation = BDMapFragment.selectedPoi;
    if (LocationActivity.sharedLocation == null)
    {
      activity.showStyledMessage(activity.getString(R.string.map_locate_again), ToastUtil.ToastStyle.LOAD_FAILURE);
    }
    else if ((LocationActivity.sharedLocation.getProvince() != null) && (LocationActivity.sharedLocation.getCity() != null) && (LocationActivity.sharedLocation.getDistrict() != null))
    {
      if (LocationActivity.showAddInput)
      {
        // The dialog title joins province, city, district and place name with spaces and drops the
        // province when it equals the city; province A, city A, district B and name C give " A B
        // C", with a leading space.
        activity.inputDialog = activity.new InputDialog(activity.context, new StringBuilder().append(LocationActivity.sharedLocation.getProvince().equals(LocationActivity.sharedLocation.getCity()) ? "" : LocationActivity.sharedLocation.getProvince()).append(" ").append(LocationActivity.sharedLocation.getCity()).append(" ").append(LocationActivity.sharedLocation.getDistrict()).append(" ").append(LocationActivity.sharedLocation.getLocName()).toString(), activity.getString(R.string.didi_comm_confirm), activity.getString(R.string.cancel), LocationActivity.sharedLocation.getLocName());
      }
      else
      {
        Intent intent = activity.getIntent();
        // A place name equal to the street is cleared in the shared bean before it is returned.
        if ((LocationActivity.sharedLocation.getStreet() != null) && LocationActivity.sharedLocation.getStreet().equals(LocationActivity.sharedLocation.getLocName()))
          LocationActivity.sharedLocation.setLocName("");
        intent.putExtra("location_result", LocationActivity.sharedLocation);
        // The bean travels under location_result.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.onBackPressed();
      }
    }
    else
    {
      activity.showStyledMessage(activity.getString(R.string.map_locate_again), ToastUtil.ToastStyle.LOAD_FAILURE);
    }
  }
}
