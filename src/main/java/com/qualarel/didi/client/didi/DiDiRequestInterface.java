/*
 * Builds requests for demand, merchant, car-listing, offer and upload endpoints on one fixed
 * server. Most methods put string parameters in a map and hand it, with the endpoint and the
 * showDialog flag, to the inherited request or postrequest senders. Replies go to the IInfoReceive
 * given to the constructor. Some methods add the logged-in user id from ClientApplication
 * themselves, while others expect the caller to fill the whole map. postVoice and postpic upload a
 * file instead, and postpic compresses and sends on a thread of its own.
 */
package com.qualarel.didi.client.didi;

import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseRequestInterface;
import com.qualarel.didi.client.common.http.HttpRequestTool;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.debug.NetRequestRecord;
import com.qualarel.didi.client.imgloader.BitmapCompress;

import java.util.HashMap;
import java.util.Map;

public class DiDiRequestInterface extends BaseRequestInterface {

    public DiDiRequestInterface(IInfoReceive receive) {
        super(receive);
    }

    /**
     * The endpoint is chosen by mid. A null or empty mid, or the text "null", goes to the release
     * endpoint through request. Any other mid, for example "42", goes to the single endpoint
     * through postrequest.
     */
    public void sendDemand(Map<String, String> params, boolean showDialog) {

        String mid = params.get("mid");
        if (mid == null || "".equals(mid) || "null".equals(mid)) {

            Debug.d("zyx", params.toString());
            request("http://203.0.113.10:9997/api4/demand/release", params, showDialog);
        } else {
            postrequest("http://203.0.113.10:9997/api4/demand/single", params, showDialog);
        }
    }

    /**
     * This upload overload takes no map, so the dialog flag and an empty parameter map are set
     * through setters first. The content type carries trailing CRLF pairs, in the same form
     * postpic uses.
     */
    public void postVoice(String fileName, String fileUri, boolean showDialog) {
        setShowDialog(showDialog);
        setParams(new HashMap<String, String>());

        NetRequestRecord.writeLog("postVoice method start process");
        postrequest("http://203.0.113.10:9997/api4/public/uploadvoice", fileName, fileUri, "audio/amr\r\n\r\n");
    }

    public void setDemandBusinesser(String did, String userid, String mid, boolean showDialog) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("did", did);
        params.put("userid", userid);
        params.put("mid", mid);
        request("http://203.0.113.10:9997/api4/demand/decide", params, showDialog);
    }

    public void cancelDemandBusinesser(String did, String userid, String mid, boolean showDialog) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("did", did);
        params.put("userid", userid);
        params.put("mid", mid);
        request("http://203.0.113.10:9997/api4/demand/userconfirm", params, showDialog);
    }

    /**
     * type is put into the map exactly as given; DiDiOperateImpl.collect sends "null" for a null
     * type.
     */
    public void collectDemandBusinesser(String userid, String mid, String type, boolean showDialog) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("mid", mid);
        params.put("type", type);
        request("http://203.0.113.10:9997/api4/user/collect", params, showDialog);
    }

    public void getBusinesserInfo(String userid, String mid, boolean showDialog) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("mid", mid);
        request("http://203.0.113.10:9997/api4/merchant/info", params, showDialog);
    }

    public void getRecommandBusinessList(String userid, String demandid, boolean showDialog) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("demandid", demandid);
        request("http://203.0.113.10:9997/api4/merchant/info", params, showDialog);
    }

    /**
     * A null or empty path returns silently, with no request and no callback.
     */
    public void postpic(final String path) {
        if (path == null || "".equals(path)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "5");
        params.put("ver", ClientApplication.getApplication().getVersionName());
        params.put("logintoken", ClientApplication.getApplication().getLoginToken());
        // Parameters are stored before the thread starts, so the upload reads them back through
        // getParams.
        setParams(params);
        new Thread() {
            @Override
            public void run() {
                byte[] temp = null;
                // Compression runs off the calling thread, and a zero-length result is treated as
                // a missing file.
                temp = BitmapCompress.compressForDiDi(path);

                if (temp.length > 0) {
                    setUrl("http://203.0.113.10:9997/api4/public/uploadimage");
                    try {
                        // The HTTP tool is created only if absent and uses the same receiver, so
                        // upload replies reach the constructor's IInfoReceive.
                        if (getTool() == null) {
                            setTool(new HttpRequestTool(getReceive()));
                        }
                        // The timeout is set to 20 * 1000 = 20000 on every image upload.
                        getTool().setTimeout(20 * 1000);
                        if (getActivity() != null) {
                            getTool().setProgressDialogTitle(getActivity().getString(R.string.publish_demand_publishing));
                        }

                        getTool().setProgressDialog(getActivity());
                        // The file name is built from the current time, "file" + millis + ".jpg",
                        // so uploads made in different milliseconds get different names.
                        getTool().doPost(getUrl(), getParams(), temp, "file" + System.currentTimeMillis() + ".jpg", "image/jpeg\r\n\r\n");
                    } catch (Exception e) {
                        // On an exception only the dialog is hidden; the receiver is not notified
                        // by this code.
                        e.printStackTrace();
                        if (getTool() != null) {
                            getTool().hideProgressDialog();
                        }
                    }
                } else {
                    if (getActivity() != null) {
                        // The toast has to be posted to the UI thread because this code runs on
                        // the background upload thread.
                        getActivity().runOnUiThread(new Runnable() {

                            public void run() {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.publish_demand_publish_failuer_filenoexist), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        }.start();
    }

    public void sendLabel(Map<String, String> params, boolean showDialog) {
        postrequest("http://203.0.113.10:9997/api4/demand/label", params, showDialog);

    }

    public void sendBackgroundWait(Map<String, String> params, boolean showDialog) {
        request("http://203.0.113.10:9997/api4/demand/backrun", params, showDialog);
    }

    /**
     * DiDiOperateImpl.endDeamnd calls this with did, userid, cid and remark already in the map.
     */
    public void sendendDemand(Map<String, String> params, boolean showDialog) {
        request("http://203.0.113.10:9997/api4/demand/end", params, showDialog);

    }

    // 获取附近商家
    public void getNearMerchants(String sid, double longitude, double latitude, String city, int radius, int type, boolean showDialog) {
        // Numeric values become text by concatenation, for example radius 500 gives "500" and
        // longitude 121.5 gives "121.5".
        Map<String, String> params = new HashMap<String, String>();
        String userid = ClientApplication.getApplication().getLoginInfo().getUserId();
        params.put("userid", userid);
        params.put("sid", sid);
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        params.put("city", city);
        params.put("radius", radius + "");
        params.put("type", type + "");
        request("http://203.0.113.10:9997/api4/demand/near", params, showDialog);

    }

    // 发布1对1快修需求
    public void publishOneToOneExpressDemand(Map<String, String> params, boolean showDialog) {
        // The endpoint matches the one sendDemand uses for a non-empty mid, but this method sends
        // through request rather than postrequest.
        request("http://203.0.113.10:9997/api4/demand/single", params, showDialog);
    }

    // 获取买车卖车信息详情
    public void getBuyOrSellCarDetail(String sid, String type, String id, boolean showDialog) {
        Map<String, String> params = new HashMap<String, String>();
        String userid = ClientApplication.getApplication().getLoginInfo().getUserId();
        params.put("userid", userid);// 当前登录用户ID
        params.put("sid", sid);
        params.put("id", id);
        params.put("type", type);
        request("http://203.0.113.10:9997/api4/demand/carinfo", params, showDialog);
    }

    /**
     * releaseTime is put as given; DiDiOperateImpl replaces a null value with "" before calling.
     */
    public void getBuyOrSellCarMatchList(String demandid, String releaseTime, boolean showDialog) {
        Map<String, String> params = new HashMap<String, String>();
        String userid = ClientApplication.getApplication().getLoginInfo().getUserId();
        params.put("userid", userid);
        params.put("did", demandid);
        params.put("releasetime", releaseTime);
        request("http://203.0.113.10:9997/api4/demand/matchdemand", params, showDialog);
    }

    public void getPreferentialList(String status, String categoryid, String contentid, String lastid, boolean showDialog) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("status", status);
        params.put("categoryid", categoryid);
        params.put("contentid", contentid);
        params.put("lastid", lastid);
        request("http://203.0.113.10:9997/api4/combo/combolist", params, showDialog);
    }

    public void getPreferentialTypeList(String mid, boolean showDialog) {
        Map<String, String> params = new HashMap<String, String>();
        // A null mid is sent as "0" (that is, "" + 0), so the parameter is always present.
        params.put("mid", mid == null ? "" + 0 : mid);
        request("http://203.0.113.10:9997/api4/combo/combocategory", params, showDialog);
    }

    /**
     * The caller's map is forwarded unchanged.
     */
    public void checkDownloadZip(HashMap<String, String> params, boolean showDialog) {
        request("http://203.0.113.10:9997/api4/public/webversion", params, showDialog);
    }
}
