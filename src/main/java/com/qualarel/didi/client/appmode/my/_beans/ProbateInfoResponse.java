package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class ProbateInfoResponse {
    private List<ProbateOption> options;

    public List<ProbateOption> getOptions() {
        return options;
    }

    public static class ProbateOption {
        private String hint;
        private String image;
        private String title;
        private String type;

        public String getHint() {
            return hint;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
