/*
 * Fixed web addresses for the password-recovery page and the dashboard page.
 */
package com.melnevio.grocera

object Constants {
    const val FORGOT_PASSWORD = "http://coordinator.example/state_coord_app/index.php/forgot_password"
    const val DASHBOARD = "http://coordinator.example/state_coord_app/index.php/dashboard"
}
