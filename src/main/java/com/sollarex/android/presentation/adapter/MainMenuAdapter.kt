/*
 * Backs an expandable menu: each group is a title string from menus, and its children are the
 * SubMenu list stored in subMenus under that same title. Group rows show a chevron that matches
 * their expanded state, and child rows show the submenu title and report taps to the listener.
 * Group and child ids are just their positions, and hasStableIds is false.
 */
package com.sollarex.android.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.sollarex.android.R
import com.sollarex.android.domain.model.SubMenu
import com.zenbevex.nucleo.utils.ContextProvider
import com.zenbevex.nucleo.utils.extensions.onClick

class MainMenuAdapter(private val context: Context, private val menus: ArrayList<String>, private val subMenus: HashMap<String, ArrayList<SubMenu>>, private val listener: OnSubMenuClickListener ?= null)
    : BaseExpandableListAdapter() {
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroup(groupPosition: Int): Any {
        return menus[groupPosition]
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val groupTitle = getGroup(groupPosition)
        as String

        var view = convertView
        // A recycled convertView is reused as it is; only a null one is inflated from item_menu.
        if (view == null){
            val infalInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = infalInflater.inflate(R.layout.item_menu,null)
        }
        view?.let {
            val imgDirection = view.findViewById<ImageView>(R.id.imgDirection)
            val tvTitle = view.findViewById<TextView>(R.id.tvMenu)

            // isExpanded picks the chevron: up for an open group, down for a closed one.
            if (isExpanded){
                imgDirection?.setImageResource(R.drawable.ic_appbar_macaronicheese_chevron_up)
            } else {
                imgDirection?.setImageResource(R.drawable.ic_appbar_macaronicheese_chevron_down)
            }
            tvTitle?.text = groupTitle
        }
        return view!!
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Every title in menus needs an entry in subMenus, otherwise the !! here and in getChild
     * throws NullPointerException.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return subMenus[menus[groupPosition]]!!.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return subMenus[menus[groupPosition]]!![childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val data = getChild(groupPosition,childPosition)
                as SubMenu

        var view = convertView
        if (view == null){
            val infalInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = infalInflater.inflate(R.layout.item_sub_menu,null)
        }

        val subMenu = view?.findViewById<TextView>(R.id.tvSubMenu)
        subMenu?.text = data.title
        // The colour is reset first because a recycled row may still carry the tomato colour from
        // an earlier child with id 2.
        subMenu?.setTextColor(ContextProvider.get().resources.getColor(R.color.colorBlackTwo))
        if (data.id == 2){
            subMenu?.setTextColor(ContextProvider.get().resources.getColor(R.color.colorTomato))
        }

        // The handler captures the data from this bind; with no listener the tap does nothing.
        view?.onClick {
            this.listener?.onSubMenuClicked(data)
        }

        return view!!
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    interface OnSubMenuClickListener {
        fun onSubMenuClicked(data: SubMenu)
    }

    override fun getGroupCount(): Int {
        return menus.size
    }

    /**
     * Only menus is emptied, so getGroupCount drops to 0 and no group or child is requested
     * afterwards; subMenus keeps its entries.
     */
    fun clear() {
        menus.clear()
        this.notifyDataSetChanged()
    }
}
