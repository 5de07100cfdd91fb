/*
 * Builds the parameter maps for the personal-centre screens and passes each one, with a fixed
 * endpoint URL, to the inherited request or postrequest call. The IInfoReceive callback given to
 * the constructor is handed to the base class. Each public method is a one-shot call. It creates a
 * map of string keys, or fills or forwards one the caller built, adds ids and inputs, and sends
 * it. The shared state is the userId captured at construction and the constant APP_ID, though some
 * methods read the login info from ClientApplication at call time instead. Several endpoints are
 * shared, and a type value or the set of keys sent chooses the operation.
 */
package com.qualarel.didi.client.personal;

import android.os.Build;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseRequestInterface;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 个人中心界面请求接口类
 *
 */
public class PersonalRequestImpl extends BaseRequestInterface {

    /**
     * Log tag used when verifyPhoneNum logs its parameter names.
     */
    private static final String TAG = "PersonalRequestImpl";
    /**
     * Sent as appid by the wallet, payment-password, card, feedback and version calls;
     * getVerifyNum sends it under the key app instead.
     */
    private static final String APP_ID = "1";
    /**
     * Set once in the constructor and reused by the wallet, card, address and password methods, so
     * a login or logout after construction is not reflected here.
     */
    private String userId;

    public PersonalRequestImpl(IInfoReceive callBack) {
        super(callBack);
        // With no login info the id falls back to "0", and every method that sends this field then
        // sends that value. getRankData, userCarList, userCarForm and getMyLevel read the login
        // info directly at call time instead of using this fallback.
        if (ClientApplication.getApplication().getLoginInfo() != null) {
            userId = ClientApplication.getApplication().getLoginInfo().getUserId();
        } else {
            userId = "0";
        }
    }

    /**
     * 获取个人信息
     *
     * @param userid 登录的用户userid
     * @param uid    要获取他人的信息的userid
     */
    public void personalInfoGet(String userid, String uid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("uid", uid);
        // Like almost every call here, the URL is fixed and the third argument is true. The caller
        // supplies both ids, and they are sent as given.
        request("http://203.0.113.1:9997/api4/user/userinfo", map, true);
    }

    /**
     * 上传图片
     *
     * @param type 图片类型
     */
    public void pictureUpload(String type, byte[] bs) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        // Unlike the other methods, the form fields are set through setParams before the call, and
        // postrequest receives the file name, raw bytes and content-type string separately.
        setParams(map);
        Random r = new Random();
        // nextInt spans the whole int range, so the name can carry a minus sign: a draw of -42
        // gives file-42.jpg. Names are random rather than unique, so two uploads can get the same
        // one.
        int temp = r.nextInt();
        String fileName = "file" + temp + ".jpg";
        postrequest("http://203.0.113.1:9997/api4/public/uploadimage", fileName, bs, "image/jpeg\r\n\r\n");
    }

    /**
     * 更新用户信息
     * @param userid
     * @param sex
     * @param nickname
     * @param brandid
     * @param modelid
     * @param detailid
     * @param cityid
     * @param stateid
     * @param birthday
     */
    public void userInfoUpdate(String userid ,String sex,String nickname, String brandid,String modelid,String detailid,String cityid,String stateid,String birthday,String photo,String address) {
        // All eleven values are put as given, nulls included; updateUserInfo posts to the same
        // update endpoint with a map the caller builds.
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("userid",userid);
        params.put("sex",sex);
        params.put("nickname",nickname);
        params.put("brandid",brandid);
        params.put("modelid",modelid);
        params.put("detailid",detailid);
        params.put("cityid",cityid);
        params.put("stateid",stateid);
        params.put("birthday",birthday);
        params.put("photo",photo);
        params.put("address",address);
        request("http://203.0.113.1:9997/api4/user/update", params, true);
    }
    /**
     * 获取等级列表数据
     */
    public void getRankData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Reads getId(), not getUserId(), from the current login info at call time, so this call
        // needs a logged-in user; only id and appid are sent.
        String id = ClientApplication.getApplication().getLoginInfo().getId();
        map.put("id", id);
        map.put("appid", APP_ID);
        request("http://203.0.113.1:9997/api4/user/moreinfo", map, true);
    }

    /**
     * 获取购车列表信息
     *
     * @param lastid
     */
    public void userCarList(String lastid) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Takes the user id from the login info at each call rather than from the userId field;
        // lastid pages past the last record already loaded.
        String userid = ClientApplication.getApplication().getLoginInfo().getUserId();
        map.put("userid", userid);
        map.put("lastid", lastid);
        request("http://203.0.113.1:9997/api4/user/carlist", map, true);
    }

    /**
     * 添加还有删除购车列表
     *
     * @param action
     * @param brandid
     * @param modelid
     * @param detailid
     * @param city
     * @param id
     * @param isdefault
     */
    public void userCarForm(String action, String brandid, String modelid, String detailid,
                            String city, String id, String isdefault) {
        HashMap<String, String> map = new HashMap<String, String>();
        // One endpoint serves both adding and deleting, and the action value is the only input
        // that tells them apart; every other field is put as given, even when null.
        String userid = ClientApplication.getApplication().getLoginInfo().getUserId();
        map.put("userid", userid);
        map.put("brandid", brandid);
        map.put("modelid", modelid);
        map.put("action", action);
        map.put("detailid", detailid);
        map.put("city", city);
        map.put("id", id);
        map.put("isdefault", isdefault);
        request("http://203.0.113.1:9997/api4/user/carform", map, true);
    }

    /**
     * 获取个人偏好爱好集合
     */
    public void hobbyGet() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The empty map still goes through request, so the call is made with no parameters.
        request("http://203.0.113.1:9997/api4/data/interest", map, true);
    }

    /**
     * 意见反馈
     *
     * @param id
     * @param content
     */
    public void sendFeedBack(String id, String content) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", APP_ID);
        map.put("id", id);
        map.put("content", content);
        map.put("platform", "android");
        map.put("version", ClientApplication.getApplication().getVersionName());
        // terminal is built from the manufacturer, model and OS release, joined by single spaces.
        // Each part that is null is replaced by the un_know string resource. For example, with
        // manufacturer M, a null model and release R, the value is M, then the un_know text, then
        // R.
        String mobileMerchant = null;
        String mobileType = null;
        String mobileSystemVersion = null;
        if (android.os.Build.MANUFACTURER == null) {
            mobileMerchant = ClientApplication.getApplication().getString(R.string.un_know);
        } else {
            mobileMerchant = android.os.Build.MANUFACTURER;
        }
        if (android.os.Build.MODEL == null) {
            mobileType = ClientApplication.getApplication().getString(R.string.un_know);
        } else {
            mobileType = android.os.Build.MODEL;
        }
        if (android.os.Build.VERSION.RELEASE == null) {
            mobileSystemVersion = ClientApplication.getApplication().getString(R.string.un_know);
        } else {
            mobileSystemVersion = android.os.Build.VERSION.RELEASE;
        }

        map.put("terminal", mobileMerchant + " " + mobileType + " "
                + mobileSystemVersion);
        request("http://203.0.113.1:9997/api4/public/feedback", map, true);
    }

    /**
     * 判断是否有更新
     */
    public void upgradeVersion(String version) {
        // appid and platform are fixed, and only the version string comes from the caller.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", APP_ID);
        map.put("platform", "android");
        map.put("version", version);
        request("http://203.0.113.1:9997/api4/public/version", map, true);
    }

    /**
     * 偏好编辑完成后，提交所有的偏好
     *
     * @param hobbyAddList    偏好
     * @param hobbyDeleteList 取消偏好
     */
    public void hobbyAddAndDelete(String userid, List<String> hobbyAddList,
                                  List<String> hobbyDeleteList) {
        // Each list entry becomes an indexed key. Adds [7, 9] and deletes [3] give add[0]=7,
        // add[1]=9 and delete[0]=3 alongside userid. Empty lists add no keys, and a null list
        // throws NullPointerException at size().
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        for (int i = 0; i < hobbyAddList.size(); i++) {
            map.put("add[" + i + "]", hobbyAddList.get(i));
        }

        for (int i = 0; i < hobbyDeleteList.size(); i++) {
            map.put("delete[" + i + "]", hobbyDeleteList.get(i));
        }

        request("http://203.0.113.1:9997/api4/user/interest", map, true);
    }

    /**
     * 重置密码
     */
    public void resetPwd(String userid, String oldpwd, String password, String imei) {
        // The old password, the new one and the device IMEI are sent as given. The overload that
        // takes a map posts to the editpwd endpoint instead of resetpwd.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("oldpwd", oldpwd);
        map.put("password", password);
        map.put("imei", imei);
        request("http://203.0.113.1:9997/api4/user/resetpwd", map, true);
    }

    /***
     * 获取服务订单详情
     */
    public void serviceInfoGet(String userid, String orderid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        // type is always "0" here, so only the user and order ids vary.
        map.put("type", "0");
        request("http://203.0.113.1:9997/api4/order/info", map, true);
    }

    /**
     * 获取用户服务记录
     *
     * @param userid
     * @param orderStatusId 订单状态
     * @param lastid        已加载记录的最后一条订单号
     */
    public void serviceRecordGet(String userid, String orderStatusId,
                                 String lastid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("status", orderStatusId);
        map.put("lastid", lastid);
        request("http://203.0.113.1:9997/api4/order/order", map, true);
    }

    /**
     * 服务已完成确认
     *
     * @param userid
     * @param orderid
     */
    public void serviceFinishedConfirm(String userid, String orderid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        request("http://203.0.113.1:9997/api4/order/endorder", map, true);
    }

    /***
     * 添加物流单号到服务订单
     *
     * @param userid
     * @param orderid
     * @param status  操作类型
     */
    public void expressOperation(String userid, String orderid, String status) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        // The caller's status goes out under the key type, so this one endpoint covers whichever
        // operation that value names.
        map.put("type", status);
        request("http://203.0.113.1:9997/api4/order/enumber", map, true);
    }

    /**
     * 查询快递信息
     *
     * @param userid
     * @param enumber
     * @param company
     */
    public void searchExpress(String userid, String enumber, String company) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        // The express number and company go out under the short keys nu and com, while
        // expressFocusAddCan sends them as enumber and company.
        map.put("nu", enumber);
        map.put("com", company);
        request("http://203.0.113.1:9997/api4/public/express", map, true);
    }

    /**
     * 关注，取消关注快递信息
     *
     * @param userid
     * @param enumber
     * @param company
     */
    public void expressFocusAddCan(String userid, String enumber,
                                   String company, String comcode) {
        // Adds comcode beside the number and company. Following and unfollowing share this call,
        // and nothing in this method chooses between the two.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("enumber", enumber);
        map.put("company", company);
        map.put("comcode", comcode);
        request("http://203.0.113.1:9997/api4/user/express", map, true);
    }

    /**
     * 服务完成后给商家评价
     */
    public void serviceFinishedComment(String userid, String orderid,
                                       String servicequality, String integrityindex, String attitude,
                                       String content) {
        // The three ratings and the text are passed through untouched, and this method does no
        // range checking.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        map.put("servicequality", servicequality);
        map.put("integrityindex", integrityindex);
        map.put("attitude", attitude);
        map.put("content", content);
        request("http://203.0.113.1:9997/api4/order/comment", map, true);
    }

    /**
     * 用户活动已发布列表获取
     *
     * @param publishid
     * @param type
     * @param lastid
     */
    public void activityPublishedGet(String publishid, String type,
                                     String lastid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("publishid", publishid);
        map.put("type", type);
        map.put("lastid", lastid);
        request("http://203.0.113.1:9997/api4/activity/myactivitylist", map, true);
    }

    /**
     * 用户活动参与列表获取
     *
     * @param userid
     * @param lastid 上次分页的最后一条记录的ID
     */
    public void activityJoinedGet(String userid, String lastid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("lastid", lastid);
        request("http://203.0.113.1:9997/api4/activity/participatelist", map, true);
    }

    /**
     * 获取我关注的订单或商家
     *
     * @param userid
     * @param type
     */
    public void getCollectList(String userid, String type) {
        // getCollectList, removeCollect, merchantsCollectedCountGet and merchantAddAndRemove all
        // post to the same collect endpoint, and only the keys they send set them apart. Listing
        // sends just userid and type.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("type", type);
        request("http://203.0.113.1:9997/api4/user/collect", map, true);
    }

    /**
     * 删除收藏
     *
     * @param userid
     * @param type
     * @param delid  删除id
     * @param deltype
     */
    public void removeCollect(String userid, String type, String delid, String deltype) {
        // Adding delid and deltype to the listing keys is what turns this call into a removal.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("type", type);
        map.put("delid", delid);
        map.put("deltype", deltype);
        request("http://203.0.113.1:9997/api4/user/collect", map, true);
    }

    /**
     * 获取我的收藏的商家列表
     *
     * @param userid
     */
    public void merchantsCollectedCountGet(String userid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        //设置type为1，查询商家列表
        map.put("type", "1");
        // The fixed type "1" makes the shared listing call return merchants.
        request("http://203.0.113.1:9997/api4/user/collect", map, true);
    }

    /**
     * 搜索关联商家
     *
     * @param keywords 关键字
     * @param userid
     */
    public void merchantSearch(String keywords, String userid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("keywords", keywords);
        map.put("userid", userid);
        request("http://203.0.113.1:9997/api4/user/searchmerchant", map, true);
    }

    /**
     * 确定商家
     *
     * @param did
     * @param userid
     * @param mid    商家id
     */
    public void dingMerchant(String did, String userid, String mid) {
        // did, userid and mid are sent as given to the demand decide endpoint, with no checks
        // here.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("did", did);
        map.put("userid", userid);
        map.put("mid", mid);
        request("http://203.0.113.1:9997/api4/demand/decide", map, true);
    }

    /**
     * 关注，取消关注商家
     *
     * @param userid
     * @param mid    商家id
     * @param type
     */
    public void merchantAddAndRemove(String userid, String mid, String type) {
        // Sends mid with userid and type. Here type picks follow or unfollow, while in
        // getCollectList it picks what is listed.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("mid", mid);
        map.put("type", type);
        request("http://203.0.113.1:9997/api4/user/collect", map, true);
    }

    /**
     * 我的蜜桃记录查询
     *
     * @param lastId 上传请求中最后一条蜜桃记录的ID
     */
    public void getAllMatiRecord(String lastId) {
        // user/mt and user/wallet each serve two lists, chosen by type: "1" for the records and
        // "2" for withdrawals, paged by lastid. All four of these history methods send the userId
        // field as id.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", APP_ID);
        map.put("id", userId);
        map.put("type", "1");
        map.put("lastid", lastId);
        request("http://203.0.113.1:9997/api4/user/mt", map, true);
    }

    /**
     * 我的蜜桃余额提现记录
     *
     * @param lastId 上传请求中最后一条蜜桃记录的ID
     */
    public void getAllWithdrawRecordForMati(String lastId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", APP_ID);
        map.put("id", userId);
        map.put("type", "2");
        map.put("lastid", lastId);
        request("http://203.0.113.1:9997/api4/user/mt", map, true);
    }

    /**
     * 兑换蜜桃
     *
     * @param mt 兑换的蜜桃数量
     */
    public void getMati(String mt) {
        // mt is the amount to exchange, passed as the caller's string with no parsing or bounds
        // check.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", APP_ID);
        map.put("id", userId);
        map.put("mt", mt);
        request("http://203.0.113.1:9997/api4/user/exchange", map, true);
    }

    /**
     * 我的余额记录查询
     *
     * @param lastId 上传请求中最后一条记录的ID
     */
    public void getAllRecord(String lastId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", APP_ID);
        map.put("id", userId);
        map.put("type", "1");
        map.put("lastid", lastId);
        request("http://203.0.113.1:9997/api4/user/wallet", map, true);
    }

    /**
     * 我的余额提现记录查询
     *
     * @param lastId 上传请求中最后一条记录的ID
     */
    public void getAllWithdrawRecord(String lastId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", APP_ID);
        map.put("id", userId);
        map.put("type", "2");
        map.put("lastid", lastId);
        request("http://203.0.113.1:9997/api4/user/wallet", map, true);
    }

    /**
     * 提现
     *
     * @param paymentpwd 支付密码
     * @param bid        银行id
     * @param bankaccount   卡号
     * @param accountname   用户名
     * @param amount   提现额度
     */
    public void getMoney(String paymentpwd, String bid, String bankaccount,
                         String accountname, String amount) {
        // The payment password goes out under the key password, next to the amount and bank
        // details, and none of the values is checked here.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", APP_ID);
        map.put("id", userId);
        map.put("amount", amount);
        map.put("password", paymentpwd);
        map.put("bid", bid);
        map.put("bankaccount", bankaccount);
        map.put("accountname", accountname);
        request("http://203.0.113.1:9997/api4/user/withdraw", map, true);
    }

    /**
     * 我的等级
     */
    public void getMyLevel(HashMap<String, String> map) {
        // Adds id to the caller's own map, overwriting any id already in it, so the map passed in
        // is changed by this call.
        String id = ClientApplication.getApplication().getLoginInfo().getId();
        map.put("id", id);
        request("http://203.0.113.1:9997/api4/user/rank", map, true);
    }

    /**
     * 验证支付密码
     *
     * @param psw
     */
    public void verifyPsw(String psw) {
        // On the paymentpwd endpoint, type picks the operation: 1 verify, 2 change (with oldpwd),
        // 3 forgotten (with email), 4 first-time set (with email). This is the only request in the
        // class sent with false as the third argument.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", APP_ID);
        map.put("id", userId);
        map.put("password", psw);
        map.put("type", "1");
        request("http://203.0.113.1:9997/api4/user/paymentpwd", map, false);
    }

    /**
     * 更改支付密码
     */
    public void changePsw(String oldPsw, String newPsw) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", APP_ID);
        map.put("id", userId);
        map.put("password", newPsw);
        map.put("oldpwd", oldPsw);
        map.put("type", "2");
        request("http://203.0.113.1:9997/api4/user/paymentpwd", map, true);
    }

    /**
     * 忘记支付密码
     */
    public void forgetPsw(String email) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", APP_ID);
        map.put("id", userId);
        map.put("type", "3");
        map.put("email", email);
        request("http://203.0.113.1:9997/api4/user/paymentpwd", map, true);
    }

    /**
     * 第一次设置支付密码
     */
    public void setPsw(String psw, String email) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", APP_ID);
        map.put("id", userId);
        map.put("type", "4");
        map.put("password", psw);
        map.put("email", email);
        request("http://203.0.113.1:9997/api4/user/paymentpwd", map, true);
    }


    /**
     * 获取验证码
     *
     * @param mobile 手机号
     */
    public void getVerifyNum(String mobile) {
        // Uses the key app rather than appid, and a fixed type "6". getVerificationCode posts to
        // the same SMS endpoint with a map the caller builds.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", APP_ID);
        map.put("type", "6");
        map.put("mobile", mobile);
        request("http://203.0.113.1:9997/api4/public/sms", map, true);
    }

    /**
     * 添加银行卡
     */
    public void verifyPhoneNum(String mobile, String bid, String bankaccount,
                               String accountname, String verify, String address) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", APP_ID);
        map.put("id", userId);
        // mobile and verify are sent only when non-null and non-empty, so leaving them out drops
        // both keys from the request. The other fields are always put, even when null.
        if (mobile != null && !"".equals(mobile)) {
            map.put("mobile", mobile);
        }
        map.put("bid", bid);
        map.put("bankaccount", bankaccount);
        map.put("accountname", accountname);
        if (verify != null && !"".equals(verify)) {
            map.put("verify", verify);
        }
        map.put("address", address);
        // only the parameter names are logged, the values hold card data and the verification code
        Debug.d(TAG, "params=" + map.keySet().toString());
        request("http://203.0.113.1:9997/api4/user/addcard", map, true);
    }

    /**
     * 我的银行卡
     */
    public void getCardList() {

        // Only appid and the stored userId are sent, so the card list depends on the user alone.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", APP_ID);
        map.put("id", userId);
        request("http://203.0.113.1:9997/api4/user/mycard", map, true);
    }

    /**
     * 设置默认银行卡
     */
    public void defaultcard(String cid) {

        // Sends only id and cid, without appid; deletecard sends the same pair to its own
        // endpoint.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", userId);
        map.put("cid", cid);
        request("http://203.0.113.1:9997/api4/user/defaultcard", map, true);
    }

    /**
     * 删除银行卡
     */

    public void deletecard(String cid) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", userId);
        map.put("cid", cid);
        request("http://203.0.113.1:9997/api4/user/deletecard", map, true);
    }

    /**
     * 获得银行列表
     */
    public void getbank() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Sends an empty map, so no user id is involved in fetching the bank list.
        request("http://203.0.113.1:9997/api4/public/getbank", map, true);
    }
    /**
     * 获取推荐用户列表
     */
    public void getRecommadedList(String lastid, String type) {
        // type and lastid come from the caller and are sent with appid and the stored userId.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", APP_ID);
        map.put("id", userId);
        map.put("lastid", lastid);
        map.put("type", type);
        request("http://203.0.113.1:9997/api4/user/referral", map, true);
    }

    public void updateUserInfo(HashMap<String, String> map) {
        // Overwrites any userid already in the caller's map with the stored userId, so the update
        // always carries this object's id.
        map.put("userid", userId);
        request("http://203.0.113.1:9997/api4/user/update", map, true);
    }

    /**
     * 获取地址
     */
    public void getAddress(String Id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userId);
        // An empty Id leaves the id key out, so only userid is sent; any other value is sent as
        // id. A null Id throws NullPointerException here.
        if (!Id.equals("")){
            map.put("id", Id);
        }
        request("http://203.0.113.1:9997/api4/user/myaddress", map, true);
    }

    /**
     * 添加地址
     */
    public void addAddress(String name, String email, String provinceId, String cityId, String areaId, String address, String mobile, String isDefault, String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", userId);
        // id is put even when null, and the remaining arguments go under the keys accept_name,
        // zip, province, city, area, address, mobile and default, in that order of parameters.
        map.put("id", id);
        map.put("accept_name", name);
        map.put("zip", email);
        map.put("province", provinceId);
        map.put("city", cityId);
        map.put("area", areaId);
        map.put("address", address);
        map.put("mobile", mobile);
        map.put("default", isDefault);
        request("http://203.0.113.1:9997/api4/user/address", map, true);
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(HashMap<String, String> map) {
        // This and the three methods below send the caller's map unchanged, so the caller must put
        // every key itself, including any user id.
        request("http://203.0.113.1:9997/api4/public/sms", map, true);
    }

    /**
     * 更改绑定手机
     */
    public void modifyBandingPhone(HashMap<String, String> map) {
        request("http://203.0.113.1:9997/api4/user/editmobile", map, true);
    }

    /**
     * 绑定手机
     */
    public void requestBinDingPhone1(HashMap<String, String> map) {
        request("http://203.0.113.1:9997/api4/user/bind", map, true);
    }
    /**
     * 更改登录密码
     */
    public void resetPwd(HashMap<String, String> map) {
        request("http://203.0.113.1:9997/api4/user/editpwd", map, true);
    }
}
