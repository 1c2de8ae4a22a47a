/*
 * Shows Category items as tappable tags in a RecyclerView, leaving data storage and view inflation
 * to BaseRecyclerAdapter. Each row inflates item_tag, shows the category name and reports taps
 * through listener. The listener can come from the constructor or from setOnTagItemClickListener.
 * The click lambda reads listener only when a tap happens, so a listener set later also applies to
 * rows that are already bound.
 */
package com.sollarex.android.presentation.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.sollarex.android.R
import com.sollarex.android.domain.category.model.Category
import com.zenbevex.nucleo.presentation.adapter.BaseRecyclerAdapter
import com.zenbevex.nucleo.presentation.adapter.viewholder.BaseItemViewHolder
import com.zenbevex.nucleo.utils.extensions.onClick
import kotlinx.android.synthetic.main.item_tag.view.*

class TagAdapter(context: Context?, data: List<Category>? = ArrayList(), listener: OnTagItemClickListener? = null) :
    BaseRecyclerAdapter<Category, TagAdapter.TagViewHolder>(context, data) {
    interface OnTagItemClickListener {
        fun onTagItemClicked(data: Category)
    }

    var listener: OnTagItemClickListener?

    init {
        this.listener = listener
    }

    override fun getItemResourceLayout(viewType: Int): Int {
        return R.layout.item_tag
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        // TagViewHolder force-unwraps the context it receives, so mContext must be non-null when a
        // holder is created.
        return TagViewHolder(mContext, getView(parent, viewType), mItemClickListener, mLongItemClickListener)
    }

    fun setOnTagItemClickListener(listener: OnTagItemClickListener) {
        this.listener = listener
    }

    inner class TagViewHolder(context: Context?, itemView: View, itemClickListener: OnItemClickListener?, longItemClickListener: OnLongItemClickListener?) :
        BaseItemViewHolder<Category>(context!!, itemView, itemClickListener, longItemClickListener) {
        override fun bind(data: Category) {
            itemView.apply {
                tvNameCategory.text = data.name
                // Set again on every bind, so a recycled row reports the category it shows now,
                // not one it showed before.
                itemView.onClick { listener?.onTagItemClicked(data) }
            }
        }
    }
}
