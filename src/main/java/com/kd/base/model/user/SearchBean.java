/*
 * Plain data holder for one search result user, exposing each field through a getter and setter
 * with no validation or conversion. It has only the default constructor, so every String field
 * stays null and every int stays 0 until its setter is called.
 */
package com.kd.base.model.user;

public class SearchBean {

    /**
     * Birthday is stored as an int and age separately below; neither is derived from the other
     * here, so both must be set.
     */
    private int birthday;
    private String area;
    /**
     * unlock and authc are raw ints with no range checks; their meaning comes from whoever fills
     * this bean.
     */
    private int unlock;
    private String gender;
    /**
     * Distance is kept as a String, so any unit or formatting arrives already applied.
     */
    private String distance;
    private String city;
    private String appVer;
    private String avatar;
    private String uid;
    private String province;
    private int authc;
    private String nickname;
    private String imUser;
    /**
     * vip and gender are Strings, not booleans or enums, and are returned exactly as set.
     */
    private String vip;
    private int age;

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setAuthc(int authc) {
        this.authc = authc;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setImUser(String imUser) {
        this.imUser = imUser;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getBirthday() {
        return birthday;
    }

    public String getArea() {
        return area;
    }

    public int getUnlock() {
        return unlock;
    }

    public String getGender() {
        return gender;
    }

    public String getDistance() {
        return distance;
    }

    public String getCity() {
        return city;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUid() {
        return uid;
    }

    public String getProvince() {
        return province;
    }

    public int getAuthc() {
        return authc;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImUser() {
        return imUser;
    }

    public String getVip() {
        return vip;
    }

    public int getAge() {
        return age;
    }
}
