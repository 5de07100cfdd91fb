/*
 * Stand-in for the app's API (not the app's code): the paths of chat uploads. See Stubs.
 * The chat server (Xmpp) holds a chat account for each seeded shop, as the app names a merchant:
 * <shop id>_2_dd. A picture or voice of a chat is uploaded here by a signed-in user and kept; the
 * answer gives the address it is served at, which the app then sends as the message.
 */
package server;

import static server.Stubs.fail;
import static server.Stubs.json;
import static server.Stubs.ok;

import org.json.JSONObject;

final class Chat {

    private Chat() {
    }

    static void install() throws Exception {
        for (JSONObject shop : Store.table("shops")) {
            Xmpp.addUser(shop.get("id") + "_2_dd");
        }
        Stubs.on("plugins/chat/upload", Chat::upload);
    }

    /** A chat file of the signed-in user kept: {"status":"1","path":its address}. */
    private static Object upload(Stubs.Request request) throws Exception {
        if (request.user() == null) {
            return fail("请先登录");
        }
        if (request.files.isEmpty()) {
            return fail("没有文件");
        }
        String field = request.files.keySet().iterator().next();
        return json("status", "1", "info", "上传成功", "path", request.keep(field));
    }
}
