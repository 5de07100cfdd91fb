/*
 * Holds one member's profile, car choice, balances, login token, third-party bindings and default
 * address. Most values are public String fields that also have getters and setters.
 * getLoginUserInfo builds an instance from a server JSON object, reading a nested "bind" object,
 * flat top-level keys and an optional "defaultaddress" object. Being Serializable lets an instance
 * be written with Java serialization. clone gives a shallow copy, and MemberLevel maps integer
 * level codes to named levels.
 */
package com.qualarel.didi.client.login;

import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.personal.AddrInfoBean;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.StringHelpUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MemberModel 会员模型
 * type 第三方登陆类型  openid 第三方登陆的openid
 */
public class MemberModel implements Serializable, Cloneable {

    /**
     * Log tag used by getLoginUserInfo.
     */
    private static final String TAG = "MemberModel";
    /**
     * A fixed version id keeps previously serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 用户id
     */
    public String id;
    /**
     * member用户id
     */
    public String userId;
    /**
     * 手机号码
     */
    public String mobile;
    /**
     * 性别
     */
    public String sex;
    /**
     * 用户昵称
     */
    public String nickName;
    /**
     * 头像
     */
    public String photo;
    /**
     * 品牌id
     */
    public String brandId;
    /**
     * 品牌名
     */
    public String brandname;
    /**
     * 车型id
     */
    public String modelId;
    /**
     * 车型名
     */
    public String modelName;
    /**
     * 内饰id
     */
    public String detailId;
    /**
     * 内饰名
     */
    public String detailName;
    /**
     * 余额
     */
    public String balance;
    /**
     * 冻结余额
     */
    public String freezeBalance;
    /**
     * 摩豆
     */
    public String mt;
    /**
     * 冻结摩豆
     */
    public String freezeMt;
    /**
     * 会员等级
     */
    public String rankId;

    /**
     * 我关注的
     */
    public String collect;
    /**
     * 登录状态
     */
    public String state;

    /**
     * Filled from the "link" key by getLoginUserInfo and included in toString. Unlike most fields,
     * it is reachable only through getLink and setLink.
     */
    private String link;

    /**
     * 登录token
     */
    public String loginToken;// 用户token

    /**
     * 验证码
     */
    public String yanCode;

    /**
     * 是否已经注册
     */
    public String isreg;

    /**
     * 第三方登陆的type
     */
    public String type;

    /**
     * 第三方登陆的openid
     */
    public String openid;

    /**
     * 是否设置钱包密码
     */
    private Boolean isSetWalletPsw;

    /*
     *是否绑定银行卡
     */
    private Boolean isBindCard;

    /**
     * 默认收货地址
     */
    private AddrInfoBean bean;

    /**
     * QQ号
     */
    private String qq;
    /**
     * 新浪号
     */
    private String sina;
    /**
     * 微信号
     */
    private String wechat;

    /**
     * 会员等级状态
     *
     */
    public enum MemberLevel {
        /**
         * 普通会员
         */
        MEMBERLEVELJUNIOR(1),
        /**
         * 高级会员
         */
        MEMBERLEVELMIDDLE(2),
        /**
         * 金牌会员
         */
        MEMBERLEVELSENIOR(3),
        /**
         * 状态异常
         */
        STATUS_WRONG(-1);
        /**
         * The numeric code each constant carries; valueOf(int) matches against it.
         */
        private int value = 0;

        private MemberLevel(int value) {
            this.value = value;
        }
        /**
         * Scans all constants in declaration order and returns the first whose code equals value.
         * For example, valueOf(2) gives MEMBERLEVELMIDDLE, while valueOf(0) or valueOf(7) gives
         * STATUS_WRONG. It sits beside the enum's built-in valueOf(String).
         */
        public static MemberLevel valueOf(int value) {
            for (MemberLevel s : values()) {
                if (value == s.value) {
                    return s;
                }
            }
            return STATUS_WRONG;
        }

        /**
         * Returns the code, for example 3 for MEMBERLEVELSENIOR and -1 for STATUS_WRONG.
         */
        public int value() {
            return this.value;
        }

    }

    ;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getIsreg() {
        return isreg;
    }

    public void setIsreg(String isreg) {
        this.isreg = isreg;
    }


    public String getYanCode() {
        return yanCode;
    }

    public void setYanCode(String yanCode) {
        this.yanCode = yanCode;
    }


    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSina() {
        return sina;
    }

    public void setSina(String sina) {
        this.sina = sina;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    /**
     * 用户默认收货地址信息
     */
    public AddrInfoBean getBean() {
        return bean;
    }

    public void setBean(AddrInfoBean bean) {
        this.bean = bean;
    }

    /**
     * Boxed Boolean, null until set. getLoginUserInfo sets it to true or false only when parsing
     * reaches the "binding" key.
     */
    public Boolean getIsBindCard() {
        return isBindCard;
    }

    public void setIsBindCard(Boolean isbindCard) {
        this.isBindCard = isbindCard;
    }

    /**
     * Also null until set. getLoginUserInfo fills it from "paymentpwd" when parsing gets that far.
     */
    public Boolean getIsSetWalletPsw() {
        return isSetWalletPsw;
    }

    public void setIsSetWalletPsw(Boolean isSetWalletPsw) {
        this.isSetWalletPsw = isSetWalletPsw;
    }


    /**
     * Object.clone copies fields one by one. Strings are immutable, but the AddrInfoBean in bean
     * is shared between the copy and the original, so changing it through one changes both.
     */
    @Override
    public Object clone() {
        MemberModel o = null;
        try {
            // The class implements Cloneable, so Object.clone does not throw here.
            o = (MemberModel) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;// 不支持克隆时为null
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelid) {
        this.modelId = modelid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickname) {
        this.nickName = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userid) {
        this.userId = userid;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandid) {
        this.brandId = brandid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * @return the detailId
     */
    public String getDetailId() {
        return detailId;
    }

    /**
     * @param detailid the detailid to set
     */
    public void setDetailId(String detailid) {
        this.detailId = detailid;
    }

    /**
     * @return the brandName
     */
    public String getBrandName() {
        // Reads the lowercase field brandname through a camel-case accessor pair.
        return brandname;
    }

    /**
     * @param brandname the brandName to set
     */
    public void setBrandName(String brandname) {
        this.brandname = brandname;
    }

    /**
     * @return the modelName
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * @param modelname the modelName to set
     */
    public void setModelName(String modelname) {
        this.modelName = modelname;
    }

    /**
     * @return the detailName
     */
    public String getDetailName() {
        return detailName;
    }

    /**
     * @param detailname the detailName to set
     */
    public void setDetailName(String detailname) {
        this.detailName = detailname;
    }

    /**
     * @return the balance
     */
    public String getBalance() {
        return balance;
    }

    /**
     * @param balance the balance to set
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * @return the freezeBalance
     */
    public String getFreezeBalance() {
        return freezeBalance;
    }

    /**
     * @param freezebalance the freezeBalance to set
     */
    public void setFreezeBalance(String freezebalance) {
        this.freezeBalance = freezebalance;
    }

    /**
     * @return the mt
     */
    public String getMt() {
        return mt;
    }

    /**
     * @param mt the mt to set
     */
    public void setMt(String mt) {
        this.mt = mt;
    }

    /**
     * @return the freezeMt
     */
    public String getFreezeMt() {
        return freezeMt;
    }

    /**
     * @param freezemt the freezeMt to set
     */
    public void setFreezeMt(String freezemt) {
        this.freezeMt = freezemt;
    }

    /**
     * @return the rankId
     */
    public String getRankId() {
        return rankId;
    }

    /**
     * @param rankid the rankId to set
     */
    public void setRankId(String rankid) {
        this.rankId = rankid;
    }

    /**
     * @return the collect
     */
    public String getCollect() {
        return collect;
    }

    /**
     * @param collect the collect to set
     */
    public void setCollect(String collect) {
        this.collect = collect;
    }

    /**
     * @return the loginToken
     */
    public String getLoginToken() {
        return loginToken;
    }

    /**
     * @param logintoken the loginToken to set
     */
    public void setLoginToken(String logintoken) {
        this.loginToken = logintoken;
    }

    /**
     * @return the state
     */
    public String getState() {
        return state;
    }

    /**
     * @param state the state to set
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * 登录
     */
    public boolean login() {


        return false;
    }

    @Override
    public String toString() {
        return "MemberModel [id=" + id + ", userId=" + userId + ", mobile="
                + mobile + ", sex=" + sex + ", nickName=" + nickName
                + ", photo=" + photo + ", brandId=" + brandId
                + ", brandname=" + brandname + ", modelId=" + modelId
                + ", modelName=" + modelName + ", detailId=" + detailId
                + ", detailName=" + detailName + ", balance=" + balance
                + ", freezeBalance=" + freezeBalance + ", mt=" + mt
                + ", freezeMt=" + freezeMt + ", rankId=" + rankId
                + ", collect=" + collect + ", loginToken=" + loginToken
                + ", yanCode=" + yanCode + ", isreg=" + isreg + ", state=" + state
                + ", link=" + link + ", type=" + type + ", openid=" + openid
                + ", isSetWalletPsw=" + isSetWalletPsw + ", isBindCard=" + isBindCard
                + ", bean=" + bean + ", qq=" + qq + ", sina=" + sina
                + ", wechat=" + wechat + "]";
    }

    /**
     * 退出登录
     */
    public boolean loginOut() {

        return false;
    }

    /**
     * 获取用户信息
     */
    public MemberModel getInfo() {

        return null;
    }

    /**
     * 获取推荐奖励
     */
    public float getAward() {

        return 0;
    }

    /**
     * 修改资料
     */
    public boolean updateInfo() {

        return false;
    }


    /**
     * @fun 返回数据模型，解析数据
     *
     * @param obj
     * @return
     */
    public static MemberModel getLoginUserInfo(JSONObject obj) {
        // Parsing runs in one try block in a fixed order: bind object, basic fields, flags, link,
        // then defaultaddress. A JSONException stops the remaining steps, but the partly filled
        // model is still returned, never null.
        Debug.d(TAG, "解析json数据");

        MemberModel userInfo = new MemberModel();
        try {
            /**--------------第三方登陆------------------*/
            JSONHelpUtil objHelp = new JSONHelpUtil(obj);
            // The third-party accounts come from a nested "bind" object, wrapped in its own
            // helper.
            JSONObject js = objHelp.getJSONObject("bind");
            JSONHelpUtil objHelp1 = new JSONHelpUtil(js);

            userInfo.setQq(objHelp1.getString("qq"));//QQ
            userInfo.setSina(objHelp1.getString("sina"));//SINA

            userInfo.setWechat(objHelp1.getString("wechat"));//WECHAT
            /**--------------基础数据登陆------------------*/

            userInfo.setId(objHelp.getString("id"));//id
            // JSON keys are lowercase, for example "userid", "nickname" and "logintoken", and map
            // onto the camel-case setters.
            userInfo.setUserId(objHelp.getString("userid"));//userId
            userInfo.setMobile(objHelp.getString("mobile"));//mobile

            // sex, balance, freezebalance, mt, freezemt and rankid pass through
            // StringHelpUtil.getIntString; the other strings are stored as received.
            userInfo.setSex(StringHelpUtil.getIntString(objHelp.getString("sex")));//sex
            userInfo.setNickName(objHelp.getString("nickname"));//nickname
            userInfo.setPhoto(objHelp.getString("photo"));//photo数据
            userInfo.setBrandId(objHelp.getString("brandid"));//brandid
            userInfo.setBrandName(objHelp.getString("brandname"));//brandname
            userInfo.setModelId(objHelp.getString("modelid"));//modelid
            userInfo.setModelName(objHelp.getString("modelname"));//modelname
            userInfo.setDetailId(objHelp.getString("detailid"));//detailid
            userInfo.setDetailName(objHelp.getString("detailname"));//detailname
            userInfo.setBalance(StringHelpUtil.getIntString(objHelp.getString("balance")));//balance
            userInfo.setFreezeBalance(StringHelpUtil.getIntString(objHelp.getString("freezebalance")));//freezebalance
            userInfo.setMt(StringHelpUtil.getIntString(objHelp.getString("mt")));//mt
            userInfo.setFreezeMt(StringHelpUtil.getIntString(objHelp.getString("freezemt")));//freezemt
            userInfo.setRankId(StringHelpUtil.getIntString(objHelp.getString("rankid")));//rankid
            userInfo.setCollect(objHelp.getString("collect"));//collect
            userInfo.setLoginToken(objHelp.getString("logintoken"));//logintoken
            userInfo.setIsreg(objHelp.getString("isreg"));  //isreg 是否已经注册

            String isSetPsw = objHelp.getString("paymentpwd");
            // Only the string "1" means a wallet password is set; any other string gives false.
            if (isSetPsw.equals("1")) {
                userInfo.setIsSetWalletPsw(true);
            } else {
                userInfo.setIsSetWalletPsw(false);
            }

            String isBind = objHelp.getString("binding");
            // "1" means a card is bound; any other value, including null, gives false.
            if ("1".equals(isBind)) {
                userInfo.setIsBindCard(true);
            } else {
                userInfo.setIsBindCard(false);
            }

            userInfo.setLink(objHelp.getString("link"));//link


            // Uses org.json directly, which throws JSONException when "defaultaddress" is missing
            // or not an object. That ends parsing with bean still null, but every field above is
            // already set.
            JSONObject addrObj = obj.getJSONObject("defaultaddress");
            // An empty object {} leaves bean null, so getBean then returns null.
            if (addrObj.length() != 0) {
                JSONHelpUtil helper = new JSONHelpUtil(addrObj);
                // Arguments are positional, so their order must follow the AddrInfoBean
                // constructor. The full address joins provincename, cityname and areaname with no
                // separator between them.
                AddrInfoBean bean = new AddrInfoBean(
                        helper.getString("accept_name"),//收货人
                        helper.getString("address"),
                        helper.getString("mobile"),
                        helper.getString("zip"),
                        helper.getInt("default"), helper
                        .getString("id"), helper
                        .getString("provincename")
                        + helper.getString("cityname")
                        + helper.getString("areaname"),//全地址
                        helper.getString("province"), helper
                        .getString("city"), helper
                        .getString("area"));

                userInfo.setBean(bean);
            }
        } catch (JSONException e) {
            // The error is logged and swallowed, and execution falls through to return the partial
            // model.
            Debug.d(TAG, "解析数据异常=" + e);
            e.printStackTrace();
        }
        Debug.d(TAG, userInfo.toString());
        // Each call returns a new instance, so callers own the result.
        return userInfo;
    }


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
