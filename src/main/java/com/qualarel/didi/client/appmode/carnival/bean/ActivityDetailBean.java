package com.qualarel.didi.client.appmode.carnival.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页编辑已保存活动时读回的活动详情：基本信息、场地、时间、名额、详情、票价方式（charge_type "1" 收费）与票型
 */
public class ActivityDetailBean {
    private String title;
    private String featureIds;
    private String coverUrl;
    private String siteName;
    private String sitePlace;
    private String sportId;
    private String sportName;
    private String signupStartTime;
    private String signupEndTime;
    private String startTime;
    private String endTime;
    private String limitNum;
    private String description;
    private String hostPhone;
    private String originalPrice;
    private String provinceId;
    private String cityId;
    private String districtId;
    private String maxPrice;
    private String minPrice;
    private String merchantId;
    private String chargeType;
    private Object ticketData;
    private List<TicketTypeBean> ticketTypes = new ArrayList<>();

    public static class TicketTypeBean {
        private String type;
        private String name;
        private String price;
        private String description;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }
    }

    public String getTitle() { return title; }
    public String getFeatureIds() { return featureIds; }
    public String getCoverUrl() { return coverUrl; }
    public String getSiteName() { return siteName; }
    public String getSitePlace() { return sitePlace; }
    public String getSportId() { return sportId; }
    public String getSportName() { return sportName; }
    public String getSignupStartTime() { return signupStartTime; }
    public String getSignupEndTime() { return signupEndTime; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
    public String getLimitNum() { return limitNum; }
    public String getDescription() { return description; }
    public String getHostPhone() { return hostPhone; }
    public String getOriginalPrice() { return originalPrice; }
    public String getProvinceId() { return provinceId; }
    public String getCityId() { return cityId; }
    public String getDistrictId() { return districtId; }
    public String getMaxPrice() { return maxPrice; }
    public String getMinPrice() { return minPrice; }
    public String getMerchantId() { return merchantId; }
    public String getChargeType() { return chargeType; }
    public Object getTicketData() { return ticketData; }
    public List<TicketTypeBean> getTicketTypes() { return ticketTypes; }

    public static ActivityDetailBean parse(JSONObject json) {
        ActivityDetailBean bean = new ActivityDetailBean();
        bean.title = json.optString("title");
        bean.featureIds = json.optString("feature_ids");
        bean.coverUrl = json.optString("cover");
        bean.siteName = json.optString("site_name");
        bean.sitePlace = json.optString("address");
        bean.sportId = json.optString("sport_id", "0");
        bean.sportName = json.optString("sport_name");
        bean.signupStartTime = json.optString("signup_start");
        bean.signupEndTime = json.optString("signup_end");
        bean.startTime = json.optString("start_time");
        bean.endTime = json.optString("end_time");
        bean.limitNum = json.optString("limit_num");
        bean.description = json.optString("description");
        bean.hostPhone = json.optString("host_phone");
        bean.originalPrice = json.optString("original_price");
        bean.provinceId = json.optString("provinceid");
        bean.cityId = json.optString("cityid");
        bean.districtId = json.optString("districtid");
        bean.maxPrice = json.optString("max_price");
        bean.minPrice = json.optString("min_price");
        bean.merchantId = json.optString("merchant_id");
        bean.chargeType = json.optString("charge_type");
        JSONArray tickets = json.optJSONArray("ticket");
        bean.ticketData = tickets;
        for (int i = 0; tickets != null && i < tickets.length(); i++) {
            JSONObject item = tickets.optJSONObject(i) == null ? new JSONObject() : tickets.optJSONObject(i);
            TicketTypeBean ticket = new TicketTypeBean();
            ticket.type = item.optString("type");
            ticket.name = item.optString("name");
            ticket.price = item.optString("price");
            ticket.description = item.optString("description");
            bean.ticketTypes.add(ticket);
        }
        return bean;
    }
}
