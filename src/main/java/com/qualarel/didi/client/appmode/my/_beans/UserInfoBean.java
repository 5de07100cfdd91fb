package com.qualarel.didi.client.appmode.my._beans;

public class UserInfoBean {
    private Address address;
    private String addressBean;
    private String avatar;
    private String birthday;
    private String createTime;
    private Extra extra;
    private String lastLoginTime;
    private String loginIp;
    private String nationality;
    private String occupation;
    private String registerSource;
    private String signature;
    private String city;
    private String email;
    private Object extraData;
    private String gender;
    private String name;
    private String phone;

    public void setAddress(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddressBean() {
        return addressBean;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public Extra getExtra() {
        return extra;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getRegisterSource() {
        return registerSource;
    }

    public void setRegisterSource(String registerSource) {
        this.registerSource = registerSource;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public static class Address {
        private String creditBalance;
        private String creditLimit;
        private String creditRate;
        private String city;
        private String district;
        private String postcode;
        private String province;
        private String street;

        public String getCreditBalance() {
            return creditBalance;
        }

        public String getCreditLimit() {
            return creditLimit;
        }

        public String getCreditRate() {
            return creditRate;
        }

        public void setCity(String city) {
            this.creditBalance = city;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setPostcode(String postcode) {
            this.creditLimit = postcode;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setStreet(String street) {
            this.creditRate = street;
        }
    }

    public static class Extra {
        private String addressId;
        private String city;
        private String contact;
        private String detail;
        private String district;
        private String mobile;
        private String province;
        private String company;
        private String hobby;
        private String hometown;
        private String income;
        private String industry;
        private String maritalStatus;
        private String school;

        public String getAddressId() {
            return addressId;
        }

        public String getCity() {
            return city;
        }

        public String getContact() {
            return contact;
        }

        public String getDetail() {
            return detail;
        }

        public String getDistrict() {
            return district;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setCompany(String company) {
            this.mobile = company;
        }

        public void setHobby(String hobby) {
            this.addressId = hobby;
        }

        public void setHometown(String hometown) {
            this.district = hometown;
        }

        public void setIncome(String income) {
            this.province = income;
        }

        public void setIndustry(String industry) {
            this.detail = industry;
        }

        public void setMaritalStatus(String maritalStatus) {
            this.city = maritalStatus;
        }

        public void setSchool(String school) {
            this.contact = school;
        }
    }
}
