/*
 * Turns the version-check response into flags on ClientApplication for later screens. On OK, a
 * non-empty data.url means a full app update: the URL is stored and the update flag is set to "1".
 * Otherwise data.web supplies a web resource version and URL; the version is stored as pending,
 * the app flag is set to "0" and the web flag to "1". FAILED sets both flags to "0".
 */
package com.qualarel.didi.client.appmode.tabhome;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Check update response
 */
class VersionCheckCallback implements ResponseListener {
    final Welcome welcome;

    VersionCheckCallback(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        try {
            // new JSONObject throws JSONException on a body that is not valid JSON; the catch
            // below then leaves every flag as it was.
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            Logger.logDebug("Welcome","检查是否需要更新数据：" + response.getJson());
            switch (response.getStatus()) {
                case OK:
                    String version = json.getString("info");
                    Logger.logDebug("Welcome","version:" + version);
                    // In this response the info field carries the version number.
                    ClientApplication.getInstance().setVersionNumber(version);
                    JsonWrapper jsData = new JsonWrapper(json.getObject("data"));
                    String url = jsData.getString("url");
                    // A null or empty url falls through to the web resource update.
                    if (url != null && !"".equals(url)) {
                        Logger.logDebug("Welcome","版本更新url:" + url);
                        Logger.logDebug("Welcome","版本更新url is not null");
                        ClientApplication.getInstance().setWebDownloadUrl(url);
                        ClientApplication.getInstance().setUpdate("1");
                    } else {
                        //web本地更新
                        JsonWrapper webJson = new JsonWrapper(jsData.getObject("web"));
                        Logger.logDebug("Welcome","update web");
                        String webVersion = webJson.getString("version");
                        String webDownloadUrl = webJson.getString("url");
                        // Stored as the back version, not the current one; ProgressUpdateRunnable
                        // promotes it once the download reaches 99 percent.
                        ClientApplication.getInstance().setBackWebVersion(webVersion);
                        ClientApplication.getInstance().setWebDownloadUrl(webDownloadUrl);
                        ClientApplication.getInstance().setUpdate("0");
                        ClientApplication.getInstance().setWebUpdate("1");
                    }
                    break;
                case FAILED:
                    ClientApplication.getInstance().setUpdate("0");
                    ClientApplication.getInstance().setWebUpdate("0");
                    Logger.logDebug("Welcome","no up date");
                    break;
                // Any other status changes nothing.
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
