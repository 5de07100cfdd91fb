/*
 * Runnable that parses a banner reply on the UI thread. On OK status it takes the first entry of
 * the data array and asks the manager to show its picture, name, type and link.
 */
package com.qualarel.didi.client.appmode.index.advertisement;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

class BannerResponseParser implements Runnable{

    final BannerCallback callback;
    final ResponseListener.Response response;

    BannerResponseParser(BannerCallback callback, ResponseListener.Response response){
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        String picUrl = "";
        String info = "";
        String title = "";
        String type = "";
        String href = "";
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            info = json.getString("info");
            switch (response.getStatus()){
                case OK:
                    JSONArray array = json.getArray("data");
                    // Only index 0 is read. An empty array throws, and the catch below absorbs it,
                    // so no banner is shown.
                    JSONObject jsonObject = array.getJSONObject(0);
                    JsonWrapper jsonW = new JsonWrapper(jsonObject);
                    picUrl = jsonW.getString("pic");
                    title = jsonW.getString("name");
                    type = jsonW.getString("type");
                    href = jsonW.getString("href");
                    // Entries without a picture are dropped, since the popup appears only after an
                    // image loads.
                    if(picUrl != null && !picUrl.equals("")){
                        callback.manager.showBanner(picUrl,title,type,href);
                    }
                    break;
                default:
                    break;
            }

        }catch (Exception e){
            // Any JSON error, for the envelope or the entry, ends here with only a stack trace,
            // and no banner is shown.
            e.printStackTrace();
        }
    }
}
