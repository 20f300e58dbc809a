/*
 * A picture message holding two ImgBean entries, origin and thump, each with a URL and a pixel
 * size. As a WatchAble it offers only the origin's URL for viewing, so thump plays no part in
 * that.
 */
package com.kd.base.helper.im.bean;

import com.hapi.mediawatch.WatchAble;

public class PicMessageInfo extends MessageInfo implements WatchAble {
    private ImgBean origin;
    private ImgBean thump;

    public ImgBean getOrigin() {
        return origin;
    }

    public void setOrigin(ImgBean origin) {
        this.origin = origin;
    }

    public ImgBean getThump() {
        return thump;
    }

    public void setThump(ImgBean thump) {
        this.thump = thump;
    }

    @Override
    public String getWatchUrl() {
        // Null when no origin has been set, even if thump has one.
        return origin == null ? null : origin.getPicUrl();
    }

    /**
     * A plain holder; width and height stay 0 until set.
     */
    public static class ImgBean {
        private String picUrl;
        private int imgWidth;
        private int imgHeight;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public void setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
        }

        public int getImgHeight() {
            return imgHeight;
        }

        public void setImgHeight(int imgHeight) {
            this.imgHeight = imgHeight;
        }
    }
}
