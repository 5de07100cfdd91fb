/*
 * Applies search results to the red packet search screen on the thread that owns this handler. A
 * what of 0 means the search failed: the no-result tip and bottom image show, the ripple stops and
 * search is re-enabled. A what of 1 carries the response's data object. Its result array becomes
 * RedBagBean items, and if there are any, GetRedCardDialog is opened with them unless the user
 * already pressed back or opened the records. Each view access is null-checked, so missing views
 * are simply skipped.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualarel.didi.client.appmode.carlife._beans.RedBagBean;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The no-argument Handler constructor binds to the looper of the thread that creates it.
 */
class SearchRedPacketHandler extends Handler {
    final SearchRedPacket owner;

    SearchRedPacketHandler(SearchRedPacket owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        DebugLog.logDebug(SearchRedPacket.TAG, "handleMessage is run");
        // Messages with any other what value are ignored.
        switch (msg.what) {
            // Sent by SearchRedPacketResponseCallback on a non-OK status or an unparsable body. It
            // resets the screen to a searchable state and shows the empty tip.
            case 0:
                if (owner.noRedBagTip != null) {
                    owner.noRedBagTip.setVisibility(View.VISIBLE);
                }
                if (owner.bottomImage != null) {
                    owner.bottomImage.setVisibility(View.VISIBLE);
                }
                if (owner.rippleView != null) {
                    owner.rippleView.stopRippleAnimation();
                }
                if (owner.searchButton != null) {
                    owner.searchButton.setEnabled(true);
                }
                break;
            case 1:
                DebugLog.logDebug(SearchRedPacket.TAG, "firstTime=" + System.currentTimeMillis());
                // msg.obj is the data object taken from the response by
                // SearchRedPacketResponseCallback.
                JSONObject result = (JSONObject) msg.obj;
                JsonWrapper resultWrapper = new JsonWrapper(result);
                try {
                    // A missing or empty result array leaves listBeans empty and falls through to
                    // the no-red-bag branch.
                    final JSONArray array = resultWrapper.getArray("result");
                    final ArrayList<RedBagBean> listBeans = new ArrayList<RedBagBean>();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is copied field by field as strings. An element that is
                            // not an object throws JSONException, which is caught below, so the
                            // whole batch is dropped.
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
                    // total and totalpage are forwarded as the strings read from the data object.
                    if (listBeans.size() > 0) {
                        String total = resultWrapper.getString("total");
                        String totalpage = resultWrapper.getString("totalpage");
                        Intent intent = new Intent(owner, GetRedCardDialog.class);
                        // The list extra key is spelled listBeams, and the receiving dialog has to
                        // read that same key.
                        intent.putParcelableArrayListExtra("listBeams", listBeans);
                        intent.putExtra("total", total);
                        intent.putExtra("totalpage", totalpage);
                        DebugLog.logDebug(SearchRedPacket.TAG, "传值selectType=" + owner.selectType);
                        // The dialog's own search listener later sends its type field back to the
                        // search screen as selectType.
                        intent.putExtra("type", owner.selectType);
                        // isRunning is set by the back listeners and isCancelled by the record
                        // listener. Either one means the user is leaving, so the dialog is not
                        // opened, but the views below are still reset.
                        if (owner.isRunning || owner.isCancelled) {
                            DebugLog.logDebug(SearchRedPacket.TAG, "");
                        } else {
                            DebugLog.logDebug(SearchRedPacket.TAG, "返回或者列表图标没有被点击过");
                            // Back, back text and the list button are disabled before the dialog
                            // opens, so they cannot take clicks while it is on top.
                            if (owner.backButton != null) {
                                owner.backButton.setEnabled(false);
                            }
                            if (owner.backText != null) {
                                owner.backText.setEnabled(false);
                            }
                            if (owner.redCardListButton != null) {
                                owner.redCardListButton.setEnabled(false);
                            }
                            owner.startActivity(intent);
                        }
                        // This runs whether or not the dialog was opened. It stops the ripple and
                        // leaves the search button enabled but GONE.
                        if (owner.bottomImage != null) {
                            owner.bottomImage.setVisibility(View.VISIBLE);
                        }
                        if (owner.rippleView != null) {
                            owner.rippleView.stopRippleAnimation();
                        }
                        if (owner.searchButton != null) {
                            owner.searchButton.setEnabled(true);
                            owner.searchButton.setVisibility(View.GONE);
                        }
                    } else {
                        // When there are no beans, the reset is the same as for what 0.
                        if (owner.noRedBagTip != null) {
                            owner.noRedBagTip.setVisibility(View.VISIBLE);
                        }
                        if (owner.bottomImage != null) {
                            owner.bottomImage.setVisibility(View.VISIBLE);
                        }
                        if (owner.rippleView != null) {
                            owner.rippleView.stopRippleAnimation();
                        }
                        if (owner.searchButton != null) {
                            owner.searchButton.setEnabled(true);
                        }
                    }
                } catch (Exception e) {
                    // Any parsing or launch exception is only logged, and the views keep their
                    // current state.
                    e.printStackTrace();
                    DebugLog.logDebug(SearchRedPacket.TAG, "" + e.toString());
                }
                // The firstTime and secondTime logs bracket the time spent on this message.
                DebugLog.logDebug(SearchRedPacket.TAG, "secondTime=" + System.currentTimeMillis());
                break;
        }
    }
}
