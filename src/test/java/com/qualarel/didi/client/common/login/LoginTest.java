package com.qualarel.didi.client.common.login;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Signing in: the login request, and the texted code read from the incoming SMS and filled in. */
@RunWith(StandInRunner.class)
public class LoginTest {

    /** A GSM SMS-DELIVER PDU from +8610690000 whose text is sent as UCS-2. */
    private static byte[] sms(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                       // no SMSC
        pdu.write(0x04);                       // SMS-DELIVER
        String sender = "8610690000";
        pdu.write(sender.length());
        pdu.write(0x91);                       // international
        for (int i = 0; i < sender.length(); i += 2) {
            pdu.write(((sender.charAt(i + 1) - '0') << 4) | (sender.charAt(i) - '0'));
        }
        pdu.write(0x00);                       // protocol
        pdu.write(0x08);                       // UCS-2
        pdu.write(new byte[] {0x42, 0x10, 0x51, 0x21, 0x43, 0x65, 0x23}, 0, 7);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    private static List<String> codesFrom(String text) {
        Application app = RuntimeEnvironment.getApplication();
        List<String> codes = new ArrayList<>();
        SMSBroadcastReceiver receiver = new SMSBroadcastReceiver();
        receiver.setSmsListener(codes::add);
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(1000);
        app.registerReceiver(receiver, filter);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {sms(text)});
        sms.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();
        app.unregisterReceiver(receiver);
        return codes;
    }

    @Test
    public void codeInTheAppsSmsIsFilledIn() {
        assertEquals("[4821]", codesFrom("【示例应用】您的验证码是4821，5分钟内有效").toString());
    }

    @Test
    public void otherSmsOrTooShortCodesAreIgnored() {
        assertEquals("[]", codesFrom("【银行】验证码 9876").toString());
        assertEquals("[]", codesFrom("【示例应用】验证码 12").toString());
    }

    @Test
    public void passwordLoginScreenTurnedStillLeadsToTheForgottenPasswordStep() {
        ActivityController<PwdLogin> login = Robolectric.buildActivity(PwdLogin.class).setup();
        login.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        login.get().findViewById(R.id.tvLoginToResetPwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(login.get().findViewById(R.id.etPhone));
    }
}
