package com.qualarel.didi.client.appmode.shop.holiday;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** A shared photo note's page (ArticleDetailActivity): the note from the server and its bottom-bar button. */
@RunWith(StandInRunner.class)
public class NoteDetailTest extends ScreenTestCase {

    @Before
    public void soundsArePlayable() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        user.setMobile("13800000000");
        ClientApplication.getInstance().saveLoginInfo(user);
    }

    private static ArticleDetailActivity open(Intent intent, String authorId, String comments) {
        ArticleDetailActivity page = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        ArticleActionClient loader = ReflectionHelpers.getField(page, "articleLoader");
        ResponseListener listener = ReflectionHelpers.getField(loader.getRequest(), "listener");
        ResponseListener.Response answer = new ResponseListener.Response();
        answer.setStatus(ResponseListener.ResponseStatus.OK);
        answer.setJson("{\"status\":1,\"info\":\"\",\"data\":{\"title\":\"春游\",\"content\":\"天气很好\",\"time\":\"04-01\","
                + "\"read_count\":\"12\",\"user_id\":\"" + authorId + "\",\"user_name\":\"小王\",\"zan_count\":\"3\","
                + "\"comment_count\":\"4\",\"images\":[\"http://img.example/1.jpg\",\"http://img.example/2.jpg\"],"
                + "\"comments\":[" + comments + "]}}");
        listener.onResponse(answer);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static final String COMMENT = "{\"nickname\":\"甲\",\"content\":\"好看\",\"time\":\"1分钟前\"}";

    @Test
    public void theAuthorSeesTheNoteWithThreeCommentsAndEditsItFromTheBar() {
        ArticleDetailActivity page = open(new Intent().putExtra("", "9"), "42",
                COMMENT + "," + COMMENT + "," + COMMENT + "," + COMMENT);

        assertEquals(View.VISIBLE, page.findViewById(R.id.article_detail_ry).getVisibility());
        assertEquals("小王", ((TextView) page.findViewById(R.id.article_user_name)).getText().toString());
        assertEquals("天气很好", ((TextView) page.findViewById(R.id.article_detail_content)).getText().toString());
        assertEquals(3, ((LinearLayout) page.findViewById(R.id.article_detail_comment_layout)).getChildCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.article_detail_more_comment).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.no_comment).getVisibility());
        assertEquals(2 + 2, ((android.widget.ListView) page.findViewById(R.id.article_detail_listview)).getAdapter().getCount());

        page.findViewById(R.id.article_bar_button).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(PublishNoteActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("ACTION"));
        assertEquals("9", edit.getStringExtra("ID"));
        assertEquals(Arrays.asList("http://img.example/1.jpg", "http://img.example/2.jpg"),
                edit.getStringArrayListExtra("IMAGE_LIST"));
    }

    @Test
    public void aReaderGoesOnToTheNextNoteOfTheListAndBackFromTheLastOne() {
        ArrayList<String> ids = new ArrayList<>(Arrays.asList("9", "10"));
        ArticleDetailActivity first = open(new Intent().putExtra("", "9").putExtra("position", 0)
                .putStringArrayListExtra("list", ids), "7", "");
        assertEquals(View.VISIBLE, first.findViewById(R.id.no_comment).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.article_detail_more_comment).getVisibility());
        first.findViewById(R.id.article_bar_button).performClick();
        assertTrue(first.isFinishing());
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals("10", next.getStringExtra(""));
        assertEquals(1, next.getIntExtra("position", -1));

        ArticleDetailActivity last = open(next, "7", "");
        last.findViewById(R.id.article_bar_button).performClick();
        assertTrue(last.isFinishing());
        assertNull(shadowOf(last).getNextStartedActivity());
    }

    @Test
    public void aNoteTheReaderHasNotPraisedShowsItsPraiseOff() {
        ArticleDetailActivity page = open(new Intent().putExtra("", "9"), "7", "");
        assertFalse(page.findViewById(R.id.article_bar_praise).isSelected());
    }
}
