/*
 * Opens a combo's detail page when its row is clicked, but only for a combo whose status is "1".
 * It builds a javascript:set(...) call holding a JSON object with the common request parameters,
 * the current longitude and latitude, and the combo id. It then starts HotGoodsDetail with a local
 * HTML page as "url" and that call as "loadurl".
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.carlife._beans.Combo;
import com.qualarel.didi.client.appmode.carlife.hotgoods.HotGoodsDetail;
import com.qualarel.didi.client.common.http.ApiConfig;

import java.io.File;

class ComboDetailClickListener implements View.OnClickListener {
    /**
     * The adapter supplies both the combo list and the activity used to start the next screen;
     * position indexes that list at click time.
     */
    final RedPacketDetail.ComboAdapter adapter;
    final int position;

    ComboDetailClickListener(RedPacketDetail.ComboAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any other status, including null, makes the click do nothing.
        if ("1".equals(((Combo) adapter.combos.get(position)).getStatus())) {
            // Coordinates and id are inserted without quotes; for example, longitude 116.4,
            // latitude 39.9 and id 7 end the call with
            // "longitude":116.4,"latitude":39.9,"id":7}').
            String params = "javascript:set(" + "'{" + "\"host\":" + ApiConfig.commonParams + "," + "\"ver\":" + "\"1.6.1\"" + "," + "\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + "" + "," + "\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + "" + "," + "\"id\":" + ((Combo) adapter.combos.get(position)).getId() + "" + "}')";
            Intent intent_word = new Intent();
            intent_word.setClass(adapter.activity, HotGoodsDetail.class);
            intent_word.putExtra("title", "优途优惠");
            // The page is a file under getFilesDir(), not the APK assets, so it loads only if
            // assets/combo/Pro.html exists in that directory.
            intent_word.putExtra("url", "file://" + adapter.activity.getFilesDir().toString() + File.separator + "assets/combo/Pro.html");
            intent_word.putExtra("loadurl", params);
            adapter.activity.startActivity(intent_word);
        }
    }
}
