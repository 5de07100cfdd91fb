/*
 * Builds the form parameters for the personal-center server calls and starts them through the
 * inherited HttpRequester methods; responses go to the ResponseListener given at construction. The
 * user id is captured once when the object is created, falling back to "0" with no login, and most
 * methods add it themselves under "id" or "userid". A few methods read the login info anew on each
 * call instead. Methods that take a View or mode pass them straight to startPost, while the
 * address-list and referral loads defer their POST onto a supplied view's queue. The
 * payment-password operations share one endpoint and are told apart by the type parameter.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.os.Build;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PersonalRequest extends HttpRequester {
    /**
     * Set only in the constructor, so a login or logout after construction does not change the id
     * that this instance sends.
     */
    private String userId;

    public PersonalRequest(ResponseListener listener) {
        super(listener);
        // With no login info the id becomes the string "0", so requests still carry an id field.
        if (ClientApplication.getInstance().getLoginInfo() != null) {
            userId = ClientApplication.getInstance().getLoginInfo().getUserId();
        } else {
            userId = "0";
        }
    }

    public void uploadImage(String type, byte[] bytes) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        // Parameters are set on the requester before startFileUpload, which itself takes only the
        // file name, bytes and content type.
        setParams(params);
        // Random.nextInt can return a negative value, so names such as file-17.jpg occur as well
        // as file17.jpg.
        String filename = "file" + new Random().nextInt() + ".jpg";
        String contentType = "image/jpeg\r\n\r\n";
        startFileUpload("http://www.qualarel.com/api4/public/uploadimage", filename, bytes, contentType);
    }

    public void loadUserInfo(View v) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Reads login info directly rather than the cached userId, so it needs a logged-in user;
        // it uses getId, a different accessor from the getUserId used elsewhere.
        params.put("id", ClientApplication.getInstance().getLoginInfo().getId());
        params.put("appid", "1");
        startPost("http://www.qualarel.com/api4/user/moreinfo", params, true, v);
    }

    public void loadCarList(String lastId, View v) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        params.put("lastid", lastId);
        // With a view the POST runs with mode true and that view; without one it runs with mode
        // false and no view.
        if (v != null) {
            startPost("http://www.qualarel.com/api4/user/carlist", params, true, v);
        } else {
            startPost("http://www.qualarel.com/api4/user/carlist", params, false, null);
        }
    }

    public void saveCarForm(String action, String brandId, String modelId, String detailId, String city, String id, String isDefault, View v) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        params.put("brandid", brandId);
        params.put("modelid", modelId);
        params.put("action", action);
        params.put("detailid", detailId);
        params.put("city", city);
        params.put("id", id);
        params.put("isdefault", isDefault);
        // Both branches pass mode true; they differ only in whether the view or null is given.
        if (v != null) {
            startPost("http://www.qualarel.com/api4/user/carform", params, true, v);
        } else {
            startPost("http://www.qualarel.com/api4/user/carform", params, true, null);
        }
    }

    public void sendFeedback(String id, String content) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "1");
        params.put("id", id);
        params.put("content", content);
        params.put("platform", "android");
        params.put("version", ClientApplication.getInstance().getVersionName());
        // terminal joins manufacturer, model and OS release with single spaces and uses the
        // un_know string for any null part; for example, manufacturer M, a null model and release
        // 9 yield "M", the un_know text and "9" separated by spaces.
        params.put("terminal", (Build.MANUFACTURER == null ? ClientApplication.getInstance().getString(R.string.un_know) : Build.MANUFACTURER)
                + " "
                + (Build.MODEL == null ? ClientApplication.getInstance().getString(R.string.un_know) : Build.MODEL)
                + " "
                + (Build.VERSION.RELEASE == null ? ClientApplication.getInstance().getString(R.string.un_know) : Build.VERSION.RELEASE));
        startPost("http://www.qualarel.com/api4/public/feedback", params, true);
    }

    public void checkVersion(String versionName, View v) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "1");
        params.put("platform", "android");
        params.put("version", versionName);
        startPost("http://www.qualarel.com/api4/public/version", params, true, v);
    }

    /**
     * Uses the same endpoint as checkVersion but sends only webversion, with the caller's mode and
     * no view.
     */
    public void checkWebVersion(String webVersion, boolean mode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("webversion", webVersion);
        startPost("http://www.qualarel.com/api4/public/version", params, mode, null);
    }

    public void exchangeCoin(String mt) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "1");
        params.put("id", userId);
        params.put("mt", mt);
        startPost("http://www.qualarel.com/api4/user/exchange", params, true);
    }

    /**
     * Sends the payment password together with the amount and the target bank account in one POST;
     * money maps to amount and number maps to bankaccount.
     */
    public void withdraw(String pwd, String bankId, String number, String realname, String money) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "1");
        params.put("id", userId);
        params.put("amount", money);
        params.put("password", pwd);
        params.put("bid", bankId);
        params.put("bankaccount", number);
        params.put("accountname", realname);
        startPost("http://www.qualarel.com/api4/user/withdraw", params, true);
    }

    /**
     * Type 1 on the paymentpwd endpoint. In the methods below, type values 1 to 6 are set, change,
     * send email, verify email, set by answer and reset by answer.
     */
    public void setPaymentPassword(String password, View v, boolean mode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "1");
        params.put("id", userId);
        params.put("password", password);
        params.put("type", "1");
        startPost("http://www.qualarel.com/api4/user/paymentpwd", params, mode, v);
    }

    public void resetPaymentPasswordByAnswer(String password, String qid, String answer, View v, boolean mode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "1");
        params.put("id", userId);
        params.put("type", "6");
        params.put("answer", answer);
        // The password field is omitted when the password is null or empty, so the request can
        // carry only the answer and question id.
        if (password != null && !"".equals(password)) {
            params.put("password", password);
        }
        params.put("qid", qid);
        startPost("http://www.qualarel.com/api4/user/paymentpwd", params, mode, v);
    }

    public void setPaymentPasswordByAnswer(String password, String qid, String answer, View v, boolean mode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "1");
        params.put("id", userId);
        params.put("type", "5");
        params.put("password", password);
        params.put("answer", answer);
        params.put("qid", qid);
        startPost("http://www.qualarel.com/api4/user/paymentpwd", params, mode, v);
    }

    public void changePaymentPassword(String oldPassword, String newPassword, View v, boolean mode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "1");
        params.put("id", userId);
        params.put("password", newPassword);
        params.put("oldpwd", oldPassword);
        params.put("type", "2");
        startPost("http://www.qualarel.com/api4/user/paymentpwd", params, mode, v);
    }

    public void sendPaymentEmail(String email) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "1");
        params.put("id", userId);
        params.put("type", "3");
        params.put("email", email);
        startPost("http://www.qualarel.com/api4/user/paymentpwd", params, true);
    }

    public void verifyPaymentEmail(String password, String email) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "1");
        params.put("id", userId);
        params.put("type", "4");
        params.put("password", password);
        params.put("email", email);
        startPost("http://www.qualarel.com/api4/user/paymentpwd", params, true);
    }

    public void addBankCard(String mobile, String bankId, String number, String realname, String verify, String address, View v, boolean mode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "1");
        params.put("id", userId);
        // mobile and verify are included only when they are non-null and non-empty; the other
        // fields are always put, even when null.
        if (mobile != null && !"".equals(mobile)) {
            params.put("mobile", mobile);
        }
        params.put("bid", bankId);
        params.put("bankaccount", number);
        params.put("accountname", realname);
        if (verify != null && !"".equals(verify)) {
            params.put("verify", verify);
        }
        params.put("address", address);
        // Logs only the parameter names, not their values.
        DebugLog.logDebug("PersonalRequestImpl", "params=" + params.keySet().toString());
        startPost("http://www.qualarel.com/api4/user/addcard", params, mode, v);
    }

    public void loadMyCards(View v, boolean mode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "1");
        params.put("id", userId);
        startPost("http://www.qualarel.com/api4/user/mycard", params, mode, v);
    }

    public void setDefaultCard(String cardId, View v, boolean mode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", userId);
        params.put("cid", cardId);
        startPost("http://www.qualarel.com/api4/user/defaultcard", params, mode, v);
    }

    public void deleteCard(String cardId, View v, boolean mode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", userId);
        params.put("cid", cardId);
        startPost("http://www.qualarel.com/api4/user/deletecard", params, mode, v);
    }

    /**
     * Sends an empty parameter map; no user id is attached.
     */
    public void loadBanks(View v, boolean mode) {
        HashMap<String, String> params = new HashMap<String, String>();
        startPost("http://www.qualarel.com/api4/public/getbank", params, mode, v);
    }

    public void loadReferral(String rankId, String type, View v) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "1");
        params.put("id", userId);
        params.put("rankid", rankId);
        params.put("type", type);
        // With a view, the POST is wrapped in ReferralRunnable and posted to the view, so it
        // starts later on the UI thread with mode true; without a view it starts at once with no
        // view.
        if (v != null) {
            v.post(
                    new ReferralRunnable(this, params, v));
        } else {
            startPost("http://www.qualarel.com/api4/user/referral", params, true, null);
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(HashMap<String, String> params) {
        // Adds userid into the caller's map, so the map passed in is modified.
        params.put("userid", userId);
        startPost("http://www.qualarel.com/api4/user/update", params, true);
    }

    /**
     * 兑换码兑换
     *
     * @param cid 兑换码
     */
    public void exchangeCode(String cid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", cid);
        params.put("user_id", userId);
        params.put("type", "2");
        DebugLog.logDebug("devuser2", "--------params" + params);
        // The only request here sent with startGet; the params map is handed over the same way as
        // to startPost.
        startGet("http://www.qualarel.com/api4/user/di_code_exchange", params, true);
    }

    /**
     * This and the following pass-through methods send the caller's map unchanged and add no user
     * id.
     */
    public void sendSms(HashMap<String, String> params) {
        startPost("http://www.qualarel.com/api4/public/sms", params, true);
    }

    /**
     * 个人中心的更换手机号
     */
    public void editMobile(HashMap<String, String> params) {
        startPost("http://www.qualarel.com/api4/user/editmobile", params, true);
    }

    public void bindMobile(HashMap<String, String> params) {
        startPost("http://www.qualarel.com/api4/user/bind", params, true);
    }

    /**
     * 修改密码
     */
    public void editPassword(HashMap<String, String> params) {
        startPost("http://www.qualarel.com/api4/user/editpwd", params, true);
    }

    /**
     * 获取收货地址列表
     */
    public void loadAddressList(View v) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        // Same deferral as loadReferral, using AddressListRunnable when a view is given.
        if (v != null) {
            v.post(
                    new AddressListRunnable(this, params, v));
        } else {
            startPost("http://www.qualarel.com/api4/user/getAddressList", params, true, null);
        }
    }

    /**
     * 收货地址编辑
     *
     * @param address 地址详细
     * @param def     是否默认
     */
    public void saveAddress(String action, String id, String contact, String mobile, String address, String province,
                            String city, String area, String def, View v) {
        // def is sent under the key default, and action and id are passed as given; the request
        // starts with no view.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        params.put("action", action);
        params.put("id", id);
        params.put("contact", contact);
        params.put("mobile", mobile);
        params.put("address", address);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("default", def);
        startPost("http://www.qualarel.com/api4/user/addAddress", params, true, null);
    }

    /**
     * 增加备忘录
     */
    public void addNote(HashMap<String, String> params) {
        // addNote and editNote run with mode false, unlike the other note calls, which use true.
        startPost("http://www.qualarel.com/Gold/note/addNote", params, false);
    }

    /**
     * 编辑备忘录
     */
    public void editNote(HashMap<String, String> params) {
        startPost("http://www.qualarel.com/Gold/note/editeNote", params, false);
    }

    /**
     * 获取备忘录详情
     */
    public void getNoteDetail(HashMap<String, String> params) {
        startPost("http://www.qualarel.com/Gold/note/getNoteDetail", params, true);
    }

    /**
     * 删除备忘录
     */
    public void deleteNote(HashMap<String, String> params) {
        startPost("http://www.qualarel.com/Gold/note/delNote", params, true);
    }

    /**
     * 编辑店铺常用信息
     */
    public void editShopCommon(HashMap<String, String> params) {
        startPost("http://www.qualarel.com/gold/boss/shopCommonEdit?", params, true);
    }

    /**
     * 检查品牌
     */
    public void launchGet() {
        // Reads the user id from login info on each call instead of the cached field, so it needs
        // a logged-in user.
        final String id = ClientApplication.getInstance().getLoginInfo().getUserId();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", id);
        startPost("http://www.qualarel.com/gold/boss/checkBrand", params, true);
    }

    /**
     * 今日榜
     *
     * @param i 页码
     */
    public void loadTodayRanking(int i, View v, boolean mode) {
        final Map<String, String> params = new HashMap<String, String>();
        // The page number is sent as a decimal string; page 3 becomes "3".
        params.put("page", String.valueOf(i));
        startPost("http://www.qualarel.com/Gold/Redpacket/todayRanking", params, mode, v);
    }

    /**
     * 我的红包列表
     *
     * @param i 页码
     */
    public void loadRedpacketList(int i, View v, boolean mode) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        // Concatenating with "" yields the same text as String.valueOf(i).
        params.put("page", "" + i);
        startPost("http://www.qualarel.com/Gold/Redpacket/new_myRedpacketList", params, mode, v);
    }

    /**
     * 失效红包列表
     *
     * @param i 页码
     */
    public void loadInactiveRedpacketList(int i, View v, boolean mode) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        params.put("page", String.valueOf(i));
        startPost("http://www.qualarel.com/Gold/Redpacket/new_getInactiveList", params, mode, v);
    }

    /**
     * 红包总榜单
     *
     * @param i 页码
     */
    public void loadRedpacketRanking(int i, View v, boolean mode) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(i));
        startPost("http://www.qualarel.com/Gold/Redpacket/redpacketRanking", params, mode, v);
    }

}
