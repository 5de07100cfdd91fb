package com.qualarel.didi.client.appmode.carnival.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 人气投票的一页：规则页地址、能否上传投票图片（"1" 可以）、选手（id、名称、图片、票数、名次）
 */
public class VotePage {
    private String ruleUrl;
    private String uploadStatus;
    private List<Player> players;

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public static class Player {
        private String id;
        private String name;
        private String image;
        private String votes;
        private String rank;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getVotes() {
            return votes;
        }

        public String getRank() {
            return rank;
        }
    }

    public static VotePage parse(JSONObject json) {
        VotePage page = new VotePage();
        page.ruleUrl = json.optString("rule_url");
        page.uploadStatus = json.optString("upload_status");
        page.players = new ArrayList<>();
        JSONArray array = json.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject one = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
            Player player = new Player();
            player.id = one.optString("id");
            player.name = one.optString("name");
            player.image = one.optString("image");
            player.votes = one.optString("votes");
            player.rank = one.optString("rank");
            page.players.add(player);
        }
        return page;
    }
}
