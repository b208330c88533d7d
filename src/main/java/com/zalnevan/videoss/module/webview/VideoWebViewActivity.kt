/*
 * Shows a web page in a WebView under a title bar with a back button. start packs the url and
 * title into an intent, adding NEW_TASK when the context is not an activity, and parseArguments
 * reads them back. The bar shows the given title; when that is null or empty, it takes each title
 * the page reports.
 */
package com.zalnevan.videoss.module.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.dordenia.common.app.KiiBaseActivity
import com.zalnevan.videoss.R

/**
 * 应用内网页: 显示 url 指向的页面, 标题栏显示传入的标题或页面自己的标题.
 */
class VideoWebViewActivity : KiiBaseActivity<ViewBinding>() {

    companion object {
        private const val EXTRA_URL = "extra_web_url"
        private const val EXTRA_TITLE = "extra_web_title"

        fun start(context: Context, url: String?, title: String? = null) {
            val intent = Intent(context, VideoWebViewActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
            // Without NEW_TASK, startActivity from a context that is not an activity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var url: String? = null
    private var title: String? = null

    override fun parseArguments(bundle: Bundle?) {
        url = bundle?.getString(EXTRA_URL)
        title = bundle?.getString(EXTRA_TITLE)
    }

    override fun createViewBinding(inflater: LayoutInflater): ViewBinding {
        val root = inflater.inflate(R.layout.video_activity_webview, null)
        // The binding only exposes the inflated root; views are looked up by id in initViews.
        return ViewBinding { root }
    }

    override fun getStatusBarView(): View? = findViewById(R.id.webview_status_bar)

    override fun isLightStatusBar(): Boolean = true

    override fun initViews() {
        val titleView = requireViewById<TextView>(R.id.webview_title_view)
        titleView.text = title
        requireViewById<View>(R.id.webview_title_back).setOnClickListener { finish() }
        val webView = requireViewById<WebView>(R.id.webview_webview)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, pageTitle: String?) {
                if (title.isNullOrEmpty()) {
                    titleView.text = pageTitle
                }
            }
        }
        // A null url leaves the WebView blank.
        url?.let { webView.loadUrl(it) }
    }
}
