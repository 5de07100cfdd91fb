/*
 * Stand-in for the app's API (not the app's code): the paths of My: profile, garage and its violation query, addresses, the invite code, settings (feedback, a new phone number). See Stubs.
 */
package server;

import static server.Stubs.array;
import static server.Stubs.fail;
import static server.Stubs.json;
import static server.Stubs.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

final class My {

    private My() {
    }

    static void install() {
        Stubs.on("api4/public/uploadimage", My::uploadImage);
        Stubs.on("api4/user/profile", My::profile);
        Stubs.on("api4/user/editInfo", My::editInfo);
        Stubs.on("api4/garage/addPhotos", My::addPhotos);
        Stubs.on("api4/user/carlist", My::carList);
        Stubs.on("api4/user/carform", My::carForm);
        Stubs.on("api4/user/saveCar", My::saveCar);
        Stubs.on("api4/garage/car", My::garageCar);
        Stubs.on("api4/garage/editCarModel", My::editCarModel);
        Stubs.on("api4/car/peccancy", My::peccancy);
        Stubs.on("api4/car/location", My::location);
        Stubs.on("api4/user/getAddressList", My::addressList);
        Stubs.on("api4/user/addAddress", My::saveAddress);
        Stubs.on("api4/public/feedback", My::feedback);
        Stubs.on("api4/user/editmobile", My::editMobile);
        Stubs.on("api4/team/invite", My::invite);
    }

    /** The user of the request's login token, else of its user id; null when neither is known. */
    static JSONObject me(Stubs.Request request) {
        JSONObject user = request.user();
        if (user == null && !request.get("userid").isEmpty()) {
            user = Store.find("users", "id", request.get("userid"));
        }
        return user;
    }

    private static JSONObject signInFirst() throws Exception {
        return json("status", -1, "info", "请先登录");
    }

    /** Keeps the uploaded picture (whatever its field's name) and answers its address. */
    private static Object uploadImage(Stubs.Request request) throws Exception {
        if (request.files.isEmpty()) {
            return fail("请选择图片");
        }
        // The path under the server, as the callers put it after their own image host.
        String url = request.keep(request.files.keySet().iterator().next()).replaceFirst("^http://[^/]+", "");
        Store.insert("photos", json("url", url, "type", request.get("type"),
                "userid", me(request) == null ? "" : me(request).getString("id")));
        return ok(url).put("info", "上传成功");
    }

    /** The signed-in user's page: names, signature, pictures, rank, cars and convoys. */
    private static Object profile(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        String id = user.getString("id");
        boolean shop = Store.find("shops", "userid", id) != null;
        int convoys = Store.where("members", row -> id.equals(row.optString("userid"))).size();
        return ok(json("account_id", id, "nick_name", user.optString("nickname"), "nickname", user.optString("nickname"),
                "dd_number", user.optString("qid"), "signature", user.optString("signature"),
                "description", user.optString("signature"), "introduce", user.optString("signature"),
                "address", user.optString("address"), "photo", user.optString("photo"),
                "bg_img", user.optString("bg_img"), "back_image", user.optString("bg_img"), "sex", user.optString("sex", "0"),
                "level", user.optString("rankid", "1"), "auth_status", "3", "shop_status", shop ? "1" : "0",
                "join_num", String.valueOf(convoys), "total_point", user.optString("point", "0"),
                "entry_num", "0", "achievement", "0", "cars", array(cars(id))));
    }

    /** Changes the fields the profile page sends; pictures only when sent. */
    private static Object editInfo(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        if (request.get("nickname").isEmpty()) {
            return fail("昵称不能为空");
        }
        user.put("nickname", request.get("nickname"));
        for (String key : new String[] {"sex", "signature", "address", "photo"}) {
            if (request.params.containsKey(key)) {
                user.put(key, request.get(key));
            }
        }
        if (request.params.containsKey("bgimg")) {
            user.put("bg_img", request.get("bgimg"));
        }
        return ok("").put("info", "修改成功");
    }

    /** Pictures the user uploaded, added to the user's album. */
    private static Object addPhotos(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        for (String url : request.get("ids").split(",")) {
            if (!url.isEmpty()) {
                Store.insert("album", json("userid", user.getString("id"), "url", url));
            }
        }
        return ok("").put("info", "上传成功");
    }

    /** The user's cars, newest first, each under the names both car lists read. */
    static List<JSONObject> cars(String userId) throws Exception {
        List<JSONObject> cars = Store.where("cars", row -> userId.equals(row.optString("userid")));
        java.util.Collections.reverse(cars);
        for (JSONObject car : cars) {
            car.put("car_id", car.get("id")).put("did", car.get("id")).put("model_id", car.get("id"))
                    .put("brand_id", car.get("brandid")).put("car_model_id", car.get("modelid")).put("car_type_id", car.get("detailid"))
                    .put("brand_name", car.get("brand")).put("series_name", car.get("model"))
                    .put("model_name", car.get("deldetail")).put("style_name", car.get("deldetail"));
        }
        return cars;
    }

    /** The catalogue's names of a brand, model and detail id, or null for an unknown detail. */
    private static JSONObject carModel(String detailId) {
        return Store.find("carmodels", "detailid", detailId);
    }

    private static JSONObject newCar(JSONObject user, String detailId) throws Exception {
        JSONObject model = carModel(detailId);
        boolean first = cars(user.getString("id")).isEmpty();
        return Store.insert("cars", json("userid", user.getString("id"), "brandid", model.getString("brandid"),
                "modelid", model.getString("modelid"), "detailid", detailId, "brand", model.getString("brand"),
                "model", model.getString("model"), "deldetail", model.getString("detail"), "logo", "", "image", "",
                "isdefault", first ? "1" : "0", "carnum", "", "engineno", "", "classno", "", "uname", "", "sid", "0", "cid", ""));
    }

    /** The user's cars: after the car "lastid" (the old list), or page "page" of 10 (the garage). */
    private static Object carList(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        List<JSONObject> cars = cars(user.getString("id"));
        if (request.params.containsKey("lastid") && !"0".equals(request.get("lastid"))) {
            int last = request.getInt("lastid", 0);
            cars.removeIf(car -> Integer.parseInt(car.optString("id")) >= last);
        }
        return ok(array(Store.page(cars, Math.max(1, request.getInt("page", 1)), 10)));
    }

    /** The old car list's add (answers the new id), edit (makes the car the default) and del. */
    private static Object carForm(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        String action = request.get("action");
        if ("add".equals(action)) {
            if (carModel(request.get("detailid")) == null) {
                return fail("请选择车型");
            }
            return ok(newCar(user, request.get("detailid")).getString("id")).put("info", "添加成功");
        }
        JSONObject car = Store.find("cars", "id", request.get("id"));
        if (car == null || !user.getString("id").equals(car.optString("userid"))) {
            return fail("车辆不存在");
        }
        if ("del".equals(action)) {
            Store.table("cars").remove(car);
            List<JSONObject> left = cars(user.getString("id"));
            if ("1".equals(car.optString("isdefault")) && !left.isEmpty()) {
                left.get(0).put("isdefault", "1");
            }
            return ok(car.getString("id")).put("info", "删除成功");
        }
        if ("1".equals(request.get("isdefault"))) {
            for (JSONObject other : cars(user.getString("id"))) {
                other.put("isdefault", other == car ? "1" : "0");
            }
        }
        return ok(car.getString("id")).put("info", "修改成功");
    }

    /** The garage's new car, from the catalogue ids picked. */
    private static Object saveCar(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        if (carModel(request.get("detail_id")) == null) {
            return fail("请选择车型");
        }
        newCar(user, request.get("detail_id")).put("carnum", request.get("car_number")).put("sid", request.get("sid"));
        return ok("").put("info", "添加成功");
    }

    private static String regionName(String code) {
        JSONObject region = Store.find("regions", "code", code);
        return region == null ? "" : region.optString("name");
    }

    /** A car's violation form: status 0 reads it, 1 saves the owner, plate, engine, frame and city. */
    private static Object garageCar(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        JSONObject car = Store.find("cars", "id", request.get("did"));
        if (user == null || car == null || !user.getString("id").equals(car.optString("userid"))) {
            return fail("车辆不存在");
        }
        String message = "";
        if ("1".equals(request.get("status"))) {
            car.put("uname", request.get("uname")).put("sid", request.get("sid")).put("carnum", request.get("carnum"))
                    .put("engineno", request.get("engineno")).put("classno", request.get("classno")).put("cid", request.get("cid"));
            message = "保存成功";
        }
        return ok(json("owner_name", car.optString("uname"), "car_type", car.optString("sid"), "car_num", car.optString("carnum"),
                "car_number", car.optString("carnum"), "engine_no", car.optString("engineno"), "class_no", car.optString("classno"),
                "frame_no", car.optString("classno"), "city_id", car.optString("cid"), "city_name", regionName(car.optString("cid")),
                "image_url", car.optString("image"), "message", message)).put("info", message);
    }

    /** Another catalogue model for a garage car. */
    private static Object editCarModel(Stubs.Request request) throws Exception {
        JSONObject car = Store.find("cars", "id", request.get("id"));
        JSONObject model = carModel(request.get("mid"));
        if (car == null || model == null) {
            return fail("请选择车型");
        }
        car.put("brandid", model.getString("brandid")).put("modelid", model.getString("modelid")).put("detailid", request.get("mid"))
                .put("brand", model.getString("brand")).put("model", model.getString("model")).put("deldetail", model.getString("detail"));
        return ok("").put("info", "修改成功");
    }

    /** The violations recorded against the car's plate, with their totals. */
    private static Object peccancy(Stubs.Request request) throws Exception {
        JSONObject car = Store.find("cars", "id", request.get("carid"));
        if (car == null || car.optString("carnum").isEmpty()) {
            return fail("请先完善车辆信息");
        }
        List<JSONObject> found = Store.where("violations", row -> car.optString("carnum").equals(row.optString("carnum")));
        int points = 0;
        int price = 0;
        int unpaid = 0;
        for (JSONObject violation : found) {
            if ("0".equals(violation.optString("status"))) {
                unpaid++;
                points += violation.optInt("points");
                price += violation.optInt("money");
            }
        }
        return ok(json("unpaid", String.valueOf(unpaid), "points", String.valueOf(points), "price", String.valueOf(price),
                "peccancy_list", array(found)));
    }

    /** The latitude and longitude of a violation's place, by its bracketed name. */
    private static Object location(Stubs.Request request) throws Exception {
        JSONObject place = Store.find("places", "name", request.get("address"));
        if (place == null) {
            return fail("未找到该地点");
        }
        return ok(new JSONArray().put(place.getString("lat")).put(place.getString("lng")));
    }

    /** The user's shipping addresses, the default first, as the list reads them. */
    private static Object addressList(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        JSONArray rows = new JSONArray();
        List<JSONObject> mine = Store.where("addresses", row -> user.optString("id").equals(row.optString("userid")));
        mine.sort((a, b) -> b.optString("default").compareTo(a.optString("default")));
        for (JSONObject address : mine) {
            rows.put(json("id", address.get("id"), "contact", address.optString("accept_name"), "mobile", address.optString("mobile"),
                    "code", "", "address", "", "detail", address.optString("address"), "default", address.optString("default"),
                    "province", address.optString("province"), "city", address.optString("city"), "area", address.optString("area"),
                    "province_name", regionName(address.optString("province")), "city_name", regionName(address.optString("city")),
                    "area_name", regionName(address.optString("area"))));
        }
        return ok(rows);
    }

    /** Adds ("add"), changes ("save") or deletes ("del") one of the user's addresses. */
    private static Object saveAddress(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        String id = user.getString("id");
        JSONObject address = Store.find("addresses", "id", request.get("id"));
        if (!"add".equals(request.get("action")) && (address == null || !id.equals(address.optString("userid")))) {
            return fail("地址不存在");
        }
        if ("del".equals(request.get("action"))) {
            Store.table("addresses").remove(address);
            return ok("").put("info", "删除成功");
        }
        if (!request.get("mobile").matches("1[0-9]{10}")) {
            return fail("手机号码格式不正确");
        }
        if (regionName(request.get("city")).isEmpty()) {
            return fail("请选择所在地区");
        }
        if (address == null) {
            address = Store.insert("addresses", json("userid", id));
        }
        address.put("accept_name", request.get("contact")).put("mobile", request.get("mobile")).put("province", request.get("province"))
                .put("city", request.get("city")).put("area", request.get("area")).put("address", request.get("address"))
                .put("default", "1".equals(request.get("default")) ? "1" : "0");
        if ("1".equals(address.getString("default"))) {
            for (JSONObject other : Store.where("addresses", row -> id.equals(row.optString("userid")))) {
                if (other != address) {
                    other.put("default", "0");
                }
            }
        }
        return ok(address.getString("id")).put("info", "保存成功");
    }

    /** Keeps the user's feedback. */
    private static Object feedback(Stubs.Request request) throws Exception {
        if (request.get("content").trim().isEmpty()) {
            return fail("请输入反馈内容");
        }
        Store.insert("feedback", json("userid", request.get("id"), "content", request.get("content"),
                "version", request.get("version"), "terminal", request.get("terminal")));
        return ok("").put("info", "提交成功");
    }

    /** The user's new number, with the code the SMS stand-in sent to it. */
    private static Object editMobile(Stubs.Request request) throws Exception {
        JSONObject user = request.user() != null ? request.user() : Store.find("users", "id", request.get("id"));
        if (user == null) {
            return signInFirst();
        }
        JSONObject sent = Store.find("sms", "mobile", request.get("mobile"));
        if (sent == null || !sent.optString("code").equals(request.get("verify"))) {
            return fail("验证码错误");
        }
        if (Store.find("users", "mobile", request.get("mobile")) != null) {
            return fail("该手机号已注册");
        }
        user.put("mobile", request.get("mobile"));
        return ok("").put("info", "修改成功");
    }

    /** The user's own invite (no team): the DD number as the code, and the sign-up link that carries it. */
    private static Object invite(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        if (!request.get("tid").isEmpty()) {
            return fail("车队不存在");
        }
        String code = user.optString("qid");
        String link = "http://www.qualarel.com/wap/register?didinumber=" + code;
        return ok(json("invite_code", code, "invite_url", link, "invite_desc", "注册时填写推荐人嘀嘀号" + code, "qr_code_url", "",
                "share_info", json("title", user.optString("nickname") + "邀请你加入嘀嘀", "content", "注册时填写推荐人嘀嘀号" + code,
                        "link", link, "image", user.optString("photo"))));
    }
}
