/*
 * Stand-in for the app's API (not the app's code): the paths of My: profile, a user's page and album, garage and its violation query, convoys, addresses, follows, collections, trunk links, the rank page, the invite code, settings (feedback, a new phone number). See Stubs.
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
        Stubs.on("api4/user/detail", My::userDetail);
        Stubs.on("api4/user/follow", My::follow);
        Stubs.on("api4/user/followList", My::followList);
        Stubs.on("api4/user/collect", My::collect);
        Stubs.on("api4/user/favorites", My::favorites);
        Stubs.on("api4/team/create", My::createTeam);
        Stubs.on("api4/team/info", My::teamInfo);
        Stubs.on("api4/team/join", My::joinTeam);
        Stubs.on("api4/team/rank", My::teamRank);
        Stubs.on("api4/garage/detail", My::garageDetail);
        Stubs.on("api4/user/person", My::rankPage);
        Stubs.on("api4/trunk/saveLink", My::saveTrunkLink);
        Stubs.on("api4/trunk/info", My::trunkInfo);
        Stubs.on("api4/public/uploadimage", My::uploadImage);
        Stubs.on("api4/user/profile", My::profile);
        Stubs.on("api4/user/editInfo", My::editInfo);
        Stubs.on("api4/garage/addPhotos", My::addPhotos);
        Stubs.on("api4/user/photos", My::photos);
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
        Stubs.on("api4/user/update", My::update);
        Stubs.on("api4/user/moreinfo", My::moreInfo);
        Stubs.on("api4/user/bind", My::bind);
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

    private static List<JSONObject> follows(String userId, String otherId) {
        return Store.where("follows", row -> userId.equals(row.optString("userid")) && otherId.equals(row.optString("followid")));
    }

    /**
     * Another user's page as the signed-in user (loginid) sees it: counts, whether they follow, the user's latest article
     * (its type "1" a video) and the user's kind (type "0" with the shop a shop owner has, else "2", a plain user).
     */
    private static Object userDetail(Stubs.Request request) throws Exception {
        JSONObject user = Store.find("users", "id", request.get("userid"));
        if (user == null) {
            return fail("用户不存在");
        }
        String id = user.getString("id");
        JSONObject shop = Store.find("shops", "userid", id);
        JSONObject article = Store.where("articles", row -> id.equals(row.optString("userid"))).stream()
                .max((a, b) -> Integer.compare(a.optInt("id"), b.optInt("id"))).orElse(new JSONObject());
        return ok(json("user_id", id, "nickname", user.optString("nickname"), "avatar", user.optString("photo"),
                "user_type", shop == null ? "2" : "0", "shop_id", shop == null ? "" : shop.optString("id"),
                "article_id", article.optString("id"), "article_title", article.optString("title"),
                "article_image", article.optString("cover"), "article_type", article.optString("video_url").isEmpty() ? "0" : "1",
                "video_url", article.optString("video_url"),
                "sex", user.optString("sex", "0"), "level", user.optString("rankid", "1"),
                "follow_state", follows(request.get("loginid"), id).isEmpty() ? "0" : "1",
                "fans_count", String.valueOf(Store.where("follows", row -> id.equals(row.optString("followid"))).size()),
                "follow_count", String.valueOf(Store.where("follows", row -> id.equals(row.optString("userid"))).size()),
                "total_score", user.optString("point", "0"), "join_count", "0", "achievement_count", "0",
                "share_info", json("title", user.optString("nickname"), "content", user.optString("signature"))));
    }

    /** Action "0" follows other_id, any other action unfollows. */
    private static Object follow(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        String otherId = request.get("other_id");
        if (Store.find("users", "id", otherId) == null) {
            return fail("用户不存在");
        }
        List<JSONObject> rows = follows(user.getString("id"), otherId);
        if (!"0".equals(request.get("action"))) {
            Store.table("follows").removeAll(rows);
            return ok("").put("info", "已取消关注");
        }
        if (rows.isEmpty()) {
            Store.insert("follows", json("userid", user.getString("id"), "followid", otherId));
        }
        return ok("").put("info", "关注成功");
    }

    /** The users the user follows, latest first. */
    private static Object followList(Stubs.Request request) throws Exception {
        String userId = request.get("userid");
        List<JSONObject> rows = Store.where("follows", row -> userId.equals(row.optString("userid")));
        java.util.Collections.reverse(rows);
        JSONArray users = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject other = Store.find("users", "id", row.optString("followid"));
            if (other != null) {
                users.put(json("user_id", other.getString("id"), "nickname", other.optString("nickname"), "avatar", other.optString("photo")));
            }
        }
        return ok(users);
    }

    /** Collects the article (id), or with action "cancel" drops it from the user's collections. */
    private static Object collect(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        String id = request.get("id");
        List<JSONObject> rows = Store.where("collects", row -> user.optString("id").equals(row.optString("userid"))
                && id.equals(row.optString("nid")));
        if ("cancel".equals(request.get("action"))) {
            Store.table("collects").removeAll(rows);
            return ok("").put("info", "已取消收藏");
        }
        if (Store.find("articles", "id", id) == null) {
            return fail("文章不存在");
        }
        if (rows.isEmpty()) {
            Store.insert("collects", json("userid", user.getString("id"), "nid", id, "type", request.get("type"),
                    "source", request.get("source"), "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
        }
        return ok("").put("info", "收藏成功");
    }

    /** A new convoy led by the user, who is its first member. */
    private static Object createTeam(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        if (request.get("name").trim().isEmpty()) {
            return fail("请设置车队名称");
        }
        String province = Mall.region(request.get("province"));
        String city = Mall.region(request.get("city"));
        JSONObject team = Store.insert("teams", json("userid", user.getString("id"), "name", request.get("name").trim(),
                "slogan", request.get("slogan"), "logo", request.get("logo"), "address", (province + " " + city).trim(),
                "garageid", request.get("id"), "comment", ""));
        Store.insert("members", json("tid", team.getString("id"), "userid", user.getString("id")));
        return ok("").put("info", "创建成功");
    }

    private static List<JSONObject> members(String teamId) {
        return Store.where("members", row -> teamId.equals(row.optString("tid")));
    }

    private static JSONArray memberRows(String teamId) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject member : members(teamId)) {
            JSONObject user = Store.find("users", "id", member.optString("userid"));
            if (user != null) {
                rows.put(json("nickname", user.optString("nickname"), "avatar", user.optString("photo"),
                        "combat_power", user.optString("point", "0")));
            }
        }
        return rows;
    }

    /** A convoy's card as the user (userid) sees it; its leader's edits (tname, tasy, comment, logo) are kept first. */
    private static Object teamInfo(Stubs.Request request) throws Exception {
        JSONObject team = Store.find("teams", "id", request.get("tid"));
        if (team == null) {
            return fail("车队不存在");
        }
        String teamId = team.getString("id");
        String message = "";
        if (team.optString("userid").equals(request.get("userid"))) {
            String[][] edits = {{"tname", "name"}, {"tasy", "slogan"}, {"comment", "comment"}, {"logo", "logo"}};
            for (String[] edit : edits) {
                if (!request.get(edit[0]).isEmpty()) {
                    team.put(edit[1], request.get(edit[0]));
                    message = "修改成功";
                }
            }
        }
        JSONObject leader = Store.find("users", "id", team.optString("userid"));
        boolean joined = members(teamId).stream().anyMatch(row -> request.get("userid").equals(row.optString("userid")));
        List<JSONObject> teams = Store.table("teams");
        return ok(json("name", team.optString("name"), "logo", team.optString("logo"), "address", team.optString("address"),
                "slogan", team.optString("slogan"), "comment", team.optString("comment"), "combat_power", "0",
                "rank", String.valueOf(teams.indexOf(team) + 1), "link_url", "", "user_id", request.get("userid"),
                "contact", teamId, "is_join", joined ? "1" : "0", "leader_id", team.optString("userid"),
                "leader_nickname", leader == null ? "" : leader.optString("nickname"),
                "team_num", String.valueOf(members(teamId).size()), "members", memberRows(teamId), "message", message));
    }

    /** The user joins the convoy (tid) once. */
    private static Object joinTeam(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        String teamId = request.get("tid");
        if (Store.find("teams", "id", teamId) == null) {
            return fail("车队不存在");
        }
        if (members(teamId).stream().anyMatch(row -> user.optString("id").equals(row.optString("userid")))) {
            return fail("您已加入该车队");
        }
        Store.insert("members", json("tid", teamId, "userid", user.getString("id")));
        return ok("").put("info", "加入成功");
    }

    /** The convoy's members as its ranking. */
    private static Object teamRank(Stubs.Request request) throws Exception {
        if (Store.find("teams", "id", request.get("tid")) == null) {
            return ok(new JSONArray());
        }
        return ok(request.getInt("page", 1) > 1 ? new JSONArray() : memberRows(request.get("tid")));
    }

    /** A convoy's garage page: its name, code and share link; its leader may invite. */
    private static Object garageDetail(Stubs.Request request) throws Exception {
        JSONObject team = Store.find("teams", "id", request.get("tid"));
        if (team == null) {
            return fail("车队不存在");
        }
        JSONObject user = me(request);
        boolean leader = user != null && user.optString("id").equals(team.optString("userid"));
        return ok(json("title", team.optString("name"), "garage_code", team.getString("id"), "images", new JSONArray(),
                "invite_enabled", leader ? "1" : "0", "share_link", "http://www.qualarel.com/wap/team?tid=" + team.getString("id")));
    }

    /** The rank page (HTML): the user's level and points, place among all users by points, friends invited; links the app takes over. */
    private static Object rankPage(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return "<html><body><a href=\"user/login\">请先登录</a></body></html>";
        }
        int points = user.optInt("point");
        long above = Store.table("users").stream().filter(row -> row.optInt("point") > points).count();
        long invited = Store.where("users", row -> user.optString("qid").equals(row.optString("inviter"))).size();
        return "<html><body><h1>" + user.optString("nickname") + " V" + user.optString("rankid", "1") + "</h1>"
                + "<p>成长值 " + points + "，排名第 " + (above + 1) + "</p>"
                + "<p><a href=\"user/referral\">已邀请 " + invited + " 位好友</a> <a href=\"user/mt\">收益记录</a> <a href=\"user/share\">分享</a></p>"
                + "</body></html>";
    }

    private static List<JSONObject> trunks(String userId) {
        return Store.where("trunks", row -> userId.equals(row.optString("userid")));
    }

    /** Adds the user's linked shop (type 1), or with an id changes it; answers what a share of it says. */
    private static Object saveTrunkLink(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        String link = request.get("link");
        if (request.get("name").isEmpty() || !link.matches("https?://.+")) {
            return fail("请填写正确网址链接");
        }
        JSONObject trunk = request.get("id").isEmpty() ? null : Store.find("trunks", "id", request.get("id"));
        if (trunk == null) {
            trunk = Store.insert("trunks", json("userid", user.getString("id"), "type", "1", "selected", "1"));
        }
        trunk.put("name", request.get("name")).put("link", link);
        return ok(json("share_title", user.optString("nickname") + "的尾箱：" + request.get("name"), "share_content", "来逛逛我的网店",
                "share_image", user.optString("photo"), "share_link", link)).put("info", "保存成功");
    }

    /** A member's (mid) trunk page: the member and the shops linked, 10 a page. */
    private static Object trunkInfo(Stubs.Request request) throws Exception {
        JSONObject member = Store.find("users", "id", request.get("mid"));
        if (member == null) {
            return fail("用户不存在");
        }
        JSONArray shops = new JSONArray();
        for (JSONObject trunk : Store.page(trunks(member.getString("id")), request.getInt("page", 1), 10)) {
            shops.put(json("name", trunk.optString("name"), "link", trunk.optString("link")));
        }
        return ok(json("name", member.optString("nickname") + "的尾箱", "sex", member.optString("sex", "0"),
                "rank", member.optString("rankid", "1"), "introduce", member.optString("signature"),
                "head_image", member.optString("photo"), "members", shops));
    }

    /** The user's collected articles, latest first, 10 a page. */
    private static Object favorites(Stubs.Request request) throws Exception {
        String userId = request.get("userid");
        List<JSONObject> rows = Store.where("collects", row -> userId.equals(row.optString("userid")));
        java.util.Collections.reverse(rows);
        JSONArray items = new JSONArray();
        for (JSONObject row : Store.page(rows, request.getInt("page", 1), 10)) {
            JSONObject article = Store.find("articles", "id", row.optString("nid"));
            if (article != null) {
                String cover = article.optString("cover");
                items.put(json("nid", row.getString("id"), "article_id", article.getString("id"), "userid", article.optString("userid"),
                        "title", article.optString("title"), "image", cover.isEmpty() ? new JSONArray() : new JSONArray().put(cover),
                        "pub_time", row.optString("time"), "type", row.optString("type"), "source", article.optString("username"),
                        "author", article.optString("username"), "author_photo", article.optString("avatar"),
                        "is_video", article.optString("video_url").isEmpty() ? "0" : "1", "video_url", article.optString("video_url"),
                        "is_support", "0"));
            }
        }
        return ok(items);
    }

    /** Keeps the uploaded picture (whatever its field's name) and answers its address, as the callers read it: a JSON array of it. */
    private static Object uploadImage(Stubs.Request request) throws Exception {
        if (request.files.isEmpty()) {
            return fail("请选择图片");
        }
        // The path under the server, as the callers put it after their own image host.
        String url = request.keep(request.files.keySet().iterator().next()).replaceFirst("^http://[^/]+", "");
        Store.insert("photos", json("url", url, "type", request.get("type"),
                "userid", me(request) == null ? "" : me(request).getString("id")));
        return ok(new JSONArray().put(url)).put("info", "上传成功");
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

    /** The tab's profile: the fields sent (nickname, sex, photo, the car's catalogue ids), as the login then reads them. */
    private static Object update(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        if (request.params.containsKey("nickname") && request.get("nickname").isEmpty()) {
            return fail("昵称不能为空");
        }
        for (String key : new String[] {"nickname", "sex", "photo", "brandid", "modelid", "detailid"}) {
            if (request.params.containsKey(key)) {
                user.put(key, request.get(key));
            }
        }
        JSONObject model = carModel(user.optString("detailid"));
        if (model != null) {
            user.put("brandname", model.getString("brand")).put("modelname", model.getString("model")).put("detailname", model.getString("detail"));
        }
        return ok("").put("info", "修改成功");
    }

    /** The user (id) as the login shows it, rank included. */
    private static Object moreInfo(Stubs.Request request) throws Exception {
        JSONObject user = Store.find("users", "id", request.get("id"));
        if (user == null) {
            return signInFirst();
        }
        JSONObject shown = new JSONObject(user.toString());
        shown.remove("password");
        shown.remove("logintoken");
        return ok(shown);
    }

    /** Binds (isbind 1) or unbinds the user's (id) QQ, Sina or WeChat account (type, openid); with an SMS code, also the number. */
    private static Object bind(Stubs.Request request) throws Exception {
        JSONObject user = Store.find("users", "id", request.get("id"));
        if (user == null) {
            return signInFirst();
        }
        if (!user.getJSONObject("bind").has(request.get("type"))) {
            return fail("不支持的绑定类型");
        }
        if (request.params.containsKey("verify")) {
            JSONObject sent = Store.find("sms", "mobile", request.get("mobile"));
            if (sent == null || !sent.optString("code").equals(request.get("verify"))) {
                return fail("验证码错误");
            }
            user.put("mobile", request.get("mobile"));
        }
        user.getJSONObject("bind").put(request.get("type"), "1".equals(request.get("isbind")) ? request.get("openid") : "");
        return ok("").put("info", "绑定成功");
    }

    /** Pictures the user uploaded, added to the user's album (or to the convoy's, tid). */
    private static Object addPhotos(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        String date = Stubs.now();
        for (String url : request.get("ids").split(",")) {
            if (!url.isEmpty()) {
                Store.insert("album", json("userid", user.getString("id"), "tid", request.get("tid"), "url", url, "date", date));
            }
        }
        return ok("").put("info", "上传成功");
    }

    /** The pictures the user (userid) added to the album tid (none: the user's own), newest first, each with when it was added. */
    private static Object photos(Stubs.Request request) throws Exception {
        String userId = request.get("userid");
        List<JSONObject> rows = Store.where("album", row -> userId.equals(row.optString("userid"))
                && request.get("tid").equals(row.optString("tid")));
        java.util.Collections.reverse(rows);
        JSONArray photos = new JSONArray();
        for (JSONObject row : rows) {
            photos.put(json("url", row.optString("url"), "date", row.optString("date")));
        }
        return ok(photos);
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
                    "code", "", "address", (regionName(address.optString("province")) + " " + regionName(address.optString("city")) + " "
                            + regionName(address.optString("area"))).trim(), "detail", address.optString("address"), "default", address.optString("default"),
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

    /**
     * The user's own invite (no team): the DD number as the code, and the sign-up link that carries it; a convoy's (tid):
     * its id in six digits as the code, and its share link; the share's link as the share layout reads it (wechat and web).
     */
    private static Object invite(Stubs.Request request) throws Exception {
        JSONObject user = me(request);
        if (user == null) {
            return signInFirst();
        }
        JSONObject team = Store.find("teams", "id", request.get("tid"));
        if (!request.get("tid").isEmpty() && team == null) {
            return fail("车队不存在");
        }
        String code = team == null ? user.optString("qid") : String.format("%06d", Integer.parseInt(team.getString("id")));
        String link = team == null ? "http://www.qualarel.com/wap/register?didinumber=" + code
                : "http://www.qualarel.com/wap/team?tid=" + team.getString("id");
        String desc = team == null ? "注册时填写推荐人嘀嘀号" + code : "加入车队" + team.optString("name") + "，邀请码" + code;
        return ok(json("invite_code", code, "invite_url", link, "invite_desc", desc, "qr_code_url", "",
                "share_info", json("title", user.optString("nickname") + "邀请你加入" + (team == null ? "嘀嘀" : team.optString("name")),
                        "content", desc, "link", json("wechat", link, "web", link).toString(), "image", user.optString("photo"))));
    }
}
