/*
 * Fills the red packet detail screen from a what=1 message whose obj is the data JSONObject. It
 * copies the fields, the combo and service lists and the optional share block into a new
 * RedBagBean, and stores it as activity.redBag. It then sets titles, icons, visibility, the list
 * adapter and the hasData flag from the project, time_out, from and type codes.
 * ShareOrDeleteClickListener and ItemActionClickListener later read hasData and redBag, so they
 * rely on this handler having run; any other what value is ignored.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.Combo;
import com.qualarel.didi.client.appmode.carlife._beans.RedBagBean;
import com.qualarel.didi.client.appmode.carlife._beans.ServiceBean;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RedPacketDetailHandler extends Handler {
    /**
     * The activity whose views and flags this handler writes; its view fields must be bound before
     * a message arrives.
     */
    final RedPacketDetail activity;

    RedPacketDetailHandler(RedPacketDetail activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what=1, the value RedPacketDetailCallback puts on its message, is handled.
        switch (msg.what) {
            case 1:
                // The scroll view is shown before parsing, so after a parse failure it stays
                // visible with only the fields set before the exception.
                activity.scrollView.setVisibility(View.VISIBLE);
                try {
                    // msg.obj must be a JSONObject; any other object makes this cast throw.
                    JSONObject jsonObject = (JSONObject) msg.obj;

                    JsonWrapper data = new JsonWrapper(jsonObject);
                    Logger.logDebug(RedPacketDetail.TAG, "jsonObject=" + jsonObject.toString());
                    RedBagBean redBag = new RedBagBean();
                    redBag.setMid(data.getString("mid"));
                    redBag.setProject(data.getString("project"));
                    redBag.setFrom(data.getString("from"));
                    redBag.setType(data.getString("type"));
                    redBag.setMoney(data.getString("money"));
                    redBag.setVerifyNumber(data.getString("verify_number"));
                    redBag.setExpireTime(data.getString("expire_time"));
                    redBag.setTitle(data.getString("title"));
                    redBag.setBusinessname(data.getString("businessname"));
                    redBag.setPhoto(data.getString("photo"));
                    redBag.setTimeOut(data.getString("time_out"));
                    redBag.setDetail(data.getString("detail"));
                    // The lists start empty, so an absent or empty array gives an empty list
                    // rather than null.
                    ArrayList<Combo> combos = new ArrayList<Combo>();
                    JSONArray comboJSONArray = data.getArray("combo");
                    if (comboJSONArray != null && comboJSONArray.length() > 0) {
                        for (int i = 0; i < comboJSONArray.length(); i++) {
                            Combo com = new Combo();
                            // org.json getString throws on a missing key, so an entry without id,
                            // name or status aborts the whole fill into the catch below.
                            com.setId(comboJSONArray.getJSONObject(i).getString("id"));
                            com.setName(comboJSONArray.getJSONObject(i).getString("name"));
                            com.setStatus(comboJSONArray.getJSONObject(i).getString("status"));
                            combos.add(com);
                        }
                    }
                    Logger.logDebug(RedPacketDetail.TAG, "支持项目combos=" + combos);
                    redBag.setCombos(combos);
                    ArrayList<ServiceBean> services = new ArrayList<>();
                    JSONArray serviceJSONArray = data.getArray("service");
                    if (serviceJSONArray != null && serviceJSONArray.length() > 0) {
                        for (int i = 0; i < serviceJSONArray.length(); i++) {
                            ServiceBean sb = new ServiceBean();
                            // The service id is read from the "sid" key, not "id".
                            sb.setId(serviceJSONArray.getJSONObject(i).getString("sid"));
                            sb.setName(serviceJSONArray.getJSONObject(i).getString("name"));
                            services.add(sb);
                        }
                    }
                    Logger.logDebug(RedPacketDetail.TAG, "支持服务services=" + services);
                    redBag.setServices(services);
                    //获得分享数据
                    JSONObject jsonObjectShare = (JSONObject) data.get("share");
                    // The share block is optional; when it is absent, the share fields of redBag
                    // stay as the new bean left them, and sharing later passes those values.
                    if (jsonObjectShare != null) {
                        JsonWrapper dataShare = new JsonWrapper(jsonObjectShare);
                        redBag.setShareTitle(dataShare.getString("title"));
                        redBag.setShareLink(dataShare.getString("link"));
                        redBag.setShareDesc(dataShare.getString("desc"));
                        redBag.setShareImgUrl(dataShare.getString("imgUrl"));
                    }
                    // redBag is stored before any view is set, so the click listeners can read it
                    // even if a later step throws.
                    activity.redBag = redBag;
                    // project "1" gets an expiry line and a combo or service list; project "2"
                    // hides both and shows the bottom layout. Any other project value sets only
                    // the store icon, amount and title text below.
                    if ("1".equals(redBag.getProject())) {
                        ((TextView) activity.findViewById(R.id.title_name)).setText("代金券详情");
                        activity.expireTime.setVisibility(View.VISIBLE);
                        activity.titleIcon.setBackgroundResource(R.drawable.redbag_detail_youhui_ico);
                        activity.expireTime.setText(activity.getString(R.string.my_red_packet_expire_time) + redBag.getExpireTime());
                        // time_out "1" turns the button into share and sets hasData true. Any
                        // other value, including null, shows the delete image, sets hasData false
                        // and shows getSuccessIcon with the yisixiao_ico background.
                        if ("1".equals(redBag.getTimeOut())) {
                            activity.findViewById(R.id.btn_share_merchant).setVisibility(View.VISIBLE);
                            activity.hasData = true;
                            Logger.logDebug(RedPacketDetail.TAG, "未过期代金卷isShare=" + activity.hasData);
                            // The image is changed only when the view really is an ImageButton;
                            // otherwise only its visibility changes.
                            if (activity.findViewById(R.id.btn_share_merchant) instanceof ImageButton)
                                ((ImageButton) activity.findViewById(R.id.btn_share_merchant)).setImageResource(R.drawable.selector_share_btn_td);
                        } else {
                            activity.findViewById(R.id.btn_share_merchant).setVisibility(View.VISIBLE);
                            activity.hasData = false;
                            Logger.logDebug(RedPacketDetail.TAG, "过期代金卷isShare=" + activity.hasData);
                            if (activity.findViewById(R.id.btn_share_merchant) instanceof ImageButton)
                                ((ImageButton) activity.findViewById(R.id.btn_share_merchant)).setImageResource(R.drawable.selector_del_red_btn);
                            activity.getSuccessIcon.setVisibility(View.VISIBLE);
                            activity.getSuccessIcon.setBackgroundResource(R.drawable.yisixiao_ico);
                        }
                        // from "1" and "2" both list combos and name the business, and "2" also
                        // shows keIcon. from "3" shows the detail text as instructions and lists
                        // services instead. Any other from value leaves the list without a new
                        // adapter.
                        if ("1".equals(redBag.getFrom())) {
                            activity.useInstructionsLayout.setVisibility(View.GONE);
                            activity.scanLayout.setVisibility(View.VISIBLE);
                            // The third argument is true whenever time_out is not "1": "0" passes
                            // true and "1" passes false.
                            activity.listView.setAdapter(activity.new ComboAdapter(activity, combos, "1".equals(redBag.getTimeOut()) ? false : true));
                            activity.storeName.setText(redBag.getBusinessname() + "派发的代金券");
                        } else if ("2".equals(redBag.getFrom())) {
                            activity.keIcon.setVisibility(View.VISIBLE);
                            activity.useInstructionsLayout.setVisibility(View.GONE);
                            activity.scanLayout.setVisibility(View.VISIBLE);
                            activity.listView.setAdapter(activity.new ComboAdapter(activity, combos, "1".equals(redBag.getTimeOut()) ? false : true));
                            activity.storeName.setText(redBag.getBusinessname() + "派发的代金券");
                        } else if ("3".equals(redBag.getFrom())) {
                            activity.useInstructionsLayout.setVisibility(View.VISIBLE);
                            activity.instructionsText.setText(redBag.getDetail());
                            activity.scanLayout.setVisibility(View.VISIBLE);
                            // This is the same services list built above, read back through
                            // redBag.
                            activity.listView.setAdapter(activity.new ServiceAdapter(activity, redBag.getServices()));
                            activity.storeName.setText("优途平台派发的代金券");
                        }
                    } else if ("2".equals(redBag.getProject())) {
                        ((TextView) activity.findViewById(R.id.title_name)).setText("现金红包详情");
                        // For project "2" hasData is always false, so the button always leads to
                        // the delete dialog.
                        activity.findViewById(R.id.btn_share_merchant).setVisibility(View.VISIBLE);
                        activity.hasData = false;
                        Logger.logDebug(RedPacketDetail.TAG, "现金红包isShare=" + activity.hasData);
                        if (activity.findViewById(R.id.btn_share_merchant) instanceof ImageButton)
                            ((ImageButton) activity.findViewById(R.id.btn_share_merchant)).setImageResource(R.drawable.selector_del_red_btn);
                        activity.titleIcon.setBackgroundResource(R.drawable.redbag_detail_hongbao_ico);
                        activity.expireTime.setVisibility(View.GONE);
                        // scanLayout is hidden for every cash red packet, so no list is shown; for
                        // from "1" to "3", bottomLayout is shown instead.
                        activity.scanLayout.setVisibility(View.GONE);
                        if ("1".equals(redBag.getFrom())) {
                            activity.useInstructionsLayout.setVisibility(View.GONE);
                            activity.bottomLayout.setVisibility(View.VISIBLE);
                            activity.storeName.setText(redBag.getBusinessname() + "派发的现金红包");
                        } else if ("2".equals(redBag.getFrom())) {
                            activity.useInstructionsLayout.setVisibility(View.GONE);
                            activity.bottomLayout.setVisibility(View.VISIBLE);
                            activity.storeName.setText(redBag.getBusinessname() + "派发的现金红包");
                        } else if ("3".equals(redBag.getFrom())) {
                            activity.useInstructionsLayout.setVisibility(View.VISIBLE);
                            activity.instructionsText.setText(redBag.getDetail());
                            activity.bottomLayout.setVisibility(View.VISIBLE);
                            // Only from "3" also hides scanMoreText and shows tipText.
                            activity.scanMoreText.setVisibility(View.GONE);
                            activity.tipText.setVisibility(View.VISIBLE);
                            activity.storeName.setText("优途现金红包");
                        }
                        // type "2" adds pingIcon, and type is checked only for project "2".
                        if ("2".equals(redBag.getType())) {
                            activity.pingIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    // For any project, from "3" always gets no_userhead_default. Other sources
                    // load photo through activity.config and fall back to business_head_ico_d when
                    // photo is null or empty.
                    if (!"3".equals(redBag.getFrom())) {
                        if (redBag.getPhoto() != null && !"".equals(redBag.getPhoto())) {
                            activity.config.displayImage(redBag.getPhoto(), activity.storeIcon);
                        } else {
                            activity.storeIcon.setBackgroundResource(R.drawable.business_head_ico_d);
                        }
                    } else {
                        activity.storeIcon.setBackgroundResource(R.drawable.no_userhead_default);
                    }
                    // The amount is appended to the red_packet_detail_yuan string exactly as
                    // received; for example, money "5" follows that text directly.
                    activity.redbagYuan.setText(activity.getString(R.string.red_packet_detail_yuan) + redBag.getMoney());
                    activity.titleText.setText(redBag.getTitle());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.logDebug(RedPacketDetail.TAG, "解析数据异常=" + e);
                }
                break;
        }
    }
}
