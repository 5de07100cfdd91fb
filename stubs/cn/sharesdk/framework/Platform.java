// Stand-in for cn.sharesdk.framework.Platform (ShareSDK sharing/sign-in: answers as an unreachable service (every action ends in onError)), written from this app's calls only.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setAddress(String address) {
            params.put("address", address);
        }

        public void setLatitude(float latitude) {
            params.put("latitude", latitude);
        }

        public void setLongitude(float longitude) {
            params.put("longitude", longitude);
        }
    }

    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public boolean isClientValid() {
        return false;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    private void fail(int action) {
        if (listener != null) {
            listener.onError(this, action, new IOException(getName() + " service unreachable"));
        }
    }
}
