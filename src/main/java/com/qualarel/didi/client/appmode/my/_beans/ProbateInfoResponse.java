package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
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

        public static ProbateOption parse(JSONObject json) {
            ProbateOption bean = new ProbateOption();
            if (json == null) {
                return bean;
            }
            bean.hint = json.optString("hint");
            bean.image = json.optString("image");
            bean.title = json.optString("title");
            bean.type = json.optString("type");
            return bean;
        }

        public static List<ProbateOption> parseList(JSONArray array) {
            List<ProbateOption> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(parse(array.optJSONObject(i)));
            }
            return list;
        }
    }

    public static ProbateInfoResponse parse(JSONObject json) {
        ProbateInfoResponse bean = new ProbateInfoResponse();
        if (json == null) {
            return bean;
        }
        bean.options = ProbateOption.parseList(json.optJSONArray("options"));
        return bean;
    }

    public static List<ProbateInfoResponse> parseList(JSONArray array) {
        List<ProbateInfoResponse> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
