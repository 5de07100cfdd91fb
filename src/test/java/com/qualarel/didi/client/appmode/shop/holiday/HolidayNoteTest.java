package com.qualarel.didi.client.appmode.shop.holiday;

import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;

import org.junit.Test;

/** A holiday activity's photo note against the servers' stand-ins: its checks, publishing it, its page, collecting it and a comment. */
public class HolidayNoteTest extends ScreenTestCase {

    @Test
    public void aNoteWithAPictureIsPublishedShownCollectedAndCommented() {
        signIn("13800000003");
        open(PublishNoteActivity.class, "ID=280");
        String screen = run("tap publish_note_sure");
        assertTrue(screen, screen.contains("toast: 请填写内容"));
        screen = run("type publish_content 湖边风景很好", "wait 1100", "tap publish_note_sure");
        assertTrue(screen, screen.contains("toast: 请选择图片"));
        screen = run("tap iv_commodity_image", "tap 拍照", "wait 1100", "tap publish_note_sure");
        assertTrue(screen, screen.contains("PublishSuccessActivity"));
        org.json.JSONObject note = server.Store.find("notes", "aid", "280");
        String picture = note.optJSONArray("images").optString(0);
        assertTrue(picture, picture.startsWith("/Upload/"));
        screen = run("tap publish_success_goto_article");
        assertTrue(screen, screen.contains("#article_detail_content \"湖边风景很好\"") && screen.contains("#no_comment"));
        run("tap article_bar_collect");
        assertTrue(Start.activity().findViewById(R.id.article_bar_collect).isSelected());
        open(ArticleDetailActivity.class, "=" + note.optString("id"));
        assertTrue("a collected note opens collected", Start.activity().findViewById(R.id.article_bar_collect).isSelected());
        screen = run("tap article_detail_comment_num_layout", "type holiday_comment_input 真美", "tap holiday_comment_send");
        assertTrue(screen, screen.contains("CommentActivity") && screen.contains("\"真美\""));
    }
}
