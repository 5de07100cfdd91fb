/*
 * Stand-in for the app's API (not the app's code): the paths of home feed, events, sites, holiday notes, gifts and tips (赞赏)
 * to articles' authors (orders that OrdersPay pays; each paid one a row of "admires"). See Stubs.
 */
package server;

import static server.Stubs.fail;
import static server.Stubs.json;
import static server.Stubs.now;
import static server.Stubs.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Feed {

    private Feed() {
    }

    static void install() {
        Stubs.on("gold/index/getShareLists", Feed::shareLists);
        Stubs.on("gold/index/cilckShare", Feed::clickShare);
        Stubs.on("gold/circle/homepage", Feed::circleHome);
        Stubs.on("api4/public/banner", Feed::banners);
        Stubs.on("feed/banner/", Feed::bannerPicture);
        Stubs.on("api4/article/channel", Feed::channels);
        Stubs.on("api4/article/updateChannel", Feed::updateChannel);
        Stubs.on("api4/article/list", Feed::articles);
        Stubs.on("Gold/gift/getGiftIndex", Feed::giftIndex);
        Stubs.on("Gold/gift/getGiftSubjectDetail", Feed::giftSubject);
        Stubs.on("api4/article/info", Feed::articleInfo);
        Stubs.on("api4/article/categories", request -> ok(Stubs.array(Store.table("categories"))));
        Stubs.on("api4/activity/scoreList", request -> ok(Stubs.array(Store.table("scores"))));
        Stubs.on("api4/activity/carnivalList", request -> ok(carnivals(true, 1, 0)));
        Stubs.on("api4/activity/carnivalPage", request -> ok(carnivals(false, request.getInt("page", 1), 5)));
        Stubs.on("api4/activity/activityinfo", Feed::activityInfo);
        Stubs.on("api4/activity/confirmOrder", Feed::confirmOrder);
        Stubs.on("api4/activity/participatelist", Feed::participated);
        Stubs.on("api4/activity/voteList", request -> votePage(request, false));
        Stubs.on("api4/activity/voteRank", request -> votePage(request, true));
        Stubs.on("api4/activity/vote", Feed::vote);
        Stubs.on("api4/article/detail", Feed::articleDetail);
        Stubs.on("api4/article/comment", Feed::comment);
        Stubs.on("api4/article/commentDetail", Feed::commentDetail);
        Stubs.on("api4/article/zan", request -> toggle(request, "article_zans", request.get("article_id"), "点赞"));
        Stubs.on("api4/article/zanComment", request -> toggle(request, "comment_zans", request.get("comment_id"), "点赞"));
        Stubs.on("api4/article/collect", request -> toggle(request, "note_collects", request.get("article_id"), "收藏"));
        Stubs.on("api4/article/published", Feed::published);
        Stubs.on("api4/article/appreciateInfo", Feed::appreciateInfo);
        Stubs.on("api4/article/appreciate", Feed::appreciate);
        Stubs.on("api4/article/admireList", Feed::admireList);
        Stubs.on("api4/article/admireRecord", Feed::admireRecord);
        Stubs.on("api4/search/hotwords", Feed::hotWords);
        Stubs.on("solr/core_1/suggest", Feed::suggest);
        Stubs.on("CarRec/api/re/query", Feed::search);
        Stubs.on("api4/activity/publishNote", Feed::publishNote);
        Stubs.on("api4/activity/noteDetail", Feed::noteDetail);
        Stubs.on("api4/activity/photoList", Feed::photoList);
        Stubs.on("api4/activity/commentlist", Feed::commentList);
        Stubs.on("api4/activity/addComment", Feed::addNoteComment);
        Stubs.on("api4/activity/praiseComment", request -> toggle(request, "comment_praises", request.get("id"), "点赞",
                "1".equals(request.get("action"))));
        Stubs.on("api4/activity/replyList", Feed::replyList);
        Stubs.on("api4/activity/reply", Feed::reply);
        Stubs.on("api4/site/siteList", request -> ok(siteTabs("site")));
        Stubs.on("api4/site/matchList", request -> ok(siteTabs("match")));
        Stubs.on("api4/site/sportList", request -> ok(siteTabs("sport")));
        Stubs.on("api4/site/sites", request -> siteRows(request, "sites", "tabid"));
        Stubs.on("api4/site/matches", request -> siteRows(request, "races", "tabid"));
        Stubs.on("api4/site/sports", request -> siteRows(request, "races", "tabid"));
        Stubs.on("api4/site/siteVideos", request -> siteRows(request, "site_videos", "siteid"));
        Stubs.on("api4/site/siteMatches", request -> siteRows(request, "site_matches", "siteid"));
        Stubs.on("api4/site/siteDetail", request -> siteDetail(request, "sites"));
        Stubs.on("api4/site/raceDetail", request -> siteDetail(request, "races"));
    }

    /** The rows newest first (by id). */
    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Integer.compare(b.optInt("id"), a.optInt("id")));
        return sorted;
    }

    private static int count(String table, String key, Object value) {
        return Store.where(table, row -> String.valueOf(value).equals(row.optString(key))).size();
    }

    /** The shares, newest first, 10 a page, each with its admiring count and whether the user admired it. */
    private static Object shareLists(Stubs.Request request) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject share : Store.page(newestFirst(Store.table("shares")), request.getInt("page", 1), 10)) {
            String id = share.getString("id");
            boolean clicked = !Store.where("share_clicks", row -> id.equals(row.optString("shareid"))
                    && request.get("userid").equals(row.optString("userid"))).isEmpty();
            rows.put(new JSONObject(share.toString()).put("click", String.valueOf(count("share_clicks", "shareid", id)))
                    .put("is_click", clicked ? "1" : "0"));
        }
        return ok(rows);
    }

    /** Admires a share once, or with action=cancel takes the admiring back. */
    private static Object clickShare(Stubs.Request request) throws Exception {
        String id = request.get("id");
        String userId = request.get("userid");
        if (Store.find("shares", "id", id) == null) {
            return fail("分享不存在");
        }
        List<JSONObject> mine = Store.where("share_clicks", row -> id.equals(row.optString("shareid"))
                && userId.equals(row.optString("userid")));
        if ("cancel".equals(request.get("action"))) {
            if (mine.isEmpty()) {
                return fail("还没有点赞");
            }
            Store.table("share_clicks").removeAll(mine);
            return ok("").put("info", "已取消");
        }
        if (!mine.isEmpty()) {
            return fail("已经点过赞了");
        }
        Store.insert("share_clicks", json("shareid", id, "userid", userId));
        return ok("").put("info", "点赞成功");
    }

    /** The home header: red packets received, and the user's fans, follows and rewards. */
    private static Object circleHome(Stubs.Request request) throws Exception {
        String userId = request.get("userid");
        JSONObject user = Store.find("users", "id", userId);
        JSONObject data = json("received_rp_count", String.valueOf(count("redpacket_takes", "userid", userId)));
        if (user != null) {
            double reward = 0;
            for (JSONObject admire : Store.where("admires", row -> userId.equals(row.optString("authorid")))) {
                reward += admire.optDouble("money", 0);
            }
            data.put("has_redpacket", Store.where("redpackets", row -> userId.equals(row.optString("userid"))
                    && row.optString("receiver").isEmpty()).isEmpty() ? "0" : "1")
                    .put("subscribe", String.valueOf(count("follows", "userid", userId)))
                    .put("benifit", String.valueOf(reward))
                    .put("url", "http://www.app.example/web/wechat/circle.html?userid=" + userId)
                    .put("userinfo", json("fansnum", String.valueOf(count("follows", "followid", userId)),
                            "nickname", user.optString("nickname"), "photo", user.optString("photo"),
                            "rankid", user.optString("rankid"), "sex", user.optString("sex")));
        }
        return ok(data);
    }

    /** A "yyyy-MM-dd HH:mm:ss" time in seconds since 1970, as Solr's documents hold it. */
    private static String seconds(String time) throws Exception {
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000);
    }

    /** The user of the request: by its login token, else by its userid. */
    private static JSONObject user(Stubs.Request request) {
        JSONObject user = request.user();
        return user != null ? user : Store.find("users", "id", request.get("userid"));
    }

    private static boolean marked(String table, String id, JSONObject user) {
        return user != null && !Store.where(table, row -> id.equals(row.optString("targetid"))
                && user.optString("id").equals(row.optString("userid"))).isEmpty();
    }

    /** Marks a target for the user (mark: 点赞, 收藏), or with action=cancel takes the mark back. */
    private static Object toggle(Stubs.Request request, String table, String id, String mark) throws Exception {
        return toggle(request, table, id, mark, "cancel".equals(request.get("action")));
    }

    private static Object toggle(Stubs.Request request, String table, String id, String mark, boolean cancel) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        if (marked(table, id, user) != cancel) {
            return fail(cancel ? "还没有" + mark : "已经" + mark + "过了");
        }
        if (cancel) {
            Store.table(table).removeIf(row -> id.equals(row.optString("targetid")) && user.optString("id").equals(row.optString("userid")));
            return ok("").put("info", "已取消");
        }
        Store.insert(table, json("targetid", id, "userid", user.optString("id")));
        return ok("").put("info", mark + "成功");
    }

    /** An article's head: author, title, tags and the other articles of its channel. */
    private static Object articleInfo(Stubs.Request request) throws Exception {
        JSONObject article = Store.find("articles", "id", request.get("id"));
        if (article == null) {
            return ok(new JSONObject());
        }
        JSONArray recommend = new JSONArray();
        for (JSONObject other : newestFirst(Store.where("articles", row -> row.optString("classid").equals(article.optString("classid"))
                && !row.optString("id").equals(article.optString("id"))))) {
            recommend.put(json("id", other.optString("id"), "title", other.optString("title"), "video_url", other.optString("video_url"),
                    "cover", other.optString("cover"), "time", other.optString("time"), "is_video", other.optString("video_url").isEmpty() ? "0" : "1"));
        }
        // The head's version_type 0 is the HTML body (the detail's is 1).
        return ok(new JSONObject(article.toString()).put("version_type", "0").put("recommend", recommend)
                .put("follow_state", following(user(request), article.optString("userid")) ? "1" : "0"));
    }

    private static boolean following(JSONObject user, String otherId) {
        return user != null && !Store.where("follows", row -> user.optString("id").equals(row.optString("userid"))
                && otherId.equals(row.optString("followid"))).isEmpty();
    }

    private static JSONObject commentRow(JSONObject comment, JSONObject user) throws Exception {
        JSONObject author = Store.find("users", "id", comment.optString("userid"));
        return json("id", comment.getString("id"), "nickname", author == null ? "" : author.optString("nickname"),
                "avatar", author == null ? "" : author.optString("photo"), "time", comment.optString("time"),
                "content", comment.optString("content"), "zan_state", marked("comment_zans", comment.getString("id"), user) ? "1" : "0",
                "zan_count", String.valueOf(count("comment_zans", "targetid", comment.getString("id"))));
    }

    /**
     * An article's body, counts, the user's marks, its comments, newest first, 10 a page, and its tips (the id they go to, rid,
     * is the article's; they are open when its author is a user); reading page 1 counts a read, once per opening: not when
     * fetched again after the user's own comment or tip (the screen's reload after it).
     */
    private static Object articleDetail(Stubs.Request request) throws Exception {
        JSONObject article = Store.find("articles", "id", request.get("id"));
        if (article == null) {
            return ok(json("deleted", "1", "share", new JSONObject()));
        }
        String id = article.getString("id");
        JSONObject user = user(request);
        int page = request.getInt("page", 1);
        String userId = user == null ? "" : user.optString("id");
        JSONObject read = Store.where("article_reads", row -> id.equals(row.optString("nid")) && userId.equals(row.optString("userid")))
                .stream().findFirst().orElse(null);
        int mark = read == null ? 0 : read.optInt("mark");
        if (page == 1 && Store.where("article_comments", row -> id.equals(row.optString("nid"))
                && userId.equals(row.optString("userid")) && row.optInt("id") > mark).isEmpty()
                && Store.where("admires", row -> id.equals(row.optString("articleid"))
                && userId.equals(row.optString("userid")) && row.optInt("id") > mark).isEmpty()) {
            article.put("read_count", article.optInt("read_count") + 1);
        }
        if (page == 1 && user != null) {
            Store.table("article_reads").remove(read);
            Store.insert("article_reads", json("nid", id, "userid", userId, "mark", Store.nextId()));
        }
        List<JSONObject> comments = newestFirst(Store.where("article_comments", row -> id.equals(row.optString("nid"))
                && row.optString("comment_id").isEmpty()));
        JSONArray rows = new JSONArray();
        for (JSONObject comment : Store.page(comments, page, 10)) {
            rows.put(commentRow(comment, user));
        }
        List<JSONObject> admirers = admirers(id);
        JSONArray avatars = new JSONArray();
        for (JSONObject admirer : admirers) {
            avatars.put(admirer.optString("photo"));
        }
        return ok(json("title", article.optString("title"), "avatar", article.optString("avatar"), "username", article.optString("username"),
                "userid", article.optString("userid"), "create_time", article.optString("time"), "video_url", article.optString("video_url"),
                "rid", id, "follow_state", following(user, article.optString("userid")) ? "1" : "0",
                "collect_state", user != null && !Store.where("collects", row -> id.equals(row.optString("nid"))
                        && user.optString("id").equals(row.optString("userid"))).isEmpty() ? "1" : "0",
                "collect_count", String.valueOf(count("collects", "nid", id)),
                "zan_state", marked("article_zans", id, user) ? "1" : "0", "zan_count", String.valueOf(count("article_zans", "targetid", id)),
                "read_count", String.valueOf(article.optInt("read_count")), "comment_count", String.valueOf(comments.size()),
                "admire_state", author(article) == null ? "0" : "1", "admire_count", String.valueOf(admirers.size()),
                "admire_list", avatars, "deleted", "0", "version_type", "1",
                "content_list", new JSONArray().put(json("content", article.optString("content"))),
                "share", json("title", article.optString("title"), "content", article.optString("title")), "comment_list", rows));
    }

    /** The author of an article or video (a user), or null. */
    private static JSONObject author(JSONObject article) {
        return article == null ? null : Store.find("users", "id", article.optString("userid"));
    }

    /** The article's tips ("admires" rows), newest first. */
    private static List<JSONObject> admires(String articleId) {
        return newestFirst(Store.where("admires", row -> articleId.equals(row.optString("articleid"))));
    }

    /** The users who tipped the article, the latest first, each once. */
    private static List<JSONObject> admirers(String articleId) {
        Map<String, JSONObject> admirers = new LinkedHashMap<>();
        for (JSONObject admire : admires(articleId)) {
            JSONObject admirer = Store.find("users", "id", admire.optString("userid"));
            if (admirer != null) {
                admirers.putIfAbsent(admirer.optString("id"), admirer);
            }
        }
        return new ArrayList<>(admirers.values());
    }

    /** The tip page's head: the author of the article (id) and the user's balance, enough when it holds the least tip (1 元). */
    private static Object appreciateInfo(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        JSONObject author = author(Store.find("articles", "id", request.get("id")));
        if (author == null) {
            return fail("该文章不能赞赏");
        }
        double balance = Double.parseDouble(user.optString("balance", "0"));
        return ok(json("avatar", author.optString("photo"), "nickname", author.optString("nickname"), "sex", author.optString("sex"),
                "grade", author.optString("rankid", "1"), "label", author.optString("signature"),
                "verified", Store.find("shops", "userid", author.optString("id")) == null ? "0" : "1",
                "balance", Stubs.money(balance), "balance_enough", balance >= 1 ? "1" : "0"));
    }

    /**
     * A tip of money (1 to 200 元) to the author of the article (id): an unpaid order of the user's in "orders" that names the
     * article and its author, paid on the orders' pay paths (OrdersPay; its pay info, Mall's, gives the page the amount and the
     * balance to pay from as amount and recharge); answers the token that the page asks the order's state by.
     */
    private static Object appreciate(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        JSONObject article = Store.find("articles", "id", request.get("id"));
        JSONObject author = author(article);
        if (author == null) {
            return fail("该文章不能赞赏");
        }
        double money;
        try {
            money = Double.parseDouble(request.get("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money < 1 || money > 200) {
            return fail("赞赏金额为1-200元");
        }
        String token = UUID.randomUUID().toString();
        JSONObject order = Store.insert("orders", json("userid", user.optString("id"), "status", "1", "total", Stubs.money(money),
                "articleid", article.optString("id"), "authorid", author.optString("id"), "time", now(), "token", token));
        Mall.numbered(order);
        return ok(token);
    }

    /**
     * A tip order paid (OrdersPay): a row of "admires", the author's reward, which the home header's 奖励 and the purse's mt
     * records read; the author's mt grows by it.
     */
    static void admired(JSONObject order) throws Exception {
        JSONObject article = Store.find("articles", "id", order.optString("articleid"));
        Store.insert("admires", json("authorid", order.optString("authorid"), "userid", order.optString("userid"),
                "articleid", order.optString("articleid"), "orderid", order.optString("id"), "money", order.optString("total"),
                "addtime", order.optString("pay_time"), "note", "赞赏《" + (article == null ? "" : article.optString("title")) + "》"));
        JSONObject author = Store.find("users", "id", order.optString("authorid"));
        if (author != null) {
            author.put("mt", Stubs.money(author.optDouble("mt", 0) + order.optDouble("total", 0)));
        }
    }

    /** Who tipped the article (id), newest first, 10 a page. */
    private static Object admireList(Stubs.Request request) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject admire : Store.page(admires(request.get("id")), request.getInt("page", 1), 10)) {
            JSONObject admirer = Store.find("users", "id", admire.optString("userid"));
            rows.put(json("avatar", admirer == null ? "" : admirer.optString("photo"), "nickname", admirer == null ? "" : admirer.optString("nickname"),
                    "money", admire.optString("money"), "time", admire.optString("addtime")));
        }
        return ok(rows);
    }

    /** The user's tips, newest first, 10 a page, each with its article's title. */
    private static Object admireRecord(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject admire : Store.page(newestFirst(Store.where("admires", row -> user.optString("id").equals(row.optString("userid")))),
                request.getInt("page", 1), 10)) {
            JSONObject article = Store.find("articles", "id", admire.optString("articleid"));
            rows.put(json("title", article == null ? "" : article.optString("title"), "money", admire.optString("money"),
                    "time", admire.optString("addtime")));
        }
        return ok(rows);
    }

    /** A comment on an article (nid), or with comment_id a reply to one of its comments. */
    private static Object comment(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        if (Store.find("articles", "id", request.get("nid")) == null) {
            return fail("文章不存在");
        }
        if (request.get("content").trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        Store.insert("article_comments", json("nid", request.get("nid"), "comment_id", request.get("comment_id"),
                "userid", user.optString("id"), "content", request.get("content").trim(), "time", now()));
        return ok("").put("info", "评论成功");
    }

    /** One comment with its replies, newest first. */
    private static Object commentDetail(Stubs.Request request) throws Exception {
        JSONObject comment = Store.find("article_comments", "id", request.get("comment_id"));
        if (comment == null) {
            return fail("评论不存在");
        }
        JSONObject user = user(request);
        JSONArray replies = new JSONArray();
        for (JSONObject reply : newestFirst(Store.where("article_comments", row -> comment.optString("id").equals(row.optString("comment_id"))))) {
            replies.put(commentRow(reply, user));
        }
        return ok(commentRow(comment, user).put("list", replies));
    }

    /** The words searched most, most first, from the searches the app sent. */
    private static Object hotWords(Stubs.Request request) throws Exception {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject search : Store.table("searches")) {
            counts.merge(search.optString("keyword"), 1, Integer::sum);
        }
        List<String> words = new ArrayList<>(counts.keySet());
        words.sort((a, b) -> counts.get(b) - counts.get(a));
        return ok(new JSONArray(words.subList(0, Math.min(10, words.size()))));
    }

    /** Titles of the stored articles and names of the goods on the shelf. */
    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (JSONObject article : Store.table("articles")) {
            titles.add(article.optString("title"));
        }
        for (JSONObject goods : Store.where("goods", row -> "1".equals(row.optString("status")))) {
            titles.add(goods.optString("name"));
        }
        return titles;
    }

    /** Solr's spellcheck answer: the typed word and the titles that hold it. */
    private static Object suggest(Stubs.Request request) throws Exception {
        String word = request.get("q");
        JSONArray found = new JSONArray();
        for (String title : titles()) {
            if (!word.isEmpty() && title.contains(word)) {
                found.put(title);
            }
        }
        JSONArray suggestions = found.length() == 0 ? new JSONArray()
                : new JSONArray().put(word).put(json("numFound", found.length(), "suggestion", found));
        return json("spellcheck", json("suggestions", suggestions));
    }

    /** Solr's query answer: the articles whose title or content holds the keyword, rows from start. */
    private static Object search(Stubs.Request request) throws Exception {
        String word = request.get("keyword");
        Store.insert("searches", json("keyword", word, "userid", request.get("userid")));
        List<JSONObject> found = newestFirst(Store.where("articles", row -> !word.isEmpty()
                && (row.optString("title").contains(word) || row.optString("content").contains(word))));
        int start = Math.min(found.size(), request.getInt("start", 0));
        JSONArray docs = new JSONArray();
        for (JSONObject article : found.subList(start, Math.min(found.size(), start + request.getInt("rows", 10)))) {
            docs.put(json("id", article.optString("id"), "title", article.optString("title"), "author", article.optString("username"),
                    "thumbnail", article.optString("cover"), "addtime", seconds(article.optString("time")), "duration", article.optString("duration")));
        }
        return json("response", json("numFound", found.size(), "docs", docs));
    }

    /** The banners of a position, newest first, each with the address of its picture. */
    private static Object banners(Stubs.Request request) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject banner : newestFirst(Store.where("banners", row -> request.get("positionid").equals(row.optString("positionid"))))) {
            rows.put(new JSONObject(banner.toString()).put("pic", "http://" + request.host + "/feed/banner/" + banner.getString("id") + ".png"));
        }
        return rows.length() == 0 ? fail("暂无广告") : ok(rows);
    }

    /** A banner's picture: a PNG in the banner's colour. */
    private static Object bannerPicture(Stubs.Request request) throws Exception {
        JSONObject banner = Store.find("banners", "id", request.path.replaceAll(".*/([^/.]+)\\.png$", "$1"));
        if (banner == null) {
            return null;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(java.awt.Color.decode(banner.optString("color", "#3366cc")));
        graphics.fillRect(0, 0, 320, 160);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** The channels in their order, each selected unless the user took it off. */
    private static Object channels(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        JSONArray rows = new JSONArray();
        List<JSONObject> channels = new ArrayList<>(Store.table("channels"));
        channels.sort((a, b) -> a.optInt("sort") - b.optInt("sort"));
        for (JSONObject channel : channels) {
            JSONObject choice = user == null ? null : Store.where("channel_choices", row -> user.optString("id").equals(row.optString("userid"))
                    && channel.optString("id").equals(row.optString("channelid"))).stream().findFirst().orElse(null);
            rows.put(new JSONObject(channel.toString()).put("selected", choice == null ? 1 : choice.optInt("selected")));
        }
        return ok(rows);
    }

    /** Keeps the user's choice of a channel (selected 1 or 0). */
    private static Object updateChannel(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        if (Store.find("channels", "id", request.get("id")) == null) {
            return fail("频道不存在");
        }
        Store.table("channel_choices").removeIf(row -> user.optString("id").equals(row.optString("userid"))
                && request.get("id").equals(row.optString("channelid")));
        Store.insert("channel_choices", json("userid", user.optString("id"), "channelid", request.get("id"), "selected", request.get("selected")));
        return ok("").put("info", "ok");
    }

    /** A channel's articles, newest first, 10 a page; a video is type 1. */
    private static Object articles(Stubs.Request request) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject article : Store.page(newestFirst(Store.where("articles", row -> request.get("classid").equals(row.optString("classid")))),
                request.getInt("page", 1), 10)) {
            boolean video = !article.optString("video_url").isEmpty();
            rows.put(json("id", article.optString("id"), "title", article.optString("title"), "type", video ? "1" : "0",
                    "video_url", article.optString("video_url"), "rid", "", "source", "0", "time", article.optString("time"),
                    "cover", article.optString("cover"), "is_video", video ? "1" : "0", "duration", article.optString("duration")));
        }
        return ok(rows);
    }

    /**
     * The events (activities of type 1; their sign-up is the holidays' one, in Mall) still open (or those ended),
     * newest first, n a page (all when n is 0).
     */
    private static JSONArray carnivals(boolean open, int page, int n) {
        String now = now();
        return Stubs.array(Store.page(newestFirst(Store.where("activities", row -> "1".equals(row.optString("type"))
                && open == row.optString("endtime").compareTo(now) >= 0)), page, n));
    }

    /** An event's detail, with the ticket its sign-up takes (its cheapest). */
    private static Object activityInfo(Stubs.Request request) throws Exception {
        JSONObject carnival = Store.find("activities", "id", request.get("id"));
        if (carnival == null) {
            return fail("活动不存在");
        }
        List<JSONObject> tickets = Store.where("tickets", row -> carnival.optString("id").equals(row.optString("aid")));
        tickets.sort((a, b) -> Double.compare(a.optDouble("price"), b.optDouble("price")));
        return ok(new JSONObject(carnival.toString()).put("price_id", tickets.isEmpty() ? "" : tickets.get(0).getString("id")));
    }

    /** The confirm order of a ticket: the event, the price, and the user's coupons that it can take, the largest first. */
    private static Object confirmOrder(Stubs.Request request) throws Exception {
        JSONObject carnival = Store.find("activities", "id", request.get("aid"));
        JSONObject ticket = Store.find("tickets", "id", request.get("price_id"));
        if (carnival == null || ticket == null || !carnival.getString("id").equals(ticket.optString("aid"))) {
            return fail("门票不存在");
        }
        JSONObject user = user(request);
        List<JSONObject> coupons = Store.where("coupons", row -> user != null && user.optString("id").equals(row.optString("userid"))
                && row.optDouble("amount", 0) <= ticket.optDouble("price"));
        coupons.sort((a, b) -> Double.compare(b.optDouble("amount"), a.optDouble("amount")));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(carnival.optString("time")));
        JSONObject data = json("title", carnival.optString("title"), "time", time, "image_url", carnival.optString("image"),
                "price", ticket.optString("price"), "pay_price", ticket.optString("price"), "coupon_list", Stubs.array(coupons));
        if (!coupons.isEmpty()) {
            data.put("coupon", coupons.get(0));
        }
        return ok(data);
    }

    /** The activities the user signed up for, newest first, 10 a page. */
    private static Object participated(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        String userId = user == null ? "" : user.optString("id");
        return ok(Stubs.array(Store.page(newestFirst(Store.where("activities", row -> !Store.where("registrations",
                r -> row.optString("id").equals(r.optString("aid")) && userId.equals(r.optString("userid"))).isEmpty())),
                request.getInt("page", 1), 10)));
    }

    /** An event's players with their votes (by id), or ranked by votes, most first. */
    private static Object votePage(Stubs.Request request, boolean rank) throws Exception {
        JSONObject carnival = Store.find("activities", "id", request.get("aid"));
        if (carnival == null) {
            return fail("活动不存在");
        }
        List<JSONObject> players = new ArrayList<>();
        for (JSONObject player : Store.where("players", row -> carnival.optString("id").equals(row.optString("aid")))) {
            players.add(json("id", player.getString("id"), "name", player.optString("name"), "image", player.optString("image"),
                    "votes", String.valueOf(count("votes", "playerid", player.getString("id")))));
        }
        if (rank) {
            players.sort((a, b) -> Integer.parseInt(b.optString("votes")) - Integer.parseInt(a.optString("votes")));
            for (int i = 0; i < players.size(); i++) {
                players.get(i).put("rank", String.valueOf(i + 1));
            }
        }
        return ok(json("rule_url", carnival.optString("rule_url"), "upload_status", "0", "list", Stubs.array(players)));
    }

    /** A user's vote for a player of an event; each user votes once an event. */
    private static Object vote(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        JSONObject player = Store.find("players", "id", request.get("playerid"));
        if (player == null || !player.optString("aid").equals(request.get("aid"))) {
            return fail("选手不存在");
        }
        if (!Store.where("votes", row -> request.get("aid").equals(row.optString("aid")) && user.optString("id").equals(row.optString("userid"))).isEmpty()) {
            return fail("您已经投过票了");
        }
        Store.insert("votes", json("aid", request.get("aid"), "playerid", player.getString("id"), "userid", user.optString("id")));
        return ok("").put("info", "投票成功");
    }

    /** The gift index: the top and middle subjects in their place, and the hot gifts, most loved first. */
    private static Object giftIndex(Stubs.Request request) throws Exception {
        List<JSONObject> hot = Store.where("gift_products", row -> "1".equals(row.optString("hot")));
        hot.sort((a, b) -> b.optInt("love") - a.optInt("love"));
        return ok(json("top", Stubs.array(Store.where("gift_subjects", row -> "top".equals(row.optString("place")))),
                "middle", Stubs.array(Store.where("gift_subjects", row -> "middle".equals(row.optString("place")))),
                "footer", Stubs.array(hot)));
    }

    /** A gift subject with its gifts and what sharing it shows. */
    private static Object giftSubject(Stubs.Request request) throws Exception {
        JSONObject subject = Store.find("gift_subjects", "id", request.get("id"));
        if (subject == null) {
            return fail("专题不存在");
        }
        return ok(new JSONObject(subject.toString()).put("product", Stubs.array(Store.where("gift_products",
                row -> subject.optString("id").equals(row.optString("subjectid"))))))
                .put("share", json("title", subject.optString("name"), "image", subject.optString("image"), "desc", subject.optString("detail"),
                        "link", "https://www.giftshop.example/web/wechat/subject.html?id=" + subject.optString("id")));
    }

    /** The site page's tabs of a kind (site, match or sport), in their order. */
    private static JSONArray siteTabs(String kind) {
        List<JSONObject> tabs = Store.where("site_tabs", row -> kind.equals(row.optString("kind")));
        tabs.sort((a, b) -> a.optInt("sort") - b.optInt("sort"));
        return Stubs.array(tabs);
    }

    /** The rows of a table under the parent id (a tab or a site), 10 a page. */
    private static Object siteRows(Stubs.Request request, String table, String parent) throws Exception {
        return ok(Stubs.array(Store.page(Store.where(table, row -> request.get("id").equals(row.optString(parent))),
                request.getInt("page", 1), 10)));
    }

    /** A site's or a race's detail: its picture, tags, introduction and explanation. */
    private static Object siteDetail(Stubs.Request request, String table) throws Exception {
        JSONObject row = Store.find(table, "id", request.get("id"));
        return row == null ? fail("场地不存在") : ok(row);
    }

    /**
     * Publishes a note with its pictures on an activity (action add, id the activity's), or edits the user's own (action
     * edit, id the note's); answers what sharing it shows.
     */
    private static Object publishNote(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        if (request.get("content").trim().isEmpty() || request.get("images").isEmpty()) {
            return fail("请填写内容并选择图片");
        }
        JSONObject note;
        if ("edit".equals(request.get("action"))) {
            note = Store.find("notes", "id", request.get("id"));
            if (note == null || !user.optString("id").equals(note.optString("userid"))) {
                return fail("晒图不存在");
            }
        } else {
            note = Store.insert("notes", json("aid", request.get("id"), "userid", user.optString("id"), "time", now()));
        }
        String link = "http://www.app.example/web/wechat/note.html?id=" + note.getString("id");
        note.put("title", request.get("title")).put("content", request.get("content").trim())
                .put("images", new JSONArray(java.util.Arrays.asList(request.get("images").split(","))));
        return ok(json("article_id", note.getString("id"), "share_title", note.optString("title"), "share_content", note.optString("content"),
                "share_image", note.getJSONArray("images").optString(0), "share_url", json("wechat", link, "web", link).toString()));
    }

    /** A note with its author, pictures, counts and whether the user collected it; each reading counts. */
    private static Object noteDetail(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        JSONObject note = Store.find("notes", "id", request.get("id"));
        if (note == null) {
            return fail("晒图不存在");
        }
        note.put("read_count", note.optInt("read_count") + 1);
        JSONObject author = Store.find("users", "id", note.optString("userid"));
        return ok(json("title", note.optString("title"), "content", note.optString("content"), "time", note.optString("time"),
                "read_count", String.valueOf(note.optInt("read_count")), "user_id", note.optString("userid"),
                "user_name", author == null ? "" : author.optString("nickname"), "user_avatar", author == null ? "" : author.optString("photo"),
                "images", note.getJSONArray("images"), "comments", noteComments("1", note.getString("id")),
                "collect_state", marked("note_collects", note.getString("id"), user) ? "1" : "0",
                "zan_state", marked("article_zans", note.getString("id"), user) ? "1" : "0",
                "comment_count", String.valueOf(noteComments("1", note.getString("id")).length())));
    }

    /** The pictures of the notes on an activity (id), or with index 4 of the user's own notes, newest first, 10 notes a page. */
    private static Object photoList(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        String userId = user == null ? "" : user.optString("id");
        List<JSONObject> notes = "4".equals(request.get("index")) ? Store.where("notes", row -> userId.equals(row.optString("userid")))
                : Store.where("notes", row -> request.get("id").equals(row.optString("aid")));
        JSONArray pictures = new JSONArray();
        for (JSONObject note : Store.page(newestFirst(notes), request.getInt("page", 1), 10)) {
            for (int i = 0; i < note.getJSONArray("images").length(); i++) {
                pictures.put(note.getJSONArray("images").getString(i));
            }
        }
        return ok(pictures);
    }

    /** The comments on a note (type 1) or an activity (rid), newest first, with their authors. */
    private static JSONArray noteComments(String type, String rid) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject comment : newestFirst(Store.where("activity_comments", row -> type.equals(row.optString("type"))
                && rid.equals(row.optString("rid"))))) {
            JSONObject author = Store.find("users", "id", comment.optString("userid"));
            rows.put(json("id", comment.getString("id"), "nickname", author == null ? "" : author.optString("nickname"),
                    "avatar", author == null ? "" : author.optString("photo"), "sex", author == null ? "" : author.optString("sex"),
                    "content", comment.optString("content"), "time", comment.optString("time")));
        }
        return rows;
    }

    private static Object addNoteComment(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        if (request.get("comment").trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        Store.insert("activity_comments", json("type", request.get("type"), "rid", request.get("rid"), "userid", user.optString("id"),
                "content", request.get("comment").trim(), "time", now()));
        return ok("").put("info", "评论成功");
    }

    /** A user's articles (userid), newest first, 10 a page, and what sharing them shows. */
    private static Object published(Stubs.Request request) throws Exception {
        JSONObject author = Store.find("users", "id", request.get("userid"));
        if (author == null) {
            return fail("用户不存在");
        }
        String id = author.getString("id");
        List<JSONObject> articles = newestFirst(Store.where("articles", row -> id.equals(row.optString("userid"))));
        JSONArray rows = new JSONArray();
        for (JSONObject article : Store.page(articles, request.getInt("page", 1), 10)) {
            boolean video = !article.optString("video_url").isEmpty();
            rows.put(json("article_id", article.optString("id"), "title", article.optString("title"), "image", article.optString("cover"),
                    "is_video", video ? "1" : "0", "video_url", article.optString("video_url"), "pub_time", article.optString("time")));
        }
        return ok(json("articles", rows, "share_info", json("title", author.optString("nickname") + "的文章",
                "content", "共" + articles.size() + "篇", "image", author.optString("photo"),
                "url", "http://www.app.example/web/wechat/articles.html?userid=" + id)));
    }

    /** The comments on a note or an event (type, rid), each with its praises (and whether the user praised it) and replies. */
    private static Object commentList(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        JSONArray rows = noteComments(request.get("type"), request.get("rid"));
        for (int i = 0; i < rows.length(); i++) {
            praised(rows.getJSONObject(i), user);
        }
        return ok(rows);
    }

    private static JSONObject praised(JSONObject comment, JSONObject user) throws Exception {
        String id = comment.getString("id");
        return comment.put("praiseCount", String.valueOf(count("comment_praises", "targetid", id)))
                .put("isPraised", marked("comment_praises", id, user) ? "1" : "0")
                .put("replyCount", String.valueOf(count("activity_replies", "commentid", id)));
    }

    /** A comment of an event (id) with its praises, and its replies ("activity_replies"), newest first. */
    private static Object replyList(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        JSONObject comment = Store.find("activity_comments", "id", request.get("id"));
        if (comment == null) {
            return fail("评论不存在");
        }
        String id = comment.getString("id");
        JSONObject head = null;
        JSONArray comments = noteComments(comment.optString("type"), comment.optString("rid"));
        for (int i = 0; i < comments.length(); i++) {
            if (id.equals(comments.getJSONObject(i).getString("id"))) {
                head = praised(comments.getJSONObject(i), user);
            }
        }
        JSONArray replies = new JSONArray();
        for (JSONObject reply : newestFirst(Store.where("activity_replies", row -> id.equals(row.optString("commentid"))))) {
            JSONObject author = Store.find("users", "id", reply.optString("userid"));
            replies.put(json("id", reply.getString("id"), "nickname", author == null ? "" : author.optString("nickname"),
                    "avatar", author == null ? "" : author.optString("photo"), "content", reply.optString("content"), "time", reply.optString("time")));
        }
        return ok(json("head", head, "replyList", replies));
    }

    /** The user's reply (comment) to an event's comment (id). */
    private static Object reply(Stubs.Request request) throws Exception {
        JSONObject user = user(request);
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        if (Store.find("activity_comments", "id", request.get("id")) == null) {
            return fail("评论不存在");
        }
        if (request.get("comment").trim().isEmpty()) {
            return fail("回复内容不能为空");
        }
        Store.insert("activity_replies", json("commentid", request.get("id"), "userid", user.optString("id"),
                "content", request.get("comment").trim(), "time", now()));
        return ok("").put("info", "回复成功");
    }
}
