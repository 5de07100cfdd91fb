/*
 * Handles results posted to a GetRedCardDialog's handler and updates that dialog. A message with
 * what 1 carries a JSON object about a picked-up red packet and may open RedPacketDetail for it,
 * depending on the dialog's type. A message with what 3 carries a batch of red packets, which
 * become RedBagBean items appended to the dialog's redBags. The handler writes the dialog's
 * redBags, page and hasMore fields and the visibility of its empty view and result list directly,
 * so those fields are state it shares with the dialog. Other what values are ignored.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualarel.didi.client.appmode.carlife._beans.RedBagBean;
import com.qualarel.didi.client.common.logging.LogUtil;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GetRedCardHandler extends Handler {
    final GetRedCardDialog dialog;

    GetRedCardHandler(GetRedCardDialog getRedCardDialog) {
        this.dialog = getRedCardDialog;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                try {
                    // Type 1 always opens the detail page, while type 2 opens it only when the
                    // response's from field is "3".
                    if (dialog.type == 1) {
                        JSONObject josnbuObject = (JSONObject) msg.obj;
                        JsonWrapper jsonObject = new JsonWrapper(josnbuObject);
                        LogUtil.debug(GetRedCardDialog.TAG, "jsonObject=" + josnbuObject.toString());
                        LogUtil.debug(GetRedCardDialog.TAG, "跳转页面");
                        Intent intent = new Intent(dialog, RedPacketDetail.class);
                        intent.putExtra("get", true);
                        String id = jsonObject.getString("id");
                        // The page opens with get=true either way, and the id extra is added only
                        // when the id is non-null and non-empty.
                        if (id != null && !"".equals(id)) {
                            intent.putExtra("id", id);
                        } else {
                            LogUtil.debug(GetRedCardDialog.TAG, "数据解析获取红包id错误");
                        }
                        dialog.startActivity(intent);
                    }
                    // Both checks read the same type field, so at most one of the two branches
                    // runs per message.
                    if (dialog.type == 2) {
                        JSONObject josnbuObject = (JSONObject) msg.obj;
                        JsonWrapper jsonObject = new JsonWrapper(josnbuObject);
                        LogUtil.debug(GetRedCardDialog.TAG, "jsonObject=" + josnbuObject.toString());
                        if ("3".equals(jsonObject.getString("from"))) {
                            LogUtil.debug(GetRedCardDialog.TAG, "跳转页面");
                            Intent intent = new Intent(dialog, RedPacketDetail.class);
                            intent.putExtra("get", true);
                            String id = jsonObject.getString("id");
                            if (id != null && !"".equals(id)) {
                                intent.putExtra("id", id);
                            } else {
                                LogUtil.debug(GetRedCardDialog.TAG, "数据解析获取红包id错误");
                            }
                            dialog.startActivity(intent);
                        }
                    }

                } catch (Exception e) {
                    // Any failure here, such as obj not being a JSONObject, is only logged and
                    // nothing is retried.
                    e.printStackTrace();
                    LogUtil.debug(GetRedCardDialog.TAG, "解析数据异常=" + e);
                }
                break;
            case 3:

                JSONObject josnbuObject = (JSONObject) msg.obj;
                JsonWrapper jsonObject = new JsonWrapper(josnbuObject);
                try {
                    JSONArray arrayJson = jsonObject.getArray("result");
                    // Beans are collected in a local list and appended only after the whole array
                    // parses. A bad entry therefore leaves redBags unchanged and skips the view
                    // updates below.
                    List<RedBagBean> resultList = new ArrayList<RedBagBean>();
                    if (arrayJson != null && arrayJson.length() > 0) {
                        for (int q = 0; q < arrayJson.length(); q++) {
                            RedBagBean bean = new RedBagBean();
                            JsonWrapper jso = new JsonWrapper(arrayJson.getJSONObject(q));
                            bean.setId(jso.getString("id"));//红包id
                            bean.setType(jso.getString("type"));    //红包类型
                            bean.setTitle(jso.getString("title"));       //红包标题
                            bean.setMid(jso.getString("mid"));
                            bean.setFrom(jso.getString("from"));     //来源
                            bean.setSurplus(jso.getString("surplus"));       //剩余数量
                            bean.setProject(jso.getString("project"));       //项目
                            bean.setStatus(jso.getString("status"));       //状态
                            bean.setDistance(jso.getString("distance"));      //距离
                            bean.setBusinessname(jso.getString("businessname"));     //商家名字
                            bean.setAmount(jso.getString("amount"));
                            resultList.add(bean);
                        }

                    }
                    // Each batch is appended rather than replacing the list, and emptiness is
                    // judged on the accumulated total, not on this batch.
                    dialog.redBags.addAll(resultList);

                    if (dialog.redBags.size() == 0) {//列表为空
                        dialog.emptyView.setVisibility(View.VISIBLE);
                        dialog.resultList.setVisibility(View.GONE);
                    } else {
                        dialog.emptyView.setVisibility(View.GONE);
                        dialog.resultList.setVisibility(View.VISIBLE);
                    }
                    // page advances only when this response had items, so an empty response leaves
                    // page where it was.
                    if (resultList != null && resultList.size() > 0) {
                        dialog.page++;
                    }
                    // Load-more is enabled only by a batch of exactly 10. For example, 10 items
                    // set hasMore to true, while 7 or 0 set it to false.
                    if (resultList.size() == 10) {
                        dialog.hasMore = true;
                    } else {
                        dialog.hasMore = false;
                    }

                    dialog.resultList.setPullLoadEnable(dialog.hasMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.debug(GetRedCardDialog.TAG, "解析数据异常e=" + e.toString());
                }
                break;
        }
    }
}
