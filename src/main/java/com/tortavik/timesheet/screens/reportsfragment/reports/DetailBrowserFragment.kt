/*
 * Shows a web page in a WebView inside a content fragment. create stores the URL, the title and a
 * nullable branding palette in the arguments Bundle, and the title getter and onViewCreated read
 * them back. A progress indicator is shown when the view is created and hidden when the page
 * finishes loading.
 */
package com.tortavik.timesheet.screens.reportsfragment.reports

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import butterknife.BindView
import com.tortavik.timesheet.R
import com.tortavik.timesheet.utils.helpers.BrandingPaletteHelper
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

class DetailBrowserFragment :ButterContentFragment() {


    companion object {

        /**
         * Keys shared by create and the readers below. Renaming one side alone breaks the argument
         * lookup.
         */
        protected val KEY_URL = "url"
        protected val KEY_TITLE = "titleStringResource"
        protected val KEY_BRANDING = "branding"

        fun create(url: String,
                   title: String,
                   brandingPalette: BrandingPaletteHelper?): DetailBrowserFragment {
            val detailBrowserFragment = DetailBrowserFragment()

            val args = Bundle()
            args.putString(KEY_URL, url)
            args.putString(KEY_TITLE, title)
            args.putParcelable(KEY_BRANDING, brandingPalette)
            detailBrowserFragment.arguments = args

            return detailBrowserFragment
        }
    }

    @BindView(R.id.web)
    lateinit var mWebView: WebView

    override fun getLayoutId(): Int {
        return R.layout.fragment_browser
    }

    override val titleString: String? get() {
        return arguments!!.getString(KEY_TITLE)
    }
    override fun hasLeftMenu(): Boolean {
        return false
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.showProgress()

        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true

        // This client's onPageFinished hides the progress shown above. It is set before loadUrl,
        // so the finish callback is in place before loading starts.
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                if (mWebView != null) {
                    this@DetailBrowserFragment.hideProgress()
                }
            }
        }

        mWebView.loadUrl(arguments!!.getString(KEY_URL))
    }
}
