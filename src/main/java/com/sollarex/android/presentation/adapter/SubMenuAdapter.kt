/*
 * Renders SubMenu entries as text rows and reports row clicks through OnSubMenuListener. The text
 * colour is set on every bind, and the entry whose id is 2 is drawn in a different colour from the
 * rest.
 */
package com.sollarex.android.presentation.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sollarex.android.R
import com.sollarex.android.domain.model.SubMenu
import com.zenbevex.nucleo.presentation.adapter.BaseRecyclerAdapter
import com.zenbevex.nucleo.presentation.adapter.viewholder.BaseItemViewHolder
import com.zenbevex.nucleo.utils.ContextProvider
import com.zenbevex.nucleo.utils.extensions.onClick

class SubMenuAdapter(context: Context?, data: List<SubMenu>, var listener: OnSubMenuListener?=null) : BaseRecyclerAdapter<SubMenu, SubMenuAdapter.SubMenuViewHolder>(context , data){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubMenuViewHolder {
        return SubMenuViewHolder(mContext, getView(parent, viewType), mItemClickListener, mLongItemClickListener)
    }
    override fun getItemResourceLayout(viewType: Int): Int = R.layout.item_sub_menu

    inner class SubMenuViewHolder(context: Context?, itemView: View,
                               itemClickListener: OnItemClickListener?,
                               longItemClickListener: OnLongItemClickListener?) :
            BaseItemViewHolder<SubMenu>(context!!, itemView, itemClickListener, longItemClickListener){
        override fun bind(data: SubMenu) {
            // The colour is reset to the default first because row views are reused; without this,
            // a recycled row that last showed id 2 would keep the tomato colour.
            itemView.findViewById<TextView>(R.id.tvSubMenu)?.setTextColor(ContextProvider.get().resources.getColor(R.color.colorBlackTwo))
            itemView.findViewById<TextView>(R.id.tvSubMenu).text = data.title

            // Only the entry with id 2 gets colorTomato.
            if(data.id == 2) {
                itemView.findViewById<TextView>(R.id.tvSubMenu)?.setTextColor(ContextProvider.get().resources.getColor(R.color.colorTomato))

            }
            itemView.onClick {
               listener?.onSubMenuClick(data)
            }
        }
    }
    interface OnSubMenuListener{
        fun onSubMenuClick(data: SubMenu)
    }

    companion object {
        /**
         * This lives in the companion object, so one value is shared by all SubMenuAdapter
         * instances. Reading it before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var onSubMenuItemClickListener: OnSubMenuItemClickListener
        interface OnSubMenuItemClickListener{
            fun onCustomButtonClicked(it: View, adapterPosition: Int, data: SubMenu)
        }
    }

}
