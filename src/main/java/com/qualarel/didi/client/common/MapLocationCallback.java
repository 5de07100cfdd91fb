/*
 * Receives a point picked in the map fragment and stores a clone of it as the activity's shared
 * location, so later edits leave the fragment's bean alone. When showAddInput is set, it opens the
 * detail input dialog, titled with the joined address the same way as in the confirm listener.
 */
package com.qualarel.didi.client.common;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.BDMapFragment;

class MapLocationCallback
  implements BDMapFragment.PoiSelectedListener
{
  final LocationActivity activity;

  MapLocationCallback(LocationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onPoiSelected(LocationBean location)
  {
    if (LocationActivity.sharedLocation == null)
      LocationActivity.sharedLocation = new LocationBean();
    LocationActivity.sharedLocation = ((LocationBean)location.clone());
    // The title uses the original location's name, which equals the clone's name at this point.
    if ((LocationActivity.sharedLocation != null) && (LocationActivity.showAddInput))
      activity.new InputDialog(activity.context, new StringBuilder().append(LocationActivity.sharedLocation.getProvince().equals(LocationActivity.sharedLocation.getCity()) ? "" : LocationActivity.sharedLocation.getProvince()).append(" ").append(LocationActivity.sharedLocation.getCity()).append(" ").append(LocationActivity.sharedLocation.getDistrict()).append(" ").append(location.getLocName()).toString(), activity.getString(R.string.didi_comm_confirm), activity.getString(R.string.cancel), LocationActivity.sharedLocation.getLocName());
  }
}
