package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class GarageInfo {
    private String garageCode;
    private List<GarageImage> images;
    private String inviteEnabled;
    private String shareLink;
    private String title;

    public String getGarageCode() {
        return garageCode;
    }

    public List<GarageImage> getImages() {
        return images;
    }

    public String getInviteEnabled() {
        return inviteEnabled;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getTitle() {
        return title;
    }

    public static class GarageImage {
        private String id;

        public String getId() {
            return id;
        }
    }
}
