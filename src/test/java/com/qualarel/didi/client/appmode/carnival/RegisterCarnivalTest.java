package com.qualarel.didi.client.appmode.carnival;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Signing up for a carnival event (RegisterCarnival): the form is checked before it is sent. */
@RunWith(StandInRunner.class)
public class RegisterCarnivalTest extends ScreenTestCase {

    /** The confirm button takes one click a second (ThrottledClickListener, on the wall clock). */
    private static void pastTheClickThrottle() throws InterruptedException {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start <= 1000) {
            Thread.sleep(50);
        }
    }

    @Test
    public void signUpFormAsksForTheNameThenAValidPhoneThenTheSex() throws Exception {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
        RegisterCarnival form = Robolectric.buildActivity(RegisterCarnival.class, new Intent()
                .putExtra("ID", "5").putExtra("article_id", "8")).setup().get();
        TextView confirm = form.findViewById(R.id.register_info_confirm);

        confirm.performClick();
        assertEquals("请填写姓名", toastText());

        ((EditText) form.findViewById(R.id.register_info_nickname)).setText("张三");
        ((EditText) form.findViewById(R.id.register_info_phone)).setText("11012345678");
        pastTheClickThrottle();
        confirm.performClick();
        assertEquals("电话号码有误", toastText());

        ((EditText) form.findViewById(R.id.register_info_phone)).setText("13912345678");
        pastTheClickThrottle();
        confirm.performClick();
        assertEquals("请选择性别", toastText());
    }
}
