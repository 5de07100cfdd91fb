/*
 * Holds the fixed network addresses the client uses: the HTTP API base, the chat server and its
 * upload endpoint, the share links and share texts, and one URL per API action under the /api4/
 * prefix, grouped by server module (user, public, near, order, demand, free, activity and others).
 * Nothing here is computed per request; callers read a static field and add their own parameters.
 * Every field except the two resource-based share texts is a compile-time constant, so the
 * compiler copies its value into each class that reads it, and such reads never initialize this
 * class.
 */
package com.qualarel.didi.client.common.http;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;

/**
 * 请求网络的路径
 */
public class CommonHttpURL {

    /**
     * Only the four SHARE_ address fields are built from this base. Every API URL below repeats
     * the scheme, host and port as its own literal, so moving the server means editing each
     * literal as well as this one.
     */
    public static final String server = "http://203.0.113.10:9997";


    public static final String setUrl = "\"http://203.0.113.10:9997/api4/\"";

    /**
     * The chat server runs on the same host as the HTTP API. It listens on its own port, given in
     * XMPP_SERVER_URL.
     */
    public static final String XMPP_SERVER_IP = "203.0.113.10";
    public static final String XMPP_SERVER_URL = "http://203.0.113.10:8090";

    /**
     * This is XMPP_SERVER_URL with the plugin upload path written out again as a literal, not
     * joined from that field, so the two must be kept in step by hand.
     */
    public static final String XMPP_POST_URL = "http://203.0.113.10:8090/plugins/chat/upload";


    /**
     * The URL ends with an empty fid= query parameter, so a caller has to append the value to it
     * to get a usable registration link.
     */
    public final static String SHARE_REGISTER_URL = CommonHttpURL.server + "/home/reg/index?fid=";
    /**
     * Despite the name, this points at the downloadable .apk file on the server, not at a page or
     * a title.
     */
    public final static String SHARE_TITLE_URL = CommonHttpURL.server + "/Upload/app/cemallDD.apk";//分享网址
    public final static String SHARE_PICTURE_URL = CommonHttpURL.server + "/logo.png";//分享图片
    public final static String SHARE_SITE_URL = "";
    /**
     * This is one of only two fields whose value is computed at run time, when the class is first
     * initialized, which happens on the first read of this field or SHARE_TEXT. The application
     * object must be available by then, or initialization throws ExceptionInInitializerError and
     * every later use of the class fails. The text is fixed in the locale active at that moment.
     */
    public static final String SHARE_TITLE = ClientApplication.getApplication().getString(R.string.share_is_userful);  //分享链接显示的标题
    /**
     * This is initialized in the same pass as SHARE_TITLE, so the same timing and locale rules
     * apply to it.
     */
    public static final String SHARE_TEXT = ClientApplication.getApplication().getString(R.string.share_function); // 分享链接显示的文字
    public static final String share_sdk_KEY = "YOUR_SHARESDK_APP_KEY";

    //获取新玩法网络请求
    public static final String FOUND_CENTER = "http://203.0.113.10:9997/api4/public/seek";

    public static final String FOUND_NEW_PLAYS = "http://203.0.113.10:9997/api4/fresh/freshlist";

    public static final String FOUND_NEW_PLAY_DETAIL = "http://203.0.113.10:9997/api4/fresh/info";

    /**
     * This is an int constant, so its value is copied into each caller at compile time. Changing
     * it only takes effect in classes that are recompiled.
     */
    public static final int GET_MAX_NUMBER = 10;        //商家列表页面一次请求加载数量的最大值


    /**
     * This sits under the exchange module. EXCHANGE_MATI further down is a different path under
     * the user module.
     */
    public static final String EXCHANGE="http://203.0.113.10:9997/api4/exchange/exchange";  //双方充值和提现接口路径
    /**
     * GET_ALL_MATI_RECORD holds this same path, so the password-dialog call and the
     * exchange-record list hit one server action.
     */
    public static final String GETMT="http://203.0.113.10:9997/api4/user/mt"; //双方弹出密码框接口路径
    /**
     * THIRD_PARTY_BINDING1 holds the same path as this field.
     */
    public static final String BINDORCANCEL= "http://203.0.113.10:9997/api4/user/bind";//绑定和解绑的接口
    public static final String SOCIALLOGIN="http://203.0.113.10:9997/api4/user/openlogin"; //社交账号登录

    public static final String LABEL = "http://203.0.113.10:9997/api4/demand/label";   //搜索获取搜索标签

//    获取用户钱包数据
    public static final String GET_WALLET_DATA="http://203.0.113.10:9997/api4/user/wallet";
    /**
     * GET_WALLET_DATA above holds the identical URL. Editing one does not change the other.
     */
    public static final String WALLET = "http://203.0.113.10:9997/api4/user/wallet";
    /**
     * Only the scheme, host and port are stored here, the same value as server, so any path has to
     * be added by the caller.
     */
    public static final String MAKE_FRIEND = "http://203.0.113.10:9997";

    /**
     * user接口
     */

    public static final String CHECKPAYPSW="http://203.0.113.10:9997/api4/user/paymentpwd";
    /**
     * User-account actions follow the pattern base + /api4/user/ + action name.
     */
    public final static String LOGIN = "http://203.0.113.10:9997/api4/user/login";
    public final static String REGISTER = "http://203.0.113.10:9997/api4/user/reg";
    /**
     * USER_INFO_UPDATE two lines down holds the same URL.
     */
    public final static String UPDATE_USER_INFO = "http://203.0.113.10:9997/api4/user/update";
    public final static String SEEK_PWD = "http://203.0.113.10:9997/api4/user/forgetpwd";
    public static final String USER_INFO_UPDATE = "http://203.0.113.10:9997/api4/user/update";
    public final static String RESET_PWD = "http://203.0.113.10:9997/api4/user/resetpwd";
    public final static String SETPWD = "http://203.0.113.10:9997/api4/user/setpwd";
    /**
     * EDITPWD further down holds the same URL.
     */
    public final static String UPDATE_PASSWORD = "http://203.0.113.10:9997/api4/user/editpwd";
    /**
     * This sends changes under the user module. HOBBYDATA reads the list of choices from the data
     * module instead.
     */
    public final static String HOBBY_ADD_DELETE = "http://203.0.113.10:9997/api4/user/interest";
    public final static String HOBBYDATA = "http://203.0.113.10:9997/api4/data/interest";
    public final static String MERCHANT_SEARCH = "http://203.0.113.10:9997/api4/user/searchmerchant";
    /**
     * COLLECTS and DIDI_BUSINESSER_COLLECT_URL hold this same path. COLLECT_ADD uses the separate
     * addcollect action.
     */
    public final static String MERCHANTADDANDRREMOVE = "http://203.0.113.10:9997/api4/user/collect";

    //PUBLIC接口
    public final static String UPLOAD_PICTURE_NEW = "http://203.0.113.10:9997/api4/public/uploadimage";
    /**
     * UPLOAD_PICTURE_NEW above has the identical value, so both names reach the same upload
     * action.
     */
    public final static String UPLOAD_PICTURE = "http://203.0.113.10:9997/api4/public/uploadimage";

    public final static String SMS = "http://203.0.113.10:9997/api4/public/sms";
    public final static String UPLOAD_VOICE = "http://203.0.113.10:9997/api4/public/uploadvoice";
    /**
     * This is the version check for web content. UPGRADE_VERSION is a separate action for the app
     * version.
     */
    public final static String UPDATE_ZIP = "http://203.0.113.10:9997/api4/public/webversion";
    public final static String UPGRADE_VERSION = "http://203.0.113.10:9997/api4/public/version";
    public final static String FEEDBACK = "http://203.0.113.10:9997/api4/public/feedback";
    public final static String SEARCH_EXPRESS = "http://203.0.113.10:9997/api4/public/express";
    /**
     * This is a separate action from SEARCH_EXPRESS, which sits under the same public module.
     */
    public final static String SEARCH_EXPRESS_COMPANY = "http://203.0.113.10:9997/api4/public/expressauto";
    public final static String FLASH = "http://203.0.113.10:9997/api4/public/flash";

    /**
     * 广告卡片接口
     */
    public final static String CARD_GETLIST = "http://203.0.113.10:9997/api4/near/getList";
    /**
     * Every advertising-card action below lives under the near module.
     */
    public final static String CARD_MATCHLIST = "http://203.0.113.10:9997/api4/near/getMatchList";
    public final static String CARD_GETDETAIL = "http://203.0.113.10:9997/api4/near/getCardDetail";
    public final static String CARD_RECORD = "http://203.0.113.10:9997/api4/near/showRecord";
    public final static String CARD_DELETE = "http://203.0.113.10:9997/api4/near/deleteRecord";
    public final static String CARD_GETCOUPON = "http://203.0.113.10:9997/api4/near/getCoupon";
    public final static String CARD_MERCHANTINFO = "http://203.0.113.10:9997/api4/near/getMerchantInfo";
    public final static String CARD_HASCOUPON = "http://203.0.113.10:9997/api4/near/getHasCoupon";
    public final static String CARD_SHIELD = "http://203.0.113.10:9997/api4/near/shieldMessage";
    /**
     * This is the last of the near-module card actions.
     */
    public final static String CARD_UNREADCOUNT = "http://203.0.113.10:9997/api4/near/getUnreadCount";






    /*搜索添加地址.*/
    public final static String ADD_ADDRESS = "http://203.0.113.10:9997/api4/user/address";

    /*地址列表*/
    public final static String GET_ADDRESS = "http://203.0.113.10:9997/api4/user/myaddress";

    /*兑换列表*/
    public final static String GET_ALL_MATI_RECORD = "http://203.0.113.10:9997/api4/user/mt";

    /*邀请好友列表_用户端*/
    public final static String MY_RECOMMANDED = "http://203.0.113.10:9997/api4/user/referral";

    //确认收货
    public final static String ORDER_CONFIRM_GOT = "http://203.0.113.10:9997/api4/user/referral";

    // user/mycard
    public final static String GET_CARD_LIST = "http://203.0.113.10:9997/api4/user/mycard";
    // user/addcard
    public final static String ADD_CARD = "http://203.0.113.10:9997/api4/user/addcard";
    // user/defaultcard
    public final static String DEFAULTCARD = "http://203.0.113.10:9997/api4/user/defaultcard";
    // user/deletecard
    public final static String DELETECARD = "http://203.0.113.10:9997/api4/user/deletecard";
    // user/withdraw
    public final static String WITHDRAW = "http://203.0.113.10:9997/api4/user/withdraw";

    //user/exchange
    public final static String EXCHANGE_MATI = "http://203.0.113.10:9997/api4/user/exchange";


    /**
     * This is the order comment page. COMMENT below submits the comment, and SHOWCOMMENT reads it
     * back.
     */
    public final static String COMMENTPAGE = "http://203.0.113.10:9997/api4/order/commentPage";

    public final static String COMMENT = "http://203.0.113.10:9997/api4/order/comment";

    public final static String SHOWCOMMENT = "http://203.0.113.10:9997/api4/order/showComment";
    //加入购物车
    public final static String ADDTRUCK = "http://203.0.113.10:9997/api4/user/addtruck";
    //购物车列表
    public final static String TRUCK = "http://203.0.113.10:9997/api4/user/truck";
    //编辑购物车
    public final static String EDITRUCK = "http://203.0.113.10:9997/api4/user/edittruck";
    //查询银行
    public final static String GETBANK = "http://203.0.113.10:9997/api4/public/getbank";
    //第三方绑定
    public final static String THIRD_PARTY_BINDING1 = "http://203.0.113.10:9997/api4/user/bind";

    //收藏添加.
    public final static String COLLECTS = "http://203.0.113.10:9997/api4/user/collect";
    //关注快递添加取消
    public final static String Follow_Express = "http://203.0.113.10:9997/api4/user/express";
    //修改登录密码
    public final static String EDITPWD = "http://203.0.113.10:9997/api4/user/editpwd";
    //修改手机号
    public final static String EDITMOBILE = "http://203.0.113.10:9997/api4/user/editmobile";
    //创建订单
    public final static String CREATEORDER = "http://203.0.113.10:9997/api4/order/createorder";
    //预支付
    public final static String DOPAY = "http://203.0.113.10:9997/api4/pay/dopay";
    //检查用户余额是否充足
    public final static String CHECKORDER = "http://203.0.113.10:9997/api4/pay/checkorder";
    //检查代刻金额
    public final static String CHECKRECHARGE = "http://203.0.113.10:9997/api4/pay/checkrecharge";
    //代刻充值
    public final static String DKRECHARGE = "http://203.0.113.10:9997/api4/pay/dkrecharge";
    //关闭订单
    public final static String CLOSE = "http://203.0.113.10:9997/api4/order/closeOrder/";
    //退货
    public final static String RETURN = "http://203.0.113.10:9997/api4/order/orderDirectReturn";
    //订单列表
    public final static String SERVERLIST = "http://203.0.113.10:9997/api4/order/getOrderListByUser";
    //订单详情
    public final static String SERVERDETAIL = "http://203.0.113.10:9997/api4/order/getOrderDetail";
    //订单详情新
    public final static String SERVICEINFO = "http://203.0.113.10:9997/api4/order/info";
    //服务完成并确认
    public final static String SERVICING_FINISHED_CONFIRM = "http://203.0.113.10:9997/api4/order/endorder";
    //订单删除
    public final static String SERVEDEL = "http://203.0.113.10:9997/api4/order/orderDel";
    //发布需求接口
    public final static String DIDI_PUBLISH_DEMAND_URL = "http://203.0.113.10:9997/api4/demand/release";
    //点击进入需求的详情
    public final static String DIDI_ONETOONE_EXPRESSDEMAND_URL = "http://203.0.113.10:9997/api4/demand/single";
    //进入订单的详情
    public final static String ORDER_DETAIL = "http://203.0.113.10:9997/api4/order/orderShow";
    //进入订单的详情new
    public final static String SERVICERECORD = "http://203.0.113.10:9997/api4/order/order";


    //获取客户价格
    public final static String DIDI_PUBLISH_DING_URL = "http://203.0.113.10:9997/api4/demand/decide";
    //客户确认价格
    public final static String DIDI_PUBLISH_CANCEL_DING_URL = "http://203.0.113.10:9997/api4/demand/userconfirm";
    /**
     * This is the same path as MERCHANTADDANDRREMOVE and COLLECTS.
     */
    public final static String DIDI_BUSINESSER_COLLECT_URL = "http://203.0.113.10:9997/api4/user/collect";
    //发布找平台的需求
    public final static String DIDI_PUBLISH_DEMAND_SELLCAR_MATCH = "http://203.0.113.10:9997/api4/demand/matchdemand";

    //找内容找的商家的描述列表界面获取数据
    public final static String DIDI_BUSINESSER_INFO_URL = "http://203.0.113.10:9997/api4/merchant/info";
    //找内容找的商家的提交的留言和电话
    public final static String DESCRIBELIST = "http://203.0.113.10:9997/api4/demand/describelist";
    /**
     * This uses addcollect, unlike the collect action shared by three other fields.
     */
    public final static String COLLECT_ADD = "http://203.0.113.10:9997/api4/user/addcollect";
    //车辆违章查询
    public final static String GETCARVIO = "http://203.0.113.10:9997/api4/violate/getCarViolation";

    //优惠套餐列表
    public final static String DIDI_OFFERSQUARE_URL = "http://203.0.113.10:9997/api4/combo/combolist";

    /**
     * This is a demand-module delete action. Order deletion uses order/orderDel through SERVEDEL
     * and ORDER_DELETE.
     */
    public final static String DELEMAND = "http://203.0.113.10:9997/api4/demand/delemand";

    //周边合作商家的信息列表
    public final static String DIDI_AROUND_COOPERATION_URL = "http://203.0.113.10:9997/api4/goods/getInstaller";

    /**
     * BusinessInformation two lines down holds the same URL.
     */
    public static final String DIDI_RECOMMAND_BUSINESSLIST_URL = "http://203.0.113.10:9997/api4/demand/merchantinfo";

    public static final String BusinessInformation = "http://203.0.113.10:9997/api4/demand/merchantinfo";
    /**
     * This is the merchant comment list under the demand module. MERCHANT_COMMENT_LIST uses
     * merchant/comment instead.
     */
    public static final String BusinessInformationpie = "http://203.0.113.10:9997/api4/demand/merchantcomment";

    //买卖车详情
    public static final String DIDI_BUYANDSELLCAR_DETAIL_URL = "http://203.0.113.10:9997/api4/demand/carinfo";

    //获得的需求的列表
    public static final String REQUESTMENT_GET = "http://203.0.113.10:9997/api4/demand/demandlist";
    /**
     * REQUESTMENT_GET above holds the identical URL.
     */
    public static final String DEMANDLIST = "http://203.0.113.10:9997/api4/demand/demandlist";

    //获取需求的详情
    public static final String REQUESTMENT_DETAIL_GET = "http://203.0.113.10:9997/api4/demand/demandinfo";

    /**
     * DIDI_BUSINESSER_INFO_URL holds this same merchant/info path.
     */
    public final static String MERCHANT_DETAIL = "http://203.0.113.10:9997/api4/merchant/info";
    public final static String MERCHANT_COMMENT_LIST = "http://203.0.113.10:9997/api4/merchant/comment";

    //freeaction 接口
    /**免费活动列表**/
    public final static String FREE_ACTION = "http://203.0.113.10:9997/api4/free/freelist";
    /**免费活动详情**/
    public final static String FREE_ACTION_DETAIL = "http://203.0.113.10:9997/api4/free/info";
    /**免费活动用户留言**/
    public final static String FREE_ACTION_COMMENTS = "http://203.0.113.10:9997/api4/free/discuss";
    /**回复主播留言**/
    public final static String FREE_ACTION_REPLY = "http://203.0.113.10:9997/api4/free/reply";
    /**查看活动情况**/
    public final static String FREE_ACTION_LOTTERY = "http://203.0.113.10:9997/api4/free/raffle";
    /**报名参加活动**/
    public final static String FREE_ACTION_PARTICATE = "http://203.0.113.10:9997/api4/free/signup";
    /**活动规则说明-开奖规则**/
    public final static String FREE_ACTION_REGULATION = "http://203.0.113.10:9997/api4/free/rule";

    //活动列表详情
    public final static String ACTIVITY_DETAIL = "http://203.0.113.10:9997/api4/activity/activityinfo";
    //活动列表详情下面的对话列表
    public final static String ACTIVITY_COMMENTS = "http://203.0.113.10:9997/api4/activity/commentlist";
    //活动已发布
    public final static String ACTIVITYPUBLISHED = "http://203.0.113.10:9997/api4/activity/myactivitylist";
    //活动已参加
    public final static String ACTIVITYJOIN = "http://203.0.113.10:9997/api4/activity/participatelist";

    //获取运单号ordersn
    public static final String EXPRESS_OPERATION = "http://203.0.113.10:9997/api4/order/enumber";
    //查看退款详情
    public static final String ORDER_REFUND_DETAIL = "http://203.0.113.10:9997/api4/order/orderReturnDetail";
    /**
     * The return tracking number is sent through the user module. The return logistics list is
     * read back from the order module.
     */
    public final static String ORDER_INPUT_ESPRESS = "http://203.0.113.10:9997/api4/user/addReturnLogisticsNumber";

    //退货物流信息
    public final static String ORDER_SEND_EXPRESS = "http://203.0.113.10:9997/api4/order/logisticsList";
    /**
     * This pairs with ORDER_SEND_EXPRESS: that field lists the outbound shipment's logistics, and
     * this one lists the return shipment's.
     */
    public final static String ORDER_REFUND_EXPRESS = "http://203.0.113.10:9997/api4/order/returnLogisticsList";
    /**
     * Follow_Express holds the same URL.
     */
    public static final String EXPRESS_FOCUS_ADD_CANCEL = "http://203.0.113.10:9997/api4/user/express";

    //更新用户资料,照片
    public static final String PERSONAL_INFO = "http://203.0.113.10:9997/api4/user/userinfo";
    //会员等级, 收藏
    public static final String UPDATE_PERSONAL_LEVEL = "http://203.0.113.10:9997/api4/user/moreinfo";
    /**
     * This is read as a list. PERSONAL_CAR_FORM is the form action for a single car.
     */
    public static final String PERSONAL_CAR_LIST = "http://203.0.113.10:9997/api4/user/carlist"; //车辆
    public static final String PERSONAL_CAR_FORM = "http://203.0.113.10:9997/api4/user/carform";//车辆表单
    /**
     * EDITMOBILE holds the same URL.
     */
    public static final String MODIFY_BINDING_PHONE = "http://203.0.113.10:9997/api4/user/editmobile";

    //充值功能
    public final static String PASSWORD = "http://203.0.113.10:9997/api4/user/paymentpwd";//检查支付密码
    /**
     * The payment-password check that goes with recharging is PASSWORD on the line above, which
     * uses the same path as CHECKPAYPSW.
     */
    public final static String RECHARGE = "http://203.0.113.10:9997/api4/user/recharge";//余额充值


    /**
     * This value ends with a slash, while ORDER_REFUND_CANCEL below holds the same path without
     * one. Anything appended to this field therefore lands in a new path segment.
     */
    public static final String OFFRETURN = "http://203.0.113.10:9997/api4/order/orderOffReturn/";
    public static final String ORDER_LIST = "http://203.0.113.10:9997/api4/order/orderlist";
    public static final String ORDER_COMMENT = "http://203.0.113.10:9997/api4/order/orderComment";
    /**
     * CLOSE holds this path with a trailing slash added.
     */
    public static final String ORDER_CLOSE = "http://203.0.113.10:9997/api4/order/closeOrder";
    /**
     * ORDER_REFUNDING_SUBMIT holds the identical URL.
     */
    public static final String ORDER_REFUND = "http://203.0.113.10:9997/api4/order/orderReturnRequest";
    /**
     * This is OFFRETURN without its trailing slash.
     */
    public static final String ORDER_REFUND_CANCEL = "http://203.0.113.10:9997/api4/order/orderOffReturn";
    /**
     * SERVEDEL holds the identical URL.
     */
    public static final String ORDER_DELETE = "http://203.0.113.10:9997/api4/order/orderDel";

    /**
     * 退款
     **/
    //提交退款
    public final static String ORDER_REFUNDING_SUBMIT = "http://203.0.113.10:9997/api4/order/orderReturnRequest";
    //退款详情
    public final static String ORDER_REFUNDING_DETAIL = "http://203.0.113.10:9997/api4/order/orderReturnPage";
    //已退款详情
    public static final String ORDER_REFUNDED_DETAIL = "http://203.0.113.10:9997/api4/order/orderReturnDetail";
    //退款单列表
    public static final String ORDER_REFUND_LIST = "http://203.0.113.10:9997/api4/order/orderReturnList";

    //用户评论
    public final static String SERVICEREFINISHEDCOMMENT = "http://203.0.113.10:9997/api4/order/comment";
    /**
     * This is the demand-module comment action. Order comments go through order/comment via
     * COMMENT and SERVICEREFINISHEDCOMMENT.
     */
    public final static String ORDER_DIDI_COMMENT = "http://203.0.113.10:9997/api4/demand/comment";

    /**
     * didi
     **/
    public final static String ORDER_DIDI_LIST = "http://203.0.113.10:9997/api4/demand/demandorder";
    /**
     * REQUESTMENT_DETAIL_GET holds the identical URL.
     */
    public static final String ORDER_DIDI_DETAIL = "http://203.0.113.10:9997/api4/demand/demandinfo";
    /**
     * DIDI_DEMAND_END_URL, Enddemand and END hold this same demand/end path, so four names reach
     * one action.
     */
    public static final String ORDER_DIDI_END = "http://203.0.113.10:9997/api4/demand/end";



    //我的等级
    public static final String ME_MY_LEVEL = "http://203.0.113.10:9997/api4/user/rank";
    /**
     * MY_RECOMMANDED and ORDER_CONFIRM_GOT hold this same referral path.
     */
    public static final String ORDER_GET_CONFIRM = "http://203.0.113.10:9997/api4/user/referral";

    public static final String ORDER_DIDI_LIST_BY_MID = "http://203.0.113.10:9997/api4/demand/lookorders";
    /**
     * This ends a demand order under the demand module. SERVICING_FINISHED_CONFIRM uses the order
     * module's endorder instead.
     */
    public static final String ORDER_DIDI_FINISHED = "http://203.0.113.10:9997/api4/demand/endorder";

    //需求接口
    public static final String DIDI_DEMAND_END_URL = "http://203.0.113.10:9997/api4/demand/end"; //完成服务
    /**
     * This repeats the value on the line above.
     */
    public static final String Enddemand = "http://203.0.113.10:9997/api4/demand/end";
    /**
     * This is the fourth constant holding the demand/end path.
     */
    public static final String END = "http://203.0.113.10:9997/api4/demand/end";

    /**
     * The server calls this action backrun.
     */
    public static final String DIDI_DEMAND_BACKGROUNDWAIT_URL = "http://203.0.113.10:9997/api4/demand/backrun";//后台进行中的需求订单

    /**
     * This lists the categories for the combo-module lists, while DIDI_OFFERSQUARE_URL fetches the
     * entries themselves.
     */
    public static final String DIDI_OFFERSQUARE_CATEGORY_URL = "http://203.0.113.10:9997/api4/combo/combocategory";//发现->优惠广场顶栏分类

      /**
       * This is the near action under the demand module, distinct from the near module used by the
       * card fields.
       */
      public static final String DIDI_PUBLISH_NEAR_URL = "http://203.0.113.10:9997/api4/demand/near";

}
