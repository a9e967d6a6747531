/*
 * Shows a password-recovery web page in a WebView, starting from the address held in weburl. Every
 * link the page follows is loaded back into the same view, but only after a connectivity check. A
 * progress bar appears while a page loads and is hidden when it finishes. If there is no
 * connection when the screen opens, a toast is shown and nothing is loaded.
 */
package com.melnevio.grocera.activity

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.melnevio.grocera.Constants
import com.melnevio.grocera.R

/*
    This is the activity which we have to show when "Forgot Password" button is clicked.
 */
class ForgotPasswordActivity : AppCompatActivity() {

    object DetectConnection {
        /**
         * Returns true only when there is an active network that reports itself both available and
         * connected; having no active network gives false.
         */
        fun checkInternetConnection(context: Context): Boolean {
            val con_manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            return con_manager.activeNetworkInfo != null && con_manager.activeNetworkInfo!!.isAvailable &&
                    con_manager.activeNetworkInfo!!.isConnected
        }
    }

    // ACTIVITY LEVEL VARIABLES
    var activity: Activity? = this
    lateinit var webView: WebView
    var progressBar: ProgressBar? = null

    companion object {
        /**
         * Because this lives in the companion, it keeps the last URL the view navigated to, so a
         * later launch of this activity in the same process reopens that page instead of the
         * starting constant.
         */
        var weburl: String? = Constants.FORGOT_PASSWORD
        private var context: Context? = null
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_dash)

        webView = findViewById(R.id.webview)
        progressBar = findViewById(R.id.progressBar)

        // Returning true keeps every link inside this view; the URL is loaded by hand only when
        // connected, so without a connection the click is dropped after the toast.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                weburl = url
                if (!DetectConnection.checkInternetConnection(applicationContext)) {
                    Toast.makeText(applicationContext, "No internet connected", Toast.LENGTH_LONG).show()
                } else {
                    progressBar!!.visibility = View.VISIBLE
                    view?.loadUrl(url!!)
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Runs after every page, including the first, so the bar shown on each link click
                // is always cleared.
                progressBar!!.visibility = View.GONE
            }
        }

        if (!DetectConnection.checkInternetConnection(applicationContext)) {
            Toast.makeText(applicationContext, "No internet connected", Toast.LENGTH_LONG).show()
        } else {
            webView.requestFocus()
            webView.loadUrl(weburl!!)

            // These settings are applied only on the connected path, after the first load has been
            // requested.
            webView.settings.javaScriptEnabled = true
            webView.settings.builtInZoomControls = true
            webView.settings.displayZoomControls = false
            webView.settings.savePassword = true
            webView.settings.domStorageEnabled = true
        }
    }
}
