// Stand-in for cn.sharesdk.system.text.ShortMessage (ShareSDK SMS platform; see Platform), written from this app's calls only.
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
