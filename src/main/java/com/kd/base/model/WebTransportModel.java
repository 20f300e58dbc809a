/*
 * Serializable carrier of title, url, uid and referrer handed to a web page view.
 */
package com.kd.base.model;

import java.io.Serializable;

/**
 * Description: webView页面传递model
 */
public class WebTransportModel implements Serializable {
    public String title;
    public String url;
    public String uid;
    public String referrer;
}
