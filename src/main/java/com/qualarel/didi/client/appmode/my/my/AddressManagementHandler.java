/*
 * Applies address-management server responses on the main thread. Both response listeners hand the
 * Response to this handler, tagged by what: 1 for the address-list fetch and 2 for another address
 * request. A list result replaces the activity's addresses list and refreshes its empty view and
 * adapter. A tag-2 success shows a confirmation toast and reloads the list, and a reconnect status
 * retries the load.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddressManagementHandler extends Handler {
    final PersonalAddressManagement activity;

    AddressManagementHandler(PersonalAddressManagement activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ResponseListener.Response response = (ResponseListener.Response) msg.obj;
        try {
            // The body is parsed before the status is examined, so a body that is not a JSON
            // object ends in the outer catch and no branch runs, not even the reconnect one.
            JsonWrapper jw = new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    if (msg.what == 1) {
                        // Clearing first makes each list response replace the previous contents
                        // rather than append to them.
                        activity.addresses.clear();
                        activity.contentLayout.setVisibility(View.VISIBLE);
                        JSONArray dataArray = jw.getArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Per-item catch: an entry whose fields cannot be read is skipped with
                            // a stack trace, while the remaining entries are still added.
                            try {
                                JsonWrapper addressjw = new JsonWrapper(dataArray.getJSONObject(i));
                                AddressInfo addressInfo = new AddressInfo();
                                addressInfo.setId(addressjw.getString("id"));
                                addressInfo.setContact(addressjw.getString("contact"));
                                addressInfo.setMobile(addressjw.getString("mobile"));
                                addressInfo.setCode(addressjw.getString("code"));
                                addressInfo.setAddress(addressjw.getString("address"));
                                addressInfo.setDetail(addressjw.getString("detail"));
                                addressInfo.setDefaultId(addressjw.getString("default"));
                                addressInfo.setProviceId(addressjw.getString("province"));
                                addressInfo.setCityId(addressjw.getString("city"));
                                addressInfo.setAreaId(addressjw.getString("area"));
                                addressInfo.setProviceName(addressjw.getString("province_name"));
                                addressInfo.setCityName(addressjw.getString("city_name"));
                                addressInfo.setAreaName(addressjw.getString("area_name"));
                                activity.addresses.add(addressInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs after the loop so the empty view and the adapter see the final
                        // list, including when data was empty or every entry failed.
                        activity.updateEmptyView();
                        activity.adapter.notifyDataSetChanged();
                    }
                    if (msg.what == 2) {
                        ToastUtil.show(activity, activity
                                        .getResources().getString(R.string.personal_info_update_toast8), 0,
                                ToastUtil.ToastStyle.LOAD_SUCCESS);
                        // Reloads with false, unlike the reconnect path, which passes true.
                        activity.loadAddresses(false);
                    }
                    break;
                case RECONNECT:
                    // Hides the current loading indicator before the retry starts a new list load.
                    activity.request.hideLoading();
                    activity.loadAddresses(true);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
