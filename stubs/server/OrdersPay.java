/*
 * Stand-in for the app's API (not the app's code): the paths of orders, payment, coupons and bonus. See Stubs.
 * A shop's coupons (the buyer's list of them) are the seed's "shop_coupons"; the other coupon
 * screens call only other parts' paths.
 * Orders are the rows of the shared "orders" table (the mall's confirm order makes them) with the
 * app's own order states: 1 unpaid, 2 closed, 3 paid (to ship), 4 shipped, 5 completed,
 * 6 refund asked, 8 refunded, 12 received (to evaluate); the seller's screens read them as their own codes (see
 * ShopManager). The address is the "addresses" row that addressid names, the express the company (a code of the
 * seed's "express_companies", or the seller's text) and express_number. Paying from the balance checks the pay
 * password (users.paypassword, the MD5 the app sends) and the balance; Alipay, WeChat and
 * UnionPay get their payment parameters from the seed's "pay_channels" and leave the order
 * unpaid (their SDKs' stand-ins answer unpaid). Evaluations go to the shared "comments" table.
 * Refunds are rows of "refunds" (one per request on an order's goods row): a refund only (type 0)
 * waits in refund_status 1, then 3 refunded or 4 refused; a return of the goods (type 1) goes through
 * return_status 1 asked, 2 the seller agreed with the address the goods go back to, 3 sent (the
 * logistics number), 4 refunded (the seller received them), 5 refused. Asking sets the order to 6
 * (refund asked); cancelling or a refusal gives it back its state, a refund makes it 8 (refunded) and
 * gives a balance payment back to the balance. The buyer changes a waiting or refused request; its
 * history ("refund_consults" {refundid, userid, content, time}) holds each side's steps and replies.
 * The bonus (the My page's red packet screen) is the seed's "bonus_windows": each day a window
 * opens at its "open" time and ends at its "close" time (none: it stays open all day, and the
 * screen then starts no countdown); a user grabs "money" up to "times" times a window, while the
 * grabbed total stays under "money_limit". Grabs are rows of "bonus_grabs" {userid, windowid,
 * day, money, receive_time}; their sum is the user's bonus total, held frozen until "last_day".
 * The bonus's income records are the user's grabs; a window's records, the user's grabs in it. Its frozen list
 * has a row a window the user grabbed in: the grabs' sum, frozen from the first grab's day until "last_day".
 * The bonus's share is the window's name and what the user grabbed; its heroes (quota_rank) are the users who grabbed, the
 * most first, each with the share of the quota ("money_limit") they took; today's ranking is the day's grabs, the largest first.
 * The pay result page reads a paid order's trade and the seed's "pay_notices" (place up: text, colour; down:
 * jump 0 to the mall or 1 to the bonus, text, colour).
 * A gift (微信送礼) is a row of "gifts" {userid, time; once sent: user_name, greetings, send_time}
 * whose orders (order_type 2) name it by giftid; its id is the merge_no the gift screens send, and their id is
 * an order's. Once its orders are paid, the buyer sends it with a name and a greeting (then shares it); no
 * screen of the app receives a gift (a web page does), so none is received here.
 * A tip to an article's author (Feed's api4/article/appreciate) is an order row with the article and author (articleid,
 * authorid) and the token the tip page asks its state by (api4/order/checkorder); the order lists leave it out, and paid it
 * becomes the author's reward (Feed.admired).
 */
package server;

import static server.Stubs.fail;
import static server.Stubs.json;
import static server.Stubs.money;
import static server.Stubs.now;
import static server.Stubs.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

final class OrdersPay {

    private OrdersPay() {
    }

    static void install() {
        Stubs.on("api4/order/orderlist", OrdersPay::orderList);
        Stubs.on("api4/order/notice", OrdersPay::notice);
        Stubs.on("api4/order/getOrderListByUser", OrdersPay::serveList);
        Stubs.on("api4/order/orderShow", OrdersPay::orderShow);
        Stubs.on("api4/order/closeOrder", OrdersPay::closeOrder);
        Stubs.on("api4/order/orderDel", OrdersPay::deleteOrder);
        Stubs.on("api4/order/remind", OrdersPay::remind);
        Stubs.on("api4/pay/dopay", OrdersPay::pay);
        Stubs.on("api4/pay/checkorder", OrdersPay::checkPaid);
        Stubs.on("api4/order/checkorder", OrdersPay::orderByToken);
        Stubs.on("api4/pay/orderinfo", OrdersPay::paidOrder);
        Stubs.on("api4/pay/noticeup", request -> payNotice("up"));
        Stubs.on("api4/pay/noticedown", request -> payNotice("down"));
        Stubs.on("api4/order/commentPage", OrdersPay::commentPage);
        Stubs.on("api4/order/comment", OrdersPay::comment);
        Stubs.on("api4/order/showComment", OrdersPay::showComment);
        // The app confirms receipt on this path too (OrderRequest.confirmReceipt sends order_id).
        Stubs.on("api4/user/referral", OrdersPay::confirmReceipt);
        Stubs.on("api4/order/orderReturnPage", OrdersPay::refundPage);
        Stubs.on("api4/order/orderReturnRequest", OrdersPay::askRefund);
        Stubs.on("api4/order/orderReturnDetail", OrdersPay::refundDetail);
        Stubs.on("api4/user/addReturnLogisticsNumber", OrdersPay::returnLogistics);
        Stubs.on("api4/order/orderOffReturn", OrdersPay::cancelRefund);
        Stubs.on("api4/order/returnInfo", OrdersPay::refundInfo);
        Stubs.on("api4/order/goodsReturnRequest", OrdersPay::changeRefund);
        Stubs.on("api4/order/refuseReturn", OrdersPay::refuseRefund);
        Stubs.on("api4/order/returnConfirmReceive", OrdersPay::agreeRefund);
        Stubs.on("api4/order/platformJoin", OrdersPay::platformJoin);
        Stubs.on("api4/order/returnConsult", OrdersPay::consults);
        Stubs.on("api4/order/buyerReply", request -> reply(request, false));
        Stubs.on("api4/order/sellerReply", request -> reply(request, true));
        Stubs.on("api4/order/returnLogisticsList", OrdersPay::returnExpress);
        Stubs.on("api4/gift/sendInfo", OrdersPay::giftSendInfo);
        Stubs.on("api4/gift/send", OrdersPay::sendGift);
        Stubs.on("api4/gift/sendDetail", OrdersPay::giftDetail);
        Stubs.on("api4/gift/receiveDetail", OrdersPay::receivedGiftDetail);
        Stubs.on("api4/gift/logistics", OrdersPay::orderExpress);
        Stubs.on("Gold/gift/sendGiftLists", OrdersPay::sentGifts);
        Stubs.on("api4/shop/coupons", OrdersPay::shopCoupons);
        Stubs.on("gold/Redpacket/myRedpacket", OrdersPay::bonus);
        Stubs.on("gold/Redpacket/getRedpacket", OrdersPay::grabBonus);
        Stubs.on("Gold/Redpacket/Redpacket_detail", OrdersPay::bonusRecords);
        Stubs.on("Gold/Redpacket/get_receive_rp", OrdersPay::bonusIncome);
        Stubs.on("Gold/Redpacket/new_myRedpacketList", OrdersPay::bonusFrozen);
        Stubs.on("Gold/Redpacket/share", OrdersPay::bonusShare);
        Stubs.on("Gold/Redpacket/quota_rank", OrdersPay::bonusHeroes);
        Stubs.on("Gold/Redpacket/share_rank_info", OrdersPay::bonusHeroesShare);
        Stubs.on("Gold/Redpacket/todayRanking", OrdersPay::bonusToday);
    }

    /** A request without a signed-in user's token: refused (not -1, which would sign the app out). */
    private static JSONObject signedOut() throws Exception {
        return fail("请先登录");
    }

    /** The user's order named by order_id (or orderid), or null. */
    private static JSONObject order(Stubs.Request request, JSONObject user) {
        String id = request.get("order_id").isEmpty() ? request.get("orderid") : request.get("order_id");
        JSONObject order = Store.find("orders", "id", id);
        return order != null && user.optString("id").equals(order.optString("userid")) ? order : null;
    }

    private static double total(JSONObject order) {
        return Double.parseDouble(order.optString("total", "0"));
    }

    /** The order as the app's order lists and detail read it. */
    private static JSONObject shown(JSONObject order, String pages) throws Exception {
        JSONObject shop = Store.find("shops", "id", order.optString("shopid"));
        shop = shop == null ? new JSONObject() : shop;
        JSONArray goods = new JSONArray();
        int count = 0;
        JSONArray rows = order.optJSONArray("goods");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            JSONObject item = Store.find("goods", "id", row.optString("goodsid"));
            count += row.optInt("num", 1);
            goods.put(json("id", order.optString("id") + "-" + i, "goods_id", row.optString("goodsid"),
                    "goods_nums", row.optString("num", "1"), "goodsname", row.optString("name"),
                    "name", row.optString("name"), "specification", row.optString("spec"),
                    "img", item == null ? "" : item.optString("pic"),
                    "goods_price", money(row.optDouble("price", 0)),
                    "total", money(row.optDouble("price", 0) * row.optInt("num", 1)),
                    "share", json("title", row.optString("name"), "desc", shop.optString("name"),
                            "imgUrl", item == null ? "" : item.optString("pic"),
                            "link", "http://www.mall.example/web/wechat/goodsmsg.html?goodsid=" + row.optString("goodsid"))));
        }
        JSONObject address = addressOf(order);
        String company = order.optString("express");
        JSONObject express = Store.find("express_companies", "code", company);
        express = express != null ? express : Store.find("express_companies", "name", company);
        express = express != null || company.isEmpty() ? express : json("code", company, "name", company);
        String status = order.optString("status");
        return json("id", order.optString("id"), "order_no", order.optString("order_no", order.optString("id")),
                "order_type", order.optString("order_type", "1"), "order_status", status, "allstatus", status, "status", status,
                "brandid", order.optString("shopid"), "brandname", shop.optString("name"),
                "logo", shop.optString("logo"), "mobile", shop.optString("tel"),
                "order_total", money(total(order)), "pay_amount", money(total(order)), "allnum", String.valueOf(count),
                "real_freight", money(order.optDouble("freight", 0)),
                "red_money", money(order.optDouble("coupon_money", 0)), "promotions", "0",
                "sid", "0", "demandtime", "", "verify_number", "", "page", pages, "goods", goods,
                "accept_name", address.optString("accept_name"), "phone", address.optString("mobile"),
                "province", Mall.region(address.optString("province")), "city", Mall.region(address.optString("city")),
                "area", Mall.region(address.optString("area")), "address", address.optString("address"),
                "client_msg", order.optString("message"), "create_time", order.optString("time"),
                "deliverytype", express == null ? "" : "1",
                "expressname", express == null ? "" : express.optString("name"),
                "kuaidi", express == null ? "" : express.optString("code"), "deliverycode", order.optString("express_number"),
                "delivercontent", express == null ? "" : "【" + express.optString("name") + "】已揽收，运单号"
                        + order.optString("express_number"),
                "delivertime", order.optString("send_time"));
    }

    private static JSONObject addressOf(JSONObject order) {
        JSONObject row = Store.find("addresses", "id", order.optString("addressid"));
        return row == null ? new JSONObject() : row;
    }

    /** The states each list tab of the app shows: 0 all, 1 unpaid, 2 to ship, 3 shipped, 4 completed, 5 to evaluate. */
    private static final List<List<String>> TABS = Arrays.asList(null, Arrays.asList("1"), Arrays.asList("3", "9"),
            Arrays.asList("4"), Arrays.asList("5"), Arrays.asList("12"));

    /** The user's orders of one tab, newest first, ten a page; each row carries the number of pages. */
    private static Object orderList(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        int type = request.getInt("type", 0);
        List<String> states = type >= 0 && type < TABS.size() ? TABS.get(type) : null;
        List<JSONObject> rows = Store.where("orders", row -> user.optString("id").equals(row.optString("userid"))
                && !row.optBoolean("deleted") && row.optString("articleid").isEmpty()
                && (states == null || states.contains(row.optString("status"))));
        Collections.reverse(rows);
        String pages = String.valueOf(Math.max(1, (rows.size() + 9) / 10));
        JSONArray data = new JSONArray();
        for (JSONObject row : Store.page(rows, request.getInt("page", 1), 10)) {
            data.put(shown(row, pages));
        }
        return ok(data);
    }

    /** The note above the order lists, from the seed's "order_notices". */
    private static Object notice(Stubs.Request request) throws Exception {
        List<JSONObject> notices = Store.table("order_notices");
        return notices.isEmpty() ? fail("暂无公告") : ok(json("notice", notices.get(0).optString("notice"),
                "color", notices.get(0).optString("color")));
    }

    /** The user's service orders ("serve_orders": no screen of the app books one), newest first. */
    private static Object serveList(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        List<JSONObject> rows = Store.where("serve_orders", row -> user.optString("id").equals(row.optString("userid")));
        Collections.reverse(rows);
        JSONArray data = new JSONArray();
        for (JSONObject row : Store.page(rows, request.getInt("page", 1), 10)) {
            data.put(shown(row, "1"));
        }
        return ok(data);
    }

    private static Object orderShow(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject order = order(request, user);
        return order == null || order.optBoolean("deleted") ? fail("订单不存在") : ok(shown(order, "1"));
    }

    private static Object closeOrder(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject order = order(request, user);
        if (order == null || !"1".equals(order.optString("status"))) {
            return fail("只有待付款的订单能关闭");
        }
        order.put("status", "2");
        return ok("").put("info", "订单已关闭");
    }

    private static Object deleteOrder(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject order = order(request, user);
        if (order == null || !Arrays.asList("2", "5", "8", "11").contains(order.optString("status"))) {
            return fail("该订单不能删除");
        }
        order.put("deleted", true);
        return ok("").put("info", "订单已删除");
    }

    private static Object remind(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject order = order(request, user);
        if (order == null || !Arrays.asList("3", "9").contains(order.optString("status"))) {
            return fail("该订单不需要提醒发货");
        }
        order.put("reminded", now());
        return ok("").put("info", "已提醒卖家发货");
    }

    /**
     * Pays an unpaid order: payid 2 from the balance with the pay password; 4 WeChat, 5 Alipay,
     * 6 UnionPay answer the parameters their SDK takes, and the order stays unpaid until it pays.
     */
    private static Object pay(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject order = order(request, user);
        if (order == null) {
            return fail("订单不存在");
        }
        if (!"1".equals(order.optString("status"))) {
            return fail("该订单不是待付款订单");
        }
        String payId = request.get("payid");
        if ("2".equals(payId)) {
            if (!"1".equals(user.optString("paymentpwd"))) {
                return fail("请先设置支付密码");
            }
            if (!request.get("paymentpwd").equals(user.optString("paypassword"))) {
                return json("status", 2, "info", "支付密码错误");
            }
            double balance = Double.parseDouble(user.optString("balance", "0"));
            if (balance < total(order)) {
                return fail("余额不足");
            }
            user.put("balance", money(balance - total(order)));
            order.put("status", "3").put("payid", payId).put("pay_time", now());
            if (order.has("articleid")) {
                Feed.admired(order);
            }
            return ok(json("payid", payId, "sync", "1", "orderid", order.optString("id"))).put("info", "支付成功");
        }
        JSONObject channel = Store.find("pay_channels", "payid", payId);
        if (channel == null) {
            return fail("不支持的支付方式");
        }
        String trade = order.optString("id") + "-" + Store.nextId();
        JSONObject result = new JSONObject(channel.toString()).put("orderid", order.optString("id"))
                .put("id", order.optString("id")).put("out_trade_no", trade).put("subject", "订单" + order.optString("id"))
                .put("body", "订单" + order.optString("id")).put("total_fee", money(total(order)))
                .put("prepay_id", "wx" + trade).put("tn", trade);
        return ok(json("payid", payId, "sync", "1", "result", result));
    }

    /** The order made with the token (a tip's, see Feed): status 1 with its id while unpaid, 3 once paid. */
    private static Object orderByToken(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject order = Store.find("orders", "token", request.get("token"));
        if (order == null || !user.optString("id").equals(order.optString("userid")) || "2".equals(order.optString("status"))) {
            return fail("订单不存在");
        }
        JSONObject answer = ok(json("orderid", order.optString("id"), "order_type", order.optString("order_type", "1")));
        return "1".equals(order.optString("status")) ? answer : answer.put("status", "3");
    }

    /** Whether the order is paid: status 1 when it is, 0 when not. */
    private static Object checkPaid(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject order = order(request, user);
        if (order == null) {
            return fail("订单不存在");
        }
        return Arrays.asList("1", "2").contains(order.optString("status")) ? fail("订单未支付") : ok("").put("info", "支付成功");
    }

    /** A paid order's trade as the pay result page shows it. */
    private static Object paidOrder(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject order = order(request, user);
        if (order == null || order.optString("pay_time").isEmpty()) {
            return fail("订单未支付");
        }
        return ok(json("orderid", order.optString("id"), "trade_no", order.optString("order_no", order.optString("id")),
                "trade_time", order.optString("pay_time"), "money", money(total(order)), "gift_id", order.optString("giftid"), "cat_id", ""));
    }

    /** The seed's pay result notice of the place, as the page reads it: its values in order. */
    private static Object payNotice(String place) throws Exception {
        JSONObject notice = Store.find("pay_notices", "place", place);
        if (notice == null) {
            return fail("暂无提示");
        }
        JSONArray values = new JSONArray();
        if ("down".equals(place)) {
            values.put(notice.optString("jump"));
        }
        return ok(values.put(notice.optString("text")).put(notice.optString("color")));
    }

    /** Confirms receipt of a shipped order: it waits for its evaluation. */
    static Object confirmReceipt(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject order = order(request, user);
        if (order == null || !"4".equals(order.optString("status"))) {
            return fail("该订单不能确认收货");
        }
        order.put("status", "12").put("receive_time", now());
        return ok("").put("info", "确认收货成功");
    }

    /** The goods of an order waiting for its evaluation. */
    private static Object commentPage(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject order = order(request, user);
        if (order == null || !"12".equals(order.optString("status"))) {
            return fail("该订单不能评价");
        }
        JSONArray goods = shown(order, "1").getJSONArray("goods");
        return ok(goods);
    }

    /**
     * Evaluates an order: the three stars and, per goods, goods_id[i], content[i] and image[i]
     * (the uploaded pictures' addresses, comma-joined); each goods gets a row of "comments".
     */
    private static Object comment(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject order = order(request, user);
        if (order == null || !"12".equals(order.optString("status"))) {
            return fail("该订单不能评价");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; request.params.containsKey("goods_id[" + i + "]"); i++) {
            String content = request.get("content[" + i + "]").trim();
            if (content.isEmpty()) {
                return fail("评价内容不能为空");
            }
            rows.add(json("goodsid", request.get("goods_id[" + i + "]"), "orderid", order.optString("id"), "shopid", order.optString("shopid"),
                    "userid", user.optString("id"), "nickname", user.optString("nickname"), "photo", user.optString("photo"),
                    "content", content, "images", request.get("image[" + i + "]"),
                    "service_point", request.get("service_point"), "chengxin_point", request.get("chengxin_point"),
                    "taidu_point", request.get("taidu_point"), "time", now()));
        }
        if (rows.isEmpty()) {
            return fail("没有要评价的商品");
        }
        for (JSONObject row : rows) {
            Store.insert("comments", row);
        }
        order.put("status", "5").put("comment_time", now());
        return ok("").put("info", "评价成功");
    }

    /** An evaluated order's comments, with its goods and the three stars. */
    private static Object showComment(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject order = order(request, user);
        List<JSONObject> comments = order == null ? new ArrayList<>()
                : Store.where("comments", row -> order.optString("id").equals(row.optString("orderid")));
        if (comments.isEmpty()) {
            return fail("该订单还没有评价");
        }
        JSONObject shown = shown(order, "1");
        JSONArray list = new JSONArray();
        for (JSONObject comment : comments) {
            JSONObject goods = new JSONObject();
            JSONArray all = shown.getJSONArray("goods");
            for (int i = 0; i < all.length(); i++) {
                if (comment.optString("goodsid").equals(all.getJSONObject(i).optString("goods_id"))) {
                    goods = all.getJSONObject(i);
                }
            }
            list.put(json("img", goods.optString("img"), "photo", comment.optString("photo"),
                    "nickname", comment.optString("nickname"), "name", goods.optString("name"),
                    "goods_price", goods.optString("goods_price"), "goods_nums", goods.optString("goods_nums"),
                    "businessname", shown.optString("brandname"), "contents", comment.optString("content"),
                    "image", comment.optString("images"), "comment_time", comment.optString("time"),
                    "feedback", comment.optString("feedback"), "feed_time", comment.optString("feed_time")));
        }
        JSONObject first = comments.get(0);
        return ok(json("service_point", first.optString("service_point"), "chengxin_point", first.optString("chengxin_point"),
                "taidu_point", first.optString("taidu_point"), "list", list));
    }

    /** The refund form of a paid order: its goods, what was paid and the reasons to choose from. */
    private static Object refundPage(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject order = order(request, user);
        if (order == null || !Arrays.asList("3", "4", "9", "12").contains(order.optString("status"))) {
            return fail("该订单不能申请退款");
        }
        JSONObject shown = shown(order, "1");
        return ok(json("shop_name", shown.optString("brandname"), "goods_list", shown.getJSONArray("goods"),
                "total_price", money(total(order)), "shipping_fee", shown.optString("real_freight"),
                "real_pay", money(total(order)), "refund_types", Stubs.array(Store.table("refund_reasons"))));
    }

    /** Why the request's reason (return_id) or amount (the named parameter) is refused for the order, or null. */
    private static String refundError(Stubs.Request request, JSONObject order, String amountKey) {
        if (Store.find("refund_reasons", "id", request.get("return_id")) == null) {
            return "请选择退款原因";
        }
        try {
            double amount = Double.parseDouble(request.get(amountKey));
            return amount <= 0 || amount > total(order) ? "退款金额不能超过" + money(total(order)) + "元" : null;
        } catch (NumberFormatException e) {
            return "退款金额不正确";
        }
    }

    /** Writes the request (type, reason, amount, description, pictures) into the refund, waiting for the seller. */
    private static JSONObject asked(JSONObject refund, Stubs.Request request, String amountKey, String image) throws Exception {
        boolean goodsBack = "1".equals(request.get("type"));
        return refund.put("type", request.get("type")).put("money", money(Double.parseDouble(request.get(amountKey))))
                .put("return_id", request.get("return_id"))
                .put("reason", Store.find("refund_reasons", "id", request.get("return_id")).optString("name"))
                .put("content", request.get("content")).put("image", image)
                .put("refund_status", goodsBack ? "0" : "1").put("return_status", goodsBack ? "1" : "0");
    }

    /** Asks a refund of an order's goods row (ids): the amount no more than was paid, a reason of the list. */
    private static Object askRefund(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject order = order(request, user);
        if (order == null || !Arrays.asList("3", "4", "9", "12").contains(order.optString("status"))) {
            return fail("该订单不能申请退款");
        }
        String error = refundError(request, order, "return_amount");
        if (error != null) {
            return fail(error);
        }
        JSONObject refund = asked(Store.insert("refunds", json("userid", user.optString("id"), "orderid", order.optString("id"),
                "ids", request.get("ids"), "order_status", order.optString("status"), "join_status", "0", "time", now())),
                request, "return_amount", request.get("image"));
        refund.put("number", "TK" + refund.optString("id"));
        order.put("status", "6");
        consult(refund, user, "买家申请" + requestText(refund));
        return ok(refund.optString("id")).put("info", "退款申请已提交");
    }

    private static String requestText(JSONObject refund) {
        return ("1".equals(refund.optString("type")) ? "退货退款" : "仅退款") + "：" + refund.optString("reason")
                + "，退款金额￥" + refund.optString("money") + (refund.optString("content").isEmpty() ? "" : "，" + refund.optString("content"));
    }

    /** The latest refund of an order's goods row (orderid, ids), or null. */
    static JSONObject refundOf(String orderId, String ids) {
        List<JSONObject> rows = Store.where("refunds", row -> orderId.equals(row.optString("orderid")) && ids.equals(row.optString("ids")));
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** The shop of the refund's order (an empty row when there is none). */
    private static JSONObject shopOf(JSONObject refund) {
        JSONObject order = Store.find("orders", "id", refund.optString("orderid"));
        JSONObject shop = order == null ? null : Store.find("shops", "id", order.optString("shopid"));
        return shop == null ? new JSONObject() : shop;
    }

    /** Whether the user is the refund's seller (the owner of the order's shop; seller true), or else its buyer. */
    private static boolean party(JSONObject user, JSONObject refund, boolean seller) {
        return user.optString("id").equals(seller ? shopOf(refund).optString("userid") : refund.optString("userid"));
    }

    /** The refund named by the parameter, if the user is its seller (seller true), or else its buyer; else null. */
    private static JSONObject refundBy(Stubs.Request request, String key, JSONObject user, boolean seller) {
        JSONObject refund = Store.find("refunds", "id", request.get(key));
        return refund != null && party(user, refund, seller) ? refund : null;
    }

    private static boolean waiting(JSONObject refund) {
        return "1".equals(refund.optString("refund_status")) || "1".equals(refund.optString("return_status"));
    }

    private static boolean refused(JSONObject refund) {
        return "4".equals(refund.optString("refund_status")) || "5".equals(refund.optString("return_status"));
    }

    /** A line of the refund's history, written by the user. */
    private static void consult(JSONObject refund, JSONObject user, String content) throws Exception {
        Store.insert("refund_consults", json("refundid", refund.optString("id"), "userid", user.optString("id"),
                "content", content, "time", now()));
    }

    /** A refund as its detail screen reads it, at its buyer or seller; goods go back to the address the seller chose, else the shop's. */
    private static Object refundDetail(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject refund = refundOf(request.get("orderid"), request.get("id"));
        if (refund == null || !party(user, refund, false) && !party(user, refund, true)) {
            return fail("退款记录不存在");
        }
        JSONObject shop = shopOf(refund);
        JSONObject back = Store.find("addresses", "id", refund.optString("addressid"));
        return ok(json("refund_id", refund.optString("id"), "refund_number", refund.optString("number"),
                "refund_status", refund.optString("refund_status"), "return_status", refund.optString("return_status"),
                "money", refund.optString("money"), "refund_cause", refund.optString("reason"),
                "refund_description", refund.optString("content"), "apply_date", refund.optString("time"),
                "shop_name", shop.optString("name"), "nickname", back == null ? shop.optString("name") : back.optString("accept_name"),
                "mobile", back == null ? shop.optString("tel") : back.optString("mobile"),
                "address", back == null ? shop.optString("address") : Mall.place(back), "join_status", refund.optString("join_status", "0"),
                "express_info", refund.optString("express_info"), "express_time", refund.optString("express_time")));
    }

    /** The buyer's logistics number of goods sent back, once the seller agreed to the return. */
    private static Object returnLogistics(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject refund = refundBy(request, "rid", user, false);
        if (refund == null || !"2".equals(refund.optString("return_status"))) {
            return fail("该退款不需要填写物流单号");
        }
        refund.put("return_status", "3").put("express_time", now()).put("express", request.get("express_id"))
                .put("express_number", request.get("delivery_code"))
                .put("express_info", "【" + request.get("express_id") + "】运单号" + request.get("delivery_code"));
        consult(refund, user, "买家已退货：" + refund.optString("express_info"));
        return ok("").put("info", "物流单号已提交");
    }

    /** Cancels a refund still waiting for the seller: the order gets back its state. */
    private static Object cancelRefund(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject refund = refundBy(request, "rid", user, false);
        if (refund == null || !waiting(refund)) {
            return fail("该退款不能撤销");
        }
        Store.table("refunds").remove(refund);
        Store.find("orders", "id", refund.optString("orderid")).put("status", refund.optString("order_status"));
        return ok("").put("info", "退款申请已撤销");
    }

    /** The buyer's refund (rid) as the form that changes it reads it: what was asked, the most and the reasons. */
    private static Object refundInfo(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject refund = refundBy(request, "rid", user, false);
        if (refund == null) {
            return fail("退款记录不存在");
        }
        JSONArray images = new JSONArray();
        for (String image : refund.optString("image").split(", ")) {
            if (!image.isEmpty()) {
                // The form puts its picture host before each path, as it did when it uploaded them.
                images.put(image.replace("https://src.media-host.example/files", ""));
            }
        }
        JSONObject order = Store.find("orders", "id", refund.optString("orderid"));
        return ok(json("status", refund.optString("refund_status"), "refund_money", refund.optString("money"),
                "max_refund", money(total(order)), "return_id", refund.optString("return_id"),
                "content", refund.optString("content"), "images", images, "types", Stubs.array(Store.table("refund_reasons"))));
    }

    /** The buyer changes a waiting or refused refund (rid): it waits for the seller again and the order is refund asked. */
    private static Object changeRefund(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject refund = refundBy(request, "rid", user, false);
        JSONObject order = refund == null ? null : Store.find("orders", "id", refund.optString("orderid"));
        if (order == null || !waiting(refund) && !refused(refund)
                || !Arrays.asList("3", "4", "6", "9", "12").contains(order.optString("status"))) {
            return fail("该退款不能修改");
        }
        String error = refundError(request, order, "amount");
        if (error != null) {
            return fail(error);
        }
        asked(refund, request, "amount", request.get("image").replace("[", "").replace("]", ""));
        if (!"6".equals(order.optString("status"))) {
            refund.put("order_status", order.optString("status"));
            order.put("status", "6");
        }
        consult(refund, user, "买家修改申请为" + requestText(refund));
        return ok(refund.optString("id")).put("info", "退款申请已修改");
    }

    /** The seller refuses a waiting refund (rid) with a reason: the order gets back its state. */
    private static Object refuseRefund(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject refund = refundBy(request, "rid", user, true);
        if (refund == null || !waiting(refund)) {
            return fail("该退款不能拒绝");
        }
        if (request.get("reason").isEmpty()) {
            return fail("请输入拒绝原因");
        }
        boolean goodsBack = "1".equals(refund.optString("return_status"));
        refund.put(goodsBack ? "return_status" : "refund_status", goodsBack ? "5" : "4");
        Store.find("orders", "id", refund.optString("orderid")).put("status", refund.optString("order_status"));
        consult(refund, user, "卖家拒绝退款：" + request.get("reason") + (request.get("content").isEmpty() ? "" : "，" + request.get("content")));
        return ok("").put("info", "已拒绝退款申请");
    }

    /**
     * The seller agrees (rid): to a waiting return, with the address (address_id, one of the seller's) the goods go
     * back to; a waiting refund, or a return whose goods were sent back, is refunded.
     */
    private static Object agreeRefund(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject refund = refundBy(request, "rid", user, true);
        if (refund != null && "1".equals(refund.optString("return_status"))) {
            JSONObject address = Store.find("addresses", "id", request.get("address_id"));
            if (address == null || !user.optString("id").equals(address.optString("userid"))) {
                return fail("请选择退货地址");
            }
            refund.put("return_status", "2").put("addressid", address.optString("id"));
            consult(refund, user, "卖家同意退货，退货地址：" + address.optString("accept_name") + " " + address.optString("mobile")
                    + " " + Mall.place(address));
            return ok("").put("info", "已同意退货");
        }
        if (refund == null || !"1".equals(refund.optString("refund_status")) && !"3".equals(refund.optString("return_status"))) {
            return fail("该退款不能确认");
        }
        boolean goodsBack = "3".equals(refund.optString("return_status"));
        refund.put(goodsBack ? "return_status" : "refund_status", goodsBack ? "4" : "3").put("refund_time", now());
        JSONObject order = Store.find("orders", "id", refund.optString("orderid")).put("status", "8");
        JSONObject buyer = Store.find("users", "id", refund.optString("userid"));
        if ("2".equals(order.optString("payid")) && buyer != null) {
            buyer.put("balance", money(Double.parseDouble(buyer.optString("balance", "0")) + refund.optDouble("money", 0)));
        }
        consult(refund, user, (goodsBack ? "卖家确认收到退货，" : "卖家同意退款，") + "退款￥" + refund.optString("money"));
        return ok("").put("info", "退款成功");
    }

    /** The buyer asks the platform to step in on a waiting or refused refund (rid), once. */
    private static Object platformJoin(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject refund = refundBy(request, "rid", user, false);
        if (refund == null || !waiting(refund) && !refused(refund) || "1".equals(refund.optString("join_status"))) {
            return fail("该退款不能申请平台介入");
        }
        if (request.get("content").trim().isEmpty()) {
            return fail("请输入退款说明");
        }
        refund.put("join_status", "1");
        consult(refund, user, "买家申请平台介入：" + request.get("content").trim());
        return ok("").put("info", "您的申诉已提交");
    }

    /** The history of the refund of an order's goods row (orderid, id), newest first, each line by its writer. */
    private static Object consults(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject refund = refundOf(request.get("orderid"), request.get("id"));
        if (refund == null || !party(user, refund, false) && !party(user, refund, true)) {
            return fail("退款记录不存在");
        }
        JSONObject shop = shopOf(refund);
        JSONArray list = new JSONArray();
        List<JSONObject> rows = Store.where("refund_consults", row -> refund.optString("id").equals(row.optString("refundid")));
        Collections.reverse(rows);
        for (JSONObject row : rows) {
            JSONObject writer = Store.find("users", "id", row.optString("userid"));
            boolean seller = row.optString("userid").equals(shop.optString("userid"));
            list.put(json("nickname", seller ? shop.optString("name") : writer == null ? "" : writer.optString("nickname"),
                    "avatar", seller ? shop.optString("logo") : writer == null ? "" : writer.optString("photo"),
                    "content", row.optString("content"), "addtime", row.optString("time")));
        }
        return ok(json("consults", list));
    }

    /** A reply of the refund's (rid) buyer or seller to its history. */
    private static Object reply(Stubs.Request request, boolean seller) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject refund = refundBy(request, "rid", user, seller);
        if (refund == null) {
            return fail("退款记录不存在");
        }
        if (request.get("content").trim().isEmpty()) {
            return fail("请输入回复内容");
        }
        consult(refund, user, request.get("content").trim());
        return ok("").put("info", "回复成功");
    }

    /** The express of goods sent back (the refund named by id): picked up when sent, signed for once the seller received them. */
    private static Object returnExpress(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject refund = Store.find("refunds", "id", request.get("id"));
        if (refund == null || !party(user, refund, false) && !party(user, refund, true) || refund.optString("express_number").isEmpty()) {
            return fail("暂无物流信息");
        }
        boolean received = "4".equals(refund.optString("return_status"));
        JSONArray steps = new JSONArray();
        if (received) {
            steps.put(json("content", "【" + shopOf(refund).optString("name") + "】已签收", "addtime", refund.optString("refund_time")));
        }
        steps.put(json("content", "【" + refund.optString("express") + "】已揽收，运单号" + refund.optString("express_number"),
                "addtime", refund.optString("express_time")));
        return ok(json("info", json("name", refund.optString("express"), "order_num", refund.optString("express_number"),
                "status", received ? "已签收" : "运输中", "steps", steps)));
    }

    /** Makes the orders (ids) of one confirm the user's gift: each is of type 2 and names it. */
    static void gift(JSONObject user, List<String> ids, String time) throws Exception {
        JSONObject gift = Store.insert("gifts", json("userid", user.optString("id"), "time", time));
        for (String id : ids) {
            Store.find("orders", "id", id).put("order_type", "2").put("giftid", gift.optString("id"));
        }
    }

    private static List<JSONObject> giftOrders(JSONObject gift) {
        return Store.where("orders", row -> gift.optString("id").equals(row.optString("giftid")));
    }

    private static boolean paid(JSONObject gift) {
        return giftOrders(gift).stream().noneMatch(order -> order.optString("pay_time").isEmpty());
    }

    /** The gift that merge_no names, else the one of the order that orderid (or id) names, if the user bought it; or null. */
    private static JSONObject giftOf(Stubs.Request request, JSONObject user) {
        String id = request.get("merge_no");
        if (id.isEmpty()) {
            JSONObject order = Store.find("orders", "id", request.get("orderid").isEmpty() ? request.get("id") : request.get("orderid"));
            id = order == null ? "" : order.optString("giftid");
        }
        JSONObject gift = Store.find("gifts", "id", id);
        return gift != null && user.optString("id").equals(gift.optString("userid")) ? gift : null;
    }

    /** The orders' goods as the gift screens read them. */
    private static JSONArray giftGoods(List<JSONObject> orders) throws Exception {
        JSONArray goods = new JSONArray();
        for (JSONObject order : orders) {
            JSONArray rows = order.getJSONArray("goods");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject item = Store.find("goods", "id", row.optString("goodsid"));
                goods.put(json("goods_id", row.optString("goodsid"), "spec_id", row.optString("productid"), "sku", row.optString("spec"),
                        "name", row.optString("name"), "count", row.optString("num", "1"), "image", item == null ? "" : item.optString("pic")));
            }
        }
        return goods;
    }

    private static int count(JSONArray goods) {
        int count = 0;
        for (int i = 0; i < goods.length(); i++) {
            count += goods.optJSONObject(i).optInt("count", 1);
        }
        return count;
    }

    /** What sending a paid gift starts from: the sender, the gift's goods (one item: one receiver) and what its share shows. */
    private static Object giftSendInfo(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject gift = giftOf(request, user);
        if (gift == null || !paid(gift)) {
            return fail(gift == null ? "礼物不存在" : "礼物还未支付");
        }
        JSONArray goods = giftGoods(giftOrders(gift));
        return ok(json("avatar", user.optString("photo"), "user_name", gift.optString("user_name", user.optString("nickname")),
                "send_type", count(goods) > 1 ? "2" : "1", "goods", goods,
                "share_info", json("title", "送你一份礼物：" + goods.getJSONObject(0).optString("name"),
                        "image_url", goods.getJSONObject(0).optString("image"),
                        "share_url", "http://www.giftshop.example/web/wechat/receive.html?merge_no=" + gift.optString("id"))));
    }

    /** Sends a paid gift with the name and greeting that its receiver sees. */
    private static Object sendGift(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject gift = giftOf(request, user);
        if (gift == null || !paid(gift)) {
            return fail(gift == null ? "礼物不存在" : "礼物还未支付");
        }
        if (request.get("user_name").trim().isEmpty()) {
            return fail("请填写送礼人的名称");
        }
        gift.put("user_name", request.get("user_name").trim()).put("greetings", request.get("greetings")).put("send_time", now());
        return ok("").put("info", "礼物已送出");
    }

    /** A gift as its sender sees it: its goods, the name and greeting, its first order; send_state 1 while it waits to be sent. */
    private static Object giftDetail(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject gift = giftOf(request, user);
        if (gift == null) {
            return fail("礼物不存在");
        }
        List<JSONObject> orders = giftOrders(gift);
        double voucher = 0;
        for (JSONObject order : orders) {
            voucher += order.optDouble("coupon_money", 0);
        }
        JSONArray goods = giftGoods(orders);
        return ok(json("avatar_url", user.optString("photo"), "sender_name", gift.optString("user_name", user.optString("nickname")),
                "message", gift.optString("greetings"), "goods_list", goods, "voucher_amount", money(voucher),
                "order_no", orders.get(0).optString("order_no"), "create_time", gift.optString("time"),
                "send_state", paid(gift) && !gift.has("send_time") ? "1" : "0", "received_count", "0",
                "total_count", String.valueOf(count(goods))));
    }

    /** A gift's order (id) as its receiver's detail shows it: the sender's name and greeting, the address and the express. */
    private static Object receivedGiftDetail(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject gift = giftOf(request, user);
        JSONObject order = Store.find("orders", "id", request.get("id"));
        if (gift == null || order == null) {
            return fail("礼物不存在");
        }
        JSONObject address = addressOf(order);
        JSONArray steps = express(order).getJSONArray("steps");
        return ok(json("avatar", user.optString("photo"), "nickname", gift.optString("user_name", user.optString("nickname")),
                "message", gift.optString("greetings"), "order_number", order.optString("order_no"), "order_time", order.optString("time"),
                "address_name", address.optString("accept_name"), "address_phone", address.optString("mobile"),
                "address_consignee", Mall.place(address), "goods", giftGoods(Collections.singletonList(order)),
                "logistics", json("description", steps.length() == 0 ? "" : steps.getJSONObject(0).optString("content"))));
    }

    /** An order's express (id) for its buyer or its seller: 待发货 until it is shipped, then its steps, newest first. */
    private static Object orderExpress(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject order = Store.find("orders", "id", request.get("id"));
        JSONObject shop = order == null ? null : Store.find("shops", "id", order.optString("shopid"));
        if (order == null || !user.optString("id").equals(order.optString("userid"))
                && (shop == null || !user.optString("id").equals(shop.optString("userid")))) {
            return fail("订单不存在");
        }
        return ok(json("info", express(order)));
    }

    private static JSONObject express(JSONObject order) throws Exception {
        JSONObject shown = shown(order, "1");
        JSONArray steps = new JSONArray();
        if (order.has("receive_time")) {
            steps.put(json("content", "【" + shown.optString("expressname") + "】已签收", "addtime", order.optString("receive_time")));
        }
        if (order.has("send_time")) {
            steps.put(json("content", shown.optString("delivercontent"), "addtime", order.optString("send_time")));
        }
        return json("name", shown.optString("expressname"), "order_num", order.optString("express_number"),
                "status", !order.has("send_time") ? "待发货" : order.has("receive_time") ? "已签收" : "运输中", "steps", steps);
    }

    /** The user's paid gifts, newest first, ten a page, as the 礼物 list reads them (received of all items, none received here). */
    private static Object sentGifts(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        List<JSONObject> gifts = Store.where("gifts", gift -> user.optString("id").equals(gift.optString("userid")) && paid(gift));
        Collections.reverse(gifts);
        JSONArray data = new JSONArray();
        for (JSONObject gift : Store.page(gifts, request.getInt("page", 1), 10)) {
            List<JSONObject> orders = giftOrders(gift);
            JSONArray products = new JSONArray();
            double amount = 0;
            for (JSONObject order : orders) {
                amount += total(order);
                JSONArray goods = shown(order, "1").getJSONArray("goods");
                for (int i = 0; i < goods.length(); i++) {
                    JSONObject row = goods.getJSONObject(i);
                    products.put(json("goods_id", row.optString("goods_id"), "name", row.optString("name"), "img", row.optString("img"),
                            "goods_price", row.optString("goods_price"), "goods_nums", row.optString("goods_nums"),
                            "goods_weight", row.optString("specification")));
                }
            }
            data.put(json("id", orders.get(0).optString("id"), "merge_no", gift.optString("id"), "order_no", orders.get(0).optString("order_no"),
                    "create_time", gift.optString("time"), "pay_time", orders.get(0).optString("pay_time"),
                    "gift_type", orders.get(0).optString("gift_type"), "gify_greetings", gift.optString("greetings"),
                    "num", "0", "sumnum", String.valueOf(count(giftGoods(orders))), "order_amount", money(amount), "last_hour", "",
                    "products", products));
        }
        return ok(data);
    }

    /** The coupons a shop (brandid) offers, for all its goods or the one asked (goodsid), ten a page. */
    private static Object shopCoupons(Stubs.Request request) throws Exception {
        String goodsId = request.get("goodsid");
        List<JSONObject> rows = Store.where("shop_coupons", row -> request.get("brandid").equals(row.optString("shopid"))
                && (goodsId.isEmpty() || "0".equals(goodsId) || "0".equals(row.optString("goodsid", "0"))
                || goodsId.equals(row.optString("goodsid"))));
        return ok(Stubs.array(Store.page(rows, request.getInt("page", 1), 10)));
    }

    /** The day's bonus window (the first of the seed's), its open and close times today in seconds (close 0: none). */
    private static long[] bonusTimes(JSONObject window) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        long open = format.parse(today + " " + window.optString("open", "00:00")).getTime() / 1000;
        String close = window.optString("close");
        return new long[] {open, close.isEmpty() ? 0 : format.parse(today + " " + close).getTime() / 1000};
    }

    /** "0" before the window opens, "1" while it is open, "2" once it has closed. */
    private static String bonusStatus(JSONObject window, long now) throws Exception {
        long[] times = bonusTimes(window);
        return now < times[0] ? "0" : times[1] != 0 && now >= times[1] ? "2" : "1";
    }

    private static List<JSONObject> grabs(JSONObject user) {
        return Store.where("bonus_grabs", row -> user.optString("id").equals(row.optString("userid")));
    }

    private static int grabsToday(JSONObject user, JSONObject window) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return Store.where("bonus_grabs", row -> user.optString("id").equals(row.optString("userid"))
                && window.optString("id").equals(row.optString("windowid")) && today.equals(row.optString("day"))).size();
    }

    private static double grabbedTotal(JSONObject user) {
        return sum(grabs(user));
    }

    private static double sum(List<JSONObject> grabs) {
        double sum = 0;
        for (JSONObject row : grabs) {
            sum += row.optDouble("money", 0);
        }
        return sum;
    }

    private static Object bonus(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject window = Store.table("bonus_windows").get(0);
        long now = System.currentTimeMillis() / 1000;
        long[] times = bonusTimes(window);
        int count = grabs(user).size();
        JSONObject answer = ok(json("last_day", window.optString("last_day"), "myRedpacket", String.valueOf(count),
                "rp_total_amount", money(grabbedTotal(user)), "rp_money_limit", window.optString("money_limit"),
                "froze_amount", money(grabbedTotal(user)), "notice_status", window.optString("notice_status", "0"),
                "total", String.valueOf(Math.max(0, window.optInt("times", 1) - grabsToday(user, window))),
                "has_redpacket", String.valueOf(count), "has_quota", "1",
                "do_time", String.valueOf(times[0]), "begin_time", String.valueOf(times[0]),
                "end_time", String.valueOf(times[1]), "status", bonusStatus(window, now),
                "money", window.optString("money")));
        answer.put("now", String.valueOf(now));
        return answer;
    }

    private static Object grabBonus(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject window = Store.table("bonus_windows").get(0);
        if (!"1".equals(bonusStatus(window, System.currentTimeMillis() / 1000))) {
            return fail("还未开抢");
        }
        if (grabsToday(user, window) >= window.optInt("times", 1)) {
            return fail("本时段的红包已抢过了");
        }
        double amount = window.optDouble("money", 0);
        if (grabbedTotal(user) + amount > window.optDouble("money_limit", 0)) {
            return fail("红包额度已满");
        }
        Store.insert("bonus_grabs", json("userid", user.getString("id"), "windowid", window.getString("id"),
                "day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "money", money(amount), "receive_time", now()));
        return ok(json("money", money(amount)));
    }

    /** The user's grabs in the window named by id, newest first. */
    private static Object bonusRecords(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject window = Store.find("bonus_windows", "id", request.get("id"));
        if (window == null) {
            return fail("红包不存在");
        }
        return grabList(request, user, Store.where("bonus_grabs", row -> user.optString("id").equals(row.optString("userid"))
                && window.optString("id").equals(row.optString("windowid"))));
    }

    /** The bonus's income (type 0: the user's grabs) or spending (type 1: none here), newest first. */
    private static Object bonusIncome(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        return grabList(request, user, "0".equals(request.get("type")) ? grabs(user) : new ArrayList<>());
    }

    /** The bonus's frozen amounts: a row a window the user grabbed in, 15 a page. */
    private static Object bonusFrozen(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long today = format.parse(format.format(new Date())).getTime();
        long day = 24L * 3600 * 1000;
        JSONArray list = new JSONArray();
        List<JSONObject> grabs = grabs(user);
        List<JSONObject> windows = Store.where("bonus_windows", window -> grabs.stream()
                .anyMatch(grab -> window.optString("id").equals(grab.optString("windowid"))));
        for (JSONObject window : Store.page(windows, request.getInt("page", 1), 15)) {
            List<JSONObject> mine = grabs.stream().filter(grab -> window.optString("id").equals(grab.optString("windowid")))
                    .collect(Collectors.toList());
            long start = format.parse(mine.get(0).optString("day")).getTime();
            long last = format.parse(window.optString("last_day")).getTime();
            list.put(json("id", window.optString("id"), "start_date", mine.get(0).optString("day"),
                    "avild_day", String.valueOf((last - start) / day), "surplus", String.valueOf((today - start) / day),
                    "status", today <= last ? "2" : "0", "get_money", money(sum(mine))));
        }
        return ok(json("tips", "冻结" + money(sum(grabs)) + "元，" + Store.table("bonus_windows").get(0).optString("last_day")
                + "后解冻", "color", "#ff5555", "quota_list", list));
    }

    private static JSONObject grabList(Stubs.Request request, JSONObject user, List<JSONObject> grabs) throws Exception {
        List<JSONObject> rows = new ArrayList<>(grabs);
        Collections.reverse(rows);
        JSONArray list = new JSONArray();
        for (JSONObject row : Store.page(rows, request.getInt("page", 1), 15)) {
            list.put(json("receive_time", row.optString("receive_time"), "money", row.optString("money"),
                    "quota_id", row.optString("id")));
        }
        JSONObject window = Store.table("bonus_windows").get(0);
        return ok(json("tips", "共领取" + money(grabbedTotal(user)) + "元，" + window.optString("last_day") + "前冻结",
                "status", String.valueOf(rows.size()), "color", "#ff5555", "list", list));
    }

    /** What sharing the bonus shows: the window's name, what the user grabbed, the user's picture and a link. */
    private static Object bonusShare(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject window = Store.table("bonus_windows").get(0);
        double total = grabbedTotal(user);
        return ok(json("share_title", window.optString("name"),
                "share_content", total > 0 ? "我已抢到" + money(total) + "元红包，每天都能抢" : "每天都能抢红包，最高" + window.optString("money_limit") + "元",
                "user_avatar", user.optString("photo"), "share_url", bonusLink(user)));
    }

    /** The bonus's page as the user shares it. */
    private static String bonusLink(JSONObject user) {
        return "http://www.app.example/web/wechat/redpacket.html?userid=" + user.optString("id");
    }

    /** The users who grabbed, the largest total first (then the earliest grab). */
    private static List<JSONObject> heroes() {
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject grab : Store.table("bonus_grabs")) {
            JSONObject user = Store.find("users", "id", grab.optString("userid"));
            if (user != null && !users.contains(user)) {
                users.add(user);
            }
        }
        users.sort((a, b) -> Double.compare(grabbedTotal(b), grabbedTotal(a)));
        return users;
    }

    /** The bonus's heroes, 10 a page: each user's total and the share of the quota it takes. */
    private static Object bonusHeroes(Stubs.Request request) throws Exception {
        double limit = Store.table("bonus_windows").get(0).optDouble("money_limit", 0);
        JSONArray list = new JSONArray();
        for (JSONObject user : Store.page(heroes(), request.getInt("page", 1), 10)) {
            double total = grabbedTotal(user);
            list.put(json("id", user.optString("id"), "nickname", user.optString("nickname"), "photo", user.optString("photo"),
                    "sex", user.optString("sex"), "rankid", user.optString("rankid", "1"), "rankname", user.optString("rankname"),
                    "redpacket_amount", money(total), "rate", limit > 0 ? money(total * 100 / limit) : "0"));
        }
        return ok(list);
    }

    /** What sharing the heroes shows: the window's name and the user's place among them. */
    private static Object bonusHeroesShare(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return signedOut();
        }
        JSONObject window = Store.table("bonus_windows").get(0);
        int place = heroes().indexOf(user) + 1;
        return ok(json("share_title", window.optString("name") + "排行榜",
                "share_content", place > 0 ? "我在" + window.optString("name") + "排行榜第" + place + "名" : "快来抢" + window.optString("name"),
                "user_avatar", user.optString("photo"), "share_url", bonusLink(user)));
    }

    /** Today's grabs, the largest first (then the earliest), 20 a page, each with its user. */
    private static Object bonusToday(Stubs.Request request) throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<JSONObject> grabs = Store.where("bonus_grabs", row -> today.equals(row.optString("day")));
        grabs.sort((a, b) -> Double.compare(b.optDouble("money", 0), a.optDouble("money", 0)));
        JSONArray list = new JSONArray();
        for (JSONObject grab : Store.page(grabs, request.getInt("page", 1), 20)) {
            JSONObject user = Store.find("users", "id", grab.optString("userid"));
            list.put(json("user_id", grab.optString("userid"), "nickname", user == null ? "" : user.optString("nickname"),
                    "photo", user == null ? "" : user.optString("photo"), "sex", user == null ? "" : user.optString("sex"),
                    "total", grab.optString("money"), "receive_time", grab.optString("receive_time")));
        }
        return ok(list);
    }
}
