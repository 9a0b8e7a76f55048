/*
 * Shows a web page described by a WebParam from the launching intent, under a top bar with a back
 * button and the param's title. The web view fills the space below the bar and loads the URL with
 * a GET, or with a POST when postData is non-empty. The back key walks the page history before it
 * closes the activity.
 */
package com.fennefen.sdk.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup
import android.webkit.WebView
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.basicui.ext.commonTitle
import com.fennefen.core.service.WebParam
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.webView

class WebActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; onBackPressed reads it, so it depends on onCreate having built the
     * layout first.
     */
    lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent must carry the WebParam under this key; url, postData and title all come from
        // it.
        val webParam = intent.getParcelableExtra<WebParam>("javaClass")
        val url = webParam.url
        val postData = webParam.postData
        val title = webParam.title
        verticalLayout {
            // Top bar sized to the theme's top bar height
            ankoView({ QMUITopBar(it) }, 0) {
                QMUIStatusBarHelper.getStatusbarHeight(context)
                layoutParams = ViewGroup.MarginLayoutParams(
                    matchParent,
                    QMUIResHelper.getAttrDimen(context, com.fennefen.basicui.R.attr.qmui_topbar_height)
                )
                commonBackButton()
                commonTitle {
                    text = title
                }
            }
            // A height of 0 with weight 1 makes the web view take all the height left below the
            // fixed-height top bar.
            webView = webView {
                // Both settings are applied before the load call, so the first page already runs
                // with JavaScript and DOM storage.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                // A non-empty postData is sent, encoded as UTF-8, as the body of a POST request;
                // an empty one loads the URL with a GET.
                if (postData.isEmpty()) loadUrl(url) else postUrl(url, postData.toByteArray())
            }.lparams(matchParent, 0, 1f)
        }
    }

    /**
     * Back goes to the previous page while the web view has one; only on the first page does it
     * close the activity.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

}
