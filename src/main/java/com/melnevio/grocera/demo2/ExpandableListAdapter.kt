/*
 * Supplies rows for an ExpandableListView from a header list and a map from header to its
 * sub-items. Groups reported as childless draw without an arrow and handle their own tap: they
 * close the shared NavigationActivity drawer and pass the header URL to openMenu, unless it is
 * "NA". Groups with children show an up or right arrow and leave taps to the list so it can expand
 * them; each child row opens its own URL the same way. openMenu depends on static state in
 * DashFragment, a progress bar that must be set before any link tap and a web view.
 */
package com.melnevio.grocera.demo2

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.melnevio.grocera.R
import com.melnevio.grocera.activity.NavigationActivity
import com.melnevio.grocera.fragment.DashFragment

class ExpandableListAdapter(

    private val mContext: Context,
    private val mListDataHeader: ArrayList<ExpandedMenuModel>,
    private val mListDataChild: HashMap<ExpandedMenuModel, ArrayList<SubMenuModel>>,
    internal var expandList: ExpandableListView

) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int {
        Log.d("GROUPCOUNT", mListDataHeader.size.toString());
        // Returns six with the data Demo2Activity builds.
        return mListDataHeader.size
    }

    /**
     * Only positions 2 and 3 are looked up in the child map. Every other group reports 0 children
     * and so draws as a plain, clickable row.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        var count = 0
        when (groupPosition) {
            // The map must hold an entry for the headers at 2 and 3, or the !! operator throws
            // NullPointerException. With Demo2Activity's data this gives 2 for group 2 and 3 for
            // group 3.
            2 -> count = mListDataChild[mListDataHeader[groupPosition]]!!.size
            3 -> count = mListDataChild[mListDataHeader[groupPosition]]!!.size
        }
        return count
    }

    override fun getGroup(groupPosition: Int): Any {
        return mListDataHeader[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        Log.d("CHILD", "" + mListDataChild[mListDataHeader[groupPosition]]!![childPosition])
        // Throws for a group with no map entry, so this works only for groups whose
        // getChildrenCount is above zero.
        return mListDataChild[mListDataHeader[groupPosition]]!![childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        // With hasStableIds returning true, the list treats these position ids as fixed, which
        // holds while the header list keeps its order.
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Only the child index is used, so the first child of group 2 and the first of group 3
        // both get id 0.
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var convertView = convertView
        val header = getGroup(groupPosition) as ExpandedMenuModel
        // A recycled row is reused as is, so every field and listener below is set again on each
        // call.
        if (convertView == null) {
            val inflater = mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.listheader, null)
        }
        val lblListHeader = convertView!!
            .findViewById<TextView>(R.id.submenu)
        val headerIcon = convertView
            .findViewById<ImageView>(R.id.iconimage)
        val headerIndi = convertView
            .findViewById<ImageView>(R.id.indicatorImage)
        lblListHeader.setTypeface(null, Typeface.NORMAL)
        lblListHeader.text = header.iconName
        headerIcon.setImageResource(header.iconImg)

        // Zero children means the header acts as a direct link: the arrow is hidden and the row
        // takes the tap itself.
        if (getChildrenCount(groupPosition) == 0) {
            headerIndi.visibility = View.GONE
            convertView.setOnClickListener(View.OnClickListener
            {
                // NavigationActivity.drawerLayout stays unset on a Demo2Activity of its own, so
                // there the drawer is left open.
                NavigationActivity.drawerLayout?.closeDrawers()
                // "NA" marks a header with no page; it gets a toast instead of a load.
                if (header.iconUrl == "NA") {

                    Toast.makeText(mContext, "No Data Available", Toast.LENGTH_LONG).show()

                } else {
                    openMenu(header.iconUrl)
                }
            }
            )
        } else {
            headerIndi.visibility = View.VISIBLE
            // A row recycled from a childless group drops its click, so the list gets the tap and
            // expands the group.
            convertView.setOnClickListener(null)
            convertView.isClickable = false
            // isExpanded comes from the list, so the arrow follows each expand or collapse once
            // the row is redrawn.
            if (isExpanded) {
                headerIndi.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
            } else {
                headerIndi.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_black_24dp)
            }
        }

        return convertView
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {

        val child = getChild(groupPosition, childPosition) as SubMenuModel
        var view = convertView
        if (view == null) {
            val inflater = mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.list_submenu, null)
        }

        val txtListChild = view!!
            .findViewById<TextView>(R.id.submenu)

        txtListChild.text = child.getSubmenu_name()
        // Closes the drawer first, then loads this child's URL through openMenu.
        view.setOnClickListener(View.OnClickListener {
            NavigationActivity.drawerLayout?.closeDrawers()

            openMenu(child.getSubmenu_url())
        })
        return view
    }

    /**
     * Loads url into DashFragment's shared web view only after the connectivity check passes;
     * offline it just shows a toast and leaves the web view as it was.
     */
    fun openMenu(url: String)
    {
        if (!DashFragment.DetectConnection.checkInternetConnection(mContext))
        {
            Toast.makeText(mContext, "No internet connected", Toast.LENGTH_LONG).show()
        }
        else
        {
            Log.e("WEBURL EXP", url)
            // DashFragment.progressBar must be set before a tap reaches here, or !! throws; the
            // bar is shown before the load starts.
            DashFragment.progressBar!!.visibility = View.VISIBLE
            DashFragment.webView?.loadUrl(url)
        }
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // Returning true marks every child row as selectable for the list.
        return true
    }

}
