/*
 * Shows a document in a WebView under an action bar, taking the title and the source from intent
 * extras. A non-blank "path" is loaded as a URL through initWeb, which configures the view and
 * toggles a loading indicator as pages start and finish. Otherwise, non-blank "content" is
 * rendered directly as HTML. With neither extra the view stays empty.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import kotlinx.android.synthetic.main.activity_document_web_preview.*

class DocumentWebPreviewActivity : BaseActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_web_preview)
        setActionBarTitle(intent.getStringExtra("title") ?: "文档预览")
        // When both extras are present, "path" wins.
        if(!intent.getStringExtra("path").isNullOrBlank()){
            loge("PATH: "+intent.getStringExtra("path"))
            initWeb(intent.getStringExtra("path")?:"")
        }else if(!intent.getStringExtra("content").isNullOrBlank()){
            // With a null base URL the string is rendered as UTF-8 HTML. This branch installs no
            // client, so no loading indicator is shown.
            webView.loadDataWithBaseURL(null, intent.getStringExtra("content"), "text/html", "UTF-8", null)
        }

    }

    private fun initWeb(url: String) {
        webView.settings?.javaScriptEnabled = true
        webView.settings?.setSupportZoom(true)
        webView.settings?.setBuiltInZoomControls(true)
        webView.settings?.setDisplayZoomControls(false)
        webView.setVerticalScrollBarEnabled(false)
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        webView.settings?.defaultTextEncodingName = "UTF-8"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from API 21, hence the version check. It lets
            // http subresources load inside https pages.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webView.loadUrl(url)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Once the activity is finishing, the loading indicator is left untouched.
                if (isFinishing) {
                    return
                }
                super.onPageFinished(view, url)
                loading(false)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (isFinishing) {
                    return
                }
                super.onPageStarted(view, url, favicon)
                loading(true)
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Any certificate error cancels the load, so the page is not shown.
                handler.cancel()
            }
        }
    }
}
