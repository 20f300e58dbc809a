/*
 * Holds one photo for a personal detail view: its url and whether a shade overlay should be shown,
 * both set at construction and changeable later.
 */
package com.kd.base.model;

/**
 * Description: 个人详情照片
 */
public class UserDetailPhotoBean {
    /**
     * 照片url
     */
    private String url;
    /**
     * 是否显示阴影
     */
    private boolean showShade;

    public UserDetailPhotoBean(String url, boolean showShade) {
        this.url = url;
        this.showShade = showShade;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowShade() {
        return showShade;
    }

    public void setShowShade(boolean showShade) {
        this.showShade = showShade;
    }
}
