// Stand-in for cn.sharesdk.tencent.qzone.QZone (ShareSDK QZone platform; see Platform), written from this app's calls only.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
