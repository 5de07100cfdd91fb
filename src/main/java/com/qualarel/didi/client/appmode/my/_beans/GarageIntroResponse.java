package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class GarageIntroResponse {
    private List introduceList;
    private List items;
    private IntroduceShare shareInfo;

    public List getIntroduceList() {
        return introduceList;
    }

    public List getItems() {
        return items;
    }

    public IntroduceShare getShareInfo() {
        return shareInfo;
    }

    public static class IntroduceContent {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class IntroduceShare {
        private String description;
        private String extra;
        private String link;
        private String title;

        public String getDescription() {
            return description;
        }

        public String getExtra() {
            return extra;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }
}
