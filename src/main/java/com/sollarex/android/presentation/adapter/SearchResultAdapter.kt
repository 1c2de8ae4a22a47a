/*
 * Lists News search results, filling each row with a like count, a picture, a package name and a
 * title. Row clicks go to an optional listener, which can be passed in the constructor or set
 * later through setOnNewsItemClickListener. The listener is read at click time, so setting it
 * after rows are bound still takes effect.
 */
package com.sollarex.android.presentation.adapter

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.sollarex.android.R
import com.sollarex.android.domain.model.News
import com.sollarex.android.util.extentions.setImageUrl
import com.zenbevex.nucleo.presentation.adapter.BaseRecyclerAdapter
import com.zenbevex.nucleo.presentation.adapter.viewholder.BaseItemViewHolder
import com.zenbevex.nucleo.utils.extensions.onClick

class SearchResultAdapter(context: Context?, data: MutableList<News> = mutableListOf(), var listener: OnNewsItemClickListener?=null) : BaseRecyclerAdapter<News, SearchResultAdapter.NewsViewHolder>(context , data){

    fun setOnNewsItemClickListener(listener: OnNewsItemClickListener){
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        return NewsViewHolder(mContext, getView(parent, viewType), mItemClickListener, mLongItemClickListener)
    }
    override fun getItemResourceLayout(viewType: Int): Int = R.layout.item_search_result

    /**
     * context is asserted non-null, so the adapter must be created with a real Context or creating
     * a row throws.
     */
    inner class NewsViewHolder(context: Context?, itemView: View,
                                   itemClickListener: OnItemClickListener?,
                                   longItemClickListener: OnLongItemClickListener?) :
            BaseItemViewHolder<News>(context!!, itemView, itemClickListener, longItemClickListener){
        override fun bind(data: News) {
            // label_total_like is used as a format pattern with totalLike as its only argument.
            itemView.findViewById<AppCompatTextView>(R.id.tvTotalLike).text = itemView.context.getString(R.string.label_total_like).format(data.totalLike)
            // The ic_default_search drawable is passed to setImageUrl as the fallback image for
            // this row.
            itemView.findViewById<ImageView>(R.id.imgResult).setImageUrl(itemView.context, data.picture, null,
                    R.drawable.ic_default_search)
            itemView.findViewById<AppCompatTextView>(R.id.tvPackageName).text = data.packageName
            itemView.findViewById<AppCompatTextView>(R.id.tvTitle).text = data.title

            // With no listener set, the click does nothing.
            itemView.onClick {
                listener?.onNewsItemClicked(data)          }
        }
    }
    interface OnNewsItemClickListener{
        fun onNewsItemClicked(data: News)
    }

}
