/*
 * Stand-in for the app's API (not the app's code): the account's paths (splash, version, SMS
 * codes, register, log in with a password or a code, reset and change the password, the login
 * city). Its SMS stand-in prints each code it "sends", as the phone would receive it.
 * Passwords are kept as the app sends them (its MD5), and each login gives a new token.
 */
package server;

import static server.Stubs.fail;
import static server.Stubs.json;
import static server.Stubs.now;
import static server.Stubs.ok;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

final class Account {

    private static final SecureRandom random = new SecureRandom();

    private Account() {
    }

    static void install() {
        Stubs.on("api4/public/flash", Account::flash);
        Stubs.on("api4/public/version", Account::version);
        Stubs.on("api4/public/sms", Account::sms);
        Stubs.on("api4/user/reg", Account::register);
        Stubs.on("api4/user/login", Account::login);
        Stubs.on("api4/user/setpwd", Account::setPassword);
        Stubs.on("api4/user/editpwd", Account::changePassword);
        Stubs.on("api4/user/setCity", Account::setCity);
    }

    /** The splash advert showing now, from the seed's "splashes"; none gives empty data. */
    private static Object flash(Stubs.Request request) throws Exception {
        String now = now();
        JSONObject showing = new JSONObject();
        for (JSONObject splash : Store.table("splashes")) {
            if (splash.getString("starttime").compareTo(now) <= 0 && splash.getString("endtime").compareTo(now) >= 0) {
                showing = splash;
            }
        }
        return ok(showing).put("now", now);
    }

    /** The latest of the seed's "versions": a refusal when the app has it, else its address. */
    private static Object version(Stubs.Request request) throws Exception {
        JSONObject latest = Store.table("versions").get(Store.table("versions").size() - 1);
        if (latest.getString("version").equals(request.get("version"))) {
            return fail("已是最新版本");
        }
        return ok(json("url", latest.getString("url"), "intro", latest.getString("intro"))).put("info", latest.getString("version"));
    }

    /** Sends a new code: type 2 (reset) only to a registered number. */
    private static Object sms(Stubs.Request request) throws Exception {
        String mobile = request.get("mobile");
        if (!mobile.matches("1[0-9]{10}")) {
            return fail("手机号码格式不正确");
        }
        if ("2".equals(request.get("type")) && Store.find("users", "mobile", mobile) == null) {
            return fail("该手机号未注册");
        }
        String code = String.format("%04d", random.nextInt(10000));
        Store.table("sms").removeIf(row -> mobile.equals(row.optString("mobile")));
        Store.insert("sms", json("mobile", mobile, "code", code));
        System.out.println("SMS to " + mobile + ": " + code);
        return ok("").put("info", "验证码已发送");
    }

    private static boolean codeIsRight(Stubs.Request request) {
        JSONObject sent = Store.find("sms", "mobile", request.get("mobile"));
        return sent != null && sent.optString("code").equals(request.get("verify"));
    }

    /** A new user from a number, its code, a password and an optional inviter's code. */
    private static Object register(Stubs.Request request) throws Exception {
        String mobile = request.get("mobile");
        if (!codeIsRight(request)) {
            return fail("验证码错误");
        }
        if (Store.find("users", "mobile", mobile) != null) {
            return fail("该手机号已注册");
        }
        String inviter = request.get("didinumber");
        if (!inviter.isEmpty() && Store.find("users", "qid", inviter) == null) {
            return json("status", 2, "info", "推荐人不存在");
        }
        int id = Store.nextId();
        JSONObject user = Store.insert("users", json("id", String.valueOf(id), "userid", String.valueOf(id),
                "mobile", mobile, "password", request.get("password"), "nickname", "用户" + mobile.substring(7),
                "sex", "0", "photo", "", "isreg", "1", "balance", "0", "freezebalance", "0", "mt", "0",
                "freezemt", "0", "rankid", "1", "rankname", "", "boss", "0", "paymentpwd", "0", "binding", "0",
                "qid", String.valueOf(id), "inviter", inviter, "bind", json("qq", "", "sina", "", "wechat", "")));
        Xmpp.addUser(Xmpp.account(id));
        return signIn(user, "注册成功");
    }

    /** Logs in with a password, or with an SMS code (an unknown number then answers isreg 0). */
    private static Object login(Stubs.Request request) throws Exception {
        JSONObject user = Store.find("users", "mobile", request.get("mobile"));
        if (request.params.containsKey("verify")) {
            if (!codeIsRight(request)) {
                return fail("验证码错误");
            }
            return user == null ? ok(json("isreg", "0")).put("info", "未注册") : signIn(user, "登录成功");
        }
        if (user == null) {
            return ok(json("isreg", "0")).put("info", "未注册");
        }
        if (!user.getString("password").equals(request.get("password"))) {
            return fail("密码错误");
        }
        return signIn(user, "登录成功");
    }

    private static JSONObject signIn(JSONObject user, String info) throws Exception {
        user.put("logintoken", UUID.randomUUID().toString());
        JSONObject shown = new JSONObject(user.toString());
        shown.remove("password");
        // The app reads the pay password's security question under "qid" ("0": none set).
        shown.put("qid", user.optString("payquestion", "0"));
        return ok(shown).put("info", info);
    }

    /** A forgotten password replaced, with the code sent to the number. */
    private static Object setPassword(Stubs.Request request) throws Exception {
        JSONObject user = Store.find("users", "mobile", request.get("mobile"));
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (!codeIsRight(request)) {
            return fail("验证码错误");
        }
        user.put("password", request.get("password"));
        return ok("").put("info", "密码设置成功");
    }

    /** The logged-in user's password changed, if the old one is right. */
    private static Object changePassword(Stubs.Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return json("status", -1, "info", "请先登录");
        }
        if (!user.getString("password").equals(request.get("oldpwd"))) {
            return fail("原密码错误");
        }
        user.put("password", request.get("password"));
        return ok("").put("info", "修改成功");
    }

    private static Object setCity(Stubs.Request request) throws Exception {
        JSONObject user = Store.find("users", "id", request.get("id"));
        if (user == null) {
            return fail("用户不存在");
        }
        user.put("city", request.get("city"));
        return ok("");
    }
}
