/*
 * Shows either the terms of use or the privacy policy in a WebView, chosen by an integer intent
 * extra. initViews must resolve the extra before it sets the title and loads the page, since both
 * read the fields it fills. A progress bar tracks page loading through the web and chrome clients.
 */
package com.meldelin.ui.setting

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.meldelin.R
import com.meldelin.ui.BaseActivity
import com.meldelin.util.extension.logDebug
import kotlinx.android.synthetic.main.activity_terms_and_policy.*

class TermsPolicyActivity : BaseActivity() {

    private val tag = "TermsPolicyActivity"
    private var url: String? = null
    private var title: String = ""

    override fun getLayoutId(): Int = R.layout.activity_terms_and_policy

    override fun initListeners() {
        super.initListeners()
        iv_back.setOnClickListener { finish() }
    }

    override fun initViews() {
        super.initViews()
        resolveTermsContent()
        tv_title.text = title
        loadWebPage()
    }

    private fun resolveTermsContent() {
        // 1 selects the terms and 2 the privacy policy. A missing extra (-1) or any other value
        // leaves url null and title empty, so the screen shows a blank title and loads nothing.
        val type = intent.getIntExtra("TERMS_AND_POLICY", -1)
        if (type == 1) {
            title = getString(R.string.terms_of_use)
            url = "https://m.lingo.example/agreement/terms.html"
        } else if (type == 2) {
            title = getString(R.string.privacy_policy)
            url = "https://m.lingo.example/agreement/privacy.html"
        }
    }

    private fun loadWebPage() {
        logDebug(tag, "URL:  $url")
        if (!url.isNullOrEmpty()) {
            // Uses a cached copy when one exists, even a stale one, and goes to the network only
            // otherwise.
            webview.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            webview.loadUrl(url)

            webview.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
                    super.onPageStarted(view, s, bitmap)
                    progressBar?.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView?, s: String?) {
                    super.onPageFinished(view, s)
                    progressBar?.visibility = View.GONE
                }

                // Every link opens inside this WebView instead of an outside browser, and
                // returning true marks the navigation as handled here.
                override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
                    view?.loadUrl(s)
                    return true
                }
            }

            webview.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, i: Int) {
                    super.onProgressChanged(view, i)
                    // Progress runs from 0 to 100 and is copied straight into the bar.
                    progressBar?.progress = i
                }

                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                }
            }
        }
    }
}
