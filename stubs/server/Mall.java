/*
 * Stand-in for the app's API (not the app's code): the paths of mall. See Stubs.
 * The mall's goods are the rows of "goods" on the shelf (status "1"), the seed's and those that
 * shop owners released, in the seed's categories ("sorts": types of sections; a goods' "sort" is
 * its section) with optional specs ({name, values [{id, name}]}) and products ({id, spec_key,
 * price, stock}). Discounts are "seckills" (rounds of the day, start and end "HH:mm") and
 * "seckill_goods" (a goods at a special price in a round; its records are the orders' lines of it,
 * and the comments on such lines are the discounts' comments). Each user's cart rows, search words,
 * the order last confirmed and the orders made ("orders", one a shop, freight from the seller's
 * "freights" template that the goods names, none when the shop's free-postage rule is met) are kept in the store; holiday activities are the
 * seed's "activities" of type "3" with their sign-up form, and sign-ups go to "registrations". Each opening of a
 * shop's page is a row of "shop_visits" {shopid, time}, the seller's statistics.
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
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class Mall {

    private static final String LOGIN = "请先登录";

    private Mall() {
    }

    static void install() {
        Stubs.on("api4/goods/sorttypes", Mall::sortTypes);
        Stubs.on("api4/goods/goodslist", Mall::goodsList);
        Stubs.on("api4/goods/search", Mall::searchGoods);
        Stubs.on("api4/goods/goodsinfo", Mall::goodsInfo);
        Stubs.on("api4/search/history", Mall::history);
        Stubs.on("api4/search/clearhistory", Mall::clearHistory);
        Stubs.on("api4/user/searchmerchant", Mall::searchMerchant);
        Stubs.on("api4/shop/merchantinfo", Mall::merchantInfo);
        Stubs.on("api4/seckill/index", Mall::discountArea);
        Stubs.on("api4/seckill/goods", Mall::discountGoods);
        Stubs.on("api4/seckill/detail", Mall::discountDetail);
        Stubs.on("api4/seckill/records", request -> ok(records(request.get("id"), request.getInt("page", 1))));
        Stubs.on("api4/seckill/comments", Mall::discountComments);
        Stubs.on("Gold/cart/addToCart", Mall::addToCart);
        Stubs.on("Gold/cart/cartList", Mall::cartList);
        Stubs.on("Gold/cart/cartNum", Mall::cartNum);
        Stubs.on("Gold/cart/checkCart", Mall::checkCart);
        Stubs.on("Gold/cart/delCart", Mall::deleteCart);
        Stubs.on("api4/order/confirmorder", Mall::confirmOrder);
        Stubs.on("api4/order/createorder", Mall::createOrder);
        Stubs.on("api4/pay/payinfo", Mall::payInfo);
        Stubs.on("api4/activity/holidayList", Mall::holidayList);
        Stubs.on("api4/activity/registerForm", Mall::registerForm);
        Stubs.on("api4/activity/register", Mall::register);
        Stubs.on("api4/activity/registerStatus", Mall::registerStatus);
        Stubs.on("api4/activity/payInfo", Mall::registerPayInfo);
        Stubs.on("api4/activity/ticket", Mall::ticket);
        Stubs.on("api4/share/getShareInfo", Mall::shareInfo);
    }

    private static List<JSONObject> onShelf() {
        return Store.where("goods", goods -> "1".equals(goods.optString("status")));
    }

    private static JSONObject goodsItem(JSONObject goods) throws Exception {
        return json("goods_id", goods.optString("id"), "title", goods.optString("name"), "image", goods.optString("pic"),
                "price", goods.optString("price"));
    }

    private static JSONObject goodsPage(String title, List<JSONObject> goods, Stubs.Request request) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject row : Store.page(goods, request.getInt("page", 1), 10)) {
            items.put(goodsItem(row));
        }
        return ok(json("title", title, "image_url", "", "items", items));
    }

    /** The categories: each type's sections with their first three goods on the shelf. */
    private static Object sortTypes(Stubs.Request request) throws Exception {
        JSONArray types = new JSONArray();
        for (JSONObject sort : Store.table("sorts")) {
            JSONArray sections = new JSONArray();
            JSONArray rows = sort.getJSONArray("sections");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject section = rows.getJSONObject(i);
                JSONArray goods = new JSONArray();
                for (JSONObject row : Store.page(Store.where("goods", g -> "1".equals(g.optString("status"))
                        && section.optString("id").equals(g.optString("sort"))), 1, 3)) {
                    goods.put(json("id", row.optString("id"), "title", row.optString("name"), "image", row.optString("pic"),
                            "price", row.optString("price"), "fu_flag", "0"));
                }
                sections.put(json("id", section.optString("id"), "title", section.optString("title"),
                        "color", section.optString("color"), "goods", goods));
            }
            types.put(json("name", sort.optString("name"), "sections", sections));
        }
        return ok(types);
    }

    /** A section's goods (type 0, 1), a shop's goods (type 2) or its crowdfunding goods (type 3). */
    private static Object goodsList(Stubs.Request request) throws Exception {
        String id = request.get("list_id");
        String type = request.get("type");
        String key = "2".equals(type) || "3".equals(type) ? "shopid" : "sort";
        List<JSONObject> goods = Store.where("goods", g -> "1".equals(g.optString("status")) && id.equals(g.optString(key))
                && (!"3".equals(type) || "1".equals(g.optString("crowd"))));
        return goodsPage("", goods, request);
    }

    private static void remember(Stubs.Request request, String type, String word) throws Exception {
        JSONObject user = request.user();
        if (user == null || word.isEmpty()) {
            return;
        }
        Store.table("search_words").removeIf(row -> user.optString("id").equals(row.optString("userid"))
                && type.equals(row.optString("type")) && word.equals(row.optString("word")));
        Store.insert("search_words", json("userid", user.optString("id"), "type", type, "word", word));
    }

    /** Goods on the shelf whose name holds the keyword, by price when asked; the word is kept. */
    private static Object searchGoods(Stubs.Request request) throws Exception {
        String keyword = request.get("keyword");
        remember(request, "0", keyword);
        List<JSONObject> goods = Store.where("goods", g -> "1".equals(g.optString("status"))
                && g.optString("name").contains(keyword));
        if ("price".equals(request.get("order"))) {
            goods.sort((a, b) -> Double.compare(a.optDouble("price", 0), b.optDouble("price", 0)));
            if ("DESC".equalsIgnoreCase(request.get("sort"))) {
                Collections.reverse(goods);
            }
        }
        return goodsPage(keyword, goods, request);
    }

    /** The user's search words of the type (0 goods, 1 shops), newest first. */
    private static Object history(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        JSONArray words = new JSONArray();
        for (JSONObject row : Store.table("search_words")) {
            if (user != null && user.optString("id").equals(row.optString("userid")) && request.get("type").equals(row.optString("type"))) {
                words.put(0, row.optString("word"));
            }
        }
        return ok(words);
    }

    private static Object clearHistory(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return fail(LOGIN);
        }
        Store.table("search_words").removeIf(row -> user.optString("id").equals(row.optString("userid"))
                && request.get("type").equals(row.optString("type")));
        return ok("").put("info", "已清空");
    }

    /** Shops whose name holds the keyword; the word is kept. */
    private static Object searchMerchant(Stubs.Request request) throws Exception {
        String keyword = request.get("keyword");
        remember(request, "1", keyword);
        JSONArray shops = new JSONArray();
        for (JSONObject shop : Store.where("shops", s -> s.optString("name").contains(keyword))) {
            shops.put(json("id", shop.optString("id"), "name", shop.optString("name"), "logo", shop.optString("logo"),
                    "description", shop.optString("address")));
        }
        return ok(shops);
    }

    private static Object merchantInfo(Stubs.Request request) throws Exception {
        JSONObject shop = Store.find("shops", "id", request.get("brandid"));
        if (shop == null) {
            return fail("店铺不存在");
        }
        Store.insert("shop_visits", json("shopid", shop.optString("id"), "time", now()));
        int goods = Store.where("goods", g -> "1".equals(g.optString("status")) && shop.optString("id").equals(g.optString("shopid"))).size();
        return ok(json("shop_id", shop.optString("id"), "user_id", shop.optString("userid"), "name", shop.optString("name"),
                "logo", shop.optString("logo"), "cover", "", "notice", shop.optString("address"), "consult_info", shop.optString("tel"),
                "article_count", "0", "goods_count", String.valueOf(goods), "crowdfunding_count", "0", "fans_count", "0",
                "share_title", shop.optString("name"), "share_text", shop.optString("address"), "share_image", shop.optString("logo"),
                "share_link", ""));
    }

    private static JSONArray specs(JSONObject goods) {
        return goods.optJSONArray("specs") == null ? new JSONArray() : goods.optJSONArray("specs");
    }

    private static JSONObject product(JSONObject goods, String productId) throws Exception {
        JSONArray products = goods.optJSONArray("products");
        for (int i = 0; products != null && i < products.length(); i++) {
            if (products.getJSONObject(i).optString("id").equals(productId)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    /** A product's spec text: the names of the values its spec_key names, e.g. "黑 大". */
    private static String specText(JSONObject goods, JSONObject product) throws Exception {
        if (product == null) {
            return "";
        }
        List<String> names = new ArrayList<>();
        for (String id : product.optString("spec_key").split(",")) {
            JSONArray specs = specs(goods);
            for (int i = 0; i < specs.length(); i++) {
                JSONArray values = specs.getJSONObject(i).getJSONArray("values");
                for (int j = 0; j < values.length(); j++) {
                    if (values.getJSONObject(j).optString("id").equals(id)) {
                        names.add(values.getJSONObject(j).optString("name"));
                    }
                }
            }
        }
        return String.join(" ", names);
    }

    /** The goods' detail: on the shelf ("0" shelf_status), its specs, products, shop and comments. */
    private static Object goodsInfo(Stubs.Request request) throws Exception {
        JSONObject goods = Store.find("goods", "id", request.get("goodsid"));
        if (goods == null) {
            return fail("商品不存在");
        }
        JSONObject shop = Store.find("shops", "id", goods.optString("shopid"));
        JSONObject owner = shop == null ? null : Store.find("users", "id", shop.optString("userid"));
        JSONArray products = new JSONArray();
        JSONArray rows = goods.optJSONArray("products");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            products.put(json("id", row.optString("id"), "goods_id", goods.optString("id"), "spec_key", row.optString("spec_key"),
                    "price", row.optString("price"), "stock", row.optString("stock"), "image", goods.optString("pic")));
        }
        JSONArray comments = new JSONArray();
        for (JSONObject comment : Store.where("comments", c -> goods.optString("id").equals(c.optString("goodsid")))) {
            comments.put(json("nickname", comment.optString("nickname"), "content", comment.optString("content"),
                    "add_time", comment.optString("time")));
        }
        JSONObject info = json("goods_id", goods.optString("id"), "title", goods.optString("name"), "price", goods.optString("price"),
                "image", goods.optString("pic"), "stock", goods.optString("stock"),
                "shelf_status", "1".equals(goods.optString("status")) ? "0" : "1", "content", goods.optString("content"),
                "specs", specs(goods), "spec_groups", products);
        if (shop != null) {
            info.put("service_info", json("user_id", shop.optString("userid"), "nickname", owner == null ? "" : owner.optString("nickname"),
                    "avatar", owner == null ? "" : owner.optString("photo"), "shop_id", shop.optString("id"), "shop_name", shop.optString("name")));
        }
        return ok(json("allow_pay", shop == null ? "0" : "1", "goods_info", info, "comments", comments,
                "share_info", json("title", goods.optString("name"), "content", goods.optString("content"),
                        "image_url", goods.optString("pic"), "url", "http://www.mall.example/web/wechat/goodsmsg.html?id=" + goods.optString("id"))));
    }

    /** The round's state now: "0" not begun, "1" on, "2" over. */
    private static String roundState(JSONObject round) {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        return now.compareTo(round.optString("start_time")) < 0 ? "0" : now.compareTo(round.optString("end_time")) < 0 ? "1" : "2";
    }

    /** How many of a discount goods the orders hold. */
    private static int sold(String discountId) {
        int sold = 0;
        for (JSONObject order : Store.table("orders")) {
            JSONArray goods = order.optJSONArray("goods");
            for (int i = 0; goods != null && i < goods.length(); i++) {
                if (discountId.equals(goods.optJSONObject(i).optString("seckillid"))) {
                    sold += goods.optJSONObject(i).optInt("num");
                }
            }
        }
        return sold;
    }

    /** Who bought the discount goods (the orders' lines of it), newest first, ten a page. */
    private static JSONArray records(String discountId, int page) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : Store.table("orders")) {
            JSONArray goods = order.optJSONArray("goods");
            JSONObject buyer = Store.find("users", "id", order.optString("userid"));
            for (int i = 0; goods != null && i < goods.length(); i++) {
                if (discountId.equals(goods.optJSONObject(i).optString("seckillid"))) {
                    rows.add(0, json("avatar", buyer == null ? "" : buyer.optString("photo"), "nickname", buyer == null ? "" : buyer.optString("nickname"),
                            "num", goods.optJSONObject(i).optString("num"), "time", order.optString("time")));
                }
            }
        }
        return new JSONArray(Store.page(rows, page, 10));
    }

    /** The comments on goods bought at a discount (an order's line with a "seckillid"), newest first, ten a page. */
    private static Object discountComments(Stubs.Request request) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject comment : Store.table("comments")) {
            JSONObject order = Store.find("orders", "id", comment.optString("orderid"));
            JSONArray goods = order == null ? null : order.optJSONArray("goods");
            for (int i = 0; goods != null && i < goods.length(); i++) {
                if (comment.optString("goodsid").equals(goods.optJSONObject(i).optString("goodsid"))
                        && !goods.optJSONObject(i).optString("seckillid").isEmpty()) {
                    rows.add(0, json("avatar", comment.optString("photo"), "nickname", comment.optString("nickname"),
                            "time", comment.optString("time"), "content", comment.optString("content")));
                }
            }
        }
        return ok(new JSONArray(Store.page(rows, request.getInt("page", 1), 10)));
    }

    private static boolean boughtBy(JSONObject user, String discountId) {
        return user != null && !Store.where("orders", order -> user.optString("id").equals(order.optString("userid"))
                && order.toString().contains("\"seckillid\":\"" + discountId + "\"")).isEmpty();
    }

    /** Today's time "HH:mm" in seconds since 1970. */
    private static long todayAt(String time) throws Exception {
        String[] parts = time.split(":");
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        return day.getTimeInMillis() / 1000 + Integer.parseInt(parts[0]) * 3600L + Integer.parseInt(parts[1]) * 60L;
    }

    private static Object discountArea(Stubs.Request request) throws Exception {
        JSONArray periods = new JSONArray();
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        for (JSONObject round : Store.table("seckills")) {
            periods.put(json("id", round.optString("id"), "date", today, "start_time", round.optString("start_time"),
                    "state", roundState(round)));
        }
        JSONArray images = new JSONArray();
        for (JSONObject item : Store.table("seckill_goods")) {
            JSONObject goods = Store.find("goods", "id", item.optString("goodsid"));
            if (goods != null) {
                images.put(goods.optString("pic"));
            }
        }
        return ok(json("images", images, "periods", periods, "share_info", json("title", "抢购专区", "content", "限时抢购",
                "image_url", "", "link_url", "http://www.mall.example/web/wechat/seckill.html")));
    }

    private static Object discountGoods(Stubs.Request request) throws Exception {
        JSONObject round = Store.find("seckills", "id", request.get("id"));
        if (round == null) {
            return fail("场次不存在");
        }
        JSONObject user = request.user();
        JSONArray items = new JSONArray();
        for (JSONObject item : Store.where("seckill_goods", s -> round.optString("id").equals(s.optString("seckillid")))) {
            JSONObject goods = Store.find("goods", "id", item.optString("goodsid"));
            if (goods != null) {
                items.put(json("id", item.optString("id"), "name", goods.optString("name"), "image_url", goods.optString("pic"),
                        "special_price", item.optString("special_price"), "official_price", goods.optString("price"),
                        "state", roundState(round), "remain_num", String.valueOf(Math.max(0, item.optInt("num") - sold(item.optString("id")))),
                        "can_buy", boughtBy(user, item.optString("id")) ? "0" : "1"));
            }
        }
        return ok(items);
    }

    private static Object discountDetail(Stubs.Request request) throws Exception {
        JSONObject item = Store.find("seckill_goods", "id", request.get("id"));
        JSONObject goods = item == null ? null : Store.find("goods", "id", item.optString("goodsid"));
        if (goods == null) {
            return fail("商品不存在");
        }
        JSONObject round = Store.find("seckills", "id", item.optString("seckillid"));
        JSONObject shop = Store.find("shops", "id", goods.optString("shopid"));
        JSONArray shopGoods = new JSONArray();
        for (JSONObject row : Store.where("goods", g -> "1".equals(g.optString("status")) && goods.optString("shopid").equals(g.optString("shopid")))) {
            shopGoods.put(goodsItem(row).put("tag_flag", "0"));
        }
        String state = roundState(round);
        String remain = String.valueOf(Math.max(0, item.optInt("num") - sold(item.optString("id"))));
        return ok(json("goods_info", json("name", goods.optString("name"), "image", goods.optString("pic"),
                        "price", item.optString("special_price"), "original_price", goods.optString("price"), "remain_count", remain,
                        "status", state, "start_time", String.valueOf(todayAt(round.optString("start_time"))),
                        "start_time_text", round.optString("start_time"), "end_time", String.valueOf(todayAt(round.optString("end_time"))),
                        "current_time", String.valueOf(System.currentTimeMillis() / 1000),
                        "buy_flag", boughtBy(request.user(), item.optString("id")) ? "0" : "1"),
                "shop_info", json("shop_id", shop == null ? "" : shop.optString("id"), "shop_name", shop == null ? "" : shop.optString("name"),
                        "logo", shop == null ? "" : shop.optString("logo"), "goods_number", String.valueOf(shopGoods.length())),
                "share_info", json("title", goods.optString("name"), "content", goods.optString("content"), "image", goods.optString("pic"),
                        "url", "http://www.mall.example/web/wechat/seckill.html?id=" + item.optString("id")),
                "shop_goods", shopGoods, "detail_images", new JSONArray().put(goods.optString("pic")), "records", records(item.optString("id"), 1),
                "html", goods.optString("content")));
    }

    private static List<JSONObject> cartOf(JSONObject user) {
        return Store.where("cart", row -> user.optString("id").equals(row.optString("userid")));
    }

    private static int cartCount(JSONObject user) {
        int count = 0;
        for (JSONObject row : cartOf(user)) {
            count += row.optInt("num");
        }
        return count;
    }

    /**
     * Adds goods to the user's cart: one goods with a product and number, or a list of
     * "goods[_product[_num]]" separated by commas; the same goods and product add up in one row.
     */
    private static Object addToCart(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return fail(LOGIN);
        }
        for (String part : request.get("goods_id").split(",")) {
            String[] fields = part.split("_");
            JSONObject goods = Store.find("goods", "id", fields[0]);
            if (goods == null || !"1".equals(goods.optString("status"))) {
                return fail("商品已下架");
            }
            String productId = fields.length > 1 ? fields[1] : request.get("product_id");
            int num = fields.length > 2 ? Integer.parseInt(fields[2]) : Math.max(1, request.getInt("num", 1));
            if (specs(goods).length() > 0 && product(goods, productId) == null) {
                return fail("请选择规格");
            }
            JSONObject product = product(goods, productId);
            JSONObject row = null;
            for (JSONObject line : cartOf(user)) {
                if (line.optString("goodsid").equals(goods.optString("id")) && line.optString("productid").equals(productId)) {
                    row = line;
                }
            }
            int total = num + (row == null ? 0 : row.optInt("num"));
            if (total > (product == null ? goods.optInt("stock") : product.optInt("stock"))) {
                return fail("库存不足");
            }
            if (row == null) {
                Store.insert("cart", json("userid", user.optString("id"), "goodsid", goods.optString("id"), "productid", productId,
                        "num", num, "checked", "1"));
            } else {
                row.put("num", total);
            }
        }
        return ok(json("totalNum", String.valueOf(cartCount(user)))).put("info", "加入购物车成功");
    }

    /** Rows of goods grouped by shop, as the cart and the confirm-order page read them. */
    private static JSONArray groups(List<JSONObject> lines) throws Exception {
        JSONArray groups = new JSONArray();
        List<String> shops = new ArrayList<>();
        for (JSONObject line : lines) {
            JSONObject goods = Store.find("goods", "id", line.optString("goodsid"));
            if (goods == null) {
                continue;
            }
            String shopId = goods.optString("shopid");
            if (!shops.contains(shopId)) {
                shops.add(shopId);
                JSONObject shop = Store.find("shops", "id", shopId);
                groups.put(json("shop_id", shopId, "shop_name", shop == null ? "" : shop.optString("name"), "items", new JSONArray()));
            }
            JSONObject product = product(goods, line.optString("productid"));
            String price = line.has("price") ? line.optString("price") : product != null ? product.optString("price") : goods.optString("price");
            groups.getJSONObject(shops.indexOf(shopId)).getJSONArray("items").put(json("cart_id", line.optString("id"),
                    "goods_id", goods.optString("id"), "goods_name", goods.optString("name"), "goods_image", goods.optString("pic"),
                    "spec", specText(goods, product), "status", "1".equals(goods.optString("status")) ? "1" : "0",
                    "price", price, "num", line.optInt("num"), "checked", line.optString("checked", "1")));
        }
        return groups;
    }

    private static Object cartList(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return fail(LOGIN);
        }
        JSONArray groups = groups(cartOf(user));
        return ok(json("notice", freightNotice(groups), "groups", groups));
    }

    /**
     * The freight of one shop's rows: none when they meet the shop's free-postage rule ("1" their
     * goods total, "2" their item count at least its condition), else the highest of the seller's
     * templates that their goods name.
     */
    private static double freight(JSONArray items) throws Exception {
        double freight = 0;
        double total = 0;
        int count = 0;
        JSONObject shop = null;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject goods = Store.find("goods", "id", item.optString("goods_id"));
            JSONObject template = Store.find("freights", "id", goods.optString("freight"));
            freight = Math.max(freight, template == null ? 0 : template.optDouble("price", 0));
            total += item.optDouble("price", 0) * item.optInt("num");
            count += item.optInt("num");
            shop = Store.find("shops", "id", goods.optString("shopid"));
        }
        double condition = shop == null ? 0 : shop.optDouble("condition", 0);
        String rule = shop == null ? "0" : shop.optString("postage_rule", "0");
        return "1".equals(rule) && total >= condition || "2".equals(rule) && count >= condition ? 0 : freight;
    }

    /** What the cart says of each shop's freight: what an order of its rows is charged. */
    private static String freightNotice(JSONArray groups) throws Exception {
        List<String> parts = new ArrayList<>();
        for (int g = 0; g < groups.length(); g++) {
            double freight = freight(groups.getJSONObject(g).getJSONArray("items"));
            parts.add(groups.getJSONObject(g).optString("shop_name") + (freight > 0 ? "运费" + money(freight) + "元" : "包邮"));
        }
        return String.join("，", parts);
    }

    private static Object cartNum(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        return ok(json("totalNum", user == null ? "0" : String.valueOf(cartCount(user))));
    }

    private static Object checkCart(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return fail(LOGIN);
        }
        List<String> ids = List.of(request.get("cart_id").split(","));
        for (JSONObject row : cartOf(user)) {
            if (ids.contains(row.optString("id"))) {
                row.put("checked", "1".equals(request.get("checked")) ? "1" : "0");
            }
        }
        return ok("");
    }

    private static Object deleteCart(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return fail(LOGIN);
        }
        List<String> ids = List.of(request.get("cart_id").split(","));
        if (!Store.table("cart").removeIf(row -> user.optString("id").equals(row.optString("userid")) && ids.contains(row.optString("id")))) {
            return fail("购物车里没有这件商品");
        }
        return ok("").put("info", "已删除");
    }

    /** An address as one line: its regions' names (the address screens keep their codes), then its street. */
    static String place(JSONObject address) {
        StringBuilder place = new StringBuilder();
        for (String key : new String[] {"province", "city", "area"}) {
            place.append(region(address.optString(key)));
        }
        return place.append(address.optString("address")).toString();
    }

    /** A region's name by its code, or what was given when it is no region's code. */
    static String region(String code) {
        JSONObject region = Store.find("regions", "code", code);
        return region == null ? code : region.optString("name");
    }

    /** The user's default address, else the first one, else null. */
    private static JSONObject address(JSONObject user) {
        List<JSONObject> addresses = Store.where("addresses", a -> user.optString("id").equals(a.optString("userid")));
        for (JSONObject address : addresses) {
            if ("1".equals(address.optString("default"))) {
                return address;
            }
        }
        return addresses.isEmpty() ? null : addresses.get(0);
    }

    /**
     * What the user is buying: the goods (or discount goods, is_crowd "2") with its product and
     * number, or else the checked rows of the cart; kept as the user's order to confirm.
     */
    private static Object confirmOrder(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return fail(LOGIN);
        }
        List<JSONObject> lines = new ArrayList<>();
        String goodsId = request.get("goods_id");
        if (!goodsId.isEmpty()) {
            JSONObject line = json("goodsid", goodsId, "productid", request.get("product_id"), "num", Math.max(1, request.getInt("num", 1)));
            if ("2".equals(request.get("is_crowd"))) {
                JSONObject item = Store.find("seckill_goods", "id", goodsId);
                if (item == null) {
                    return fail("商品不存在");
                }
                line.put("goodsid", item.optString("goodsid")).put("seckillid", item.optString("id")).put("price", item.optString("special_price"));
            }
            JSONObject goods = Store.find("goods", "id", line.optString("goodsid"));
            if (goods == null || !"1".equals(goods.optString("status"))) {
                return fail("商品已下架");
            }
            lines.add(line);
        } else {
            for (JSONObject row : cartOf(user)) {
                if ("1".equals(row.optString("checked"))) {
                    lines.add(row);
                }
            }
            if (lines.isEmpty()) {
                return fail("请选择要结算的商品");
            }
        }
        Store.table("confirms").removeIf(row -> user.optString("id").equals(row.optString("userid")));
        Store.insert("confirms", json("userid", user.optString("id"), "lines", new JSONArray(lines.toString())));
        JSONObject address = address(user);
        JSONObject answer = json("groups", groups(lines), "privileges", new JSONArray(), "goods_type", "0", "address_id", "", "consignee", "",
                "mobile", "", "address", "");
        if (address != null) {
            answer.put("address_id", address.optString("id")).put("consignee", address.optString("accept_name"))
                    .put("mobile", address.optString("mobile")).put("address", place(address));
        }
        return ok(answer);
    }

    /**
     * Makes the order confirmed last, one order a shop: goods at their price times the number,
     * plus the shop's freight (see freight); cart rows bought are
     * taken out of the cart. Answers sync "1" and the orders' ids.
     * A gift_type other than 3 (微信送礼) makes them one gift (see OrdersPay).
     */
    private static Object createOrder(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return fail(LOGIN);
        }
        JSONObject confirm = Store.find("confirms", "userid", user.optString("id"));
        if (confirm == null) {
            return fail("订单已提交，请勿重复提交");
        }
        JSONObject address = Store.find("addresses", "id", request.get("useraddress_id"));
        if (address == null || !user.optString("id").equals(address.optString("userid"))) {
            return fail("请先添加收货地址");
        }
        List<JSONObject> lines = new ArrayList<>();
        JSONArray confirmed = confirm.getJSONArray("lines");
        for (int i = 0; i < confirmed.length(); i++) {
            lines.add(confirmed.getJSONObject(i));
        }
        JSONArray groups = groups(lines);
        List<String> ids = new ArrayList<>();
        String time = now();
        for (int g = 0; g < groups.length(); g++) {
            JSONObject group = groups.getJSONObject(g);
            JSONArray goods = new JSONArray();
            double total = 0;
            JSONArray items = group.getJSONArray("items");
            double freight = freight(items);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject line = lines.stream().filter(l -> l.optString("goodsid").equals(item.optString("goods_id"))
                        && l.optString("id").equals(item.optString("cart_id"))).findFirst().orElse(new JSONObject());
                goods.put(json("goodsid", item.optString("goods_id"), "name", item.optString("goods_name"), "price", item.optString("price"),
                        "num", item.getInt("num"), "spec", item.optString("spec"), "pic", item.optString("goods_image"),
                        "productid", line.optString("productid"), "seckillid", line.optString("seckillid")));
                total += item.getDouble("price") * item.getInt("num");
            }
            JSONObject order = Store.insert("orders", json("userid", user.optString("id"), "shopid", group.optString("shop_id"),
                    "status", "1", "goods", goods, "goods_total", money(total), "freight", money(freight), "total", money(total + freight),
                    "addressid", address.optString("id"), "time", time, "pay_type", request.get("pay_type"),
                    "gift_type", request.get("gift_type")));
            numbered(order);
            ids.add(order.optString("id"));
        }
        for (JSONObject line : lines) {
            Store.table("cart").removeIf(row -> row.optString("id").equals(line.optString("id")) && line.has("id"));
        }
        if (!request.get("gift_type").isEmpty() && !"3".equals(request.get("gift_type"))) {
            OrdersPay.gift(user, ids, time);
        }
        Store.table("confirms").remove(confirm);
        return ok(json("sync", "1", "orderid", String.join(",", ids))).put("info", "下单成功");
    }

    /** Gives a new order its number: the day and its id. */
    static JSONObject numbered(JSONObject order) throws Exception {
        return order.put("order_no", new SimpleDateFormat("yyyyMMdd").format(new Date()) + order.optString("id"));
    }

    /** What the pay page shows for the orders (ids separated by commas): their type (2 a gift), the sum and the balance. */
    private static Object payInfo(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return fail(LOGIN);
        }
        double total = 0;
        String orderType = "1";
        for (String id : request.get("orderid").split(",")) {
            JSONObject order = Store.find("orders", "id", id);
            if (order == null || !user.optString("id").equals(order.optString("userid"))) {
                return fail("订单不存在");
            }
            total += order.optDouble("total", 0);
            orderType = order.optString("order_type", orderType);
        }
        String balance = user.optString("balance", "0.00");
        return ok(json("userid", user.optString("id"), "orderid", request.get("orderid"), "order_type", orderType,
                "total_price", money(total), "pay_amount", money(total), "balance", balance, "ddb_balance", "0.00",
                "available_mt", user.optString("mt", "0"), "mt_deduct", "0", "mt_rate", "1", "mt_limit", "0",
                "amount", money(total), "recharge", balance,
                "recharge_amount", "0.00", "ddb_enabled", "0", "mt_enabled", "0", "online_pay_enabled", "1", "buy_type", "1",
                "title", "商城订单"));
    }

    /** Holiday activities of the type, newest first, ten a page. */
    private static Object holidayList(Stubs.Request request) throws Exception {
        List<JSONObject> rows = Store.where("activities", a -> request.get("type").equals(a.optString("type")));
        Collections.reverse(rows);
        JSONArray items = new JSONArray();
        for (JSONObject row : Store.page(rows, request.getInt("page", 1), 10)) {
            items.put(json("type", row.optInt("type"), "id", row.optString("id"), "title", row.optString("title"),
                    "image", row.optString("image"), "time", row.optString("time"), "address", row.optString("address")));
        }
        return ok(items);
    }

    /** The activity's sign-up form, with the user's name and number filled in. */
    private static Object registerForm(Stubs.Request request) throws Exception {
        JSONObject activity = Store.find("activities", "id", request.get("aid"));
        if (activity == null) {
            return fail("活动不存在");
        }
        JSONObject user = request.user();
        return ok(json("name", user == null ? "" : user.optString("nickname"), "phone", user == null ? "" : user.optString("mobile"),
                "sex", user == null ? "" : user.optString("sex"), "need_car", activity.optString("need_car", "0"),
                "form", activity.optJSONArray("form") == null ? new JSONArray() : activity.getJSONArray("form")));
    }

    private static JSONObject registration(JSONObject user, String activityId) {
        for (JSONObject row : Store.where("registrations", r -> activityId.equals(r.optString("aid")))) {
            if (user.optString("id").equals(row.optString("userid"))) {
                return row;
            }
        }
        return null;
    }

    /** Signs the user up once, with every required field of the form filled. */
    private static Object register(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return fail(LOGIN);
        }
        JSONObject activity = Store.find("activities", "id", request.get("aid"));
        if (activity == null) {
            return fail("活动不存在");
        }
        if (registration(user, activity.optString("id")) != null) {
            return fail("您已报名该活动");
        }
        JSONArray values = new JSONArray(request.get("form").isEmpty() ? "[]" : request.get("form"));
        JSONArray form = activity.optJSONArray("form") == null ? new JSONArray() : activity.getJSONArray("form");
        for (int i = 0; i < form.length(); i++) {
            JSONObject field = form.getJSONObject(i);
            boolean filled = false;
            for (int j = 0; j < values.length(); j++) {
                filled |= field.optString("id").equals(values.getJSONObject(j).optString("id"))
                        && !values.getJSONObject(j).optString("value").trim().isEmpty();
            }
            if ("1".equals(field.optString("required")) && !filled) {
                return fail("请填写" + field.optString("title"));
            }
        }
        Store.insert("registrations", json("aid", activity.optString("id"), "userid", user.optString("id"),
                "nickname", request.get("nickname"), "sex", request.get("sex"), "phone", request.get("phone"),
                "message", request.get("message"), "carid", request.get("carid"), "form", values,
                "paid", activity.optDouble("price", 0) > 0 ? "0" : "1"));
        return ok("").put("info", "报名成功");
    }

    /** "0" not signed up, "1" signed up and to pay, "2" signed up. */
    private static Object registerStatus(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return fail(LOGIN);
        }
        JSONObject row = registration(user, request.get("aid"));
        return ok(row == null ? "0" : "1".equals(row.optString("paid")) ? "2" : "1");
    }

    /** [activity id, price] of a sign-up still to pay. */
    private static Object registerPayInfo(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        JSONObject activity = Store.find("activities", "id", request.get("aid"));
        if (user == null || activity == null || registration(user, activity.optString("id")) == null) {
            return fail("请先报名");
        }
        return ok(new JSONArray().put(activity.optString("id")).put(money(activity.optDouble("price", 0))));
    }

    /**
     * The user's ticket of the activity (id) signed up for: its number (the sign-up's), the activity, and the name and phone
     * given; a carnival event (type 1 here) is type 7 to the app, whose ticket then opens the event's page.
     */
    private static Object ticket(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return fail(LOGIN);
        }
        JSONObject activity = Store.find("activities", "id", request.get("id"));
        JSONObject row = activity == null ? null : registration(user, activity.optString("id"));
        if (row == null) {
            return fail("您还没有报名该活动");
        }
        return ok(json("voucher_no", String.format("%08d", row.optInt("id")), "title", activity.optString("title"),
                "price", money(activity.optDouble("price", 0)), "cover_url", activity.optString("image"),
                "time", activity.optString("time"), "address", activity.optString("address"), "host", activity.optString("host"),
                "name", row.optString("nickname"), "phone", row.optString("phone"),
                "type", "1".equals(activity.optString("type")) ? "7" : activity.optString("type"),
                "share_title", activity.optString("title"), "share_desc", activity.optString("address"),
                "share_image", activity.optString("image"), "share_url", link(activity)));
    }

    /** An activity's page, which its shares link to. */
    private static String link(JSONObject activity) {
        return "http://www.mall.example/web/wechat/holiday.html?id=" + activity.optString("id");
    }

    /** What a page shares: the activity signed up for (aid; its link as the share layout reads it, wechat and web), else the mall's page of the type. */
    private static Object shareInfo(Stubs.Request request) throws Exception {
        JSONObject activity = Store.find("activities", "id", request.get("aid"));
        if (activity != null) {
            String link = link(activity);
            return ok(json("title", activity.optString("title"), "content", activity.optString("address"),
                    "image", activity.optString("image"), "url", json("wechat", link, "web", link).toString(),
                    "tip", "报名成功，活动时间：" + activity.optString("time")));
        }
        return ok(json("title", "神马商城", "content", "好物都在这里", "image", "",
                "url", "http://www.mall.example/web/wechat/mall-home.html?type=" + request.get("type")));
    }
}
