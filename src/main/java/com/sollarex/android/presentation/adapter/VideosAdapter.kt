/*
 * Lists Video items in one of two layouts, chosen for the whole adapter by tvNewsType. The POPULAR
 * type uses item_popular with PopularViewHolder, and any other value uses item_new_video with
 * NewsViewHolder. getItemResourceLayout and onCreateViewHolder must make the same choice, because
 * each holder looks up view ids that exist only in its own layout. Both holders show the title, an
 * image and a formatted publish date, and pass taps to listener.
 */
package com.sollarex.android.presentation.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.sollarex.android.R
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.util.enums.TvNewsType
import com.sollarex.android.util.extentions.setImageUrl
import com.sollarex.android.util.getActImageTv
import com.zenbevex.nucleo.presentation.adapter.BaseRecyclerAdapter
import com.zenbevex.nucleo.presentation.adapter.viewholder.BaseItemViewHolder
import com.zenbevex.nucleo.utils.extensions.onClick
import com.zenbevex.nucleo.utils.getReadableDate
import kotlinx.android.synthetic.main.item_new_video.view.*
import kotlinx.android.synthetic.main.item_popular.view.*

class VideosAdapter(context: Context, data: List<Video>? = ArrayList(), listener: OnNewsItemClickListener? = null, tvNewsType: Int = 0) :
    BaseRecyclerAdapter<Video, BaseItemViewHolder<Video>>(context, data) {
    interface OnNewsItemClickListener {
        fun onNewsItemClicked(data: Video)
    }

    // Read inside each click lambda when a tap happens, so a new value also applies to rows that
    // are already bound.
    var listener: OnNewsItemClickListener?
    var tvNewsType: Int

    init {
        this.listener = listener
        this.tvNewsType = tvNewsType
    }

    override fun getItemResourceLayout(viewType: Int): Int {
        // This check must match the one in onCreateViewHolder, or a holder would be bound to a
        // layout that lacks its views.
        return if (tvNewsType == TvNewsType.POPULAR.type) {
            R.layout.item_popular
        } else {
            R.layout.item_new_video
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<Video> {
        return if (tvNewsType == TvNewsType.POPULAR.type) {
            PopularViewHolder(mContext, getView(parent, viewType), mItemClickListener, mLongItemClickListener)
        } else {
            NewsViewHolder(mContext, getView(parent, viewType), mItemClickListener, mLongItemClickListener)
        }

    }

    // Every position returns the same value, so all rows share one view type and can be recycled
    // into one another.
    override fun getItemViewType(position: Int): Int {
        return tvNewsType
    }

    inner class NewsViewHolder(context: Context?, itemView: View, itemClickListener: OnItemClickListener?, longItemClickListener: OnLongItemClickListener?) :
        BaseItemViewHolder<Video>(context!!, itemView, itemClickListener, longItemClickListener) {

        override fun bind(data: Video) {
            itemView.apply {
                // The image URL comes from getActImageTv applied to imageFile, and pbImgLatestNews
                // and a default drawable are passed to setImageUrl with it.
                imgLatestNews.setImageUrl(context, getActImageTv(data.imageFile), pbImgLatestNews, R.drawable.ic_default_lastest_news)

                // createdAt is read with the pattern yyyy-MM-dd HH:mm:ss, and the readable result
                // fills the placeholder of the publish-date format string.
                tvDateLatestNews.text = String.format(itemView.context.getString(R.string.label_publihsed_at), getReadableDate(data.createdAt, "yyyy-MM-dd HH:mm:ss"))
                tvTitle.text = data.title

                // onClick here is called on itemView, the receiver of apply, so a tap anywhere on
                // the row reports this video.
                onClick { listener?.onNewsItemClicked(data) }
            }
        }
    }

    inner class PopularViewHolder(context: Context?, itemView: View, itemClickListener: OnItemClickListener?, longItemClickListener: OnLongItemClickListener?) :
        BaseItemViewHolder<Video>(context!!, itemView, itemClickListener, longItemClickListener) {
        override fun bind(data: Video) {
            itemView.apply {
                tvTitlePopular.text = data.title
                tvProgramPopular.text = data.programName
                // The program label is hidden when the name is empty, so the row keeps no blank
                // gap for it.
                tvProgramPopular.visibility = if (data.programName.isEmpty()) View.GONE else View.VISIBLE
                imgPopular.setImageUrl(context, getActImageTv(data.imageFile), pbPopular, R.drawable.ic_default_populer)
                tvDatePopular.text = String.format(itemView.context.getString(R.string.label_publihsed_at), getReadableDate(data.createdAt, "yyyy-MM-dd HH:mm:ss"))

                // This is set again on every bind, so a recycled row reports the video it shows
                // now.
                onClick { listener?.onNewsItemClicked(data) }
            }
        }
    }
}
