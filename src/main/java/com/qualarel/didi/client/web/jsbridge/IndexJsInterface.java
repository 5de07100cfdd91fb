/*
 * Extends the shared loading and toast bridge with entry points that the home page calls to open
 * native screens. Most methods build an Intent from the page's JSON or from login state and start
 * an activity on the stored context. gotoMap and gotoWeb route by fields in the JSON, while
 * gotoViolate and gotoGold assemble javascript: strings that the opened screen receives as extras.
 * Login state comes from LoginJudge and ClientApplication, and gotoRim and gotoHotProduct send a
 * logged-out user to the login screen instead. clearBg requires the context to be a DiDiIndex.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.carlife.carlife.OneKeyRescue;
import com.qualarel.didi.client.appmode.carlife.demand.DiDiSendDemandActivity;
import com.qualarel.didi.client.appmode.carlife.hotgoods.HotGoods;
import com.qualarel.didi.client.appmode.carlife.hotgoods.HotGoodsDetail;
import com.qualarel.didi.client.appmode.carlife.redpacket.SelectorSearchType;
import com.qualarel.didi.client.appmode.carlife.studycar.StudyCarActivity;
import com.qualarel.didi.client.appmode.index.advertisement.AdvertisementWeb;
import com.qualarel.didi.client.appmode.tabhome.LocalFileStore;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.listener.ResultListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.web.jsbridge.WebJsBridge;
import com.qualarel.didi.client.web.webview.DiDiIndex;
import com.qualarel.didi.client.web.webview.DianDiChengJin;
import com.qualarel.didi.client.web.webview.DianShiWeb;
import com.qualarel.didi.client.web.webview.Vialotion;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页网页调用的本地接口
 */
public class IndexJsInterface extends ComboJsInterface implements WebJsBridge {

    public IndexJsInterface(Context context, View topBarLayout, View.OnClickListener onClick, ResultListener resultCallback) {
        super(context, topBarLayout, onClick, resultCallback);
    }


    /**
     * Ignores params and casts the context, so it throws ClassCastException unless this bridge was
     * built with a DiDiIndex activity.
     */
    @JavascriptInterface
    public void clearBg(String params) {
        ((DiDiIndex) context).refreshUnreadCount();
    }

    /**
     * 保存网页传回的状态标示
     *
     * @param params 参数中包含状态标示
     */
    @JavascriptInterface
    public void getState(String params) {
        // If the JSON fails to parse, the flag stays 0 and "0" is saved.
        int flag = 0;
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(params));
            flag = json.getInt("state");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MemberModel member = ClientApplication.getInstance().getLoginInfo();
        // Only an existing member record is updated and persisted; otherwise the state is dropped.
        // gotoViolate later reads this state to choose its branch.
        if (member != null) {
            member.setState(String.valueOf(flag));
            ClientApplication.getInstance().saveLoginInfo(member);
        }
    }

    /**
     * 根据sid打开发布需求或学车界面
     */
    @JavascriptInterface
    public void gotoMap(String params) {
        Logger.logDebug("IndexJsImpl", "gotoMap");
        try {
            // A null argument does nothing.
            if (params != null) {
                Log.d("js", "call releaseDemandHandler json:" + params);
                // The raw string is parsed with JSONObject directly, so a missing sid or name
                // throws JSONException and the call ends after logging.
                JSONObject result = new JSONObject(params);
                Intent intent = new Intent();
                // sid is kept as a string and parsed with Integer.valueOf at each comparison; a
                // non-numeric sid throws NumberFormatException, which the JSONException handler
                // does not catch.
                String sid = result.getString("sid");
                // Example: sid "8" opens DiDiSendDemandActivity with the nested child.child array
                // as the cartype extra; that nested path must exist or getJSONObject throws and
                // nothing opens.
                if (8 == Integer.valueOf(sid)) {
                    intent.setClass(context, DiDiSendDemandActivity.class);
                    intent.putExtra("cartype", result.getJSONObject("child").getJSONArray("child").toString());
                } else if (34 == Integer.valueOf(sid)) {
                    // sid 34 opens nothing.
                    return;
                } else if (38 == Integer.valueOf(sid) || 40 == Integer.valueOf(sid)) {
                    // sid 38 or 40 opens StudyCarActivity with the normalized sid, so "040" is
                    // passed as "40"; the return skips the sid and sname extras below.
                    Intent studyCarIntent = new Intent();
                    studyCarIntent.setClass(context, StudyCarActivity.class);
                    studyCarIntent.putExtra("sid", "" + Integer.valueOf(sid));
                    context.startActivity(studyCarIntent);
                    return;
                } else {
                    // Any other sid goes to the demand screen without a cartype extra.
                    intent.setClass(context, DiDiSendDemandActivity.class);
                }
                // Shared tail for sid 8 and the default case; the name field is required, since
                // JSONObject.getString throws when it is missing.
                intent.putExtra("sid", sid);
                intent.putExtra("sname", result.getString("name"));
                context.startActivity(intent);

            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            Log.d("js", "call releaseDemandHandler exception:" + ex.getMessage());
        }
    }

    /**
     * 根据网页传来的href打开本地网页界面
     */
    @JavascriptInterface
    public void gotoWeb(String jsonstr) {
        Logger.logDebug("IndexJsImpl", "gotoWeb");
        Logger.logDebug("IndexJsImpl", "gotoWeb jsonstr:" + jsonstr);
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(jsonstr));
            String href = json.getString("href");
            // A null or empty href opens nothing.
            if (!TextUtils.isEmpty(href)) {
                Intent intent = new Intent();
                // Logged-in appointment links get userid and logintoken appended after '&', so the
                // href is expected to carry a query already, and open in HotGoodsDetail.
                if (LoginJudge.isLoggedIn() && href.contains("promotion/appointment")) {
                    href += "&userid=" + ClientApplication.getInstance().getLoginInfo().userId + "&logintoken="
                            + ClientApplication.getInstance().getLoginToken();
                    intent.setClass(context, HotGoodsDetail.class);
                } else {
                    // activity/index links open AdvertisementWeb with a fixed title; credentials
                    // are appended after '?' only when logged in. Example: ".../activity/index"
                    // for user 5 with token t becomes ".../activity/index?userid=5&logintoken=t".
                    if (href.contains("activity/index")) {
                        if (LoginJudge.isLoggedIn()) {
                            href += "?userid=" + ClientApplication.getInstance().getLoginInfo().userId
                                    + "&logintoken=" + ClientApplication.getInstance().getLoginToken();
                        }
                        intent.putExtra("title", "3M活动");
                        intent.setClass(context, AdvertisementWeb.class);
                    } else {
                        // Everything else, including appointment links while logged out, opens
                        // HotGoodsDetail with the href unchanged.
                        intent.setClass(context, HotGoodsDetail.class);
                    }
                }
                // The possibly extended href goes to whichever screen was chosen as the url extra.
                intent.putExtra("url", href);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 未登录时打开登录，否则打开搜索类型选择界面
     */
    @JavascriptInterface
    public void gotoRim(String jsonstr) {
        // The JSON argument is ignored; logged-out users get the login screen instead of the
        // search type selector.
        if (!LoginJudge.isLoggedIn()) {
            IntentHelper.openLogin(context);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, SelectorSearchType.class);
            context.startActivity(intent);
        }
    }

    /**
     * 查违章
     */
    @JavascriptInterface
    public void gotoViolate(String jsonstr) {
        // Branches on login, the saved state flag and whether LocalFileStore holds car text: saved
        // text opens CarList.html with a synchronous(...) script, state "1" without text opens
        // CarList.html with only the set(...) script, and the remaining cases open AddCar.html
        // with action_type 1.
        String words = new LocalFileStore(context).readFile(LocalFileStore.FILE_NAME);
        if (LoginJudge.isLoggedIn()) {
            Logger.logDebug("IndexJsImpl", "ClientApplication.getApplication().getLoginInfo().getState():"
                    + ClientApplication.getInstance().getLoginInfo().getState());
            // A null or non-"1" state takes the else branch.
            if (ClientApplication.getInstance().getLoginInfo().getState() != null && "1".equals(ClientApplication
                    .getInstance().getLoginInfo().getState())) {
                if (words != null && !"".equals(words)) {
                    Logger.logDebug("weizhanchaxun", "--state=1--words！=null--" + words);
                    // set(...) carries the common host params, location and user id as a JSON
                    // literal inside single quotes; ClientApplication.getLocation() is read
                    // without a check, so a location must exist here.
                    String personalInfo = "javascript:set('{\"host\":" + ApiConfig.commonParams
                            + "" + ",\"ver\":\"1.6.1\",\"longitude\":"
                            + ClientApplication.getLocation().getLongitude() + "" + ",\"latitude\":"
                            + ClientApplication.getLocation().getLatitude() + "" + ",\"userid\":"
                            + ClientApplication.getInstance().getLoginInfo().getUserId() + "}')";
                    // Drops the last character of the saved text and escapes the rest for the
                    // single-quoted script; the non-empty check above keeps substring in range.
                    // Example: saved text "X," yields data:[X] after escaping.
                    String tmpString = Vialotion.escapeJsLiteral(words.substring(0, words.length() - 1));
                    // Here userid is written as a bare number, unlike the quoted userid in the
                    // state-not-1 branch.
                    String carinfo = "javascript:synchronous('{\"userid\":" + ClientApplication.getInstance()
                            .getLoginInfo().getUserId() + "" + "" + ",\"data\":[" + tmpString + "]}')";
                    Intent intent = new Intent();
                    intent.setClass(context, Vialotion.class);
                    intent.putExtra("title", "违章查询");
                    intent.putExtra("url", "file://" + context.getFilesDir().toString() + File.separator
                            + "assets/Foul/CarList.html");
                    // Only the logged-in branches with saved text set personalUrl next to loadurl.
                    intent.putExtra("personalUrl", personalInfo);
                    intent.putExtra("loadurl", carinfo);
                    // The saved car text is deleted once it is packed into the intent, so the next
                    // call sees no data.
                    new LocalFileStore(context).deleteFile(LocalFileStore.FILE_NAME);
                    Logger.logDebug("IndexJsImpl", carinfo);
                    context.startActivity(intent);
                } else {
                    Logger.logDebug("weizhanchaxun", "--state=1--words==null--");
                    String personalInfo = "javascript:set('{\"host\":" + ApiConfig.commonParams
                            + "" + ",\"ver\":\"1.6.1\",\"longitude\":"
                            + ClientApplication.getLocation().getLongitude() + "" + ",\"latitude\":"
                            + ClientApplication.getLocation().getLatitude() + "" + ",\"userid\":"
                            + ClientApplication.getInstance().getLoginInfo().getUserId() + "}')";
                    Intent intent = new Intent();
                    intent.setClass(context, Vialotion.class);
                    intent.putExtra("title", "违章查询");
                    // Same CarList page as the data branch, but the page receives only the
                    // set(...) script.
                    intent.putExtra("url", "file://" + context.getFilesDir().toString() + File.separator
                            + "assets/Foul/CarList.html");
                    // Without saved data the set(...) script itself is the loadurl.
                    intent.putExtra("loadurl", personalInfo);
                    Logger.logDebug("IndexJsImpl", personalInfo);
                    context.startActivity(intent);
                }
            } else {
                if (words != null && !"".equals(words)) {
                    Logger.logDebug("weizhanchaxun", "--state!=1--words！=null--" + words);
                    String personalInfo = "javascript:set('{\"host\":" + ApiConfig.commonParams
                            + "" + ",\"ver\":\"1.6.1\",\"longitude\":"
                            + ClientApplication.getLocation().getLongitude() + "" + ",\"latitude\":"
                            + ClientApplication.getLocation().getLatitude() + "" + ",\"userid\":"
                            + ClientApplication.getInstance().getLoginInfo().getUserId() + "}')";
                    String tmpString = Vialotion.escapeJsLiteral(words.substring(0, words.length() - 1));
                    // This branch quotes userid as a string.
                    String carinfo = "javascript:synchronous('{\"userid\":\""
                            + ClientApplication.getInstance().getLoginInfo().getUserId()
                            + "" + "\",\"data\":[" + tmpString + "]}')";
                    Intent intent = new Intent();
                    intent.setClass(context, Vialotion.class);
                    intent.putExtra("title", "违章查询");
                    intent.putExtra("url", "file://" + context.getFilesDir().toString() + File.separator
                            + "assets/Foul/CarList.html");
                    intent.putExtra("personalUrl", personalInfo);
                    intent.putExtra("loadurl", carinfo);
                    // After handing over the saved data the state is raised to "1" and saved, so
                    // later calls take the state-1 branch.
                    MemberModel member = ClientApplication.getInstance().getLoginInfo();
                    member.setState("1");
                    ClientApplication.getInstance().saveLoginInfo(member);
                    new LocalFileStore(context).deleteFile(LocalFileStore.FILE_NAME);
                    Logger.logDebug("IndexJsImpl", carinfo);
                    context.startActivity(intent);
                } else {
                    Logger.logDebug("weizhanchaxun", "--state!=1--words==null--");
                    // action_type 1 is added to set(...) only for the add-car page.
                    String personalInfo = "javascript:set('{\"host\":" + ApiConfig.commonParams
                            + "" + ",\"ver\":\"1.6.1\",\"longitude\":"
                            + ClientApplication.getLocation().getLongitude() + "" + ",\"latitude\":"
                            + ClientApplication.getLocation().getLatitude() + "" + ",\"userid\":"
                            + ClientApplication.getInstance().getLoginInfo().getUserId()
                            + ",\"action_type\":\"1\"}')";
                    Intent intent = new Intent();
                    intent.setClass(context, Vialotion.class);
                    intent.putExtra("title", "添加车辆");
                    intent.putExtra("url", "file://" + context.getFilesDir().toString() + File.separator
                            + "assets/Foul/AddCar.html");
                    intent.putExtra("loadurl", personalInfo);
                    Logger.logDebug("IndexJsImpl", personalInfo);
                    context.startActivity(intent);
                }
            }
        } else {
            // Logged out: synchronous(...) uses userid 0, and the saved text is not deleted here,
            // so it is sent again on the next call.
            if (words != null && !"".equals(words)) {
                Logger.logDebug("weizhanchaxun", "--没登录--words！=null--" + words);
                String tmpString = Vialotion.escapeJsLiteral(words.substring(0, words.length() - 1));
                Logger.logDebug("IndexJsImpl", "words:" + tmpString);
                String personalInfo = "javascript:set('{\"host\":" + ApiConfig.commonParams + ""
                        + ",\"ver\":\"1.6.1\",\"longitude\":"
                        + ClientApplication.getLocation().getLongitude() + "" + ",\"latitude\":"
                        + ClientApplication.getLocation().getLatitude() + "}')";
                String carinfo = "javascript:synchronous('{\"userid\":0,\"data\":[" + tmpString + "]}')";
                Intent intent = new Intent();
                intent.setClass(context, Vialotion.class);
                intent.putExtra("title", "违章查询");
                intent.putExtra("url", "file://" + context.getFilesDir().toString() + File.separator
                        + "assets/Foul/CarList.html");
                Logger.logDebug("weizhanchaxun", "file://" + context.getFilesDir().toString() + File.separator
                        + "assets/Foul/CarList.html");
                intent.putExtra("loadurl", carinfo);
                Logger.logDebug("IndexJsImpl", personalInfo);
                Logger.logDebug("IndexJsImpl", carinfo);
                context.startActivity(intent);
            } else {
                Logger.logDebug("weizhanchaxun", "--没登录--words==null--" + words);
                // Logged out with no data: the add-car page gets a set(...) script without userid.
                String personalInfo = "javascript:set('{\"host\":" + ApiConfig.commonParams + ""
                        + ",\"ver\":\"1.6.1\",\"longitude\":"
                        + ClientApplication.getLocation().getLongitude() + "" + ",\"latitude\":"
                        + ClientApplication.getLocation().getLatitude() + "" + ",\"action_type\":\"1\"}')";
                Intent intent = new Intent();
                intent.setClass(context, Vialotion.class);
                intent.putExtra("title", "添加车辆");
                intent.putExtra("url", "file://" + context.getFilesDir().toString() + File.separator
                        + "assets/Foul/AddCar.html");
                intent.putExtra("loadurl", personalInfo);
                Logger.logDebug("IndexJsImpl", personalInfo);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 跳转到“一键救援页面”
     */
    @JavascriptInterface
    public void gotoHelp(String jsonstr) {
        // Opens the rescue screen; the argument is ignored.
        Logger.logDebug("IndexJsImpl", "gotoHelp");
        Intent intent = new Intent();
        intent.setClass(context, OneKeyRescue.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到热卖商品列表
     */
    @JavascriptInterface
    public void gotoHotProduct(String jsonstr) {
        // Same login gate as gotoRim: logged-out users go to the login screen.
        if (LoginJudge.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(context, HotGoods.class);
            context.startActivity(intent);
        } else {
            IntentHelper.openLogin(context);
        }
    }

    /**
     * 打开点嘀成金界面
     */
    @JavascriptInterface
    public void gotoGold(String paramJson) {
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(paramJson));
            String isbrand = json.getString("isbrand");
            // Starts empty, but each branch below assigns it.
            String personalInfo = "";
            // set(...) has three forms: logged in includes userid, logged out with a location
            // omits it, and logged out without a location sends 0 coordinates. The logged-in form
            // reads the location without a null check.
            if (LoginJudge.isLoggedIn()) {
                personalInfo = "javascript:set('{\"host\":" + ApiConfig.commonParams + ""
                        + ",\"ver\":\"1.6.1\",\"longitude\":" + ClientApplication.getLocation().getLongitude()
                        + "" + ",\"latitude\":" + ClientApplication.getLocation().getLatitude() + ""
                        + ",\"userid\":" + ClientApplication.getInstance().getLoginInfo().userId + "}')";
            } else if (ClientApplication.getLocation() != null) {
                personalInfo = "javascript:set('{\"host\":" + ApiConfig.commonParams + ""
                        + ",\"ver\":\"1.6.1\",\"longitude\":" + ClientApplication.getLocation().getLongitude()
                        + "" + ",\"latitude\":" + ClientApplication.getLocation().getLatitude() + "}')";
            } else {
                personalInfo = "javascript:set('{\"host\":" + ApiConfig.commonParams + ""
                        + ",\"ver\":\"1.6.1\",\"longitude\":0,\"latitude\":0}')";
            }
            String url = json.getString("url");
            // 如果是品牌商
            if ("1".equals(isbrand)) {
                Intent intent = new Intent();
                intent.setClass(context, DianDiChengJin.class);
                intent.putExtra("url", "file://" + context.getFilesDir().toString() + File.separator
                        + "assets/sdp/index.html");
                intent.putExtra("loadurl", personalInfo);
                intent.putExtra("title", "点嘀成金");
                intent.putExtra("titletype", "-1");
                context.startActivity(intent);
            } else {
                // Any other isbrand opens the page's own url in DianShiWeb with titletype "1" and
                // no set(...) script.
                Intent intent = new Intent();
                intent.setClass(context, DianShiWeb.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "点嘀成金");
                intent.putExtra("titletype", "1");
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
