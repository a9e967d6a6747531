/*
 * Robolectric tests of the drawer's expandable menu. Each test builds an activity, opens its
 * drawer and taps rows. It then checks which URL the dashboard web view last loaded, which groups
 * are expanded and what the visible rows show. The helpers share state with the app through static
 * fields: NavigationActivity.drawerLayout opens the drawer, and DashFragment.webView gives the
 * last loaded URL.
 */
package com.melnevio.grocera

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import com.melnevio.grocera.activity.NavigationActivity
import com.melnevio.grocera.demo2.Demo2Activity
import com.melnevio.grocera.demo2.ExpandableListAdapter
import com.melnevio.grocera.demo2.ExpandedMenuModel
import com.melnevio.grocera.fragment.DashFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    /**
     * Sets up the activity, opens the drawer without animation and lets the looper lay out the
     * list. It then checks that six rows are on screen, since childCount counts only laid-out
     * rows.
     */
    private fun menu(activity: Class<out Demo2Activity>): ExpandableListView {
        val list = Robolectric.buildActivity(activity).setup().get().findViewById<ExpandableListView>(R.id.navigationmenu)
        // When the field is null, as the third test makes it, the safe call opens nothing.
        NavigationActivity.drawerLayout?.openDrawer(GravityCompat.START, false)
        // The lambda always gives null, so await idles the looper for the whole second.
        await(1) { null }
        assertEquals(6, list.childCount)
        return list
    }

    /**
     * The row argument is a visible-row index, not a group position, so it shifts as groups expand
     * above it.
     */
    private fun ExpandableListView.text(row: Int) = getChildAt(row).findViewById<TextView>(R.id.submenu).text.toString()

    private fun ExpandableListView.tapGroup(group: Int) {
        // The row index is passed as both position and id; it matches the group position only
        // while no group above is expanded.
        performItemClick(getChildAt(group), group, group.toLong())
        await(1) { null }
    }

    /**
     * The shadow reports the last URL the static dashboard web view was asked to load.
     */
    private fun lastUrl() = shadowOf(DashFragment.webView).lastLoadedUrl

    @Test
    fun rowsLoadTheirPagesAndGroupsExpand() {
        val list = menu(NavigationActivity::class.java)
        // Hidden first, so the VISIBLE check below shows that the row tap turned it on again.
        DashFragment.progressBar!!.visibility = View.GONE
        list.getChildAt(1).performClick()
        assertEquals("URL 2", lastUrl())
        assertEquals(View.VISIBLE, DashFragment.progressBar!!.visibility)

        list.tapGroup(2)
        // Once group 2 is expanded, rows 2 to 5 are group 2, its two children and then the next
        // group.
        assertEquals(listOf("Icon 3", "Sub 1", "Sub 2", "ICon 4"), (2..5).map { list.text(it) })
        list.getChildAt(4).performClick()
        assertEquals("SUBURL 2", lastUrl())
        list.tapGroup(2)
        assertFalse(list.isGroupExpanded(2))
        // After group 2 collapses, the next group moves back up to row 3.
        assertEquals("ICon 4", list.text(3))

        // A row recycled from a childless group leaves a tap on group 2 to the list, which expands it.
        val adapter = list.expandableListAdapter
        val row = adapter.getGroupView(2, false, adapter.getGroupView(0, false, null, list), list)
        assertFalse(row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)))
    }

    @Test
    fun rowsLoadNothingOfflineOrWithoutPage() {
        val list = menu(NavigationActivity::class.java)
        goOffline()
        list.getChildAt(0).performClick()
        assertEquals("No internet connected", ShadowToast.getTextOfLatestToast())
        // The URL is still the dashboard address loaded at setup, so the offline tap loaded
        // nothing.
        assertEquals(Constants.DASHBOARD, lastUrl())

        val header = ExpandedMenuModel()
        header.setIconUrl("NA")
        // A single "NA" group with no children gets its own adapter, and a tap on its row is
        // tried.
        ExpandableListAdapter(list.context, arrayListOf(header), HashMap(), list).getGroupView(0, false, null, list).performClick()
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun demoMenuTogglesOnlyGroupsTwoAndThree() {
        NavigationActivity.drawerLayout = null // as when no NavigationActivity has been opened
        val list = menu(Demo2Activity::class.java)
        // Setting up Demo2Activity logs exactly one entry under this tag.
        assertEquals(" 6 2", ShadowLog.getLogsForTag("List log").single().msg)
        list.getChildAt(0).performClick()
        assertEquals("Url 1", lastUrl())
        list.tapGroup(0)
        assertFalse(list.isGroupExpanded(0))
        list.tapGroup(3)
        assertTrue(list.isGroupExpanded(3))
        // Group 3's three children follow its own row at 3, so they sit in rows 4 to 6.
        assertEquals(listOf("Sub 3", "Sub 4", "Sub 5"), (4..6).map { list.text(it) })
    }
}
