/*
 * Static getters that return prompt texts for network error, network timeout, XMPP connection
 * failure, expired publishing time and loading. Each text is read from a string resource through
 * XMLPropertyReader, so the texts follow the app's resources.
 */
package com.qualarel.didi.client.notice;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.util.XMLPropertyReader;

/**
 * 通用提示
 */

public class CommonTips {
    public static String getNetworkErrorTip() {
        String error = XMLPropertyReader.getString(R.string.network_error);
        return error;
    }

    public static String getNetworkTimeOutTip() {
        String error = XMLPropertyReader.getString(R.string.network_timeout);
        return error;
    }

    public static String getXmppConnectError() {
        String error = XMLPropertyReader.getString(R.string.network_xmpperror);
        return error;
    }

    public static String getTimeExpired() {
        String expired = XMLPropertyReader.getString(R.string.publish_timeexpired);
        return expired;
    }

    public static String getDialogLoading() {
        String loading = XMLPropertyReader.getString(R.string.loading);
        return loading;
    }
}
