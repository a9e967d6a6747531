/*
 * Runs Demo2Activity's setup, then publishes the layout's drawer through a companion field so
 * other classes and tests can open it.
 */
package com.melnevio.grocera.activity

import android.os.Bundle
import androidx.drawerlayout.widget.DrawerLayout
import com.melnevio.grocera.R
import com.melnevio.grocera.demo2.Demo2Activity

class NavigationActivity : Demo2Activity() {

    companion object {
        /**
         * Shared by every instance and only ever set here; it is null until one is created.
         */
        var drawerLayout: DrawerLayout? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        drawerLayout = findViewById(R.id.drawer_layout)
    }
}
