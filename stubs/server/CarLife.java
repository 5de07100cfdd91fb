/*
 * Stand-in for the app's API (not the app's code): the paths of car life: demands, merchants, goods near the user and red packets. See Stubs.
 * Help demands are answered by the merchants whose shops (the shared "shops" table: the seed's and
 * those opened in the app) serve the demand's service type within five kilometres of it; the
 * voice of a demand is the file the app uploads. Red packets are the seed's, each taken once per
 * user while any are left. A driving-school demand waits for payment once a school answered it;
 * paying orders that school's goods of the service, one an hour. The reference data (service
 * names, phrases, end causes, rescue numbers, driving-school prices, settings) is the seed's
 * "carlife" object.
 */
package server;

import static server.Stubs.array;
import static server.Stubs.fail;
import static server.Stubs.json;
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

final class CarLife {

    /** How far (metres) a demand or a search reaches merchants. */
    private static final double NEAR = 5000;

    private CarLife() {
    }

    static void install() {
        Stubs.on("api4/public/config", CarLife::config);
        Stubs.on("api4/demand/near", CarLife::near);
        Stubs.on("api4/demand/describelist", CarLife::describeList);
        Stubs.on("api4/public/uploadvoice", CarLife::uploadVoice);
        Stubs.on("api4/demand/release", CarLife::release);
        Stubs.on("api4/demand/zan", CarLife::urge);
        Stubs.on("api4/demand/demandlist", CarLife::demandList);
        Stubs.on("api4/demand/end", CarLife::end);
        Stubs.on("api4/demand/delemand", CarLife::delete);
        Stubs.on("api4/demand/decide", CarLife::decide);
        Stubs.on("api4/demand/rescue", CarLife::rescue);
        Stubs.on("api4/merchant/info", CarLife::merchantInfo);
        Stubs.on("api4/merchant/comment", CarLife::comments);
        Stubs.on("api4/public/getMerchantLongitude", CarLife::merchantInfo);
        Stubs.on("api4/goods/hotProductList", CarLife::hotProducts);
        Stubs.on("api4/goods/nearInStockProduct", CarLife::nearInStock);
        Stubs.on("api4/public/searchMerchant", CarLife::searchMerchant);
        Stubs.on("api4/public/searchMerchantList", CarLife::searchMerchantList);
        Stubs.on("api4/Redpacket/search", CarLife::searchRedPackets);
        Stubs.on("api4/Redpacket/takeRedpacket", CarLife::takeRedPacket);
        Stubs.on("api4/Redpacket/getRedpacketListByUser", CarLife::myRedPackets);
        Stubs.on("api4/Redpacket/getRedpacketDetailByUser", CarLife::redPacketDetail);
        Stubs.on("api4/Redpacket/delRedpacketByUser", CarLife::deleteRedPacket);
        Stubs.on("api4/demand/openCitys", CarLife::openCities);
        Stubs.on("api4/demand/estimate", CarLife::estimate);
        Stubs.on("api4/demand/studentCarInfo", CarLife::studentCarInfo);
        Stubs.on("api4/demand/businessInfo", CarLife::businessInfo);
        Stubs.on("api4/demand/paydemand", CarLife::payDemand);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return Double.NaN;
        }
    }

    /** Metres between two points (haversine); NaN when either is unknown. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double distance(Stubs.Request request, JSONObject shop) {
        return metres(number(request.get("latitude")), number(request.get("longitude")),
                number(shop.optString("lat")), number(shop.optString("lng")));
    }

    private static String shown(double metres) {
        return Double.isNaN(metres) ? "" : String.valueOf(Math.round(metres));
    }

    /** The user of the login token, else of the userid sent. */
    private static JSONObject user(Stubs.Request request) {
        JSONObject user = request.user();
        return user != null ? user : Store.find("users", "id", request.get("userid"));
    }

    private static boolean serves(JSONObject shop, String sid) {
        return Arrays.asList(shop.optString("type").split(",")).contains(sid);
    }

    /** Shops of the service type within reach of the point, nearest first. */
    private static List<JSONObject> shopsNear(String sid, double lat, double lng) {
        List<JSONObject> near = Store.where("shops", shop -> serves(shop, sid)
                && metres(lat, lng, number(shop.optString("lat")), number(shop.optString("lng"))) <= NEAR);
        near.sort((a, b) -> Double.compare(metres(lat, lng, number(a.optString("lat")), number(a.optString("lng"))),
                metres(lat, lng, number(b.optString("lat")), number(b.optString("lng")))));
        return near;
    }

    private static String serviceName(String sid) {
        JSONObject service = Store.find("services", "sid", sid);
        return service == null ? "" : service.optString("name");
    }

    private static int commentCount(String mid) {
        return Store.where("merchant_comments", comment -> mid.equals(comment.optString("mid"))).size();
    }

    /** The app's settings: the seed's "config" rows as one object. */
    private static Object config(Stubs.Request request) throws Exception {
        JSONObject settings = new JSONObject();
        for (JSONObject row : Store.table("config")) {
            settings.put(row.getString("name"), row.getString("value"));
        }
        return ok(settings);
    }

    /** The merchants of the service type near the point; status 3 when there is none. */
    private static Object near(Stubs.Request request) throws Exception {
        List<JSONObject> shops = shopsNear(request.get("sid"), number(request.get("latitude")), number(request.get("longitude")));
        if (shops.isEmpty()) {
            return json("status", "3", "info", "附近暂无" + serviceName(request.get("sid")) + "商户");
        }
        JSONArray business = new JSONArray();
        for (JSONObject shop : shops) {
            business.put(json("mid", shop.getString("id"), "businessname", shop.optString("name"), "auth", shop.optString("auth", "1"),
                    "isvip", "1", "distance", shown(distance(request, shop)), "photo", shop.optString("logo"),
                    "mobile", shop.optString("tel"), "company", shop.optString("name"), "longitude", shop.optString("lng"),
                    "latitude", shop.optString("lat"), "address", shop.optString("address"), "city", shop.optString("city"),
                    "stars", shop.optString("stars", "0")));
        }
        JSONObject service = Store.find("services", "sid", request.get("sid"));
        return ok(json("business", business, "tel", service == null ? "" : service.optString("tel")));
    }

    /** The seed's ready-made phrases for the service type. */
    private static Object describeList(Stubs.Request request) throws Exception {
        JSONArray phrases = new JSONArray();
        for (JSONObject row : Store.where("describes", row -> request.get("sid").equals(row.optString("sid")))) {
            phrases.put(json("text", row.getString("text")));
        }
        return ok(phrases);
    }

    /** Keeps the recorded voice and answers its address; an empty recording is refused. */
    private static Object uploadVoice(Stubs.Request request) throws Exception {
        if (request.files.isEmpty()) {
            return fail("请上传录音");
        }
        String field = request.files.keySet().iterator().next();
        if (request.files.get(field).length == 0) {
            return fail("录音文件为空");
        }
        return ok(request.keep(field));
    }

    /** A new demand; the merchants of its type near it answer it at once. */
    private static Object release(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", "-1", "info", "请先登录");
        }
        String sid = request.get("sid");
        if (serviceName(sid).isEmpty()) {
            return fail("服务类型不存在");
        }
        if (request.get("remark").isEmpty() && request.get("voice").isEmpty() && request.get("duration").isEmpty()) {
            return fail("需求内容为空");
        }
        String did = String.valueOf(Store.nextId());
        String location = request.get("location").isEmpty() ? request.get("address") : request.get("location");
        String validity = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        JSONObject demand = Store.insert("demands", json("id", did, "did", did, "userid", user.getString("id"),
                "sid", sid, "servicename", serviceName(sid), "city", request.get("city"), "location", location,
                "longitude", request.get("longitude"), "latitude", request.get("latitude"), "remark", request.get("remark"),
                "voice", request.get("voice"), "brandid", request.get("brandid"), "modelid", request.get("modelid"),
                "detailid", request.get("detailid"), "releasetime", now(), "validity", validity, "status", "0", "isend", "0",
                "nickname", user.optString("nickname"), "photo", user.optString("photo"), "duration", request.get("duration"),
                "gears_type", request.get("gears_type"), "subject", request.get("subject"),
                "demandtime", request.get("demandtime"), "budget", request.get("budget")));
        for (JSONObject shop : shopsNear(sid, number(request.get("latitude")), number(request.get("longitude")))) {
            Store.insert("demand_answers", json("did", did, "mid", shop.getString("id"), "time", now()));
        }
        return ok(demand.getString("did")).put("info", "发布成功");
    }

    /** A nudge to the merchants near the user, once per user and service type a minute. */
    private static Object urge(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", "-1", "info", "请先登录");
        }
        long now = System.currentTimeMillis();
        for (JSONObject urge : Store.where("demand_urges", row -> user.optString("id").equals(row.optString("userid"))
                && request.get("sid").equals(row.optString("sid")))) {
            if (now - urge.getLong("time") < 60000) {
                return fail("您刚刚催过，请稍后再试");
            }
        }
        Store.insert("demand_urges", json("userid", user.getString("id"), "sid", request.get("sid"), "time", now));
        return ok("");
    }

    private static List<JSONObject> answers(String did) {
        return Store.where("demand_answers", row -> did.equals(row.optString("did")));
    }

    private static JSONObject shown(JSONObject demand) throws Exception {
        JSONObject row = new JSONObject(demand.toString());
        List<JSONObject> answers = answers(demand.getString("did"));
        row.put("grabnum", String.valueOf(answers.size())).put("list_count", String.valueOf(answers.size()));
        row.put("demand_status", demand.has("mid") ? "1" : "0");
        return row;
    }

    private static JSONArray causes() {
        return array(Store.table("demand_causes"));
    }

    /** The user's demands, newest first, ten after lastid; with did, that demand and its answers. */
    private static Object demandList(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", "-1", "info", "请先登录");
        }
        if (!request.get("did").isEmpty()) {
            JSONObject demand = Store.find("demands", "did", request.get("did"));
            if (demand == null || !demand.getString("userid").equals(user.getString("id"))) {
                return fail("需求不存在");
            }
            JSONObject row = shown(demand);
            JSONArray list = new JSONArray();
            for (JSONObject answer : answers(demand.getString("did"))) {
                JSONObject shop = Store.find("shops", "id", answer.getString("mid"));
                if (shop != null) {
                    list.put(json("mid", shop.getString("id"), "businessname", shop.optString("name"), "photo", shop.optString("logo"),
                            "point", shop.optString("stars", "0"), "comment_total", String.valueOf(commentCount(shop.getString("id"))),
                            "today_demand_order", "0", "all_demand_order", shop.optString("orders", "0")));
                }
            }
            return ok(json("demand", row.put("list", list), "dcause", causes()));
        }
        long lastId = (long) number(request.get("lastid").isEmpty() ? "0" : request.get("lastid"));
        List<JSONObject> mine = Store.where("demands", demand -> demand.optString("userid").equals(user.optString("id"))
                && (lastId <= 0 || Long.parseLong(demand.optString("did")) < lastId));
        Collections.reverse(mine);
        JSONArray rows = new JSONArray();
        for (JSONObject demand : Store.page(mine, 1, 10)) {
            rows.put(shown(demand));
        }
        return ok(json("demand", rows, "dcause", causes()));
    }

    private static JSONObject ownDemand(Stubs.Request request, JSONObject user) {
        JSONObject demand = Store.find("demands", "did", request.get("did"));
        return demand != null && user != null && demand.optString("userid").equals(user.optString("id")) ? demand : null;
    }

    /** Ends an open demand with a cause (the chosen merchant's evaluation may come as remark). */
    private static Object end(Stubs.Request request) throws Exception {
        JSONObject demand = ownDemand(request, user(request));
        if (demand == null) {
            return fail("需求不存在");
        }
        if (!"0".equals(demand.getString("status"))) {
            return fail("该需求已结束");
        }
        demand.put("status", "1").put("isend", "1").put("cid", request.get("cid")).put("endremark", request.get("remark"));
        return ok("").put("info", "需求已结束");
    }

    /** Deletes one of the user's demands with its answers. */
    private static Object delete(Stubs.Request request) throws Exception {
        JSONObject demand = ownDemand(request, user(request));
        if (demand == null) {
            return fail("需求不存在");
        }
        Store.table("demands").remove(demand);
        Store.table("demand_answers").removeAll(answers(demand.getString("did")));
        return ok("").put("info", "删除成功");
    }

    /** The user chooses one of the merchants that answered the demand. */
    private static Object decide(Stubs.Request request) throws Exception {
        JSONObject demand = ownDemand(request, user(request));
        if (demand == null) {
            return fail("需求不存在");
        }
        String mid = request.get("mid");
        if (answers(demand.getString("did")).stream().noneMatch(answer -> mid.equals(answer.optString("mid")))) {
            return fail("该商户未响应此需求");
        }
        demand.put("mid", mid);
        return ok("").put("info", "已选择该商户");
    }

    /** The seed's rescue numbers, by kind. */
    private static Object rescue(Stubs.Request request) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject kind : Store.table("rescue_kinds")) {
            list.put(json("type", kind.getString("type"), "type_name", kind.getString("type_name"),
                    "rescue", array(Store.where("rescues", row -> kind.optString("type").equals(row.optString("type"))))));
        }
        return ok(json("list", list));
    }

    /** A merchant: its shop, with the owner's number. */
    private static Object merchantInfo(Stubs.Request request) throws Exception {
        JSONObject shop = Store.find("shops", "id", request.get("mid"));
        if (shop == null) {
            return fail("商户不存在");
        }
        return ok(json("mid", shop.getString("id"), "userid", shop.optString("userid"), "businessname", shop.optString("name"),
                "photo", shop.optString("logo"), "mobile", shop.optString("tel"), "address", shop.optString("address"),
                "latitude", shop.optString("lat"), "longitude", shop.optString("lng"), "city", shop.optString("city"),
                "auth", shop.optString("auth", "1"), "stars", shop.optString("stars", "0"),
                "comment_total", String.valueOf(commentCount(shop.getString("id")))));
    }

    /** A merchant's comments, newest first, ten a page. */
    private static Object comments(Stubs.Request request) throws Exception {
        List<JSONObject> rows = Store.where("merchant_comments", row -> request.get("mid").equals(row.optString("mid")));
        Collections.reverse(rows);
        return ok(array(Store.page(rows, request.getInt("page", 1), 10)));
    }

    private static JSONObject product(Stubs.Request request, JSONObject goods, JSONObject shop) throws Exception {
        return json("id", goods.getString("id"), "mid", shop.getString("id"), "rid", shop.getString("id"),
                "name", goods.optString("name"), "ad_img", goods.optString("pic"), "sell_price", goods.optString("price"),
                "sale", goods.optString("sale", "0"), "addtime", goods.optString("addtime"), "status", goods.optString("status"),
                "distance", shown(distance(request, shop)), "tag", new JSONArray(), "typeid", goods.optString("typeid"));
    }

    /** Goods on the shelf of shops near the user (within distance km when above 0), filtered by category and brand, nearest first, by price either way, or best-selling first. */
    private static Object hotProducts(Stubs.Request request) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject goods : Store.where("goods", goods -> "1".equals(goods.optString("status"))
                && (request.get("typeid").isEmpty() || request.get("typeid").equals(goods.optString("typeid")))
                && (request.get("brand_id").isEmpty() || request.get("brand_id").equals(goods.optString("brand_id"))))) {
            JSONObject shop = Store.find("shops", "id", goods.optString("shopid"));
            double metres = shop == null ? Double.NaN : distance(request, shop);
            double reach = number(request.get("distance")) > 0 ? number(request.get("distance")) * 1000 : NEAR;
            if (shop != null && metres <= reach) {
                rows.add(product(request, goods, shop));
            }
        }
        String by = "sale".equals(request.get("order")) ? "sale" : "sell_price".equals(request.get("order")) ? "sell_price" : "distance";
        rows.sort((a, b) -> Double.compare(number(a.optString(by)), number(b.optString(by))));
        if ("desc".equalsIgnoreCase(request.get("sort")) || "sale".equals(by) && request.get("sort").isEmpty()) {
            Collections.reverse(rows);
        }
        return ok(json("category", array(Store.table("goods_categories")), "brandlist", array(Store.table("goods_brands")),
                "products", array(Store.page(rows, request.getInt("page", 1), 10))));
    }

    /** The other shops near the user that have the goods of the given one on the shelf. */
    private static Object nearInStock(Stubs.Request request) throws Exception {
        JSONObject wanted = Store.find("goods", "id", request.get("rid"));
        if (wanted == null) {
            return fail("商品不存在");
        }
        JSONArray products = new JSONArray();
        for (JSONObject goods : Store.where("goods", goods -> wanted.optString("name").equals(goods.optString("name"))
                && "1".equals(goods.optString("status")))) {
            JSONObject shop = Store.find("shops", "id", goods.optString("shopid"));
            if (shop != null && distance(request, shop) <= NEAR) {
                products.put(product(request, goods, shop).put("address", shop.optString("address")).put("mobile", shop.optString("tel"))
                        .put("photo", goods.optString("pic")).put("auth", shop.optString("auth", "1")).put("favorable", shop.optString("stars", "0"))
                        .put("consult", json("details", shop.optString("address"), "businessname", shop.optString("name"),
                                "ad_img", shop.optString("logo"), "name", shop.optString("name"), "combo_type", "0")));
            }
        }
        return ok(json("count", String.valueOf(products.length()), "products", products));
    }

    private static List<JSONObject> shopsNamed(String keyword) {
        return Store.where("shops", shop -> !keyword.isEmpty() && (shop.optString("name").contains(keyword)
                || shop.optString("address").contains(keyword)));
    }

    /** Shop names holding the keyword, for the search box's suggestions. */
    private static Object searchMerchant(Stubs.Request request) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject shop : shopsNamed(request.get("keyword"))) {
            rows.put(json("mid", shop.getString("id"), "businessname", shop.optString("name")));
        }
        return ok(rows);
    }

    /** Shops whose name or address holds the keyword, nearest first. */
    private static Object searchMerchantList(Stubs.Request request) throws Exception {
        List<JSONObject> shops = shopsNamed(request.get("keyword"));
        shops.sort((a, b) -> Double.compare(distance(request, a), distance(request, b)));
        JSONArray rows = new JSONArray();
        for (JSONObject shop : shops) {
            String mid = shop.getString("id");
            rows.put(json("mid", mid, "businessname", shop.optString("name"), "address", shop.optString("address"),
                    "photo", shop.optString("logo"), "auth", shop.optString("auth", "1"), "favorable", shop.optString("stars", "0"),
                    "distance", shown(distance(request, shop)), "order_count", shop.optString("orders", "0"),
                    "comment_count", String.valueOf(commentCount(mid)),
                    "has_redpacket", Store.find("redpackets", "mid", mid) == null ? "0" : "1"));
        }
        return ok(rows);
    }

    private static List<JSONObject> takes(JSONObject user) {
        return Store.where("redpacket_takes", take -> user.optString("id").equals(take.optString("userid")));
    }

    private static JSONObject taken(JSONObject user, String rid) {
        for (JSONObject take : takes(user)) {
            if (rid.equals(take.optString("rid"))) {
                return take;
            }
        }
        return null;
    }

    /** Red packets of the type sent with some left, of shops near the point sent (or, without one, in the city sent), ten a page; status 1 to take, 2 taken. */
    private static Object searchRedPackets(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", "-1", "info", "请先登录");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject packet : Store.table("redpackets")) {
            JSONObject shop = Store.find("shops", "id", packet.optString("mid"));
            double metres = shop == null ? Double.NaN : distance(request, shop);
            boolean here = metres <= NEAR || (Double.isNaN(metres) && shop != null
                    && request.get("city").equals(shop.optString("city")));
            if (here && packet.getInt("surplus") > 0 && (request.get("type").isEmpty() || request.get("type").equals(packet.optString("type")))) {
                found.add(json("id", packet.getString("id"), "type", packet.optString("type"), "title", packet.optString("title"),
                        "mid", shop.getString("id"), "from", packet.optString("from"), "surplus", packet.optString("surplus"),
                        "project", packet.optString("project"), "status", taken(user, packet.getString("id")) == null ? "1" : "2",
                        "distance", shown(metres), "businessname", shop.optString("name"), "amount", packet.optString("amount")));
            }
        }
        if (found.isEmpty()) {
            return fail("附近暂无红包");
        }
        int pages = (found.size() + 9) / 10;
        return ok(json("result", array(Store.page(found, request.getInt("page", 1), 10)), "total", String.valueOf(found.size()),
                "totalpage", String.valueOf(pages)));
    }

    /** Takes one of a red packet: once per user, while any are left. */
    private static Object takeRedPacket(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", "-1", "info", "请先登录");
        }
        JSONObject packet = Store.find("redpackets", "id", request.get("id"));
        if (packet == null) {
            return fail("红包不存在");
        }
        if (taken(user, packet.getString("id")) != null) {
            return fail("您已领过该红包");
        }
        if (packet.getInt("surplus") <= 0) {
            return fail("红包已被抢光");
        }
        packet.put("surplus", String.valueOf(packet.getInt("surplus") - 1));
        JSONObject take = Store.insert("redpacket_takes", json("rid", packet.getString("id"), "userid", user.getString("id"),
                "time", now(), "verify_number", String.valueOf(100000 + Store.nextId())));
        return ok(json("id", take.getString("id"), "from", packet.optString("from"), "money", packet.optString("money")))
                .put("info", "领取成功");
    }

    private static JSONObject takeShown(JSONObject take) throws Exception {
        JSONObject packet = Store.find("redpackets", "id", take.getString("rid"));
        JSONObject shop = Store.find("shops", "id", packet.optString("mid"));
        return json("id", take.getString("id"), "rid", packet.getString("id"), "mid", packet.optString("mid"),
                "title", packet.optString("title"), "type", packet.optString("type"), "project", packet.optString("project"),
                "from", packet.optString("from"), "money", packet.optString("money"), "time_out", packet.optString("expire_time"),
                "expire_time", packet.optString("expire_time"), "businessname", shop == null ? "" : shop.optString("name"),
                "photo", shop == null ? "" : shop.optString("logo"), "verify_number", take.optString("verify_number"),
                "detail", packet.optString("detail"), "time", take.optString("time"));
    }

    /** The red packets the user took, newest first, of one type ("0" all), ten a page. */
    private static Object myRedPackets(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", "-1", "info", "请先登录");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject take : takes(user)) {
            JSONObject shown = takeShown(take);
            if (request.get("type").isEmpty() || "0".equals(request.get("type")) || request.get("type").equals(shown.optString("type"))) {
                rows.add(0, shown);
            }
        }
        int page = Math.max(1, request.getInt("page", 1));
        return ok(json("list", array(Store.page(rows, page, 10)), "page", String.valueOf(page + 1)));
    }

    /** One red packet the user took. */
    private static Object redPacketDetail(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        JSONObject take = Store.find("redpacket_takes", "id", request.get("id"));
        if (user == null || take == null || !user.optString("id").equals(take.optString("userid"))) {
            return fail("红包不存在");
        }
        JSONObject shown = takeShown(take);
        return ok(shown.put("combo", new JSONArray()).put("service", new JSONArray()).put("share",
                json("title", shown.optString("title"), "link", "", "desc", shown.optString("detail"), "imgUrl", shown.optString("photo"))));
    }

    /** Removes a red packet from the user's list. */
    private static Object deleteRedPacket(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        JSONObject take = Store.find("redpacket_takes", "id", request.get("id"));
        if (user == null || take == null || !user.optString("id").equals(take.optString("userid"))) {
            return fail("红包不存在");
        }
        Store.table("redpacket_takes").remove(take);
        return ok("").put("info", "删除成功");
    }

    /** The cities where driving schools take demands. */
    private static Object openCities(Stubs.Request request) throws Exception {
        JSONArray cities = new JSONArray();
        for (JSONObject price : Store.table("studycar_prices")) {
            if (!cities.toString().contains("\"" + price.getString("cityname") + "\"")) {
                cities.put(json("cityname", price.getString("cityname")));
            }
        }
        return ok(cities);
    }

    private static JSONObject price(Stubs.Request request) {
        return price(request.get("type"), request.get("cityname"), request.get("subject"));
    }

    /**
     * The hourly price of a type ("1" driving school, "2" accompanied driving) in the city: of the
     * subject asked for where the city prices its subjects apart ("2" 科目二, "3" 科目三), else its first.
     */
    private static JSONObject price(String type, String city, String subject) {
        JSONObject found = null;
        for (JSONObject price : Store.where("studycar_prices", row -> row.optString("type").equals(type))) {
            if (city.startsWith(price.optString("cityname")) || price.optString("cityname").startsWith(city)) {
                if (price.optString("subject").equals(subject)) {
                    return price;
                }
                found = found == null ? price : found;
            }
        }
        return found;
    }

    /** The cost of the hours asked for, at the city's hourly price. */
    private static Object estimate(Stubs.Request request) throws Exception {
        JSONObject price = price(request);
        if (price == null) {
            return fail("该城市暂未开通");
        }
        double hours = number(request.get("duration"));
        if (Double.isNaN(hours) || hours <= 0) {
            return fail("请选择学时");
        }
        return ok(json("cost", String.valueOf(Math.round(hours * price.getDouble("price")))));
    }

    /** The city's hourly price and what it covers. */
    private static Object studentCarInfo(Stubs.Request request) throws Exception {
        JSONObject price = price(request);
        if (price == null) {
            return fail("该城市暂未开通");
        }
        return ok(json("price", price.getString("price"), "list", price.getJSONArray("list")));
    }

    /**
     * A driving-school demand with the school that answered it and its comments; its state as the
     * screen reads it: 1 searching, 2 cancelled, 3 waiting for payment (a school answered), and its
     * cost at the city's hourly price.
     */
    private static Object businessInfo(Stubs.Request request) throws Exception {
        JSONObject demand = ownDemand(request, user(request));
        if (demand == null) {
            return fail("需求不存在");
        }
        JSONObject info = shown(demand);
        List<JSONObject> answers = answers(demand.getString("did"));
        JSONObject shop = answers.isEmpty() ? null : Store.find("shops", "id", answers.get(0).getString("mid"));
        JSONArray comments = new JSONArray();
        if (shop != null) {
            info.put("mid", shop.getString("id")).put("mobile", shop.optString("tel")).put("businessname", shop.optString("name"))
                    .put("auth", shop.optString("auth", "1")).put("address", shop.optString("address")).put("photo", shop.optString("logo"))
                    .put("favorable", shop.optString("stars", "0")).put("comment_total", String.valueOf(commentCount(shop.getString("id"))));
            comments = array(Store.where("merchant_comments", row -> shop.optString("id").equals(row.optString("mid"))));
        }
        String status = !"0".equals(demand.optString("status")) ? "2" : shop != null ? "3" : "1";
        JSONObject price = price("38".equals(demand.optString("sid")) ? "1" : "2", demand.optString("city"), demand.optString("subject"));
        double hours = number(demand.optString("duration"));
        info.put("status", status).put("demand_status", status).put("pay_status", "0").put("ordernumber", shop == null ? "0" : shop.optString("orders", "0"))
                .put("budget", price == null || Double.isNaN(hours) ? "" : String.valueOf(Math.round(hours * price.getDouble("price"))));
        return ok(info.put("updatetime", demand.optString("releasetime")).put("dcause", causes()).put("comment", comments));
    }

    /** What the order page orders for an open demand: the answering school's goods of the demand's service, one per hour. */
    private static Object payDemand(Stubs.Request request) throws Exception {
        JSONObject demand = ownDemand(request, user(request));
        if (demand == null) {
            return fail("需求不存在");
        }
        if (!"0".equals(demand.getString("status"))) {
            return fail("该需求已结束");
        }
        String mid = request.get("mid");
        if (answers(demand.getString("did")).stream().noneMatch(answer -> mid.equals(answer.optString("mid")))) {
            return fail("该商户未响应此需求");
        }
        List<JSONObject> goods = Store.where("goods", row -> mid.equals(row.optString("shopid"))
                && demand.optString("sid").equals(row.optString("sid")) && "1".equals(row.optString("status")));
        if (goods.isEmpty()) {
            return fail("该商户暂无此服务");
        }
        return ok(json("id", goods.get(0).getString("id"), "num", demand.optString("duration")));
    }
}
