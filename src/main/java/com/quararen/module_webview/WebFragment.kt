/*
 * Creates its WebView in code with JavaScript and DOM storage on, and passes page titles to a
 * hosting WebActivity. It loads a URL only when setWebTransportModel is called.
 */
package com.quararen.module_webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.kd.base.model.WebTransportModel

/** Shows a web page; its title goes to the hosting WebActivity's toolbar. */
class WebFragment : Fragment() {
    lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this view.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            // Host activities other than WebActivity ignore the title, since the safe cast gives
            // null.
            override fun onReceivedTitle(view: WebView, title: String) {
                (activity as? WebActivity)?.setWebTitle(title)
            }
        }
        return webView
    }

    /**
     * Must be called after onCreateView, because webView is lateinit.
     */
    fun setWebTransportModel(model: WebTransportModel) {
        webView.loadUrl(model.url)
    }

    /** Goes back in the page's history, else closes the screen. */
    fun keyBack(): Boolean {
        if (webView.canGoBack()) webView.goBack() else requireActivity().finish()
        // Always true: the back key is consumed either way.
        return true
    }

    override fun onDestroyView() {
        webView.destroy()
        super.onDestroyView()
    }
}
