package com.qualarel.didi.client.appmode.shop.holiday;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The sign-up form (ApplyActivity): the activity's form from the server, required fields, sending it. */
@RunWith(StandInRunner.class)
public class ApplyTest extends ScreenTestCase {

    @Before
    public void soundsArePlayable() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        user.setMobile("13800000000");
        ClientApplication.getInstance().saveLoginInfo(user);
    }

    private static void answer(RegisterPresenter presenter, String json) {
        ResponseListener listener = ReflectionHelpers.getField(presenter.getRequest(), "listener");
        ResponseListener.Response response = new ResponseListener.Response();
        response.setStatus(ResponseListener.ResponseStatus.OK);
        response.setInfo("报名成功");
        response.setJson(json);
        listener.onResponse(response);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each request first goes to the unreachable server; its timeout is let through before the answer is fed. */
    private static void afterTheServerTimesOut() throws InterruptedException {
        for (int i = 0; i < 100 && !"网络连接超时".equals(toastText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theServersFormIsShownARequiredFieldIsAskedForAndASentFormClosesThePage() throws Exception {
        ApplyActivity page = Robolectric.buildActivity(ApplyActivity.class,
                new Intent().putExtra("article_id", "5")).setup().get();
        afterTheServerTimesOut();
        ApplyFragment form = (ApplyFragment) page.getSupportFragmentManager().findFragmentById(R.id.appley_layout);
        RegisterPresenter presenter = ReflectionHelpers.getField(form, "presenter");
        answer(presenter, "{\"status\":1,\"info\":\"\",\"data\":{\"form\":["
                + "{\"id\":\"1\",\"type\":\"text\",\"title\":\"车牌\",\"required\":\"1\"}]}}");
        RegisterFormLayout rows = page.findViewById(R.id.apply_form);
        assertEquals(1, rows.getChildCount());

        page.findViewById(R.id.apply_submit).performClick();
        assertEquals("请输入车牌", toastText());
        assertFalse(page.isFinishing());

        ((EditText) rows.getChildAt(0).findViewById(R.id.register_info_ed)).setText("京A12345");
        Thread.sleep(1100); // the submit button takes one tap a second
        page.findViewById(R.id.apply_submit).performClick();
        afterTheServerTimesOut();
        assertEquals("[{\"id\":\"1\",\"value\":\"京A12345\"}]", RegisterPresenter.formValues(rows.getListBean()));
        answer(presenter, "{\"status\":1,\"info\":\"报名成功\"}");
        assertEquals("报名成功", toastText());
        assertTrue(page.isFinishing());
    }
}
