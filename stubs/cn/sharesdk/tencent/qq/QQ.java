// Stand-in for cn.sharesdk.tencent.qq.QQ (ShareSDK QQ platform; see Platform), written from this app's calls only.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
