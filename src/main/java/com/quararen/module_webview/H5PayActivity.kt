/*
 * Hosts a payment page in a WebView. It builds a JSON user agent that carries the login token and
 * app details, loads the routed URL, and sends every navigation through its own client. That
 * client opens payment-app schemes in outside apps, adds a Referer header to http(s) loads, and
 * gives the token agent only to the start page's host. The page calls back through the
 * reloadVipData bridge to refresh the cached VIP flag. The userAgent and isRetrun fields are
 * shared by setup, the client, the back key and the resume hooks.
 */
package com.quararen.module_webview

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.net.toUri

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.hipi.vm.LifeCircleCallBack
import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.base.basevm.SpotAction
import com.kd.base.basevm.SpotVm
import com.kd.base.config.EnvironmentConfig
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.OperationEvent
import com.kd.base.model.WebTransportModel
import com.quararen.module_webview.vm.VipQueryVm
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil

import java.util.HashMap
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_h5_pay.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class H5PayActivity : BaseActivity() {
    /**
     * Filled by ARouter.inject in onCreate and dereferenced with !! throughout, so the screen has
     * to be opened with a model.
     */
    @Autowired
    @JvmField
    var mWebTransportModel: WebTransportModel? = null

    val spotVm: SpotVm by lazyVm()

    /**
     * Used by the JavaScript bridge to re-query VIP state after the page reports a payment.
     */
    private val vipVm: VipQueryVm by lazyVm()

    override fun getToolBarTitle(): String {
        return getString(R.string.mine_h5_pay_title)
    }

    override val isToolBarEnable: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first, so mWebTransportModel is already set before anything else in this
        // activity's creation reads it.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setImmersionBar(true, true, false, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_h5_pay
    }

    override fun initViewData() {
        val showParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        // Records a VIP_OPEN spot event tagged with the model's referrer each time the view data
        // is set up.
        spotVm.spot(SpotAction.VIP_OPEN.name, mWebTransportModel!!.referrer)
        web_view.layoutParams = showParams
        setView()
    }

    //捕获从h5按下的返回按钮
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Before any page has loaded, the WebView has no URL, so the routed start URL stands in.
        val url: String = web_view.url ?: mWebTransportModel!!.url
        // Other keys, and back on a page under the VIP-open path, go to the base handling; back
        // anywhere else is consumed and returns the WebView to the start page instead of closing
        // the screen.
        if (keyCode != KeyEvent.KEYCODE_BACK || url.startsWith(EnvironmentConfig.getInstance().HOST_CONFIG + "/tortenex-social/social/vip/open/")) {
            return super.onKeyDown(keyCode, event)
        }
        // The token agent is restored first, because shouldOverrideUrlLoading may have cleared it
        // for another host.
        web_view.settings.userAgentString = userAgent
        web_view.loadUrl(mWebTransportModel!!.url)
        return true
    }

    override fun observeLiveData() {}

    /**
     * 配置webview的设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setView() {
        val webSettings = web_view.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = false
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.loadWithOverviewMode = true
        webSettings.setAppCacheEnabled(true)
        webSettings.databaseEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.textZoom = 100
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // With caching off, each load fetches the page fresh; mixed content is blocked only from
        // Lollipop on, where the setting exists.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // The client has to be set before the first loadUrl, so that even the first link taps are
        // handled by shouldOverrideUrlLoading.
        web_view.webViewClient = mWebViewClient
        web_view.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                // The toolbar tracks the title of whatever page the WebView is showing.
                reSetToolbarTitle(title)
                super.onReceivedTitle(view, title)
            }
        }
        //设置网页与本地交互的内容
        try {
            // The page reads app and session details from the user agent, so the JSON object
            // itself becomes the agent string.
            val json = JSONObject()
            json.put("platform", "Android")
            json.put("token", UserInfoManager.basicUserInfo!!.token)
            json.put("appId", EnvironmentConfig.getInstance().appId)
            json.put("appChannel", EnvironmentConfig.getInstance().channel)
            json.put("appVer", AppUtil.getVersionName(AppCache.getContext()).toString())
            json.put("appId", EnvironmentConfig.getInstance().appId)
            json.put("X-Action", "")
            json.put("X-Referrer", mWebTransportModel?.referrer)
            // Kept in a field so the back key, the lanapp scheme and same-host loads can put the
            // same agent back later.
            userAgent = json.toString()
            web_view.settings.userAgentString = userAgent
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Loaded only after the agent is set, so the first request already carries the token.
        web_view.loadUrl(mWebTransportModel!!.url)
        // Any download URL is handed to ACTION_VIEW so another app handles it; the other listener
        // arguments are not used.
        web_view.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val intent = Intent(Intent.ACTION_VIEW, url.toUri())
            startActivity(intent)
        }
        //html页面调用native方法
        web_view.addJavascriptInterface(object {
            @JavascriptInterface
            fun postMessage() {
                // Other screens subscribed on EventBus receive a status-2 event with the current
                // user id before the VIP query even returns.
                val event = OperationEvent()
                event.status = 2
                event.setUid(UserInfoManager.getUserId())
                EventBus.getDefault().post(event)
                // On success only the vip flag of the cached user is replaced and saved; a failed
                // query leaves the cache unchanged.
                vipVm.getVip(LifeCircleCallBack(lifecycle, {
                    val user = UserInfoManager.basicUserInfo
                    user?.vip=it.vip
                    UserInfoManager.updateUserInfo(user!!)
                }, {
                }))
            }
        }, "reloadVipData")
    }

    override fun onResume() {
        super.onResume()
        web_view.onResume()
        // False on the first resume, so h5ReturnPage is called only when the user comes back, for
        // example from a payment app.
        if (isRetrun) {
            web_view.loadUrl("javascript:h5ReturnPage()")
        }
        isRetrun = true
    }

    override fun onPause() {
        super.onPause()
        //暂停网页背景音乐
        web_view.loadUrl("javascript:h5MusicPauseJs()")
        web_view.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        web_view.destroy()
    }

    //利用WebViewClient帮助WebView去处理一些页面控制和请求通知
    private val mWebViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}
        //重写此方法表明点击网页里面的链接还是在当前的webview里跳转
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val context: Activity = this@H5PayActivity
            when {
                // Payment-app links leave the WebView and open through ACTION_VIEW.
                url.startsWith("alipays:") || url.startsWith("alipay") -> {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                        // Reached when no activity can open the link, in which case the user is
                        // offered an install.
                        AlertDialog.Builder(context)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装") { _, _ ->
                                    Util.toInstallAliPay(context)
                                }
                                .setNegativeButton("取消", null).show()
                    }
                }
                url.contains("weixin://") -> {
                    // The package check comes before the intent, so a missing app shows a toast
                    // and the page stays where it is.
                    if (!AppUtil.isAppInstalled(this@H5PayActivity, "com.tencent.mm")) {
                        Toast.makeText(AppCache.getContext(), "您没有安装微信客户端", Toast.LENGTH_SHORT)
                                .show()
                        return true
                    }
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                }
                else -> {
                    // Custom schemes other than the ones matched above are handled here.
                    if (!url.startsWith("http") && !url.startsWith("https")) {
                        if (url.startsWith("lanapp://")) {
                            view.settings.userAgentString = userAgent
                            view.loadUrl(mWebTransportModel!!.url) //处理自定义scheme
                        } else if (!isLocalOrScriptScheme(url)) {
                            view.loadUrl(url)
                        }
                    } else {
                        // For http(s) links, the Referer is derived from the configured host
                        // rather than from the current page.
                        val extraHeaders = HashMap<String, String>(1)
                        val mHost = EnvironmentConfig.getInstance().HOST_CONFIG
                        var ref = getDomainHost(mHost)
                        if (TextUtils.isEmpty(ref)) {
                            ref = "http://referer-host.example"
                        } else if (!ref.startsWith("http://") && !ref.startsWith("https://")) {
                            if (mHost.startsWith("https://")) {
                                ref = "https://$ref"
                            } else {
                                ref = "http://$ref"
                            }
                        }
                        extraHeaders["Referer"] = ref
                        // The user agent carries the token, so other hosts get the WebView's default one.
                        view.settings.userAgentString = if (url.toUri().host == mWebTransportModel!!.url.toUri().host) userAgent else null
                        view.loadUrl(url, extraHeaders)
                    }
                }
            }
            // Returning true even after an explicit loadUrl keeps the WebView from loading the
            // same URL a second time.
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {}
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
        }
    }

    /**
     * Set to true by the first onResume and never reset.
     */
    private var isRetrun = false

    /** The user agent with the token and app details that the pay page reads. */
    private var userAgent = ""

    /**
     * The check ignores case and surrounding whitespace, so " JavaScript:x" counts as script and
     * is not loaded.
     */
    private fun isLocalOrScriptScheme(url: String): Boolean {
        val trimmed = url.trim()
        return trimmed.startsWith("javascript:", true)
                || trimmed.startsWith("file:", true)
                || trimmed.startsWith("content:", true)
    }

    fun getDomainHost(url: String): String {
        val pattern = Pattern.compile("(?<=http://|\\.)[^.]*?\\.(com|cn|net|org|biz|info|cc|tv)", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(url)
        // 无匹配时返回空串，由调用方使用默认地址
        return if (matcher.find()) matcher.group() else ""
    }
}
