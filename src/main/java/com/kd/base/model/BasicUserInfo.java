/*
 * Holds the stored user as plain text fields: identity (uid, userName), credentials (token,
 * imSigin), profile (vip, gender, nickname, avatar) and location (longitude, latitude, province,
 * city, area). Each field is a String that stays null until its setter runs. The accessors only
 * read and write it, with no checks or conversions.
 */
package com.kd.base.model;

public class BasicUserInfo {
    private String uid;
    private String userName;
    private String token;
    private String imSigin;
    /**
     * Kept as text. The Kotlin beans in this package default vip to "0", but a null here has no
     * such default.
     */
    private String vip;
    private String gender;
    private String nickname;
    private String avatar;
    /**
     * Coordinates are text too, so a caller needing numbers must parse them and handle null or
     * malformed values.
     */
    private String longitude;
    private String latitude;
    /**
     * Three separate address levels; nothing here checks that they agree.
     */
    private String province;
    private String city;
    private String area;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImSigin() {
        return imSigin;
    }

    public void setImSigin(String imSigin) {
        this.imSigin = imSigin;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
