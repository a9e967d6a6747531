/*
 * Shows the dashboard web page in the fragment's layout. onCreateView inflates the layout and
 * stores its web view and progress bar in companion fields, where other classes and tests reach
 * them. It hides the progress bar when a page finishes loading. If the shared connection checker
 * reports no network, it shows a toast and loads nothing; otherwise it loads the dashboard address
 * and turns on script, zoom and DOM storage.
 */
package com.melnevio.grocera.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.melnevio.grocera.Constants
import com.melnevio.grocera.R
import com.melnevio.grocera.activity.ForgotPasswordActivity

class DashFragment : Fragment() {

    companion object {
        val DetectConnection = ForgotPasswordActivity.DetectConnection
        /**
         * These are static, so each new fragment's views replace the last one's; DrawerTest and
         * WebPagesTest read them from here.
         */
        var webView: WebView? = null
        var progressBar: ProgressBar? = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_dash, container, false)

        webView = view.findViewById(R.id.webview)
        progressBar = view.findViewById(R.id.progressBar)

        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressBar!!.visibility = View.GONE
            }
        }

        if (!DetectConnection.checkInternetConnection(requireContext())) {
            Toast.makeText(requireContext(), "No internet connected", Toast.LENGTH_LONG).show()
        } else {
            webView!!.requestFocus()
            webView!!.loadUrl(Constants.DASHBOARD)

            // These settings are applied only on the online path, so an offline view keeps its
            // defaults.
            webView!!.settings.javaScriptEnabled = true
            webView!!.settings.builtInZoomControls = true
            // Pinch zoom stays available while the on-screen zoom buttons stay hidden.
            webView!!.settings.displayZoomControls = false
            webView!!.settings.domStorageEnabled = true
        }
        return view
    }
}
