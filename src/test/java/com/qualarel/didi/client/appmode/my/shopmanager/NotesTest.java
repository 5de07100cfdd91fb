package com.qualarel.didi.client.appmode.my.shopmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ScreenTestCase;

import org.json.JSONObject;
import org.junit.Test;

import server.Store;

/** A merchant's notes (the manager screen's first module): added, edited, put on top and deleted, against the stand-ins. */
public class NotesTest extends ScreenTestCase {

    @Test
    public void merchantAddsEditsPutsOnTopAndDeletesANote() throws Exception {
        ShopManagerTest.merchantShop();
        run("wait 1000", "item gv_shopman_item 0", "tap personal_my_notes_im", "type 请填写标题 换机油的学问", "tap rl_addContent",
                "tap 添加文字", "type 请填写内容 五千公里一换");
        String screen = run("tap 发布", "tap 完成");
        assertTrue(screen, screen.contains("shopmanager.ManagerNotes")
                && screen.contains("#personal_my_notes_list_item_content \"换机油的学问\""));
        JSONObject note = Store.find("notes", "title", "换机油的学问");
        assertEquals("801", note.optString("mid"));
        assertEquals("五千公里一换", note.getJSONArray("articles").getJSONObject(0).optString("content"));

        screen = run("tap personal_my_notes_list_item_rl", "type 换机油的学问 换机油的门道", "tap 发布", "tap 完成");
        assertTrue(screen, screen.contains("#personal_my_notes_list_item_content \"换机油的门道\""));
        assertEquals("换机油的门道", note.optString("title"));

        screen = run("tap personal_my_notes_list_item_copy", "tap 确定");
        assertTrue(screen, screen.contains("toast: 置顶成功") && screen.contains("#personal_my_notes_list_item_stick \"取消置顶\""));
        assertEquals("1", note.optString("m_sort"));

        screen = run("tap personal_my_notes_list_item_rl", "tap rl_delContent", "tap 是");
        assertTrue(screen, screen.contains("toast: 删除成功") && screen.contains("shopmanager.ManagerNotes")
                && !screen.contains("换机油的门道"));
        assertTrue(Store.table("notes").isEmpty());
    }

    @Test
    public void publishingWithoutATitleOrContentShowsTheScreensCheck() {
        ShopManagerTest.merchantShop();
        String screen = run("wait 1000", "item gv_shopman_item 0", "tap personal_my_notes_im", "tap 发布");
        assertTrue(screen, screen.contains("toast: 请填写标题"));
        screen = run("type 请填写标题 换机油的学问", "tap 发布");
        assertTrue(screen, screen.contains("toast: 请添加内容") && screen.contains("shopmanager.PersonalCreateNote"));
        assertTrue(Store.table("notes").isEmpty());
    }
}
