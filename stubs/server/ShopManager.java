/*
 * Stand-in for the app's API (not the app's code): the paths of shop management. A user opens a
 * shop on the new-shop page (a row of "shops" with userid = the owner; users.boss becomes "1"),
 * then manages it: its info, goods ("goods", status "1" on the shelf, which the mall shows to
 * buyers, with the mall's keys: freight = the "freights" row chosen, content = the description),
 * freight templates ("freights" {id, shopid, mid = the owner's user id, name, price}) and postage,
 * notes ("notes"), the buyers' evaluations ("comments") and the owner's replies, the orders of its
 * goods ("orders" whose shopid is the shop, status as below, address the "addresses" row that
 * addressid names: their list, detail with each goods row's refund, and delivery), statistics (visits of the shop page, "shop_visits"; followers,
 * the users who follow the owner; likes of the shop's shares), turnover, the transactions and
 * withdrawals ("withdrawals") to the owner's bank card ("cards"). See Stubs.
 */
package server;

import static server.Stubs.array;
import static server.Stubs.fail;
import static server.Stubs.json;
import static server.Stubs.now;
import static server.Stubs.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class ShopManager {

    /**
     * The orders' status codes of the seller's screens: 1 unpaid, 2 paid (to deliver), 3 delivered, 4 to evaluate,
     * 5 evaluated (no reply yet), 6 done, 7 refunding, 8 refund closed, 9 closed. The store keeps one state, the
     * buyer's codes (see OrdersPay); seller() reads it as these. Paid orders wait for their money until the buyer's
     * receipt settles it (4 to 6).
     */
    private static final List<String> PAID = Arrays.asList("2", "3");
    private static final List<String> SETTLED = Arrays.asList("4", "5", "6");
    private static final String SHOP_PAGE = "http://www.app.example/web/wechat/brand.html?brandid=";
    private static final String GOODS_PAGE = "http://www.app.example/web/wechat/goodsmsg.html?goodsid=";

    private ShopManager() {
    }

    static void install() {
        Stubs.on("gold/boss/checkBrand", ShopManager::checkBrand);
        Stubs.on("gold/boss/toJoin", ShopManager::join);
        Stubs.on("Gold/boss/myBrandInfo", ShopManager::brandInfo);
        Stubs.on("gold/boss/shopCommonEdit", ShopManager::editShop);
        Stubs.on("Gold/boss/brandStatistics", ShopManager::statistics);
        Stubs.on("gold/boss/goodslist", ShopManager::goodsList);
        Stubs.on("gold/boss/editgoods", ShopManager::editStock);
        Stubs.on("gold/boss/changeShelves", ShopManager::changeShelves);
        Stubs.on("api4/goods/submitGoods", ShopManager::submitGoods);
        Stubs.on("api4/goods/goodsDetail", ShopManager::goodsDetail);
        Stubs.on("api4/freight/list", ShopManager::freights);
        Stubs.on("api4/shop/postage", ShopManager::postage);
        Stubs.on("Gold/note/getNoteList", ShopManager::noteList);
        Stubs.on("Gold/note/topnote", ShopManager::topNote);
        Stubs.on("Gold/note/getLists", ShopManager::recommendedNotes);
        Stubs.on("Gold/note/getGoodsList", ShopManager::noteGoods);
        Stubs.on("Gold/note/addNote", ShopManager::saveNote);
        Stubs.on("Gold/note/editeNote", ShopManager::saveNote);
        Stubs.on("Gold/note/getNoteDetail", ShopManager::noteDetail);
        Stubs.on("Gold/note/delNote", ShopManager::deleteNote);
        Stubs.on("Gold/boss/turnover", ShopManager::turnover);
        Stubs.on("Gold/boss/transactionDetail", ShopManager::transactions);
        Stubs.on("Gold/boss/tobank", ShopManager::bankCard);
        Stubs.on("Gold/boss/intobank", ShopManager::withdraw);
        Stubs.on("api4/shop/orderList", ShopManager::orderList);
        Stubs.on("api4/shop/orderDetail", ShopManager::orderDetail);
        Stubs.on("api4/shop/sendExpress", ShopManager::deliver);
        Stubs.on("api4/comment/brandComments", request -> ok(array(Store.page(comments(
                row -> row.optString("shopid").equals(request.get("brandid"))), request.getInt("page", 1), 10))));
        Stubs.on("api4/comment/orderComments", request -> ok(array(comments(
                row -> row.optString("orderid").equals(request.get("orderid"))))));
        Stubs.on("api4/comment/reply", ShopManager::reply);
    }

    /** The shop of the user the request names (userid or mid), else of the logged-in user. */
    private static JSONObject shopOf(Stubs.Request request) {
        String owner = !request.get("userid").isEmpty() ? request.get("userid") : request.get("mid");
        if (owner.isEmpty() && request.user() != null) {
            owner = request.user().optString("id");
        }
        return Store.find("shops", "userid", owner);
    }

    /** The order's stored state (the buyer's code) as the seller's screens read it. */
    private static String seller(JSONObject order) {
        switch (order.optString("status")) {
            case "2":
                return "9";
            case "3":
            case "9":
                return "2";
            case "4":
                return "3";
            case "12":
                return "4";
            case "5":
                return Store.where("comments", row -> row.optString("orderid").equals(order.optString("id"))
                        && row.optString("feedback").isEmpty()).isEmpty() ? "6" : "5";
            case "6":
            case "7":
            case "10":
                return "7";
            case "11":
                return "8";
            default:
                return order.optString("status");
        }
    }

    private static List<JSONObject> ordersOf(JSONObject shop) {
        return Store.where("orders", row -> row.optString("shopid").equals(shop.optString("id")));
    }

    private static <T> List<T> newestFirst(List<T> rows) {
        List<T> copy = new ArrayList<>(rows);
        Collections.reverse(copy);
        return copy;
    }

    private static BigDecimal sum(List<JSONObject> rows, String key) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject row : rows) {
            total = total.add(new BigDecimal(row.optString(key, "0")));
        }
        return total;
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** The My page's shop row: status 1 with the shop's type when the user has a shop, else 2. */
    private static Object checkBrand(Stubs.Request request) throws Exception {
        JSONObject shop = shopOf(request);
        return shop == null ? ok(json("status", "2", "type", "")) : ok(json("status", "1", "type", shop.optString("type")));
    }

    /** The new-shop page: opens the user's shop (once) and answers it, with its telephone. */
    private static Object join(Stubs.Request request) throws Exception {
        JSONObject user = Store.find("users", "id", request.get("userid"));
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        JSONObject shop = shopOf(request);
        if (shop != null) {
            return ok(shop).put("info", "您已开通店铺");
        }
        shop = Store.insert("shops", json("userid", user.optString("id"), "name", user.optString("nickname") + "的小店",
                "logo", user.optString("photo"), "tel", user.optString("mobile"), "address", "", "lat", "", "lng", "",
                "type", "1", "description", "", "billboard", "", "focus", "0", "hits", "0", "yesterday", "0",
                "likeit", "0", "postage_rule", "0", "condition", "0", "time", now()));
        user.put("boss", "1");
        return ok(shop).put("info", "开店成功");
    }

    /** The manager screen's head: the shop, its followers, orders and settled income. */
    private static Object brandInfo(Stubs.Request request) throws Exception {
        JSONObject shop = shopOf(request);
        if (shop == null) {
            return fail("您还没有开通店铺");
        }
        List<JSONObject> orders = Store.where("orders", row -> row.optString("shopid").equals(shop.optString("id"))
                && !Arrays.asList("1", "9").contains(seller(row)));
        return ok(json("id", shop.optString("id"), "name", shop.optString("name"), "logo", shop.optString("logo"),
                "focus", focus(shop), "income", money(settled(shop)), "ordernum", String.valueOf(orders.size()),
                "telephone", shop.optString("tel"), "description", shop.optString("description"),
                "url", SHOP_PAGE + shop.optString("id"), "billboard", shop.optString("billboard")));
    }

    /** One field of the owner's shop: type 1 telephone, 2 billboard, 3 description, 4 logo. */
    private static Object editShop(Stubs.Request request) throws Exception {
        JSONObject shop = Store.find("shops", "id", request.get("brandid"));
        JSONObject user = request.user();
        if (shop == null || user == null || !shop.optString("userid").equals(user.optString("id"))) {
            return fail("店铺不存在");
        }
        switch (request.get("type")) {
            case "1":
                if (!request.get("telephone").matches("[0-9]{7,12}")) {
                    return fail("联系电话格式不正确");
                }
                shop.put("tel", request.get("telephone"));
                break;
            case "2":
                shop.put("billboard", request.get("billboard"));
                break;
            case "3":
                shop.put("description", request.get("description"));
                break;
            case "4":
                shop.put("logo", request.get("img"));
                break;
            default:
                return fail("参数错误");
        }
        return ok("").put("info", "修改成功");
    }

    /** The shop's followers: the users who follow its owner. */
    private static String focus(JSONObject shop) {
        return String.valueOf(Store.where("follows", row -> row.optString("followid").equals(shop.optString("userid"))).size());
    }

    /** The shop page's visits, all and yesterday's, its followers and the likes of its shares. */
    private static Object statistics(Stubs.Request request) throws Exception {
        JSONObject shop = shopOf(request);
        if (shop == null) {
            return fail("您还没有开通店铺");
        }
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        List<JSONObject> visits = Store.where("shop_visits", row -> row.optString("shopid").equals(shop.optString("id")));
        int likes = Store.where("share_clicks", row -> {
            JSONObject share = Store.find("shares", "id", row.optString("shareid"));
            return share != null && share.optString("brand_id").equals(shop.optString("id"));
        }).size();
        return ok(json("id", shop.optString("id"), "name", shop.optString("name"), "logo", shop.optString("logo"),
                "focus", focus(shop), "hotnum", String.valueOf(visits.size()),
                "yesterday", String.valueOf(visits.stream().filter(row -> row.optString("time").startsWith(yesterday)).count()),
                "likeit", String.valueOf(likes)));
    }

    /** A goods row as the goods list reads it. */
    private static JSONObject listed(JSONObject goods) throws Exception {
        return json("id", goods.optString("id"), "name", goods.optString("name"), "ad_img", goods.optString("pic"),
                "sell_price", goods.optString("price"), "store_nums", goods.optString("stock"),
                "sale", goods.optString("sale", "0"), "up_time", goods.optString("up_time"),
                "share", json("title", goods.optString("name"), "desc", "￥" + goods.optString("price"),
                        "link", GOODS_PAGE + goods.optString("id"), "imgUrl", goods.optString("pic")));
    }

    /** The shop's goods on the shelf (sale 0) or off it (sale 1), by a word of the name, newest first. */
    private static Object goodsList(Stubs.Request request) throws Exception {
        JSONObject shop = shopOf(request);
        if (shop == null) {
            return fail("您还没有开通店铺");
        }
        String status = "1".equals(request.get("sale")) ? "0" : "1";
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject goods : newestFirst(Store.where("goods", row -> row.optString("shopid").equals(shop.optString("id"))
                && row.optString("status").equals(status) && row.optString("name").contains(request.get("key"))))) {
            rows.add(listed(goods));
        }
        return ok(array(Store.page(rows, request.getInt("page", 1), 10)));
    }

    /** The goods, if it is of the logged-in user's shop. */
    private static JSONObject ownGoods(Stubs.Request request, String id) {
        JSONObject goods = Store.find("goods", "id", id);
        JSONObject user = request.user();
        if (goods == null || user == null) {
            return null;
        }
        JSONObject shop = Store.find("shops", "id", goods.optString("shopid"));
        return shop != null && shop.optString("userid").equals(user.optString("id")) ? goods : null;
    }

    private static Object editStock(Stubs.Request request) throws Exception {
        JSONObject goods = ownGoods(request, request.get("goodsid"));
        if (goods == null) {
            return fail("商品不存在");
        }
        if (!request.get("store_nums").matches("[0-9]{1,9}")) {
            return fail("库存数量不正确");
        }
        goods.put("stock", request.get("store_nums"));
        return ok("").put("info", "编辑成功");
    }

    /** type 1 deletes the goods, 2 takes it off the shelf, 3 puts it on. */
    private static Object changeShelves(Stubs.Request request) throws Exception {
        JSONObject goods = ownGoods(request, request.get("goodsid"));
        if (goods == null) {
            return fail("商品不存在");
        }
        switch (request.get("type")) {
            case "1":
                Store.table("goods").remove(goods);
                return ok("").put("info", "删除成功");
            case "2":
                goods.put("status", "0");
                return ok("").put("info", "下架成功");
            case "3":
                goods.put("status", "1").put("up_time", now());
                return ok("").put("info", "上架成功");
            default:
                return fail("参数错误");
        }
    }

    /** A new goods of the user's shop (action add) or the changed one (update); is_del 2 keeps it off the shelf. */
    private static Object submitGoods(Stubs.Request request) throws Exception {
        JSONObject shop = shopOf(request);
        if (shop == null) {
            return fail("您还没有开通店铺");
        }
        if (request.get("name").isEmpty() || request.get("images").isEmpty()) {
            return fail("请填写商品标题和图片");
        }
        JSONObject goods;
        if ("update".equals(request.get("action"))) {
            goods = ownGoods(request, request.get("id"));
            if (goods == null) {
                return fail("商品不存在");
            }
        } else {
            goods = Store.insert("goods", json("shopid", shop.optString("id"), "sale", "0", "spec_flag", "0",
                    "specs", new JSONArray(), "time", now()));
        }
        String[] images = request.get("images").split(",");
        goods.put("name", request.get("name")).put("price", request.get("sell_price"))
                .put("market_price", request.get("market_price")).put("stock", request.get("store_nums"))
                .put("pic", images[0]).put("images", new JSONArray(Arrays.asList(images))).put("content", request.get("detail"))
                .put("fee", request.get("fee")).put("add_fee", request.get("add_fee"))
                .put("freight", request.get("freight_id")).put("free_freight", request.get("free_freight"));
        if ("2".equals(request.get("is_del"))) {
            goods.put("status", "0");
        } else if (!goods.has("status")) {
            goods.put("status", "1").put("up_time", now());
        }
        return ok("").put("info", "update".equals(request.get("action")) ? "编辑成功" : "发布成功");
    }

    private static Object goodsDetail(Stubs.Request request) throws Exception {
        JSONObject goods = ownGoods(request, request.get("id"));
        if (goods == null) {
            return fail("商品不存在");
        }
        JSONArray images = new JSONArray();
        JSONArray kept = goods.optJSONArray("images");
        for (int i = 0; kept != null && i < kept.length(); i++) {
            images.put(json("url", kept.getString(i), "date", goods.optString("time")));
        }
        JSONObject freight = Store.find("freights", "id", goods.optString("freight"));
        return ok(json("name", goods.optString("name"), "price", goods.optString("price"), "store_nums", goods.optString("stock"),
                "is_del", "1".equals(goods.optString("status")) ? "0" : "2", "freight_id", goods.optString("freight", "0"),
                "free_freight", goods.optString("free_freight", "1"), "fee", goods.optString("fee", "0"),
                "add_fee", goods.optString("add_fee", "0"), "freight_name", freight == null ? "" : freight.optString("name"),
                "spec_flag", goods.optJSONArray("specs") != null && goods.optJSONArray("specs").length() > 0 ? "1" : "0",
                "detail", goods.optString("content"), "images", images));
    }

    /** The freight templates of the shop of the user mid. */
    private static Object freights(Stubs.Request request) throws Exception {
        JSONObject shop = Store.find("shops", "userid", request.get("mid"));
        return ok(array(Store.page(Store.where("freights", row -> shop != null && row.optString("shopid").equals(shop.optString("id"))),
                request.getInt("page", 1), 10)));
    }

    /** type 0 reads the shop's free-postage rule; any other type saves postage_rule and condition. */
    private static Object postage(Stubs.Request request) throws Exception {
        JSONObject shop = Store.find("shops", "id", request.get("shop_id"));
        if (shop == null) {
            return fail("店铺不存在");
        }
        if ("0".equals(request.get("type"))) {
            return ok(json("postage_rule", shop.optString("postage_rule", "0"), "condition", shop.optString("condition", "0")));
        }
        if (!request.get("postage_rule").matches("[012]") || !request.get("condition").matches("[0-9]+(\\.[0-9]{1,2})?")) {
            return fail("包邮条件不正确");
        }
        shop.put("postage_rule", request.get("postage_rule")).put("condition", request.get("condition"));
        return ok("").put("info", "保存成功");
    }

    /** A note as the notes list reads it. */
    private static JSONObject listedNote(JSONObject note) throws Exception {
        return json("id", note.optString("id"), "title", note.optString("title"), "add_time", note.optString("add_time"),
                "pv", note.optString("pv", "0"), "click", note.optString("click", "0"), "image", note.optString("image"),
                "link", note.optString("link"), "share", note.optString("link"), "m_sort", note.optString("m_sort", "0"),
                "desc", note.optString("desc"));
    }

    /** The user's notes, those put on top first, then newest first. */
    private static Object noteList(Stubs.Request request) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (String top : new String[] {"1", "0"}) {
            for (JSONObject note : newestFirst(Store.where("notes", row -> row.optString("mid").equals(request.get("mid"))
                    && row.optString("m_sort", "0").equals(top)))) {
                rows.add(listedNote(note));
            }
        }
        return ok(array(Store.page(rows, request.getInt("page", 1), 10)));
    }

    /** The notes tab "recommended" (type 2): every user's notes, newest first. */
    private static Object recommendedNotes(Stubs.Request request) throws Exception {
        if (!"2".equals(request.get("type"))) {
            return fail("参数错误");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject note : newestFirst(Store.table("notes"))) {
            rows.add(listedNote(note));
        }
        return ok(array(Store.page(rows, request.getInt("page", 1), 10)));
    }

    /** action "" puts the note on top, "del" takes it down. */
    private static Object topNote(Stubs.Request request) throws Exception {
        JSONObject note = Store.find("notes", "id", request.get("id"));
        if (note == null || !note.optString("mid").equals(request.get("mid"))) {
            return fail("笔记不存在");
        }
        note.put("m_sort", "del".equals(request.get("action")) ? "0" : "1");
        return ok("").put("info", "操作成功");
    }

    /** The shop's goods on the shelf that a note may show, by a word of the name. */
    private static Object noteGoods(Stubs.Request request) throws Exception {
        JSONObject shop = shopOf(request);
        List<JSONObject> rows = new ArrayList<>();
        if (shop != null) {
            for (JSONObject goods : newestFirst(Store.where("goods", row -> row.optString("shopid").equals(shop.optString("id"))
                    && "1".equals(row.optString("status")) && row.optString("name").contains(request.get("keyword"))))) {
                rows.add(listed(goods));
            }
        }
        return ok(array(Store.page(rows, request.getInt("page", 1), 10)));
    }

    /** A new note (addNote) or the user's note changed (editeNote): a title and the articles (cid 1 text, 2 image, 3 goods). */
    private static Object saveNote(Stubs.Request request) throws Exception {
        if (request.get("title").trim().isEmpty()) {
            return fail("请填写标题");
        }
        JSONArray articles;
        try {
            articles = new JSONArray(request.get("data"));
        } catch (org.json.JSONException e) {
            return fail("笔记内容不正确");
        }
        JSONObject note;
        if (request.path.toLowerCase().endsWith("editenote")) {
            note = Store.find("notes", "id", request.get("id"));
            if (note == null || !note.optString("mid").equals(request.get("mid"))) {
                return fail("笔记不存在");
            }
        } else {
            note = Store.insert("notes", json("mid", request.get("mid"), "add_time", now(), "pv", "0", "click", "0", "m_sort", "0"));
            note.put("link", "http://www.app.example/web/wechat/note.html?id=" + note.optString("id"));
        }
        String desc = "";
        String image = "";
        for (int i = 0; i < articles.length(); i++) {
            JSONObject article = articles.getJSONObject(i);
            if (desc.isEmpty() && "1".equals(article.optString("cid"))) {
                desc = article.optString("content");
            }
            if (image.isEmpty() && "2".equals(article.optString("cid"))) {
                image = article.optString("content");
            }
        }
        note.put("title", request.get("title")).put("articles", articles).put("desc", desc).put("image", image);
        return ok(json("id", note.optString("id"), "desc", desc, "image", image, "link", note.optString("link"),
                "title", note.optString("title"))).put("info", "保存成功");
    }

    private static Object noteDetail(Stubs.Request request) throws Exception {
        JSONObject note = Store.find("notes", "id", request.get("id"));
        if (note == null) {
            return fail("笔记不存在");
        }
        JSONObject shop = Store.find("shops", "userid", note.optString("mid"));
        JSONArray articles = new JSONArray();
        JSONArray kept = note.optJSONArray("articles");
        for (int i = 0; kept != null && i < kept.length(); i++) {
            JSONObject article = new JSONObject(kept.getJSONObject(i).toString());
            if ("3".equals(article.optString("cid"))) {
                JSONObject goods = Store.find("goods", "id", article.optString("content"));
                article.put("content", goods == null ? new JSONObject() : listed(goods));
            }
            articles.put(article);
        }
        return ok(json("info", json("mid", note.optString("mid"), "title", note.optString("title"), "image", note.optString("image"),
                "add_time", note.optString("add_time"), "pv", note.optString("pv"), "click", note.optString("click"),
                "comment", "0", "brand_id", shop == null ? "" : shop.optString("id"), "name", shop == null ? "" : shop.optString("name"),
                "logo", shop == null ? "" : shop.optString("logo"), "link", note.optString("link"), "share", note.optString("link")),
                "articles", articles));
    }

    private static Object deleteNote(Stubs.Request request) throws Exception {
        JSONObject note = Store.find("notes", "id", request.get("id"));
        if (note == null || !note.optString("mid").equals(request.get("mid"))) {
            return fail("笔记不存在");
        }
        Store.table("notes").remove(note);
        return ok("").put("info", "删除成功");
    }

    /** What the shop's finished orders brought. */
    private static BigDecimal settled(JSONObject shop) {
        return sum(Store.where("orders", row -> row.optString("shopid").equals(shop.optString("id"))
                && SETTLED.contains(seller(row))), "total");
    }

    private static BigDecimal balance(JSONObject shop) {
        return settled(shop).subtract(sum(Store.where("withdrawals", row -> row.optString("shopid").equals(shop.optString("id"))), "money"));
    }

    /** The balance (settled less withdrawn), the settled income and what paid orders will bring. */
    private static Object turnover(Stubs.Request request) throws Exception {
        JSONObject shop = shopOf(request);
        if (shop == null) {
            return fail("您还没有开通店铺");
        }
        BigDecimal unsettled = sum(Store.where("orders", row -> row.optString("shopid").equals(shop.optString("id"))
                && PAID.contains(seller(row))), "total");
        return ok(json("balance", money(balance(shop)), "settlement", money(settled(shop)), "unsettlement", money(unsettled)));
    }

    /** The shop's orders and withdrawals, newest first, typed as the income list reads them. */
    private static Object transactions(Stubs.Request request) throws Exception {
        JSONObject shop = shopOf(request);
        if (shop == null) {
            return fail("您还没有开通店铺");
        }
        List<JSONObject> rows = new ArrayList<>();
        String types = "--4577721";
        for (JSONObject order : ordersOf(shop)) {
            int status = Integer.parseInt(seller(order));
            if (status >= 2 && status <= 8) {
                JSONArray goods = order.optJSONArray("goods");
                JSONObject first = goods == null || goods.length() == 0 ? new JSONObject() : goods.getJSONObject(0);
                JSONObject item = Store.find("goods", "id", first.optString("goodsid"));
                rows.add(json("id", order.optString("id"), "order_no", order.optString("order_no", order.optString("id")),
                        "create_time", order.optString("time"), "url", "", "pic", item == null ? "" : item.optString("pic"),
                        "income", money(new BigDecimal(order.optString("total", "0"))), "type", String.valueOf(types.charAt(status))));
            }
        }
        for (JSONObject withdrawal : Store.where("withdrawals", row -> row.optString("shopid").equals(shop.optString("id")))) {
            rows.add(json("id", withdrawal.optString("id"), "order_no", withdrawal.optString("id"), "create_time",
                    withdrawal.optString("time"), "url", "", "pic", "", "income", withdrawal.optString("money"), "type", "8"));
        }
        rows.sort((a, b) -> b.optString("create_time").compareTo(a.optString("create_time")));
        return ok(array(Store.page(rows, request.getInt("page", 1), 10)));
    }

    /** The owner's default bank card (the last four digits) and the shop's balance. */
    private static Object bankCard(Stubs.Request request) throws Exception {
        JSONObject shop = shopOf(request);
        if (shop == null) {
            return fail("您还没有开通店铺");
        }
        List<JSONObject> cards = Store.where("cards", row -> row.optString("userid").equals(shop.optString("userid")));
        cards.sort((a, b) -> b.optString("default").compareTo(a.optString("default")));
        if (cards.isEmpty()) {
            return ok(json("account_num", "", "name", "", "icon", "", "balance", money(balance(shop))));
        }
        String number = cards.get(0).optString("number");
        return ok(json("account_num", number.substring(Math.max(0, number.length() - 4)), "name", cards.get(0).optString("bank"),
                "icon", cards.get(0).optString("icon"), "balance", money(balance(shop))));
    }

    /** Takes the money from the shop's balance to the owner's bank card. */
    private static Object withdraw(Stubs.Request request) throws Exception {
        JSONObject shop = shopOf(request);
        if (shop == null) {
            return fail("您还没有开通店铺");
        }
        if (Store.find("cards", "userid", shop.optString("userid")) == null) {
            return fail("未绑定银行账号");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(request.get("money"));
        } catch (NumberFormatException e) {
            return fail("请输入提现金额");
        }
        if (money.signum() <= 0 || money.compareTo(balance(shop)) > 0) {
            return fail("店铺余额不足");
        }
        Store.insert("withdrawals", json("shopid", shop.optString("id"), "money", money(money), "time", now()));
        return ok("").put("info", "提现成功");
    }

    /** An order of the shop as the seller's list reads it. */
    private static JSONObject listedOrder(JSONObject order) throws Exception {
        JSONObject buyer = Store.find("users", "id", order.optString("userid"));
        return json("id", order.optString("id"), "order_no", order.optString("order_no", order.optString("id")),
                "user_name", buyer == null ? "" : buyer.optString("nickname"), "status", seller(order),
                "pay_amount", money(new BigDecimal(order.optString("total", "0"))));
    }

    /** The shop's orders of a state tab (0 all, 2 to deliver, 3 delivered, 4 done, 5 refunded), by order number or buyer, newest first. */
    private static Object orderList(Stubs.Request request) throws Exception {
        JSONObject shop = shopOf(request);
        if (shop == null) {
            return fail("您还没有开通店铺");
        }
        List<String> states;
        switch (request.get("status")) {
            case "2":
                states = Arrays.asList("2");
                break;
            case "3":
                states = Arrays.asList("3");
                break;
            case "4":
                states = Arrays.asList("4", "5", "6");
                break;
            case "5":
                states = Arrays.asList("7", "8");
                break;
            default:
                states = null;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : newestFirst(ordersOf(shop))) {
            JSONObject row = listedOrder(order);
            if ((states == null || states.contains(seller(order)))
                    && (row.optString("order_no").contains(request.get("keyword")) || row.optString("user_name").contains(request.get("keyword")))) {
                rows.add(row);
            }
        }
        return ok(array(Store.page(rows, request.getInt("page", 1), 10)));
    }

    /** The order of the owner's shop. */
    private static JSONObject ownOrder(Stubs.Request request, String id) {
        JSONObject order = Store.find("orders", "id", id);
        JSONObject shop = shopOf(request);
        return order != null && shop != null && order.optString("shopid").equals(shop.optString("id")) ? order : null;
    }

    private static Object orderDetail(Stubs.Request request) throws Exception {
        JSONObject order = ownOrder(request, request.get("id"));
        if (order == null) {
            return fail("订单不存在");
        }
        JSONObject buyer = Store.find("users", "id", order.optString("userid"));
        JSONObject address = Store.find("addresses", "id", order.optString("addressid"));
        address = address == null ? new JSONObject() : address;
        JSONArray items = new JSONArray();
        JSONArray goods = order.optJSONArray("goods");
        for (int i = 0; goods != null && i < goods.length(); i++) {
            JSONObject line = goods.getJSONObject(i);
            JSONObject item = Store.find("goods", "id", line.optString("goodsid"));
            // The row's id as the buyer's order names it, and its latest refund's states (see OrdersPay).
            JSONObject refund = OrdersPay.refundOf(order.optString("id"), order.optString("id") + "-" + i);
            items.put(json("item_id", order.optString("id") + "-" + i, "title", line.optString("name"), "price", line.optString("price"),
                    "old_price", item == null ? line.optString("price") : item.optString("market_price", line.optString("price")),
                    "order_num", "x" + line.optString("num"), "icon", item == null ? "" : item.optString("pic"),
                    "confirm_status", refund == null ? "0" : refund.optString("return_status"),
                    "refund_status", refund == null ? "0" : refund.optString("refund_status")));
        }
        String total = money(new BigDecimal(order.optString("total", "0")));
        String freight = money(new BigDecimal(order.optString("freight", "0")));
        return ok(json("id", order.optString("id"), "order_no", order.optString("order_no", order.optString("id")),
                "status", seller(order), "send_flag", "2".equals(seller(order)) ? "1" : "0",
                "user_name", buyer == null ? "" : buyer.optString("nickname"), "head_url", buyer == null ? "" : buyer.optString("photo"),
                "address", json("id", address.optString("id"), "name", address.optString("accept_name"), "phone", address.optString("mobile"),
                        "detail_address", Mall.place(address)),
                "items", items, "total", total, "price", total, "pay_amount", total, "freight", freight,
                "total_price", total, "privilege", "0", "full_reduce", "0", "discount", "0", "expand_fee", "0", "service_fee", "0",
                "remark", order.optString("remark"), "down_time", order.optString("time"), "payment_time", order.optString("pay_time"),
                "send_time", order.optString("send_time"),
                "express", json("express_info", order.has("express_number") ? order.optString("express") + " " + order.optString("express_number") : "",
                        "express_time", order.optString("send_time"))));
    }

    /** Delivers a paid order of the owner's shop with its express company and number. */
    private static Object deliver(Stubs.Request request) throws Exception {
        JSONObject order = ownOrder(request, request.get("orderid"));
        if (order == null) {
            return fail("订单不存在");
        }
        if (!"2".equals(seller(order))) {
            return fail("该订单不能发货");
        }
        if (!request.get("deliverycode").matches("[0-9A-Za-z]{6,30}")) {
            return fail("快递单号不正确");
        }
        order.put("status", "4").put("express", request.get("expressid")).put("express_number", request.get("deliverycode"))
                .put("send_time", now());
        return ok("").put("info", "发货成功");
    }

    /** The buyers' evaluations that pass the test, newest first, with the buyer's name. */
    private static List<JSONObject> comments(java.util.function.Predicate<JSONObject> test) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject comment : newestFirst(Store.where("comments", test))) {
            JSONObject buyer = Store.find("users", "id", comment.optString("userid"));
            rows.add(json("id", comment.optString("id"), "username", buyer == null ? "" : buyer.optString("nickname"),
                    "content", comment.optString("content"), "time", comment.optString("time"), "feedback", comment.optString("feedback")));
        }
        return rows;
    }

    /** The owner's reply to an evaluation of the shop (cid/feedback), or to a follow-up one (addcomment_id/addfeedback, type 1). */
    private static Object reply(Stubs.Request request) throws Exception {
        boolean followUp = "1".equals(request.get("type"));
        JSONObject comment = Store.find("comments", "id", request.get(followUp ? "addcomment_id" : "cid"));
        JSONObject shop = shopOf(request);
        if (comment == null || shop == null || !comment.optString("shopid").equals(shop.optString("id"))) {
            return fail("评价不存在");
        }
        String text = request.get(followUp ? "addfeedback" : "feedback").trim();
        if (text.isEmpty()) {
            return fail("请输入回复内容");
        }
        comment.put(followUp ? "addfeedback" : "feedback", text);
        return ok("").put("info", "回复成功");
    }
}
