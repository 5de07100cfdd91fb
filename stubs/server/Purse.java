/*
 * Stand-in for the app's API (not the app's code): the paths of purse and purchasing. The wallet
 * (users.balance and the "wallet_records" of each user), recharges (kept unpaid: the payment
 * stand-ins never pay), withdrawals to a bound card, the bank cards ("cards") and the seed's bank
 * list, the pay password (kept as the MD5 the app sends, in users.paypassword; users.paymentpwd
 * "1" once set), and the purchasing centre: the seed's suppliers, product types and products,
 * purchase orders paid with the balance (and partly on credit), their logistics, and the credit
 * plan (the seed's credit terms of each supplier, the credits that orders used, their repayment).
 * A received order's goods go into the buyer's shop (ShopManager's "goods", off the shelf, with
 * purchase_id = the product bought); goods management lists them (and the shop's own goods, no
 * purchase_id), edits them and puts them on sale.
 * 嘀卡 codes (the seed's "dcard_codes") are exchanged once onto the user's 嘀卡, and mt into the balance.
 * The user's mt records are the rewards others gave the user (the "admires" that the home
 * header's 奖励 sums: paid tips, each added to the author's mt, see Feed.admired); the mt page
 * shows a record's amount as its moneytype.
 */
package server;

import static server.Stubs.array;
import static server.Stubs.fail;
import static server.Stubs.json;
import static server.Stubs.now;
import static server.Stubs.ok;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class Purse {

    private Purse() {
    }

    static void install() {
        Stubs.on("api4/user/wallet", Purse::wallet);
        Stubs.on("api4/user/mt", Purse::mt);
        Stubs.on("api4/user/exchange", Purse::exchangeMt);
        Stubs.on("api4/user/recharge", Purse::card);
        Stubs.on("api4/pay/dkrecharge", Purse::recharge);
        Stubs.on("api4/user/di_code_exchange", Purse::exchangeCode);
        Stubs.on("api4/user/withdraw", Purse::withdraw);
        Stubs.on("api4/user/paymentpwd", Purse::payPassword);
        Stubs.on("api4/public/getbank", request -> ok(array(Store.table("banks"))));
        Stubs.on("api4/user/mycard", Purse::cards);
        Stubs.on("api4/user/addcard", Purse::addCard);
        Stubs.on("api4/user/defaultcard", Purse::defaultCard);
        Stubs.on("api4/user/deletecard", Purse::deleteCard);
        Stubs.on("gold/purchase/purchaseProductList", Purse::products);
        Stubs.on("gold/purchase/productDetail", Purse::product);
        Stubs.on("gold/purchase/createorder", Purse::createOrder);
        Stubs.on("gold/purchase/orderpay", Purse::orderPay);
        Stubs.on("gold/purchase/dopay", Purse::payOrder);
        Stubs.on("gold/purchase/orderresult", Purse::orderResult);
        Stubs.on("gold/purchase/orderList", Purse::orders);
        Stubs.on("gold/purchase/orderDetail", Purse::order);
        Stubs.on("gold/purchase/confirmRecGoods", Purse::confirmReceipt);
        Stubs.on("gold/purchase/deliverdetail", Purse::delivery);
        Stubs.on("gold/purchase/myProducts", Purse::myProducts);
        Stubs.on("gold/purchase/getProductTypes", request -> ok(types()));
        Stubs.on("gold/purchase/productInfo", Purse::productInfo);
        Stubs.on("gold/purchase/editProduct", Purse::editProduct);
        Stubs.on("Gold/purchase/doSell", Purse::sell);
        Stubs.on("Gold/purchase/updateInfo", Purse::updateInfo);
        Stubs.on("gold/credit/supplier", Purse::suppliers);
        Stubs.on("gold/credit/index", Purse::creditPlan);
        Stubs.on("gold/credit/repayment", Purse::repayment);
        Stubs.on("gold/credit/dopay", Purse::repay);
        Stubs.on("gold/credit/creditresult", Purse::repayResult);
    }

    private static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private static BigDecimal money(JSONObject row, String key) {
        BigDecimal value = money(row.optString(key, "0"));
        return value == null ? BigDecimal.ZERO.setScale(2) : value;
    }

    /** The user the request names by "id", "userid" or its login token. */
    private static JSONObject user(Stubs.Request request) {
        for (String key : new String[] {"userid", "id"}) {
            JSONObject user = Store.find("users", "id", request.get(key));
            if (user != null) {
                return user;
            }
        }
        return request.user();
    }

    private static void record(JSONObject user, BigDecimal amount, String type, String note) throws Exception {
        Store.insert("wallet_records", json("userid", user.optString("id"), "addtime", now(),
                "amount", amount.toPlainString(), "moneytype", "0", "type", type, "note", note));
    }

    private static boolean payPasswordIs(JSONObject user, String md5) {
        return "1".equals(user.optString("paymentpwd")) && user.optString("paypassword").equals(md5);
    }

    // ---- wallet -------------------------------------------------------------------------------

    /** The balance and the user's records, newest first: after "lastid", or page "page" of 10. */
    private static Object wallet(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        List<JSONObject> records = Store.where("wallet_records", row -> row.optString("userid").equals(user.optString("id")));
        Collections.reverse(records);
        int lastId = request.getInt("lastid", 0);
        if (lastId > 0) {
            records.removeIf(row -> Integer.parseInt(row.optString("id")) >= lastId);
        }
        records = Store.page(records, request.getInt("page", 1), 10);
        return ok(json("balance", money(user, "balance").toPlainString(), "freezebalance", user.optString("freezebalance", "0"),
                "mt", user.optString("mt", "0"), "freezemt", user.optString("freezemt", "0"),
                "recharge", user.optString("recharge", "0"), "paymentpwd", user.optString("paymentpwd", "0"),
                "needknow", "提现申请提交后1-3个工作日到账", "card", String.valueOf(Store.where("cards",
                        row -> row.optString("userid").equals(user.optString("id"))).size()),
                "log", array(records)));
    }

    /**
     * The user's mt records, newest first, after "lastid", 10 a page: the rewards others gave the
     * user. Type 3 (the profit record) answers the records; the others (the mt pages) the user's
     * mt with the records as its log.
     */
    private static Object mt(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        List<JSONObject> rewards = Store.where("admires", row -> row.optString("authorid").equals(user.optString("id")));
        Collections.reverse(rewards);
        int lastId = request.getInt("lastid", 0);
        if (lastId > 0) {
            rewards.removeIf(row -> Integer.parseInt(row.optString("id")) >= lastId);
        }
        JSONArray records = new JSONArray();
        JSONArray log = new JSONArray();
        for (JSONObject row : Store.page(rewards, 1, 10)) {
            records.put(json("id", row.optString("id"), "mt", row.optString("money"), "addtime", row.optString("addtime"),
                    "type", "赞赏", "note", row.optString("note")));
            log.put(json("id", row.optString("id"), "amount", row.optString("money"), "addtime", row.optString("addtime"),
                    "moneytype", row.optString("money"), "type", "赞赏", "note", row.optString("note")));
        }
        return ok("3".equals(request.get("type")) ? records
                : json("mt", user.optString("mt", "0"), "freezemt", user.optString("freezemt", "0"), "log", log));
    }

    /** Exchanges "mt" of the user's mt into the balance, one yuan an mt (the mt_rate that orders answer); never above the mt. */
    private static synchronized Object exchangeMt(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        BigDecimal amount = money(request.get("mt"));
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        if (amount == null || amount.signum() <= 0) {
            return fail("请输入正确的兑换数量");
        }
        if (amount.compareTo(money(user, "mt")) > 0) {
            return fail("马蹄不足");
        }
        user.put("mt", money(user, "mt").subtract(amount).toPlainString());
        user.put("balance", money(user, "balance").add(amount).toPlainString());
        record(user, amount, "兑换", "马蹄兑换" + amount.toPlainString() + "MT");
        return ok("").put("info", "兑换成功");
    }

    /** The 嘀卡: its balance (users.recharge) and its paid recharges as records, newest first, after "lastid". */
    private static Object card(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        int lastId = request.getInt("lastid", 0);
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject row : Store.where("recharges", row -> row.optString("userid").equals(user.optString("id"))
                && "1".equals(row.optString("status")) && (lastId <= 0 || Integer.parseInt(row.optString("id")) < lastId))) {
            records.add(0, json("id", row.optString("id"), "addtime", row.optString("time"), "amount", row.optString("amount"),
                    "moneytype", "0", "type", row.optString("type", "充值"), "note", row.optString("note", "嘀卡充值")));
        }
        return ok(json("recharge", user.optString("recharge", "0"), "log", array(Store.page(records, 1, 10))));
    }

    /**
     * A 嘀卡 code (the seed's "dcard_codes") taken once: its amount goes onto the user's 嘀卡 as a
     * recharge noted with the code, and the code keeps who took it; an unknown or used code is refused.
     */
    private static synchronized Object exchangeCode(Stubs.Request request) throws Exception {
        JSONObject user = Store.find("users", "id", request.get("user_id"));
        if (user == null && (user = user(request)) == null) {
            return json("status", -1, "info", "请先登录");
        }
        JSONObject code = Store.find("dcard_codes", "code", request.get("code").trim());
        if (code == null) {
            return fail("优惠码不存在");
        }
        if (!code.optString("userid").isEmpty()) {
            return fail("优惠码已被使用");
        }
        BigDecimal amount = money(code, "amount");
        code.put("userid", user.optString("id")).put("time", now());
        user.put("recharge", money(user, "recharge").add(amount).toPlainString());
        Store.insert("recharges", json("userid", user.optString("id"), "amount", amount.toPlainString(), "status", "1",
                "time", now(), "type", "兑换", "note", "优惠码" + code.optString("code")));
        return ok(amount.toPlainString()).put("info", "兑换成功，已存入嘀卡");
    }

    /** A recharge order for the payment stand-ins; it stays unpaid, so the balance is unchanged. */
    private static Object recharge(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        BigDecimal amount = money(request.get("amount"));
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        if (amount == null || amount.signum() <= 0) {
            return fail("请输入正确的充值金额");
        }
        JSONObject order = Store.insert("recharges", json("userid", user.optString("id"), "amount", amount.toPlainString(),
                "payid", request.get("payid"), "status", "0", "time", now()));
        String number = "CZ" + order.optString("id");
        return ok(json("payid", request.get("payid"), "result", json("id", order.optString("id"), "orderid", number,
                "partner", "stand-in", "seller_id", "stand-in", "notify_url", "http://www.qualarel.com/api4/pay/notify",
                "out_trade_no", number, "subject", "嘀卡充值", "body", "嘀卡充值" + amount.toPlainString() + "元",
                "total_fee", amount.toPlainString(), "it_b_pay", "30m", "appid", "stand-in", "mch_id", "stand-in",
                "prepay_id", number, "key", "stand-in", "tn", number)));
    }

    /** Takes the amount off the balance for the card, with the pay password; never above the balance. */
    private static Object withdraw(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        BigDecimal amount = money(request.get("amount"));
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        if (!payPasswordIs(user, request.get("password"))) {
            return json("status", 3, "info", "支付密码错误");
        }
        if (amount == null || amount.signum() <= 0) {
            return fail("请输入正确的提现金额");
        }
        if (amount.compareTo(money(user, "balance")) > 0) {
            return fail("提现金额超过零钱余额");
        }
        String number = request.get("bankaccount");
        if (Store.where("cards", row -> row.optString("userid").equals(user.optString("id"))
                && row.optString("number").equals(number)).isEmpty()) {
            return fail("请选择已绑定的银行卡");
        }
        user.put("balance", money(user, "balance").subtract(amount).toPlainString());
        record(user, amount.negate(), "提现", "提现到尾号" + number.substring(Math.max(0, number.length() - 4)));
        return ok("").put("info", "提现申请已提交");
    }

    /**
     * The pay password: type 1 checks it, 2 changes it (old and new), 5 sets it with a security
     * question and answer, 6 checks the answer and, with a password, sets a new one.
     */
    private static Object payPassword(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        String password = request.get("password");
        switch (request.get("type")) {
            case "1":
                return payPasswordIs(user, password) ? ok("").put("info", "验证成功") : json("status", 3, "info", "支付密码错误");
            case "2":
                if (!payPasswordIs(user, request.get("oldpwd"))) {
                    return fail("原支付密码错误");
                }
                user.put("paypassword", password);
                return ok("").put("info", "修改支付密码成功");
            case "5":
                if (password.isEmpty() || request.get("answer").isEmpty()) {
                    return fail("请填写密保答案");
                }
                user.put("paypassword", password).put("paymentpwd", "1")
                        .put("payquestion", request.get("qid")).put("payanswer", request.get("answer"));
                return ok("").put("info", "设置支付密码成功");
            case "6":
                if (!request.get("qid").equals(user.optString("payquestion")) || !request.get("answer").equals(user.optString("payanswer"))) {
                    return fail("密保答案错误");
                }
                if (!password.isEmpty()) {
                    user.put("paypassword", password).put("paymentpwd", "1");
                }
                return ok("").put("info", "验证成功");
            default:
                return fail("不支持的操作");
        }
    }

    // ---- bank cards ---------------------------------------------------------------------------

    private static JSONObject shown(JSONObject card) throws Exception {
        JSONObject bank = Store.find("banks", "bid", card.optString("bank"));
        return json("cid", card.optString("id"), "bid", card.optString("bank"), "bankname", bank == null ? "" : bank.optString("name"),
                "icon", bank == null ? "" : bank.optString("icon"), "bankaccount", card.optString("number"),
                "accountname", card.optString("name"), "address", card.optString("address"), "isdefault", card.optString("default"));
    }

    private static Object cards(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        JSONArray cards = new JSONArray();
        for (JSONObject card : Store.where("cards", row -> row.optString("userid").equals(user.optString("id")))) {
            cards.put(shown(card));
        }
        return ok(cards);
    }

    /** A card of a bank of the list; the user's first card is the default one. */
    private static Object addCard(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        String number = request.get("bankaccount");
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        if (Store.find("banks", "bid", request.get("bid")) == null) {
            return fail("请选择银行");
        }
        if (!number.matches("[0-9]{7,24}")) {
            return fail("银行卡号格式不正确");
        }
        if (request.get("accountname").isEmpty()) {
            return fail("姓名不能为空");
        }
        List<JSONObject> own = Store.where("cards", row -> row.optString("userid").equals(user.optString("id")));
        for (JSONObject card : own) {
            if (card.optString("number").equals(number)) {
                return fail("该银行卡已绑定");
            }
        }
        Store.insert("cards", json("userid", user.optString("id"), "bank", request.get("bid"), "number", number,
                "name", request.get("accountname"), "address", request.get("address"), "default", own.isEmpty() ? "1" : "0"));
        user.put("binding", "1");
        return ok("").put("info", "添加银行卡成功");
    }

    private static JSONObject ownCard(Stubs.Request request, JSONObject user) {
        JSONObject card = Store.find("cards", "id", request.get("cid"));
        return card != null && card.optString("userid").equals(user.optString("id")) ? card : null;
    }

    private static Object defaultCard(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        JSONObject card = user == null ? null : ownCard(request, user);
        if (card == null) {
            return fail("银行卡不存在");
        }
        for (JSONObject other : Store.where("cards", row -> row.optString("userid").equals(user.optString("id")))) {
            other.put("default", other == card ? "1" : "0");
        }
        return ok("").put("info", "设置默认银行卡成功");
    }

    /** Unbinds the card; when it was the default, the user's first other card becomes it. */
    private static Object deleteCard(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        JSONObject card = user == null ? null : ownCard(request, user);
        if (card == null) {
            return fail("银行卡不存在");
        }
        Store.table("cards").remove(card);
        List<JSONObject> left = Store.where("cards", row -> row.optString("userid").equals(user.optString("id")));
        if (left.isEmpty()) {
            user.put("binding", "0");
        } else if ("1".equals(card.optString("default"))) {
            left.get(0).put("default", "1");
        }
        return ok("").put("info", "解绑成功");
    }

    // ---- purchasing centre --------------------------------------------------------------------

    private static JSONObject supplier(String id) {
        return Store.find("suppliers", "supplier_id", id);
    }

    /** The products on sale, by supplier and type, sorted by price ("0" up, "1" down), 10 a page. */
    private static Object products(Stubs.Request request) throws Exception {
        String supplier = request.get("supplier_type");
        String type = request.get("product_type");
        List<JSONObject> rows = Store.where("purchase_products", row -> (supplier.isEmpty() || row.optString("supplier_id").equals(supplier))
                && (type.isEmpty() || row.optString("type_id").equals(type)));
        String sort = request.get("price_type");
        if (!sort.isEmpty()) {
            rows.sort((a, b) -> money(a, "price").compareTo(money(b, "price")) * ("1".equals(sort) ? -1 : 1));
        }
        JSONArray products = new JSONArray();
        for (JSONObject row : Store.page(rows, request.getInt("page", 1), 10)) {
            products.put(json("id", row.optString("id"), "face", row.optString("face"), "name", row.optString("name"),
                    "price", row.optString("price"), "sales", row.optString("sales", "0"), "stock", row.optString("stock")));
        }
        JSONArray suppliers = new JSONArray();
        for (JSONObject row : Store.table("suppliers")) {
            suppliers.put(json("supplier_id", row.optString("supplier_id"), "username", row.optString("suppliername")));
        }
        return ok(json("products", products, "suppliers", suppliers, "types", array(Store.table("purchase_types"))));
    }

    /** The user's credit with the supplier: the seed's terms less the credits not yet repaid. */
    private static JSONObject credit(JSONObject user, String supplierId) throws Exception {
        JSONObject terms = Store.find("credit_terms", "supplier_id", supplierId);
        if (terms == null || user == null) {
            return json("status", "0", "credit_balance", "", "available_balance", "0", "rate", "0", "max_quota", "0");
        }
        BigDecimal owed = BigDecimal.ZERO;
        for (JSONObject row : unpaidCredits(user, supplierId)) {
            owed = owed.add(money(row, "money"));
        }
        BigDecimal quota = money(terms, "quota");
        return json("status", "1", "credit_balance", quota.toPlainString(), "available_balance", quota.subtract(owed).toPlainString(),
                "rate", terms.optString("rate"), "max_quota", quota.subtract(owed).toPlainString());
    }

    private static List<JSONObject> unpaidCredits(JSONObject user, String supplierId) {
        return Store.where("credits", row -> row.optString("userid").equals(user.optString("id"))
                && (supplierId == null || row.optString("supplier_id").equals(supplierId)) && "0".equals(row.optString("status")));
    }

    private static JSONObject address(JSONObject user) {
        if (user == null) {
            return null;
        }
        JSONObject chosen = null;
        for (JSONObject row : Store.where("addresses", row -> row.optString("userid").equals(user.optString("id")))) {
            if (chosen == null || "1".equals(row.optString("default"))) {
                chosen = row;
            }
        }
        return chosen;
    }

    /** One product with its supplier, the buyer's default address and the buyer's credit; type 0 a goods of the user's shop. */
    private static Object product(Stubs.Request request) throws Exception {
        if ("0".equals(request.get("type"))) {
            return ownGoods(request);
        }
        JSONObject row = Store.find("purchase_products", "id", request.get("id"));
        if (row == null) {
            return fail("商品不存在");
        }
        JSONObject supplier = supplier(row.optString("supplier_id"));
        JSONObject user = request.user();
        JSONObject address = address(user);
        JSONObject product = new JSONObject(row.toString());
        product.put("sid", row.optString("supplier_id")).put("suppliername", supplier.optString("suppliername"))
                .put("mobile", supplier.optString("mobile")).put("logo", supplier.optString("logo"))
                .put("useraddress", address == null ? new JSONObject() : json("id", address.optString("id"),
                        "contact", address.optString("accept_name"), "mobile", address.optString("mobile"),
                        "provincename", address.optString("province"), "cityname", address.optString("city"),
                        "areaname", address.optString("area"), "address", address.optString("address")))
                .put("credit", credit(user, row.optString("supplier_id")));
        return ok(product);
    }

    /**
     * A goods of the signed-in user's shop as the product detail shows it: the shop in the
     * supplier's place, free shipping unless its freight template charges (then the same
     * freight however many are bought, as the mall charges it).
     */
    private static Object ownGoods(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        JSONObject goods = Store.find("goods", "id", request.get("id"));
        JSONObject shop = goods == null ? null : Store.find("shops", "id", goods.optString("shopid"));
        if (shop == null || user == null || !shop.optString("userid").equals(user.optString("id"))) {
            return fail("商品不存在");
        }
        JSONObject template = Store.find("freights", "id", goods.optString("freight"));
        JSONArray images = new JSONArray();
        JSONArray paths = goods.optJSONArray("images");
        for (int i = 0; paths != null && i < paths.length(); i++) {
            images.put(json("path", paths.optString(i)));
        }
        return ok(json("id", goods.optString("id"), "name", goods.optString("name"), "price", goods.optString("price"),
                "original_price", goods.optString("market_price", goods.optString("price")),
                "free_ship", template == null || template.optDouble("price", 0) == 0 ? "1" : "0", "postage_add", "1", "ship_price_add", "0",
                "suppliername", shop.optString("name"), "logo", shop.optString("logo"), "brand", goods.optString("brand"),
                "mobile", shop.optString("tel"), "images", images, "detail", goods.optString("content")));
    }

    /** A new unpaid purchase order of one product; the part paid on credit within the terms. */
    private static Object createOrder(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        JSONObject product = Store.find("purchase_products", "id", request.get("products_id"));
        int num = request.getInt("num", 0);
        BigDecimal onCredit = money(request.get("credit_account").isEmpty() ? "0" : request.get("credit_account"));
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        if (product == null) {
            return fail("商品不存在");
        }
        if (num <= 0) {
            return fail("购买数量不能为0");
        }
        if (num > Integer.parseInt(product.optString("stock"))) {
            return fail("商品库存不足");
        }
        JSONObject address = Store.find("addresses", "id", request.get("useraddress_id"));
        if (address == null || !address.optString("userid").equals(user.optString("id"))) {
            return fail("请选择收货地址");
        }
        BigDecimal goods = money(product, "price").multiply(BigDecimal.valueOf(num));
        BigDecimal freight = BigDecimal.ZERO.setScale(2);
        if ("0".equals(product.optString("free_ship"))) {
            int first = Integer.parseInt(product.optString("ship_num"));
            freight = money(product, "ship_price");
            if (num > first) {
                freight = freight.add(money(product, "ship_price_add").multiply(
                        BigDecimal.valueOf((num - first - 1) / Integer.parseInt(product.optString("postage_add")) + 1)));
            }
        }
        JSONObject credit = credit(user, product.optString("supplier_id"));
        BigDecimal most = goods.multiply(new BigDecimal(credit.optString("rate"))).min(money(credit, "available_balance"));
        if (onCredit == null || onCredit.signum() < 0 || onCredit.compareTo(most) > 0) {
            return fail("授信金额超过本次可用额度");
        }
        JSONObject supplier = supplier(product.optString("supplier_id"));
        JSONObject order = Store.insert("purchase_orders", json("userid", user.optString("id"), "supplier_id", supplier.optString("supplier_id"),
                "order_no", "CG" + System.currentTimeMillis(), "order_status", "0", "create_time", now(), "send_time", "",
                "pay_time", "", "freight", freight.toPlainString(), "credit_account", onCredit.toPlainString(),
                "order_total", goods.add(freight).toPlainString(), "postscript", request.get("postscript"),
                "nickname", address.optString("accept_name"), "mobile", address.optString("mobile"),
                "province", address.optString("province"), "city", address.optString("city"), "area", address.optString("area"),
                "address", address.optString("address"), "products", new JSONArray().put(json("product_id", product.optString("id"),
                        "name", product.optString("name"), "img", product.optString("face"), "price", product.optString("price"),
                        "nums", String.valueOf(num), "status", "1", "spec", product.optString("spec")))));
        return ok(order.optString("id")).put("info", "下单成功");
    }

    private static JSONObject ownOrder(Stubs.Request request, String key) {
        JSONObject user = user(request);
        JSONObject order = Store.find("purchase_orders", "id", request.get(key));
        return user != null && order != null && order.optString("userid").equals(user.optString("id")) ? order : null;
    }

    private static BigDecimal cashPart(JSONObject order) {
        return money(order, "order_total").subtract(money(order, "credit_account"));
    }

    /** What the cashier shows for an unpaid order: its totals, the cash part, the balance. */
    private static Object orderPay(Stubs.Request request) throws Exception {
        JSONObject order = ownOrder(request, "orderid");
        if (order == null) {
            return fail("订单不存在");
        }
        if (!"0".equals(order.optString("order_status"))) {
            return fail("订单已支付");
        }
        JSONObject user = user(request);
        JSONObject product = Store.find("purchase_products", "id", order.getJSONArray("products").getJSONObject(0).optString("product_id"));
        int stock = Integer.parseInt(product.optString("stock"));
        int num = Integer.parseInt(order.getJSONArray("products").getJSONObject(0).optString("nums"));
        BigDecimal balance = money(user, "balance");
        return ok(json("order_no", order.optString("order_no"), "status", order.optString("order_status"),
                "real_amount", cashPart(order).toPlainString(), "order_total", order.optString("order_total"),
                "order_amount", cashPart(order).toPlainString(), "credit_account", order.optString("credit_account"),
                "balance", balance.toPlainString(), "is_balance", balance.compareTo(cashPart(order)) >= 0 ? "1" : "0",
                "recharge", user.optString("recharge", "0"), "is_recharge", "0", "product_status", stock >= num ? "1" : "2"));
    }

    /** Pays an order's cash part from the balance with the pay password (the app sends it plain). */
    private static Object payOrder(Stubs.Request request) throws Exception {
        JSONObject order = ownOrder(request, "orderid");
        JSONObject user = user(request);
        if (order == null) {
            return fail("订单不存在");
        }
        if (!"2".equals(request.get("payid"))) {
            return fail("该支付方式暂不可用");
        }
        if (!payPasswordIs(user, DigestUtils.md5Hex(request.get("paymentpwd")))) {
            return json("status", 3, "info", "支付密码错误");
        }
        if (!"0".equals(order.optString("order_status"))) {
            return fail("订单已支付");
        }
        BigDecimal cash = cashPart(order);
        if (cash.compareTo(money(user, "balance")) > 0) {
            return fail("零钱余额不足");
        }
        JSONObject line = order.getJSONArray("products").getJSONObject(0);
        JSONObject product = Store.find("purchase_products", "id", line.optString("product_id"));
        int num = Integer.parseInt(line.optString("nums"));
        if (num > Integer.parseInt(product.optString("stock"))) {
            return fail("商品库存不足");
        }
        product.put("stock", String.valueOf(Integer.parseInt(product.optString("stock")) - num))
                .put("sales", String.valueOf(Integer.parseInt(product.optString("sales", "0")) + num));
        user.put("balance", money(user, "balance").subtract(cash).toPlainString());
        record(user, cash.negate(), "采购", "采购订单" + order.optString("order_no"));
        if (money(order, "credit_account").signum() > 0) {
            JSONObject terms = Store.find("credit_terms", "supplier_id", order.optString("supplier_id"));
            Store.insert("credits", json("userid", user.optString("id"), "supplier_id", order.optString("supplier_id"),
                    "orderid", order.optString("id"), "name", "采购订单" + order.optString("order_no"),
                    "money", order.optString("credit_account"), "status", "0", "addtime", now(),
                    "lasttime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()
                            + terms.getLong("days") * 24 * 3600 * 1000)), "repay_no", "", "repay_time", ""));
        }
        order.put("order_status", "1").put("pay_time", now());
        return ok(json("orderid", order.optString("id"))).put("info", "支付成功");
    }

    private static Object orderResult(Stubs.Request request) throws Exception {
        JSONObject order = ownOrder(request, "orderid");
        if (order == null) {
            return fail("订单不存在");
        }
        if (order.optString("pay_time").isEmpty()) {
            return fail("订单未支付");
        }
        return ok(json("order_no", order.optString("order_no"), "pay_time", order.optString("pay_time"), "order_total", order.optString("order_total")));
    }

    private static JSONObject listed(JSONObject order) throws Exception {
        JSONObject supplier = supplier(order.optString("supplier_id"));
        JSONObject row = new JSONObject(order.toString());
        return row.put("suppliername", supplier.optString("suppliername")).put("supplier_name", supplier.optString("suppliername"))
                .put("tel", supplier.optString("tel")).put("supplier_mobile", supplier.optString("mobile"));
    }

    /** The user's orders, newest first, 10 a page: type 1 all, 2 to ship, 3 to receive, 4 received. */
    private static Object orders(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        int type = request.getInt("type", 1);
        List<JSONObject> rows = Store.where("purchase_orders", row -> row.optString("userid").equals(user.optString("id"))
                && (type <= 1 || row.optString("order_status").equals(String.valueOf(type - 1))));
        Collections.reverse(rows);
        JSONArray shown = new JSONArray();
        for (JSONObject row : Store.page(rows, request.getInt("page", 1), 10)) {
            shown.put(listed(row));
        }
        return ok(shown);
    }

    private static Object order(Stubs.Request request) throws Exception {
        JSONObject order = ownOrder(request, "id");
        return order == null ? fail("订单不存在") : ok(listed(order));
    }

    /**
     * Confirms the receipt of a shipped order. The stand-in's supplier ships a paid order when its
     * buyer first asks where it is (the logistics), as no screen of this app ships.
     */
    private static Object confirmReceipt(Stubs.Request request) throws Exception {
        JSONObject order = ownOrder(request, "id");
        if (order == null) {
            return fail("订单不存在");
        }
        if (!"2".equals(order.optString("order_status"))) {
            return fail("订单尚未发货，不能确认收货");
        }
        order.put("order_status", "3");
        JSONObject shop = Store.find("shops", "userid", order.optString("userid"));
        JSONObject line = order.getJSONArray("products").getJSONObject(0);
        if (shop != null) {
            JSONObject goods = Store.where("goods", row -> row.optString("shopid").equals(shop.optString("id"))
                    && row.optString("purchase_id").equals(line.optString("product_id"))).stream().findFirst().orElse(null);
            if (goods == null) {
                JSONObject product = Store.find("purchase_products", "id", line.optString("product_id"));
                goods = Store.insert("goods", json("shopid", shop.optString("id"), "purchase_id", product.optString("id"),
                        "name", product.optString("name"), "price", product.optString("original_price"),
                        "market_price", product.optString("original_price"), "stock", "0", "pic", product.optString("face"),
                        "images", product.optJSONArray("images"), "content", product.optString("detail"), "type_id", product.optString("type_id"),
                        "status", "0", "sale", "0", "spec_flag", "0", "specs", new JSONArray(), "time", now()));
            }
            goods.put("stock", String.valueOf(Integer.parseInt(goods.optString("stock")) + Integer.parseInt(line.optString("nums"))));
        }
        return ok("").put("info", "确认收货成功");
    }

    private static Object delivery(Stubs.Request request) throws Exception {
        JSONObject order = ownOrder(request, "orderid");
        if (order == null) {
            return fail("订单不存在");
        }
        if ("0".equals(order.optString("order_status"))) {
            return fail("订单未支付");
        }
        if ("1".equals(order.optString("order_status"))) {
            order.put("order_status", "2").put("send_time", now()).put("delivery_code", "SF" + order.optString("id") + "0700")
                    .put("express", new JSONArray().put(json("addtime", now(), "content", "【" + order.optString("city") + "】已揽收，发往收货地"))
                            .put(json("addtime", now(), "content", "供应商已发货")));
        }
        return ok(json("payment_name", "零钱支付", "order_no", order.optString("order_no"), "expressname", "顺丰速运",
                "delivery_code", order.optString("delivery_code"), "express", order.getJSONArray("express")));
    }

    // ---- the shop's goods: bought (purchase_id) and its own --------------------------------------

    /** The purchase types, their id under the empty key that the app reads. */
    private static JSONArray types() throws Exception {
        JSONArray types = new JSONArray();
        for (JSONObject row : Store.table("purchase_types")) {
            types.put(json("", row.optString("id"), "name", row.optString("name")));
        }
        return types;
    }

    /** The goods of the requesting user's shop named by "id", or null. */
    private static JSONObject shopGoods(Stubs.Request request) {
        JSONObject user = user(request);
        JSONObject goods = Store.find("goods", "id", request.get("id"));
        JSONObject shop = goods == null || user == null ? null : Store.find("shops", "id", goods.optString("shopid"));
        return shop != null && shop.optString("userid").equals(user.optString("id")) ? goods : null;
    }

    /** Type 1 the bought goods, 0 the shop's own; isdel 2 those off the shelf (is_del 2), else those on it (0). */
    private static Object myProducts(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        JSONObject shop = user == null ? null : Store.find("shops", "userid", user.optString("id"));
        if (shop == null) {
            return fail("您还没有开通店铺");
        }
        String status = "2".equals(request.get("isdel")) ? "0" : "1";
        boolean bought = "1".equals(request.get("type"));
        JSONArray rows = new JSONArray();
        for (JSONObject goods : Store.page(Store.where("goods", row -> row.optString("shopid").equals(shop.optString("id"))
                && row.optString("purchase_id").isEmpty() != bought && row.optString("status").equals(status)), request.getInt("page", 1), 10)) {
            rows.put(json("id", goods.optString("id"), "name", goods.optString("name"), "store_nums", goods.optString("stock"),
                    "sale", goods.optString("sale", "0"), "sell_price", goods.optString("price"), "ad_img", goods.optString("pic"),
                    "is_del", "1".equals(status) ? "0" : "2", "onebrokerage", goods.optString("onebrokerage", "0"),
                    "twobrokerage", goods.optString("twobrokerage", "0"), "threebrokerage", goods.optString("threebrokerage", "0"),
                    "product_id", goods.optString("purchase_id")));
        }
        return ok(rows);
    }

    /**
     * A goods of the shop's own as its editor reads it; its pictures as URLs under the media host that the editor takes
     * off when it saves them (a picture without one it takes for a file of the phone's, to upload again).
     */
    private static Object productInfo(Stubs.Request request) throws Exception {
        JSONObject goods = shopGoods(request);
        if (goods == null) {
            return fail("商品不存在");
        }
        JSONArray images = new JSONArray();
        JSONArray stored = goods.optJSONArray("images") == null ? new JSONArray() : goods.getJSONArray("images");
        for (int i = 0; i < stored.length(); i++) {
            images.put(stored.getString(i).startsWith("http") ? stored.getString(i) : "http://src.mall.example/media" + stored.getString(i));
        }
        return ok(json("", goods.optString("id"), "name", goods.optString("name"), "detail", goods.optString("content"),
                "market_price", goods.optString("market_price"), "sell_price", goods.optString("price"), "type", goods.optString("type_id"),
                "store_nums", goods.optString("stock"), "images", images, "types", types()));
    }

    /** Adds ("add") or edits ("update") a goods of the shop's own, on the shelf once added. */
    private static Object editProduct(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        JSONObject shop = user == null ? null : Store.find("shops", "userid", user.optString("id"));
        if (shop == null) {
            return fail("您还没有开通店铺");
        }
        if (request.get("name").isEmpty() || request.get("images").isEmpty() || money(request.get("sell_price")) == null) {
            return fail("请填写商品标题、图片和价格");
        }
        JSONObject goods = "update".equals(request.get("action")) ? shopGoods(request) : Store.insert("goods", json("shopid", shop.optString("id"),
                "status", "1", "up_time", now(), "sale", "0", "spec_flag", "0", "specs", new JSONArray(), "time", now()));
        if (goods == null) {
            return fail("商品不存在");
        }
        String[] images = request.get("images").split(",");
        goods.put("name", request.get("name")).put("price", request.get("sell_price")).put("market_price", request.get("market_price"))
                .put("stock", request.get("store_nums")).put("type_id", request.get("type")).put("content", request.get("detail"))
                .put("pic", images[0]).put("images", new JSONArray(Arrays.asList(images)));
        return ok(goods.optString("id")).put("info", "update".equals(request.get("action")) ? "编辑成功" : "添加成功");
    }

    /** Type 1 puts the goods on the shelf at "price" (with the brokerages "one", "two", "three" when flag is 1), 2 takes it off. */
    private static Object sell(Stubs.Request request) throws Exception {
        JSONObject goods = shopGoods(request);
        if (goods == null) {
            return fail("商品不存在");
        }
        if ("2".equals(request.get("type"))) {
            goods.put("status", "0");
            return ok("").put("info", "下架成功");
        }
        BigDecimal price = money(request.get("price"));
        if (price == null || price.signum() <= 0) {
            return fail("请填写零售价");
        }
        goods.put("price", price.toPlainString()).put("status", "1").put("up_time", now());
        if ("1".equals(request.get("flag"))) {
            goods.put("onebrokerage", request.get("one")).put("twobrokerage", request.get("two")).put("threebrokerage", request.get("three"));
        }
        return ok("").put("info", "上架成功");
    }

    /** Type 1 sets the stock to "number", 2 the price. */
    private static Object updateInfo(Stubs.Request request) throws Exception {
        JSONObject goods = shopGoods(request);
        BigDecimal number = money(request.get("number"));
        if (goods == null) {
            return fail("商品不存在");
        }
        if (number == null || number.signum() < 0) {
            return fail("请输入正确的数值");
        }
        goods.put("1".equals(request.get("type")) ? "stock" : "price", "1".equals(request.get("type"))
                ? String.valueOf(number.intValue()) : number.toPlainString());
        return ok("").put("info", "修改成功");
    }

    // ---- credit plan --------------------------------------------------------------------------

    private static Object suppliers(Stubs.Request request) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject supplier : Store.table("suppliers")) {
            rows.put(json("supplier_id", supplier.optString("supplier_id"), "suppliername", supplier.optString("suppliername"),
                    "desc", supplier.optString("desc"), "logo", supplier.optString("logo"),
                    "credit_type", Store.find("credit_terms", "supplier_id", supplier.optString("supplier_id")) == null ? "0" : "1"));
        }
        return ok(rows);
    }

    /** The user's credit with a supplier, and the credits due within a month ("month") or all. */
    private static Object creditPlan(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        String supplierId = request.get("supplier_id");
        if (Store.find("credit_terms", "supplier_id", supplierId) == null) {
            return fail("该供应商未开通授信");
        }
        JSONObject credit = credit(user, supplierId);
        String monthAhead = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        List<JSONObject> all = unpaidCredits(user, supplierId);
        List<JSONObject> month = new ArrayList<>();
        BigDecimal monthSum = BigDecimal.ZERO.setScale(2);
        BigDecimal allSum = BigDecimal.ZERO.setScale(2);
        for (JSONObject row : all) {
            allSum = allSum.add(money(row, "money"));
            if (row.optString("lasttime").compareTo(monthAhead) <= 0) {
                month.add(row);
                monthSum = monthSum.add(money(row, "money"));
            }
        }
        return ok(json("credit_balance", credit.optString("credit_balance"), "available_balance", credit.optString("available_balance"),
                "month", monthSum.toPlainString(), "all", allSum.toPlainString(), "status", credit.optString("status"),
                "log", array("all".equals(request.get("time")) ? all : month)));
    }

    /** The credits named by "id" (the app joins them with commas), unpaid and the user's own. */
    private static List<JSONObject> chosenCredits(Stubs.Request request, JSONObject user) {
        List<JSONObject> chosen = new ArrayList<>();
        for (String id : request.get("id").split(",")) {
            JSONObject row = Store.find("credits", "id", id.trim());
            if (row != null && user != null && row.optString("userid").equals(user.optString("id")) && "0".equals(row.optString("status"))) {
                chosen.add(row);
            }
        }
        return chosen;
    }

    private static Object repayment(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        List<JSONObject> chosen = chosenCredits(request, user);
        if (chosen.isEmpty()) {
            return fail("请选择要还款的授信");
        }
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JSONObject row : chosen) {
            sum = sum.add(money(row, "money"));
        }
        return ok(json("money", sum.toPlainString(), "balance", money(user, "balance").toPlainString()));
    }

    /** Repays the chosen credits from the balance, with the pay password (sent plain). */
    private static Object repay(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        List<JSONObject> chosen = chosenCredits(request, user);
        if (chosen.isEmpty()) {
            return fail("请选择要还款的授信");
        }
        if (!"2".equals(request.get("payid"))) {
            return fail("该支付方式暂不可用");
        }
        if (!payPasswordIs(user, DigestUtils.md5Hex(request.get("paymentpwd")))) {
            return json("status", 3, "info", "支付密码错误");
        }
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JSONObject row : chosen) {
            sum = sum.add(money(row, "money"));
        }
        if (sum.compareTo(money(user, "balance")) > 0) {
            return fail("零钱余额不足");
        }
        user.put("balance", money(user, "balance").subtract(sum).toPlainString());
        record(user, sum.negate(), "还款", "授信还款");
        String number = "HK" + System.currentTimeMillis();
        for (JSONObject row : chosen) {
            row.put("status", "1").put("repay_no", number).put("repay_time", now());
        }
        return ok(json("id", request.get("id"))).put("info", "还款成功");
    }

    private static Object repayResult(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        JSONObject last = null;
        for (String id : request.get("id").split(",")) {
            JSONObject row = Store.find("credits", "id", id.trim());
            if (row != null && user != null && row.optString("userid").equals(user.optString("id")) && "1".equals(row.optString("status"))) {
                sum = sum.add(money(row, "money"));
                last = row;
            }
        }
        if (last == null) {
            return fail("还款未完成");
        }
        return ok(json("credit_no", last.optString("repay_no"), "time_end", last.optString("repay_time"), "money", sum.toPlainString()));
    }
}
