/*
 * A process-wide singleton whose URL fields are filled in by the caller and then resolved once by
 * init. app.host takes precedence, and otherwise DEBUG chooses the T or the M value. init must run
 * after those fields are set and before anything reads HOST_CONFIG, HOSTWEB_CONFIG, getImAppId or
 * getHttpConfig. Until then these hold empty strings or null.
 */
package com.kd.base.config;

import android.app.Application;

import com.quararen.ut.constans.Constants;

/**
 * The servers the app talks to. A debuggable build uses the test (T) values, others the
 * production (M) ones. The system property "app.host" points the API and web hosts elsewhere,
 * e.g. -Dapp.host=http://127.0.0.1:8080 for a server on this machine.
 */
public class EnvironmentConfig {
    private static final EnvironmentConfig INSTANCE = new EnvironmentConfig();

    /**
     * Static, unlike the other hosts, so it is read without getInstance.
     */
    public static String HOSTWEB_CONFIG = "";

    public String HOST_URL_M, HOST_URL_P, HOST_URL_T;
    public String HOST_WEB_URL_M, HOST_WEB_URL_P, HOST_WEB_URL_T;
    public String IMAPPID_T, IMAPPID_M;
    public String BUGLYAPPID_T, BUGLYAPPID_M;
    public String appId = "";
    public String channel = "";
    public String HOST_CONFIG = "";
    private String imAppId;
    private RenovaceHttpConfig httpConfig;

    public static EnvironmentConfig getInstance() {
        return INSTANCE;
    }

    public void init(Application app, Class<RenovaceHttpConfig> httpConfigClass) {
        String host = System.getProperty("app.host");
        HOST_CONFIG = host != null ? host : Constants.DEBUG ? HOST_URL_T : HOST_URL_M;
        HOSTWEB_CONFIG = host != null ? host : Constants.DEBUG ? HOST_WEB_URL_T : HOST_WEB_URL_M;
        // The IM app id has no app.host override.
        imAppId = Constants.DEBUG ? IMAPPID_T : IMAPPID_M;
        try {
            // The class needs an accessible no-argument constructor. A reflection failure becomes
            // an IllegalStateException that ends init, after the hosts have already been set.
            httpConfig = httpConfigClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getImAppId() {
        return imAppId;
    }

    public RenovaceHttpConfig getHttpConfig() {
        return httpConfig;
    }
}
