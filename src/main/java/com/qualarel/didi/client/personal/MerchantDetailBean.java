package com.qualarel.didi.client.personal;

import android.location.Location;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.util.JSONHelpUtil;

import java.io.Serializable;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * A merchant answering a help demand: who and where it is, its scores, its first combo, and
 * whether the user follows it. mid, mobile, latitude and longitude are read directly.
 */
public class MerchantDetailBean implements Serializable {
    public String mid;
    public String mobile;
    public String latitude;
    public String longitude;
    private boolean collected;
    private String rId;
    private String address;
    private String photo;
    private String stars;
    private String company;
    private String businessName;
    private String attitude;
    private String servicequality;
    private String integrityindex;
    private String auth;
    private String isenterprise;
    private String ordernum;
    private String reglatitude;
    private String reglongitude;
    private String combleid;
    private String comblename;
    private String combleprice;

    public String getrId() {
        return rId;
    }

    public void setrId(String rId) {
        this.rId = rId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getAttitude() {
        return attitude;
    }

    public void setAttitude(String attitude) {
        this.attitude = attitude;
    }

    public String getServicequality() {
        return servicequality;
    }

    public void setServicequality(String servicequality) {
        this.servicequality = servicequality;
    }

    public String getIntegrityindex() {
        return integrityindex;
    }

    public void setIntegrityindex(String integrityindex) {
        this.integrityindex = integrityindex;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getIsenterprise() {
        return isenterprise;
    }

    public void setIsenterprise(String isenterprise) {
        this.isenterprise = isenterprise;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getReglatitude() {
        return reglatitude;
    }

    public String getReglongitude() {
        return reglongitude;
    }

    public String getCombleid() {
        return combleid;
    }

    public String getComblename() {
        return comblename;
    }

    public String getCombleprice() {
        return combleprice;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * Reads a merchant's detail with the keys merchant.MerchantDetailBean reads; the scores come
     * from "score" and the combo from the first of "combo". Stops at the first missing part.
     */
    public static MerchantDetailBean getMerchantDetail(JSONObject obj) {
        MerchantDetailBean merchant = new MerchantDetailBean();
        try {
            JSONHelpUtil objHelp = new JSONHelpUtil(obj);
            merchant.mid = objHelp.getString("mid");
            merchant.mobile = objHelp.getString("mobile");
            merchant.photo = objHelp.getString("merchantPhoto");
            merchant.businessName = objHelp.getString("businessname");
            merchant.address = objHelp.getString("address");
            merchant.reglongitude = objHelp.getString("reglongitude");
            merchant.reglatitude = objHelp.getString("reglatitude");
            merchant.auth = objHelp.getString("auth");
            merchant.isenterprise = objHelp.getString("isenterprise");
            merchant.ordernum = objHelp.getString("ordernum");
            merchant.collected = "1".equals(objHelp.getString("iscollect"));
            JSONHelpUtil scoreHelp = new JSONHelpUtil(obj.getJSONObject("score"));
            merchant.attitude = scoreHelp.getString("attitude");
            merchant.integrityindex = scoreHelp.getString("integrityindex");
            merchant.servicequality = scoreHelp.getString("servicequality");
            JSONHelpUtil comboHelp = new JSONHelpUtil(objHelp.getJSONArray("combo").getJSONObject(0));
            merchant.combleid = comboHelp.getString("id");
            merchant.comblename = comboHelp.getString("name");
            merchant.combleprice = comboHelp.getString("sell_price");
        } catch (Exception e) {
            return merchant;
        }
        return merchant;
    }

    /** Nearest first, measured from the current location as the list rows measure it. */
    public static class DistanceCompator implements Comparator<MerchantDetailBean> {
        @Override
        public int compare(MerchantDetailBean a, MerchantDetailBean b) {
            return Float.compare(distance(a), distance(b));
        }

        private static float distance(MerchantDetailBean bean) {
            double lat = 0, lon = 0;
            if (ClientApplication.getLocationBean() != null) {
                lat = ClientApplication.getLocationBean().latitude;
                lon = ClientApplication.getLocationBean().longitude;
            }
            float[] result = new float[1];
            Location.distanceBetween(lat, lon, Double.valueOf(bean.latitude), Double.valueOf(bean.longitude), result);
            return result[0];
        }
    }
}
