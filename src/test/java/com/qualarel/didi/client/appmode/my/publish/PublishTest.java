package com.qualarel.didi.client.appmode.my.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.my.my.PersonalMainNew;

import org.json.JSONObject;
import org.junit.Test;

import server.Store;

/** Publishing from the new My page, against the stand-ins. */
public class PublishTest extends ScreenTestCase {

    @Test
    public void aNoteWithTextAndAPhotoShowsInMyPostsAndRecommended() throws Exception {
        open(PersonalMainNew.class, null);
        run("tap tv_login", "tap go_pwdlogin", "type etLoginMobile 13900000501", "type etLoginPwd abc12345", "tap tvLoginOperate",
                "tap rl_publish", "tap personal_my_notes_im", "type 请填写标题 冬天洗车", "tap rl_addContent", "tap 添加文字",
                "type 请填写内容 水温别太低", "tap rl_addContent", "tap 添加照片", "tap 拍照", "tap 确定");
        String screen = run("tap 发布", "tap 完成");
        assertTrue(screen, screen.contains("#personal_my_notes_list_item_content \"冬天洗车\"")
                && screen.contains("#personal_daily_recommanded_list_item_content \"冬天洗车\""));
        JSONObject note = Store.find("notes", "title", "冬天洗车");
        assertEquals("501", note.optString("mid"));
        String photo = Store.find("photos", "userid", "501").optString("url");
        assertTrue(photo, photo.startsWith("/Upload/") && photo.equals(note.optString("image")));
        assertEquals("水温别太低", note.getJSONArray("articles").getJSONObject(0).optString("content"));
    }
}
