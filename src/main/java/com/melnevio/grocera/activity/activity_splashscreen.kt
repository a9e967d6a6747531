/*
 * Shows the splash layout, then waits five seconds on a background thread. After the wait it opens
 * NavigationActivity if the stored is_login flag is true and activity_login otherwise, then closes
 * itself.
 */
package com.melnevio.grocera.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melnevio.grocera.R

class activity_splashscreen : AppCompatActivity() {

    // ACTIVITY LEVEL VARIABLES
    var activity: Activity? = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splashscreen)

        // The wait runs off the UI thread so the splash keeps drawing. startActivity and finish
        // are then called from this worker thread.
        Thread(object : Runnable {
            override fun run() {
                try {
                    Thread.sleep(5000)

                    val activitySharedPreferences = activity?.getSharedPreferences("", MODE_PRIVATE)
                    activitySharedPreferences?.let {
                        if (it.getBoolean("is_login", false)) {
                            val homeActivity = Intent(baseContext, NavigationActivity::class.java)
                            startActivity(homeActivity)
                        } else {
                            val loginActivity = Intent(baseContext, activity_login::class.java)
                            startActivity(loginActivity)
                        }
                    } ?: run {
                        val loginActivity = Intent(baseContext, activity_login::class.java)
                        startActivity(loginActivity)
                    }
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }).start()
    }
}
