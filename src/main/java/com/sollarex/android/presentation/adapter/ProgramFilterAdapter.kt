/*
 * Shows Category items as a single-choice filter list, in which clicks made through this adapter
 * leave at most one item selected. Each bind writes the name and the selected flag into the row. A
 * click rewrites the isSelected flags across the whole backing list, reports the clicked category
 * to the listener, then passes the list back to addOrUpdate so the rows are redrawn.
 */
package com.sollarex.android.presentation.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.sollarex.android.R
import com.sollarex.android.domain.category.model.Category
import com.zenbevex.nucleo.presentation.adapter.BaseRecyclerAdapter
import com.zenbevex.nucleo.presentation.adapter.viewholder.BaseItemViewHolder
import com.zenbevex.nucleo.utils.extensions.onClick

class ProgramFilterAdapter(context: Context?, data: MutableList<Category>? = mutableListOf(), var listener: OnTvNewsItemClickListener?=null) : BaseRecyclerAdapter<Category, ProgramFilterAdapter.TvNewsViewHolder>(context , data){

    fun setOnTvNewsItemClickListener(listener: OnTvNewsItemClickListener){
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TvNewsViewHolder {
        return TvNewsViewHolder(mContext, getView(parent, viewType), mItemClickListener, mLongItemClickListener)
    }
    override fun getItemResourceLayout(viewType: Int): Int = R.layout.item_program_filter

    /**
     * The non-null assertion on context means a null Context given to the adapter throws here when
     * the first row is created.
     */
    inner class TvNewsViewHolder(context: Context?, itemView: View,
                                   itemClickListener: OnItemClickListener?,
                                   longItemClickListener: OnLongItemClickListener?) :
            BaseItemViewHolder<Category>(context!!, itemView, itemClickListener, longItemClickListener){
        override fun bind(data: Category) {
            itemView.findViewById<TextView>(R.id.tvProgram).text = data.name
            itemView.findViewById<LinearLayout>(R.id.programContainer).isSelected = data.isSelected

            itemView.onClick {
                // Clicking an unselected row clears every flag and then marks the row at
                // adapterPosition, so selecting B while A is selected leaves only B set. Clicking
                // the selected row clears all flags and leaves nothing selected.
                if(data.isSelected.not()) {
                    datas.forEachIndexed { index,  category ->
                        datas[index].isSelected = false
                    }
                    datas[adapterPosition].isSelected = !data.isSelected
                } else {
                    datas.forEachIndexed { index,  category ->
                        datas[index].isSelected = false
                    }
                }
                // When data is the list element at adapterPosition, isSelected already holds the
                // new state here: true after a select and false after a deselect.
                listener?.onTvNewsItemClicked(data, data.isSelected)
                addOrUpdate(datas)
            }
        }
    }
    interface OnTvNewsItemClickListener{
        fun onTvNewsItemClicked(data: Category, isSelected: Boolean)
    }

}
