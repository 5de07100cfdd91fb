// Stand-in for cn.sharesdk.sina.weibo.SinaWeibo (ShareSDK Sina Weibo platform; see Platform), written from this app's calls only.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
