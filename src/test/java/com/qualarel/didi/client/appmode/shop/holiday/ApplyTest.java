package com.qualarel.didi.client.appmode.shop.holiday;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    @Test
    public void theServersFormIsShownARequiredFieldIsAskedForAndASentFormClosesThePage() throws Exception {
        // Opened as the start opens it, and the form sent as the start taps, so that each request's
        // own answer from the stand-in has been handled before the test's answer is handed in.
        open(ApplyActivity.class, "article_id=5");
        ApplyActivity page = (ApplyActivity) Start.activity();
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
        run("tap apply_submit");
        assertEquals("[{\"id\":\"1\",\"value\":\"京A12345\"}]", RegisterPresenter.formValues(rows.getListBean()));
        answer(presenter, "{\"status\":1,\"info\":\"报名成功\"}");
        assertEquals("报名成功", toastText());
        assertTrue(page.isFinishing());
    }

    @Test
    public void eachRadioRowKeepsItsOwnChoice() {
        open(ApplyActivity.class, "article_id=5");
        ApplyActivity page = (ApplyActivity) Start.activity();
        ApplyFragment form = (ApplyFragment) page.getSupportFragmentManager().findFragmentById(R.id.appley_layout);
        answer(ReflectionHelpers.getField(form, "presenter"), "{\"status\":1,\"info\":\"\",\"data\":{\"form\":["
                + "{\"id\":\"1\",\"type\":\"radio\",\"title\":\"性别\",\"options\":[{\"label\":\"男\",\"value\":\"m\"},{\"label\":\"女\",\"value\":\"f\"}]},"
                + "{\"id\":\"2\",\"type\":\"radio\",\"title\":\"带车\",\"options\":[{\"label\":\"是\",\"value\":\"y\"},{\"label\":\"否\",\"value\":\"n\"}]}]}}");
        RegisterFormLayout rows = page.findViewById(R.id.apply_form);

        rows.getChildAt(0).findViewById(R.id.register_info_sex_man).performClick();
        rows.getChildAt(1).findViewById(R.id.register_info_sex_man).performClick();
        assertEquals("[{\"id\":\"1\",\"value\":\"m\"},{\"id\":\"2\",\"value\":\"y\"}]", RegisterPresenter.formValues(rows.getListBean()));
    }

    @Test
    public void aRadioRowWithOneOptionIgnoresTheMissingSecondOne() {
        open(ApplyActivity.class, "article_id=5");
        ApplyActivity page = (ApplyActivity) Start.activity();
        ApplyFragment form = (ApplyFragment) page.getSupportFragmentManager().findFragmentById(R.id.appley_layout);
        answer(ReflectionHelpers.getField(form, "presenter"), "{\"status\":1,\"info\":\"\",\"data\":{\"form\":["
                + "{\"id\":\"1\",\"type\":\"radio\",\"title\":\"性别\",\"options\":[{\"label\":\"男\",\"value\":\"m\"}]}]}}");
        RegisterFormLayout rows = page.findViewById(R.id.apply_form);

        rows.getChildAt(0).findViewById(R.id.register_info_sex_woman).performClick();
        assertEquals("[{\"id\":\"1\",\"value\":\"\"}]", RegisterPresenter.formValues(rows.getListBean()));
    }
}
