// Stand-in for cn.sharesdk.framework.PlatformDb (ShareSDK stored account of a platform: holds no account), written from this app's calls only.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String get(String key) {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
