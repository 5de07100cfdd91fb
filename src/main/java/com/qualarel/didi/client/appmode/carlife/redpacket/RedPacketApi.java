/*
 * Builds form parameters for the red packet endpoints and sends each as a POST through the
 * inherited startPost. Each method maps its arguments to fixed parameter names, for example
 * user_id to userid, and passes the progress view and cancelable flag through unchanged. The
 * listener given to the constructor receives the replies of every request sent through one
 * instance, so it must tell them apart itself.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class RedPacketApi extends HttpRequester {

    public RedPacketApi(ResponseListener listener) {
        super(listener);
    }

    /**
     * longitude and latitude go through String.valueOf, so a null Double is sent as the text
     * "null" rather than left out; page is sent as given, for example "1".
     */
    public void searchRedPacket(String user_id, Double longitude, Double latitude, String city, String type, String page,
                                View progress, boolean cancelable) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", user_id);
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        params.put("city", city);
        params.put("type", type);
        params.put("page", page);

        startPost("http://www.carlife.example/api4/Redpacket/search", params, cancelable, progress);
    }

    public void takeRedPacket(String user_id, String id, View progress, boolean cancelable) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", user_id);
        params.put("id", id);

        startPost("http://www.carlife.example/api4/Redpacket/takeRedpacket", params, cancelable, progress);
    }

    /**
     * Requests one page of the user's red packets of the given type; unlike the search, no
     * location or city is sent.
     */
    public void getRedPacketListByUser(String user_id, String page, String type,
                                       View progress, boolean cancelable) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", user_id);
        params.put("page", page);
        params.put("type", type);

        startPost("http://www.carlife.example/api4/Redpacket/getRedpacketListByUser", params, cancelable, progress);
    }

    /**
     * Sends the same userid and id pair as the take and delete requests; only the endpoint
     * differs.
     */
    public void getRedPacketDetailByUser(String user_id, String id,
                                         View progress, boolean cancelable) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", user_id);
        params.put("id", id);

        startPost("http://www.carlife.example/api4/Redpacket/getRedpacketDetailByUser", params, cancelable, progress);
    }

    public void deleteRedPacketByUser(String user_id, String id,
                                      View progress, boolean cancelable) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", user_id);
        params.put("id", id);

        startPost("http://www.carlife.example/api4/Redpacket/delRedpacketByUser", params, cancelable, progress);
    }

}
