/*
 * Shows a navigation list of six header rows, two of which expand into sub-items. onCreate calls
 * prepareListData to fill the nullable header list and child map, then passes both, with the
 * ExpandableListView, to ExpandableListAdapter, which draws the rows and handles taps on them.
 * prepareListData has to run before the adapter is built, because both fields are force-unwrapped
 * when it is. A group click listener then toggles expansion by hand for positions 2 and 3, the
 * same positions that get child lists.
 */
package com.melnevio.grocera.demo2

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.ExpandableListView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.navigation.NavigationView
import com.melnevio.grocera.R

open class Demo2Activity : AppCompatActivity() {

    /**
     * Filled by prepareListData; header order matters, since the adapter and the group click
     * listener pick groups by index.
     */
    private var listDataHeader: ArrayList<ExpandedMenuModel>? = null
    /**
     * Lookups go through header objects taken from listDataHeader, so each key is one of those
     * header instances.
     */
    private var listDataChild: HashMap<ExpandedMenuModel, ArrayList<SubMenuModel>>? = null

    var navigationmenu: ExpandableListView? = null

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mMenuAdapter: ExpandableListAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demo2)
        navigationmenu = findViewById(R.id.navigationmenu)

        /******************************* Set item into expandable list  */
        prepareListData()
        mMenuAdapter = ExpandableListAdapter(this@Demo2Activity, listDataHeader!!, listDataChild!!, navigationmenu!!)

        // setting list adapter
        navigationmenu!!.setAdapter(mMenuAdapter)
        // Passing null removes the list's built-in group arrow; the adapter draws its own
        // indicator image instead.
        navigationmenu!!.setGroupIndicator(null)

        /***************************** Code for group click listener */  navigationmenu!!.setOnGroupClickListener { parent, v, groupPosition, id ->
            when (groupPosition) {
                // Group 2 toggles itself: tapped while open it collapses, otherwise it expands and
                // a child tap collapses it again. Each expansion installs a new child listener,
                // replacing the one the list held.
                2 -> {
                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition)
                    } else {
                        parent.expandGroup(groupPosition)
                        parent.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
                            parent.collapseGroup(groupPosition)
                        }
                    }
                }
                // Same handling for group 3, whose children are Sub 3, Sub 4 and Sub 5.
                3 -> {
                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition)
                    } else {
                        parent.expandGroup(groupPosition)
                        parent.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
                            parent.collapseGroup(groupPosition)
                        }
                    }
                }
            }
            // Returning true marks every group click as handled, so the list does not run its own
            // expand or collapse on top of the manual toggle above, and taps on other groups do
            // nothing here.
            true
        }
    }

    /**
     * Shows a long toast naming the tapped item and returns true so the drawer marks it selected;
     * a null view gets no listener.
     */
    private fun setupDrawerContent(navigationView: NavigationView?) {
        navigationView?.setNavigationItemSelectedListener { menuItem: MenuItem ->
                Toast.makeText(applicationContext, "Hello $menuItem", Toast.LENGTH_LONG).show()
                true
            }
    }

    // Preparing the list data
    private fun prepareListData() {
        // Both collections are created anew, so a second call replaces any earlier data.
        listDataHeader = ArrayList<ExpandedMenuModel>()
        listDataChild = HashMap<ExpandedMenuModel, ArrayList<SubMenuModel>>()

        // Adding item data
        var item: ExpandedMenuModel = ExpandedMenuModel()
        item.setIconName("Icon 1")
        item.setIconUrl("Url 1")
        item.setIconImg(R.drawable.ic_menu_camera)
        listDataHeader!!.add(item)

        item = ExpandedMenuModel()
        item.setIconName("Icon 2")
        item.setIconUrl("URL 2")
        item.setIconImg(R.drawable.ic_menu_gallery)
        listDataHeader!!.add(item)

        // Headers 3 and 4 set no URL; they sit at indices 2 and 3, which get child lists, so the
        // adapter never opens their URL.
        item = ExpandedMenuModel()
        item.setIconName("Icon 3")
        item.setIconImg(R.drawable.ic_menu_camera)
        listDataHeader!!.add(item)

        item = ExpandedMenuModel()
        item.setIconName("ICon 4")
        item.setIconImg(R.drawable.ic_menu_gallery)
        listDataHeader!!.add(item)

        item = ExpandedMenuModel()
        item.setIconName("ICon 5")
        item.setIconUrl("URL 5")
        item.setIconImg(R.drawable.ic_menu_camera)
        listDataHeader!!.add(item)

        item = ExpandedMenuModel()
        item.setIconName("ICon 6")
        item.setIconUrl("URL 6")
        item.setIconImg(R.drawable.ic_menu_gallery)
        listDataHeader!!.add(item)

        // Adding child data
        val heading1: ArrayList<SubMenuModel> = ArrayList()
        var item2: SubMenuModel = SubMenuModel()
        item2.setSubmenu_name("Sub 1")
        item2.setSubmenu_url("SUBURL 1")
        val item3 = SubMenuModel()
        item3.setSubmenu_name("Sub 2")
        item3.setSubmenu_url("SUBURL 2")
        heading1.add(item2)
        heading1.add(item3)
        val heading2: ArrayList<SubMenuModel> = ArrayList()
        item2 = SubMenuModel()
        item2.setSubmenu_name("Sub 3")
        item2.setSubmenu_url("SUBURL 3")
        val item4 = SubMenuModel()
        item4.setSubmenu_name("Sub 4")
        item4.setSubmenu_url("SUBURL 4")
        val item5 = SubMenuModel()
        item5.setSubmenu_name("Sub 5")
        item5.setSubmenu_url("SUBURL 5")
        heading2.add(item2)
        heading2.add(item4)
        heading2.add(item5)

        // Only indices 2 and 3 get children, matching the positions that getChildrenCount and the
        // group click listener check; index 2 gets two children, index 3 gets three.
        listDataChild!!.put(listDataHeader!!.get(2), heading1) // Header, Child data
        listDataChild!!.put(listDataHeader!!.get(3), heading2)

        // With the data above this logs six headers and two child entries, as " 6 2".
        Log.e("List log", " " + listDataHeader!!.size + " " + listDataChild!!.size)
    }
}
