package com.qualarel.didi.client.appmode.index.index;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** A feed article's comment page (CommentsDetailActivity): writing a reply, and leaving. */
@RunWith(StandInRunner.class)
public class CommentsTest extends ScreenTestCase {

    @Test
    public void replyEditorOpensClearedAndClosesOnSendAndBackReportsNoChangeWhenTheServerIsUnreachable() throws Exception {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
        CommentsDetailActivity page = Robolectric.buildActivity(CommentsDetailActivity.class, new Intent()
                .putExtra("nid", "77").putExtra("comment_id", "5").putExtra("source", "1").putExtra("type", "0"))
                .setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.comments_detail_list_bg).getVisibility());

        EditText reply = page.findViewById(R.id.comment_et);
        reply.setText("旧的草稿");
        page.findViewById(R.id.bottom_comment_et).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.comment_edit_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.comment_other_layout).getVisibility());
        assertEquals("", reply.getText().toString());

        reply.setText("说得好");
        page.findViewById(R.id.comment_sent).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.comment_edit_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.comment_other_layout).getVisibility());
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
