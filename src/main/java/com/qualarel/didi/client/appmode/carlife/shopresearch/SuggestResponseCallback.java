package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/** Handles a response and passes the result to the activity's message handler */
class SuggestResponseCallback implements ResponseListener
{

    final ShopResearchActivity activity;

    SuggestResponseCallback(ShopResearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response)
    {
        final String jsn = response.getJson();
        try
        {
            // Parsing comes before the status check, so an unparsable body sends no message, even
            // on FAILED.
            final JsonWrapper json = new JsonWrapper(new JSONObject(jsn));
            final String info = response.getInfo();
            Message msg = null;
            switch (response.getStatus())
            {

                // Good message, pass the data on
                case OK:
                    // Message code 1 carries the "data" object as msg.obj. FAILED sends code 0
                    // with no object.
                    msg = activity.messageHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = json.getObject("data");
                    // Post data to UI thread with message handler
                    activity.messageHandler.sendMessage(msg);
                    break;

                case FAILED:
                    msg = activity.messageHandler.obtainMessage(0);
                    activity.messageHandler.sendMessage(msg);
                    break;

                // Any other status, do nothing
                default:
                    break;
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
