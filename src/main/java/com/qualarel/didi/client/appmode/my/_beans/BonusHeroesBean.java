package com.qualarel.didi.client.appmode.my._beans;

public class BonusHeroesBean {
    private String id;
    private String nickname;
    private String photo;
    private String rankId;
    private String rate;
    private String redpacketAmount;
    private String rankName;
    private String sex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRankId() {
        return rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRedpacketAmount() {
        return redpacketAmount;
    }

    public void setRedpacketAmount(String redpacketAmount) {
        this.redpacketAmount = redpacketAmount;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
