// Stand-in for the WeChat sign-in/share service behind MobManager.
package com.tortenex.lib_share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat counts as installed when the device has its package. Test hooks: unionid (the account authorization
 * hands on), shares (each share made, as {title, url, text, platform}).
 */
public class MobManager {
    public static final MobManager instance = new MobManager();
    public static final String PLATFORM = "Wechat";
    private Context context;
    public static String unionid = "wx-unionid";
    public static final List<String[]> shares = new ArrayList<>();

    public final int TYPE_WECHAT = 1;
    public final int TYPE_WECHATMOMENTS = 2;

    public interface AuthCallback {
        void onAuthorized(String platform, String token, String unionid);
    }

    public static MobManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isWechatInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Signs in with WeChat; the callback gets the account on the main thread, and is not called without WeChat. */
    public void authorization(AuthCallback callback) {
        if (!isWechatInstalled()) return;
        String u = unionid;
        new Handler(Looper.getMainLooper()).post(() -> callback.onAuthorized(PLATFORM, "wx-token", u));
    }

    /** Shares a link to WeChat (TYPE_WECHAT) or Moments (TYPE_WECHATMOMENTS); it is recorded and succeeds. */
    public void showShare(String title, String url, String text, int platform) {
        shares.add(new String[]{title, url, text, String.valueOf(platform)});
    }
}
