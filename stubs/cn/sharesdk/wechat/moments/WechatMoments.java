// Stand-in for cn.sharesdk.wechat.moments.WechatMoments (ShareSDK WeChat moments platform; see Platform), written from this app's calls only.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
