/*
 * Binds Category items into recycler rows that show a name and an image, and passes row taps to an
 * optional listener. Both the view type and the layout come from tvNewsType. Every branch builds a
 * ProgramViewHolder on the item_program layout.
 */
package com.sollarex.android.presentation.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.sollarex.android.R
import com.sollarex.android.domain.category.model.Category
import com.sollarex.android.util.enums.TvNewsType
import com.sollarex.android.util.extentions.setImageUrl
import com.zenbevex.nucleo.presentation.adapter.BaseRecyclerAdapter
import com.zenbevex.nucleo.presentation.adapter.viewholder.BaseItemViewHolder
import com.zenbevex.nucleo.utils.extensions.onClick
import kotlinx.android.synthetic.main.item_program.view.*

class CategoryAdapter(context: Context, data: MutableList<Category> = ArrayList(),
                      var listener: OnItemTvListener? = null) : BaseRecyclerAdapter<Category, BaseItemViewHolder<Category>>(context, data) {


    // Applies to the whole list because it is returned as the view type for every position, so all
    // rows share one holder kind and layout.
    var tvNewsType = TvNewsType.PROGRAM.type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<Category> {
        return if(tvNewsType == TvNewsType.PROGRAM.type) {
            ProgramViewHolder(mContext, getView(parent, viewType), mItemClickListener, mLongItemClickListener)
        }else {
            ProgramViewHolder(mContext, getView(parent, viewType), mItemClickListener, mLongItemClickListener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return tvNewsType
    }


    override fun getItemResourceLayout(viewType: Int): Int {
        return when(tvNewsType) {
            TvNewsType.PROGRAM.type -> R.layout.item_program
            else -> R.layout.item_program
        }
    }

    inner class ProgramViewHolder(context: Context?, itemView: View, itemClickListener: OnItemClickListener?,longItemClickListener: OnLongItemClickListener?) : BaseItemViewHolder<Category>(context!!, itemView, itemClickListener, longItemClickListener) {
        override fun bind(data: Category) {
            itemView.apply {
                tvProgram.text = data.name
                // Loads data.image into the row image and hands the row's progress view and a
                // color resource to the helper.
                imgProgram.setImageUrl(context, data.image, pbImgProgram, R.color.colorBlackThree)

                // A tap on the whole row reports the bound Category. If no listener is set, the
                // tap does nothing.
                onClick {
                    listener?.onProgramItemClicked(data)
                }
            }
        }
    }

    interface OnItemTvListener {
        fun onProgramItemClicked(data: Category)
    }
}
