/*
 * Robolectric tests of the splash and sign-in screens, run against a local HTTP server on the port
 * given by the http.proxyPort system property. The tests read the app's shared preferences to see
 * what a sign-in saved and the latest toast to see what was reported. await lets background work
 * finish by idling the main looper until a toast or started activity shows up. A test keeps each
 * server it starts in server, so the @After method stops it.
 */
package com.melnevio.grocera

import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.melnevio.grocera.activity.ForgotPasswordActivity
import com.melnevio.grocera.activity.NavigationActivity
import com.melnevio.grocera.activity.activity_login
import com.melnevio.grocera.activity.activity_splashscreen
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

/**
 * Throws when the property is missing, since the null string cannot be parsed.
 */
val port = System.getProperty("http.proxyPort").toInt()

/** Idles the main looper until [get] gives a value, for up to [seconds]. */
fun <T> await(seconds: Int = 8, get: () -> T?): T? {
    // Runs seconds × 100 rounds; the default of 8 gives 800 tries, about 8 seconds of sleep.
    repeat(seconds * 100) {
        shadowOf(Looper.getMainLooper()).idle()
        get()?.let { return it }
        // Real sleeping lets work on other threads, such as network calls, move on between idles.
        Thread.sleep(10)
    }
    // Returns null on timeout, so callers passing { null } just spend the full time.
    return null
}

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private var server: HttpServer? = null

    @After
    fun stop() {
        server?.stop(0)
    }

    /**
     * The is_login, user_id and user_name checks below are read from this preferences file.
     */
    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE)

    private fun splashOpens(): String? {
        val splash = Robolectric.buildActivity(activity_splashscreen::class.java).setup().get()
        // Gives the class name of the activity the splash started within 8 seconds, or null if
        // none started.
        return await { shadowOf(splash).nextStartedActivity }?.component?.className
    }

    @Test
    fun splashRoutesBySignInState() {
        assertEquals(activity_login::class.java.name, splashOpens())
        // commit writes at once, so the second splash already sees the flag.
        prefs().edit().putBoolean("is_login", true).commit()
        assertEquals(NavigationActivity::class.java.name, splashOpens())
    }

    /**
     * Fills both fields, taps login and waits until a toast appears or time runs out; the
     * empty-field test passes 1 because no toast comes.
     */
    private fun login(username: String, password: String, seconds: Int = 8): activity_login {
        val login = Robolectric.buildActivity(activity_login::class.java).setup().get()
        login.findViewById<EditText>(R.id.edt_username).setText(username)
        login.findViewById<EditText>(R.id.edt_password).setText(password)
        login.findViewById<Button>(R.id.btn_login).performClick()
        await(seconds) { ShadowToast.getTextOfLatestToast() }
        return login
    }

    @Test
    fun knownUserSignsIn() {
        server = CoordinatorServer.start(port)
        val login = login("asha", "green&leaf")
        assertEquals("Signed in successfully!", ShadowToast.getTextOfLatestToast())
        assertTrue(prefs().getBoolean("is_login", false))
        // The server sends the id as the number 7, and it is read back as the string "7".
        assertEquals("7", prefs().getString("user_id", null))
        assertEquals("Asha Rao", prefs().getString("user_name", null))
        assertEquals(NavigationActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun failedSignInsSayWhy() {
        server = CoordinatorServer.start(port)
        // With a wrong password the server answers response 300, which shows as "Invalid
        // credentials".
        login("asha", "green")
        assertEquals("Invalid credentials", ShadowToast.getTextOfLatestToast())
        // With the server stopped the request cannot connect, and the app reports that as a
        // missing connection.
        server!!.stop(0)
        // Without this reset, await would return at once on the previous toast.
        ShadowToast.reset()
        login("asha", "green&leaf")
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        // Every path gets an empty JSON object, which has no response field.
        server!!.createContext("/") { it.sendResponseHeaders(200, 2); it.responseBody.use { o -> o.write("{}".toByteArray()) } }
        server!!.start()
        ShadowToast.reset()
        login("asha", "green&leaf")
        assertEquals("Oops! something went wrong", ShadowToast.getTextOfLatestToast())
        // None of the three failed attempts saved the sign-in flag.
        assertTrue(!prefs().contains("is_login"))
    }

    @Test
    fun emptyFieldsAreRefusedAndForgotOpensItsPage() {
        server = CoordinatorServer.start(port)
        val login = login("", "", 1)
        assertEquals("Please enter username", login.findViewById<EditText>(R.id.edt_username).error)
        assertEquals("Please enter password", login.findViewById<EditText>(R.id.edt_password).error)
        // The refused form showed neither a dialog nor a toast.
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(ShadowToast.getTextOfLatestToast())
        login.findViewById<Button>(R.id.btn_forgot).performClick()
        assertEquals(ForgotPasswordActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }
}
