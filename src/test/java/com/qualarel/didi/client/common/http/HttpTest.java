package com.qualarel.didi.client.common.http;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The app's HTTP calls: what a screen is answered when the server can't be reached, and how answers are read. */
@RunWith(StandInRunner.class)
public class HttpTest extends ScreenTestCase {

    private static ResponseListener.ResponseStatus statusOf(String json) throws Exception {
        return new HttpRequest(null).parseResponse(json).getStatus();
    }

    @Test
    public void serverStatusCodesAreReadAsAnswerStates() throws Exception {
        assertEquals(ResponseListener.ResponseStatus.OK, statusOf("\uFEFF{\"status\":1,\"data\":{}}"));
        assertEquals(ResponseListener.ResponseStatus.FAILED, statusOf("{\"status\":0}"));
        assertEquals(ResponseListener.ResponseStatus.VERSIONLOW, statusOf("{\"status\":-2}"));
        assertEquals(ResponseListener.ResponseStatus.TIMEOUT, statusOf("{\"status\":503}"));
        assertEquals(ResponseListener.ResponseStatus.NOT_FOUND, statusOf("{\"status\":404}"));
        assertEquals(ResponseListener.ResponseStatus.DISCONNECT, statusOf("{\"status\":504}"));
        assertEquals(ResponseListener.ResponseStatus.FAILED, statusOf("{\"status\":7}"));
        ResponseListener.Response offline = new HttpRequest(null).parseResponse("{\"status\":-1,\"info\":\"请重新登录\"}");
        assertEquals(ResponseListener.ResponseStatus.OFFLINE, offline.getStatus());
        assertEquals("请重新登录", offline.getInfo());
    }

    @Test
    public void serverErrorAnswersReachTheScreenWithTheAppsOwnMessage() throws Exception {
        BlockingQueue<ResponseListener.Response> answers = new ArrayBlockingQueue<>(4);
        InfoReceiver receiver = new InfoReceiver(answers::add, null);
        receiver.onResponse(new HttpRequest(null).parseResponse("{\"status\":503,\"info\":\"gateway\"}"));
        receiver.onResponse(new HttpRequest(null).parseResponse("{\"status\":500,\"info\":\"oops\"}"));
        receiver.onResponse(new HttpRequest(null).parseResponse("{\"status\":1,\"info\":\"ok\"}"));
        String problem = ClientApplication.getInstance().getString(R.string.network_problem);
        assertEquals(problem, answers.poll().getInfo());
        assertEquals(ClientApplication.getInstance().getString(R.string.network_servererror), answers.poll().getInfo());
        ResponseListener.Response ok = answers.poll();
        assertEquals(ResponseListener.ResponseStatus.OK, ok.getStatus());
        assertEquals("ok", ok.getInfo());
    }
}
