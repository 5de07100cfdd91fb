/*
 * Applies search results to the SearchRedbagNew screen on its handler's thread. A what of 0 shows
 * the no-red-bag tip, stops the scanning display and, when the message carries a String, shows it
 * as a toast. A what of 1 turns the data object's result array into RedBagBean items. Unless the
 * screen is paused, it then opens GetRedCardDialog with them and finishes the search screen. With
 * no items it shows the no-red-bag tip. Scanning is hidden after every what 1 message, even when
 * parsing fails.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.RedBagBean;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchRedbagNewHandler extends Handler {
    final SearchRedbagNew owner;

    SearchRedbagNewHandler(SearchRedbagNew owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        DebugLog.logDebug(SearchRedbagNew.TAG, "handleMessage is run");
        switch (msg.what) {
            case 0:
                owner.searchTipText.setText(owner.getString(R.string.search_redpacket_no_hb));
                owner.hideScanning();
                // The callback puts the server's info text here. A non-String object, including
                // null, skips the toast.
                if (msg.obj instanceof String) {
                    owner.showPrompt((String)msg.obj, ToastUtil.ToastStyle.LOAD_NOIMG);
                }
                break;
            case 1:
                JSONObject result = (JSONObject) msg.obj;
                JsonWrapper resultWrapper = new JsonWrapper(result);
                try {
                    // A missing or empty result array yields no beans, which leads to the
                    // no-red-bag tip.
                    final JSONArray array = resultWrapper.getArray("result");
                    final ArrayList<RedBagBean> listBeans = new ArrayList<RedBagBean>();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // Every item field is read as a string. An element that is not an
                            // object throws, is caught below, and no screen is opened.
                            RedBagBean bean = new RedBagBean();
                            JsonWrapper wrapper = new JsonWrapper(array.getJSONObject(i));
                            bean.setId(wrapper.getString("id"));
                            bean.setType(wrapper.getString("type"));
                            bean.setTitle(wrapper.getString("title"));
                            bean.setMid(wrapper.getString("mid"));
                            bean.setFrom(wrapper.getString("from"));//取得来源
                            bean.setSurplus(wrapper.getString("surplus"));//取得剩余数量
                            bean.setProject(wrapper.getString("project"));//取得项目名称
                            bean.setStatus(wrapper.getString("status"));//取得红包的状态
                            bean.setDistance(wrapper.getString("distance"));//取得距离
                            bean.setBusinessname(wrapper.getString("businessname"));//取得商户名称
                            bean.setAmount(wrapper.getString("amount"));
                            listBeans.add(bean);
                        }
                    }

                    if (listBeans.size() > 0) {
                        String total = resultWrapper.getString("total");
                        String totalpage = resultWrapper.getString("totalpage");
                        Intent intent = new Intent(owner, GetRedCardDialog.class);
                        intent.putParcelableArrayListExtra("listBeams", listBeans);
                        intent.putExtra("total", total);
                        intent.putExtra("totalpage", totalpage);
                        DebugLog.logDebug(SearchRedbagNew.TAG, "传值selectType=" + owner.selectType);
                        intent.putExtra("type", owner.selectType);
                        // While paused, the result is dropped: no dialog opens and the search
                        // screen is not finished.
                        if (!owner.isPaused) {
                            owner.startActivity(intent);
                            // Finishing here means the dialog and the search screen replace each
                            // other instead of stacking, in the same way
                            // GetRedCardDialogSearchClickListener finishes the dialog.
                            owner.finish();
                            owner.isPaused = false;
                        }
                    } else {
                        owner.searchTipText.setText(owner.getString(R.string.search_redpacket_no_hb));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.logDebug(SearchRedbagNew.TAG, "" + e.toString());
                } finally {
                    // The finally block hides scanning on success, on an empty result and on
                    // exceptions alike.
                    owner.hideScanning();
                }
                break;
        }
    }
}
