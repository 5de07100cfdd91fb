/*
 * Wraps HttpRequester with one method per red packet, gift or cart endpoint; each sends the given
 * map through startPost to a fixed address. Responses go to the ResponseListener given to the
 * constructor. Methods that take a View call startPost at once with the flag false and no view
 * when the view is null. Otherwise they queue a task on the view, and the task later calls
 * startPost with the flag true and that view.
 */
package com.qualarel.didi.client.appmode.my.request;

import android.view.View;

import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class RedpacketApi extends HttpRequester {

    /**
     * Each instance has one listener; GiftRequest builds a new instance for each request.
     */
    public RedpacketApi(ResponseListener listener) {
        super(listener);
    }

    public void getMyRedpackets(HashMap map, View view) {
        if (view == null) {
            startPost("https://api.shop.example/gold/Redpacket/myRedpacket", map, false, null);
        } else {
            // View.post puts the task on the UI thread's message queue, so it runs after the
            // current work there.
            view.post(new MyRedpacketTask(this, map, view));
        }
    }

    public void getRedpacketDetail(HashMap map, View view) {
        if (view == null) {
            startPost("https://api.shop.example/Gold/Redpacket/Redpacket_detail", map, false, null);
        } else {
            view.post(new RedpacketDetailTask(this, map, view));
        }
    }

    public void getReceivedRedpackets(HashMap map, View view) {
        if (view == null) {
            startPost("https://api.shop.example/Gold/Redpacket/get_receive_rp", map, false, null);
        } else {
            view.post(new ReceivedRedpacketTask(this, map, view));
        }
    }

    /**
     * This method and the ones below call startPost directly and take no view. getRedpacket and
     * addToCart use the three-argument startPost, and the rest pass a null view.
     */
    public void getRedpacket(HashMap map) {
        startPost("https://api.shop.example/gold/Redpacket/getRedpacket", map, true);
    }

    public void getSendGiftList(HashMap map, View view) {
        if (view == null) {
            startPost("https://api.shop.example/Gold/gift/sendGiftLists", map, false, null);
        } else {
            view.post(new SendGiftListTask(this, map, view));
        }
    }

    public void getGiftList(HashMap map, View view) {
        if (view == null) {
            startPost("https://api.shop.example/Gold/gift/getGiftLists", map, false, null);
        } else {
            view.post(new GiftListTask(this, map, view));
        }
    }

    public void addToCart(HashMap map) {
        startPost("https://api.shop.example/Gold/cart/addToCart", map, true);
    }

    public void getQuotaRank(HashMap map, View view) {
        if (view == null) {
            startPost("https://api.shop.example/Gold/Redpacket/quota_rank", map, false, null);
        } else {
            view.post(new QuotaRankTask(this, map, view));
        }
    }

    public void getShareRankInfo(Map map) {
        startPost("https://api.shop.example/Gold/Redpacket/share_rank_info", map, false, null);
    }

    public void shareRedpacket(Map map) {
        startPost("https://api.shop.example/Gold/Redpacket/share", map, true, null);
    }


    public void changeNoticeStatus(Map map) {
        startPost("https://api.shop.example/Gold/Redpacket/change_notice_status", map, true, null);
    }
}
