/*
 * Holds one service request as a message-center item: a Msg subclass with the request's details
 * plus a list of nested Merchant records. It is sent between Android components as a Parcelable.
 * writeToParcel first lets Msg write its own values, then writes this class's fields in a fixed
 * order, and CREATOR rebuilds the object by reading those values back in the same order. Merchant
 * is parcelled the same way, element by element, through the list write and read. The static
 * carType labels are resolved from string resources when the class is first initialised, so the
 * application object must already be available by then.
 */
package com.qualarel.didi.client.msgcenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.util.TimeHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Public fields, each with a getter/setter pair, make up the request; the only behaviour beyond
 * plain storage is the parcel round trip and the Merchant ordering.
 */
public class RequestmentMsgBean extends Msg {
    /**
     * These three codes are instance fields with initialisers, not static constants, so each bean
     * carries its own copy. They are not parcelled, but a bean rebuilt by CREATOR still gets 0, 1
     * and 2 from the initialisers.
     */
    public int SERVICING = 0;
    public int WAITING_CONFIRM = 1;
    public int FINISHED = 2;
    public String serviceName;
    public String icon;
    /**
     * Plain int whose parcel position sits between icon and sid on both the write side and the
     * read side.
     */
    public int status;
    /**
     * Written and read as an int right after status; swapping the two on one side only would
     * silently exchange their values.
     */
    public int sid;
    public String userid;
    public String brandid;
    public String modelid;
    public String detailid;
    public String mileage;
    public String city;
    public String location;
    /**
     * Coordinates are kept as strings, so any numeric parsing is left to whoever reads them.
     */
    public String longitude;
    public String latitude;
    public String demandtime;
    public String endcity;
    public String endlocation;
    public String endlongitude;
    public String endlatitude;
    public String endtime;
    public String ishandling;
    public String istodoor;
    public String isdriver;
    public String cartype;
    public String budget;
    /**
     * Stored as one string, not a list; it is parcelled with writeString like the other text
     * fields.
     */
    public String imageArray;
    public String category;
    public String remark;
    public String voice;
    public String payment;
    public String pass;
    public String truck;
    public String insure;
    public String belong;
    public String times;
    public String label;
    public String ispush;
    public String brandname;
    public String modelname;
    public String detailname;
    /**
     * May be null until set; the setter keeps the caller's list reference as is, and CREATOR
     * always assigns a fresh ArrayList.
     */
    public List<Merchant> merchantsList;
    /**
     * Defaults to an empty string on a newly built bean, but after a parcel round trip it holds
     * whatever was written, which can be null if null was set before writing.
     */
    public String midDing = "";
    /**
     * Flag carried as a string rather than a boolean; it is the last value in the parcel, so any
     * new field should be added after it on both sides.
     */
    public String isOneToOneDemand;

    public String getIsOneToOneDemand() {
        return isOneToOneDemand;
    }

    public void setIsOneToOneDemand(String isOneToOneDemand) {
        this.isOneToOneDemand = isOneToOneDemand;
    }


    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getDetailid() {
        return detailid;
    }

    public void setDetailid(String detailid) {
        this.detailid = detailid;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDemandtime() {
        return demandtime;
    }

    public void setDemandtime(String demandtime) {
        this.demandtime = demandtime;
    }

    public String getEndcity() {
        return endcity;
    }

    public void setEndcity(String endcity) {
        this.endcity = endcity;
    }

    public String getEndlocation() {
        return endlocation;
    }

    public void setEndlocation(String endlocation) {
        this.endlocation = endlocation;
    }

    public String getEndlongitude() {
        return endlongitude;
    }

    public void setEndlongitude(String endlongitude) {
        this.endlongitude = endlongitude;
    }

    public String getEndlatitude() {
        return endlatitude;
    }

    public void setEndlatitude(String endlatitude) {
        this.endlatitude = endlatitude;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getIshandling() {
        return ishandling;
    }

    public void setIshandling(String ishandling) {
        this.ishandling = ishandling;
    }

    public String getIstodoor() {
        return istodoor;
    }

    public void setIstodoor(String istodoor) {
        this.istodoor = istodoor;
    }

    public String getIsdriver() {
        return isdriver;
    }

    public void setIsdriver(String isdriver) {
        this.isdriver = isdriver;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getImageArray() {
        return imageArray;
    }

    public void setImageArray(String imageArray) {
        this.imageArray = imageArray;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getTruck() {
        return truck;
    }

    public void setTruck(String truck) {
        this.truck = truck;
    }

    public String getInsure() {
        return insure;
    }

    public void setInsure(String insure) {
        this.insure = insure;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIspush() {
        return ispush;
    }

    public void setIspush(String ispush) {
        this.ispush = ispush;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public String getDetailname() {
        return detailname;
    }

    public void setDetailname(String detailname) {
        this.detailname = detailname;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public List<Merchant> getMerchantsList() {
        return merchantsList;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    /**
     * Keeps the reference without copying, so later changes to the caller's list are visible here
     * and are written on the next writeToParcel.
     */
    public void setMerchantsList(List<Merchant> merchantsList) {
        this.merchantsList = merchantsList;
    }

    public String getMidDing() {
        return midDing;
    }

    public void setMidDing(String midDing) {
        this.midDing = midDing;
    }

    /**
     * Zero means no file descriptors are flagged among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is a contract with CREATOR below: every field must be read back at the same
     * position, or later fields shift and get the wrong values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Msg's own values go first; CREATOR therefore reads the base fields before serviceName.
        // If Msg's writer changes, the first reads in CREATOR must change with it.
        super.writeToParcel(dest, flags);
        dest.writeString(serviceName);
        dest.writeString(icon);
        // Two ints come between strings here; the reader must use readInt at exactly these two
        // places to stay aligned.
        dest.writeInt(status);
        dest.writeInt(sid);
        dest.writeString(userid);
        dest.writeString(brandid);
        dest.writeString(modelid);
        dest.writeString(detailid);
        dest.writeString(mileage);
        dest.writeString(city);
        dest.writeString(location);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(demandtime);
        dest.writeString(endcity);
        dest.writeString(endlocation);
        dest.writeString(endlongitude);
        dest.writeString(endlatitude);
        dest.writeString(endtime);
        dest.writeString(ishandling);
        dest.writeString(istodoor);
        dest.writeString(isdriver);
        dest.writeString(cartype);
        dest.writeString(budget);
        dest.writeString(imageArray);
        dest.writeString(category);
        dest.writeString(remark);
        dest.writeString(voice);
        dest.writeString(payment);
        dest.writeString(pass);
        dest.writeString(truck);
        dest.writeString(insure);
        dest.writeString(belong);
        dest.writeString(times);
        dest.writeString(label);
        dest.writeString(ispush);
        dest.writeString(brandname);
        dest.writeString(modelname);
        dest.writeString(detailname);
        // writeList writes each element through Parcel's generic value path, so each Merchant is
        // written by its own writeToParcel and read back later through Merchant.CREATOR.
        dest.writeList(merchantsList);
        // Written after the merchant list; CREATOR reads it only after readList has consumed every
        // list entry.
        dest.writeString(midDing);
        dest.writeString(isOneToOneDemand);
    }

    /**
     * A merchant attached to a request. It is parcelled on its own and can be sorted newest first
     * by MerchantComparatorImpl.
     */
    public static class Merchant implements Parcelable {
        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String mobile;
        public String isenterprise;
        /**
         * Rating and flag fields start as "0", and status starts at -1, on a new Merchant. CREATOR
         * replaces every one of them with the parcelled value, so the defaults only survive on
         * objects built directly.
         */
        public String auth = "0";
        public int _id;
        public String mid;// 商户MID
        /**
         * The starting value -1 lies outside the 0 to 6 range of the request STATUS codes in the
         * outer class.
         */
        public int status = -1;
        public String createDate;// 商户创建日期
        public String updatedate;
        public String businessName;// 商户名称
        public String photo;// 商户照片
        public String longitude;// 商户经度
        public String latitude;// 商户纬度
        public String address;// 商户地址
        public String content;
        public String rId;
        /**
         * Written as an int between rId and mobile, and read back with readInt at the same point.
         */
        public int unReadCount;// 商户未读条数
        public String stars;// 评星
        public String servicequality = "0";// 服务质量
        public String integrityindex = "0";// 诚信值
        public String attitude = "0";// 服务态度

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

        public String getStars() {
            return stars;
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

        public String getAttitude() {
            return attitude;
        }

        public void setAttitude(String attitude) {
            this.attitude = attitude;
        }

        public void setStars(String stars) {
            this.stars = stars;
        }

        public int get_id() {
            return _id;
        }

        public void set_id(int _id) {
            this._id = _id;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getUpdatedate() {
            return updatedate;
        }

        public void setUpdatedate(String updatedate) {
            this.updatedate = updatedate;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getrId() {
            return rId;
        }

        public void setrId(String rId) {
            this.rId = rId;
        }

        public int getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(int unReadCount) {
            this.unReadCount = unReadCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Strings and ints are interleaved in a fixed sequence; CREATOR below reads each with the
         * matching readInt or readString in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // _id, status and unReadCount are the only ints; every other field is a string.
            dest.writeInt(_id);
            dest.writeString(mid);
            dest.writeInt(status);
            dest.writeString(createDate);
            dest.writeString(updatedate);
            dest.writeString(businessName);
            dest.writeString(photo);
            dest.writeString(longitude);
            dest.writeString(latitude);
            dest.writeString(address);
            dest.writeString(content);
            dest.writeString(rId);
            dest.writeInt(unReadCount);
            dest.writeString(mobile);
            dest.writeString(stars);
            dest.writeString(servicequality);
            dest.writeString(integrityindex);
            dest.writeString(attitude);
            // auth and isenterprise are written last, so the reader sets them last; anything new
            // should be appended after isenterprise on both sides.
            dest.writeString(auth);
            dest.writeString(isenterprise);
        }

        /**
         * The reader matches the writer's order one to one. Because it fills a fresh Merchant, the
         * field initialisers are overwritten by the parcelled values.
         */
        public static final Creator<Merchant> CREATOR = new Creator<Merchant>() {
            public Merchant createFromParcel(Parcel source) {
                // Needs a no-argument constructor, which the class gets by default since it
                // declares none.
                Merchant mMerchant = new Merchant();
                mMerchant.set_id(source.readInt());
                mMerchant.setMid(source.readString());
                mMerchant.setStatus(source.readInt());
                mMerchant.setCreateDate(source.readString());
                mMerchant.setUpdatedate(source.readString());
                mMerchant.setBusinessName(source.readString());
                mMerchant.setPhoto(source.readString());
                mMerchant.setLongitude(source.readString());
                mMerchant.setLatitude(source.readString());
                mMerchant.setAddress(source.readString());
                mMerchant.setContent(source.readString());
                mMerchant.setrId(source.readString());
                mMerchant.setUnReadCount(source.readInt());
                mMerchant.setMobile(source.readString());
                mMerchant.setStars(source.readString());
                mMerchant.setServicequality(source.readString());
                mMerchant.setIntegrityindex(source.readString());
                mMerchant.setAttitude(source.readString());
                mMerchant.setAuth(source.readString());
                mMerchant.setIsenterprise(source.readString());
                return mMerchant;
            }

            // Used by the platform to size arrays of Merchant when reading typed arrays.
            public Merchant[] newArray(int size) {
                return new Merchant[size];
            }
        };

        /**
         * Orders merchants by creation date, latest first, after TimeHelper turns each date string
         * into a long.
         */
        public static class MerchantComparatorImpl implements Comparator<Merchant> {
            @Override
            public int compare(Merchant lhs, Merchant rhs) {
                // Both dates are converted on every comparison, so sorting n merchants converts
                // dates about 2·n·log n times.
                long createDate1 = TimeHelper.getStringtoLong(lhs
                        .getCreateDate());
                long createDate2 = TimeHelper.getStringtoLong(rhs
                        .getCreateDate());
                // Explicit comparisons are used instead of subtracting the longs, because
                // narrowing a long difference to int could overflow and flip the sign. Example:
                // lhs at 2000 and rhs at 1000 give -1, so lhs sorts first. Equal times give 0,
                // leaving their relative order to the sort algorithm.
                return createDate1 > createDate2 ? -1 : (createDate1 < createDate2 ? 1
                        : 0);
            }
        }
    }

    /**
     * The three labels are fetched through the application context when the class is initialised.
     * Index 0, 1 and 2 follow the order of the string resources listed.
     */
    public static String[] carType = {
            ClientApplication.getApplication().getString(R.string.unlimited),
            ClientApplication.getApplication().getString(R.string.newcar), ClientApplication.getApplication().getString(R.string.didi_buy_car_usedcar)};

    /**
     * Request status codes 0 to 6 form one consecutive sequence, kept apart from the per-instance
     * SERVICING, WAITING_CONFIRM and FINISHED codes.
     */
    public static final int STATUS_UNREAD = 0;// 未读
    public static final int STATUS_UNDEAL = 1;// 已读待处理
    public static final int STATUS_DEAL_ING = 2;// 已确认处理中
    public static final int STATUS_WAIT_CONFIRM = 3;// 完成待确认
    public static final int STATUS_ALREADY_CONFIRM = 4;// 已确认完成
    public static final int STATUS_ALREADY_INCALID = 5;// 已失效
    public static final int STATUS_ALREADY_IGNORE = 6;// 已忽略

    /**
     * Rebuilds a bean by reading in the order writeToParcel wrote: first the base Msg values
     * through the inherited setters, then this class's fields.
     */
    public static final Creator<RequestmentMsgBean> CREATOR = new Creator<RequestmentMsgBean>() {
        public RequestmentMsgBean createFromParcel(Parcel source) {
            // Field initialisers run here, so midDing starts as "" and the three instance codes
            // are set before any value is read.
            RequestmentMsgBean mRequestmentBeanMsg = new RequestmentMsgBean();
            // The first six reads stand in for the base-class part of the parcel. They must match,
            // in type and order, what Msg.writeToParcel writes.
            mRequestmentBeanMsg.setMsgid(source.readString());
            mRequestmentBeanMsg.setContent(source.readString());
            mRequestmentBeanMsg.setMsgtime(source.readString());
            // The message type arrives as a string and is turned back into its type through
            // MsgType.getMsgType.
            mRequestmentBeanMsg.setMsgtype(MsgType.getMsgType(source.readString()));
            mRequestmentBeanMsg.setReadstate(source.readInt());
            mRequestmentBeanMsg.setType(source.readInt());
            mRequestmentBeanMsg.setServiceName(source.readString());
            mRequestmentBeanMsg.setIcon(source.readString());
            // status and sid are read as ints, in the same order they were written.
            mRequestmentBeanMsg.setStatus(source.readInt());
            mRequestmentBeanMsg.setSid(source.readInt());
            mRequestmentBeanMsg.setUserid(source.readString());
            mRequestmentBeanMsg.setBrandid(source.readString());
            mRequestmentBeanMsg.setModelid(source.readString());
            mRequestmentBeanMsg.setDetailid(source.readString());
            mRequestmentBeanMsg.setMileage(source.readString());
            mRequestmentBeanMsg.setCity(source.readString());
            mRequestmentBeanMsg.setLocation(source.readString());
            mRequestmentBeanMsg.setLongitude(source.readString());
            mRequestmentBeanMsg.setLatitude(source.readString());
            mRequestmentBeanMsg.setDemandtime(source.readString());
            mRequestmentBeanMsg.setEndcity(source.readString());
            mRequestmentBeanMsg.setEndlocation(source.readString());
            mRequestmentBeanMsg.setEndlongitude(source.readString());
            mRequestmentBeanMsg.setEndlatitude(source.readString());
            mRequestmentBeanMsg.setEndtime(source.readString());
            mRequestmentBeanMsg.setIshandling(source.readString());
            mRequestmentBeanMsg.setIstodoor(source.readString());
            mRequestmentBeanMsg.setIsdriver(source.readString());
            mRequestmentBeanMsg.setCartype(source.readString());
            mRequestmentBeanMsg.setBudget(source.readString());
            mRequestmentBeanMsg.setImageArray(source.readString());
            mRequestmentBeanMsg.setCategory(source.readString());
            mRequestmentBeanMsg.setRemark(source.readString());
            mRequestmentBeanMsg.setVoice(source.readString());
            mRequestmentBeanMsg.setPayment(source.readString());
            mRequestmentBeanMsg.setPass(source.readString());
            mRequestmentBeanMsg.setTruck(source.readString());
            mRequestmentBeanMsg.setInsure(source.readString());
            mRequestmentBeanMsg.setBelong(source.readString());
            mRequestmentBeanMsg.setTimes(source.readString());
            mRequestmentBeanMsg.setLabel(source.readString());
            mRequestmentBeanMsg.setIspush(source.readString());
            mRequestmentBeanMsg.setBrandname(source.readString());
            mRequestmentBeanMsg.setModelname(source.readString());
            mRequestmentBeanMsg.setDetailname(source.readString());
            // A new list is always supplied, so merchantsList is never null after unparcelling,
            // even if null was set on the bean that was written.
            List<Merchant> merchantsList = new ArrayList<>();
            // The class loader of this anonymous Creator is used to find Merchant's class when
            // each list element is read. Each element is then rebuilt by Merchant.CREATOR.
            source.readList(merchantsList, getClass().getClassLoader());
            mRequestmentBeanMsg.setMerchantsList(merchantsList);
            // Read only after the list is fully consumed, matching the write order, where midDing
            // follows merchantsList.
            mRequestmentBeanMsg.setMidDing(source.readString());
            // Last read, matching the last write. Any new field must be appended after this on
            // both sides.
            mRequestmentBeanMsg.setIsOneToOneDemand(source.readString());
            return mRequestmentBeanMsg;
        }

        // Lets the platform allocate arrays of this bean when reading typed arrays from a parcel.
        public RequestmentMsgBean[] newArray(int size) {
            return new RequestmentMsgBean[size];
        }
    };
}
