/*
 * Robolectric tests of the password page activity and the dashboard fragment inside
 * NavigationActivity. The online tests check that each screen loads its address from Constants
 * with the expected settings. The password-page test also checks that its progress bar hides when
 * onPageFinished is called directly and that links reload in the same view. With no active
 * network, each screen shows a toast and loads nothing. DrawerTest also uses goOffline.
 */
package com.melnevio.grocera

import android.net.ConnectivityManager
import android.view.View
import com.melnevio.grocera.activity.ForgotPasswordActivity
import com.melnevio.grocera.activity.NavigationActivity
import com.melnevio.grocera.fragment.DashFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A null active network is how the shadow connectivity manager reports no connection.
 */
fun goOffline() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    @Test
    fun forgotPasswordLoadsItsPageAndFollowsLinks() {
        val page = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        val webView = page.webView
        assertEquals(Constants.FORGOT_PASSWORD, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.builtInZoomControls && webView.settings.domStorageEnabled)

        // The client callback is called directly here, since the shadow web view fires no page
        // callbacks.
        webView.webViewClient.onPageFinished(webView, Constants.FORGOT_PASSWORD)
        assertEquals(View.GONE, page.progressBar!!.visibility)
        // true means the client takes the link itself: it loads the URL in the same view and shows
        // the progress bar again.
        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, "http://coordinator.example/reset"))
        assertEquals("http://coordinator.example/reset", shadowOf(webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, page.progressBar!!.visibility)
    }

    @Test
    fun pagesLoadNothingOffline() {
        goOffline()
        val page = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        assertEquals("No internet connected", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(page.webView).lastLoadedUrl)
        // Cleared so the next check sees only the dashboard's toast.
        ShadowToast.reset()
        Robolectric.buildActivity(NavigationActivity::class.java).setup()
        assertEquals("No internet connected", ShadowToast.getTextOfLatestToast())
        // The fragment created by NavigationActivity is reached through its static field.
        assertNull(shadowOf(DashFragment.webView).lastLoadedUrl)
    }

    @Test
    fun dashboardLoadsItsPage() {
        Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val webView = DashFragment.webView!!
        assertEquals(Constants.DASHBOARD, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        webView.webViewClient.onPageFinished(webView, Constants.DASHBOARD)
        assertEquals(View.GONE, DashFragment.progressBar!!.visibility)
    }
}
