/*
 * Collects a username and password, rejects blank input, and sends both as query parameters in a
 * Volley GET request. A JSON reply whose "response" field is "200" saves a login flag, the user id
 * and the name to shared preferences, opens NavigationActivity and closes this screen. A reply of
 * "300" shows an invalid-credentials toast. A modal progress dialog covers the request and is
 * dismissed by both the success listener and the error listener. The forgot button opens
 * ForgotPasswordActivity.
 */
package com.melnevio.grocera.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonParser
import com.melnevio.grocera.R
import org.json.JSONException
import java.net.URLEncoder

class activity_login : AppCompatActivity() {

    // ACTIVITY LEVEL VARIABLES
    var activity: Activity? = this

    /**
     * Views and entered credentials sit in the companion, so they are shared by every instance and
     * overwritten on each onCreate and click.
     */
    companion object {
        lateinit var webView: WebView
        var btnLogin: Button? = null
        var btnForgot: Button? = null
        var edtUsername: EditText? = null
        var edtPassword: TextInputEditText? = null
        var username: String? = null
        var password: String? = null
    }

    var validData: Boolean = false
    var fragment: Fragment? = null
    var progress: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        supportActionBar?.hide()

        progress = ProgressDialog(this)
        progress?.setTitle("Validating Credentials")
        progress?.setMessage("Wait while signing in...")
        // Not cancelable, so the dialog only closes through the dismiss calls in userLogin's
        // listeners.
        progress?.setCancelable(false)

        btnLogin = findViewById(R.id.btn_login)
        btnForgot = findViewById(R.id.btn_forgot)
        edtUsername = findViewById(R.id.edt_username)
        edtPassword = findViewById(R.id.edt_password)

        btnLogin?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                username = edtUsername?.text.toString()
                password = edtPassword?.text.toString()
                validData = true

                // If the view's text is null, toString() yields the literal "null", which is why
                // that string is rejected along with empty input. Both fields are checked, so both
                // errors can show at once.
                if (username == null || username == "null" || username!!.isEmpty()) {
                    Log.e("LOGIN DATA", "Empty username")
                    validData = false
                    edtUsername?.error = "Please enter username"
                }

                if (password == null || password == "null" || password!!.isEmpty()) {
                    Log.e("LOGIN DATA", "Empty password")
                    validData = false
                    edtPassword?.error = "Please enter password"
                }

                if (validData) {
                    userLogin(username!!, password!!)
                }
            }
        })

        btnForgot?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val forgotPasswordActivity = Intent(this@activity_login.baseContext, ForgotPasswordActivity::class.java)
                startActivity(forgotPasswordActivity)
            }
        })
    }

    /**
     * Builds a fresh request queue for this single call. Both values are URL-encoded as UTF-8 so
     * that spaces or "&" cannot break the query; for example "a b&c" becomes "a+b%26c".
     */
    private fun userLogin(username: String, password: String) {
        progress?.show()

        val queue = Volley.newRequestQueue(activity)
        val request = JsonObjectRequest(Request.Method.GET, "http://coordinator.example/state_coord_app/index.php/login_check?username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"), null,
                Response.Listener { response ->
                    try {
                        Log.e("LOGIN URL", response.getString("response"))

                        // The status arrives as a string, so the comparisons are against "200" and
                        // "300", not numbers.
                        if (response.getString("response") == "200") {
                            Toast.makeText(applicationContext, "Signed in successfully!", Toast.LENGTH_LONG).show()

                            val dataJson = response.get("data").toString()
                            val data = JsonParser().parse(dataJson).asJsonObject

                            val activitySharedPreferences = activity?.getSharedPreferences("", MODE_PRIVATE)
                            activitySharedPreferences?.let {
                                val spEditor = it.edit()
                                spEditor.putBoolean("is_login", true)
                                // The id is read as an integer and stored as its decimal text, so
                                // 42 is saved as "42". The splash screen checks is_login from
                                // these preferences to skip this screen.
                                spEditor.putString("user_id", data["co_ordinator_id"].asInt.toString())
                                spEditor.putString("user_name", data["name"].asString)
                                spEditor.apply()
                            }

                            val homeActivity = Intent(baseContext, NavigationActivity::class.java)
                            startActivity(homeActivity)
                            // Finishing removes the login screen, so pressing back from the home
                            // screen does not return here.
                            this.finish()
                        }

                        // Any code other than "200" or "300" shows no message; the dialog is still
                        // dismissed below.
                        if (response.getString("response").equals("300")) {
                            Toast.makeText(applicationContext, "Invalid credentials", Toast.LENGTH_LONG).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, "Oops! something went wrong", Toast.LENGTH_LONG).show()
                    }

                    progress?.dismiss()
                    // Stopped after the reply, since this queue exists only for this one request.
                    queue.stop()
                }, Response.ErrorListener { error ->
            error.printStackTrace()
            progress?.dismiss()
            queue.stop()

            // The message may be null, which leaves checkError null; comparing it with == true
            // treats null as false. Only a connect failure gets a toast, while other errors are
            // just printed.
            val checkError: Boolean? = error.message?.contains("java.net.ConnectException")
            if (checkError == true) {
                Toast.makeText(applicationContext, "No internet connection", Toast.LENGTH_LONG).show()
            }
        })

        queue.add(request)
    }
}
