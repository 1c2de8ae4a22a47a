/*
 * Feeds an endless scrolling list of Video items, drawing each one in one of three row styles
 * chosen by videoType, plus a load-more row. getItemViewType marks each position as content or
 * load-more, getItemResourceLayout maps that type to a layout, and onCreateViewHolder inflates it
 * with getView and wraps it in the holder from the matching videoType branch. Each content holder
 * fills in an image, a title and a publish date, and sends taps on its row to the adapter's
 * listener. Both videoType and listener are mutable, and videoType is read every time a holder or
 * layout is picked.
 */
package com.sollarex.android.presentation.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.sollarex.android.R
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.util.getActImageTv
import com.sollarex.android.util.enums.TvNewsType
import com.sollarex.android.util.extentions.setImageUrl
import com.sollarex.android.util.loadmore.BaseEndlessItemViewHolder
import com.sollarex.android.util.loadmore.BaseEndlessRecyclerAdapter
import com.sollarex.android.util.loadmore.LoadMoreViewHolder
import com.zenbevex.nucleo.utils.getReadableDate
import com.zenbevex.nucleo.utils.extensions.onClick
import kotlinx.android.synthetic.main.item_endless_latest_news.view.*
import kotlinx.android.synthetic.main.item_endless_latest_news.view.tvTitle
import kotlinx.android.synthetic.main.item_search_result.view.*
import kotlinx.android.synthetic.main.item_sub_popular.view.*

class EndlessVideoNewsAdapter(context: Context,
                              datas: MutableList<Video?>,
                              var videoType: Int = 0,
                              var listener: OnVideoListener? = null) :
        BaseEndlessRecyclerAdapter<Video, BaseEndlessItemViewHolder<Video>>(context, datas) {

    // Any videoType other than PROGRAM or SEARCH gets the latest-news layout, which is why a new
    // instance with the default 0 shows news rows.
    override fun getItemResourceLayout(viewType: Int): Int {
        return if (viewType == CONTENT) {
            when {
                videoType == TvNewsType.PROGRAM.type -> R.layout.item_sub_popular
                videoType == TvNewsType.SEARCH.type -> R.layout.item_search_result
                else -> R.layout.item_endless_latest_news
            }
        } else {
            R.layout.item_load_more
        }
    }

    // The branches here match the ones in getItemResourceLayout in the same order, so the inflated
    // layout always matches the holder that looks up its views; changing one without the other
    // breaks binding.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEndlessItemViewHolder<Video> {
        return if (viewType == CONTENT) {
            when {
                videoType == TvNewsType.PROGRAM.type -> ProgramViewHolder(mContext, getView(parent, viewType), mItemClickListener, mLongItemClickListener)
                videoType == TvNewsType.SEARCH.type -> SearchViewHolder(mContext, getView(parent, viewType), mItemClickListener, mLongItemClickListener)
                else -> NewsViewHolder(mContext, getView(parent, viewType), mItemClickListener, mLongItemClickListener)
            }
        } else {
            // Only the load-more holder is given the load-more listener and the base adapter's
            // loading, skip and limit values.
            LoadMoreViewHolder(mContext, getView(parent, viewType), mItemClickListener, mLongItemClickListener, mOnLoadMoreListener, loading, loadMoreSkip, loadMoreLimit)
        }
    }

    // A null entry stands for the load-more row
    override fun getItemViewType(position: Int) = if (datas[position] != null) CONTENT else LOAD_MORE


    // Binds the default latest-news row; the context passed in must not be null, because the
    // constructor asserts it with !!.
    inner class NewsViewHolder(context: Context?,
                               itemView: View,
                               itemClickListener: OnItemClickListener?,
                               longItemClickListener: OnLongItemClickListener?) : BaseEndlessItemViewHolder<Video>(context!!, itemView, itemClickListener, longItemClickListener) {
        /**
         * Data may be null, so imageFile and createdAt fall back to empty strings before they
         * reach getActImageTv and getReadableDate.
         */
        override fun bind(data: Video?) {
            with(itemView) {
                imgLatestNews.setImageUrl(itemView.context,
                        getActImageTv(data?.imageFile.orEmpty()),
                        pbImgLatestNews, R.drawable.ic_default_lastest_news)
                tvTitle.text = data?.title
                // The createdAt text is read with the pattern yyyy-MM-dd HH:mm:ss, and the
                // readable result fills the published-at string resource.
                tvDateLatestNews.text = String.format(context.getString(R.string.label_publihsed_at), getReadableDate(data?.createdAt.orEmpty(), "yyyy-MM-dd HH:mm:ss"))

                // The listener is read when the tap happens, not at bind time, so a listener set
                // after the rows are drawn still gets the tap, and with none the tap is dropped.
                onClick {
                    listener?.onItemClick(data)
                }
            }

        }
    }

    // Binds the program-style row, which also shows a watched count; like the other holders, it
    // needs a non-null context.
    inner class ProgramViewHolder(context: Context?,
                                  itemView: View,
                                  itemClickListener: OnItemClickListener?,
                                  longItemClickListener: OnLongItemClickListener?) : BaseEndlessItemViewHolder<Video>(context!!, itemView, itemClickListener, longItemClickListener) {
        override fun bind(data: Video?) {
            with(itemView) {
                tvTitlePopular.text = data?.title
                imgPopular.setImageUrl(itemView.context,
                        getActImageTv(data?.imageFile.orEmpty()),
                        pbImgPopular, R.drawable.ic_default_lastest_news)
                // The viewer count goes unchanged into the sample_watched format string.
                tvWatchedPopular.text = String.format(context.getString(R.string.sample_watched), data?.viewer)
                tvDateSubPopular.text = String.format(context.getString(R.string.label_publihsed_at), getReadableDate(data?.createdAt.orEmpty(), "yyyy-MM-dd HH:mm:ss"))

                onClick {
                    listener?.onItemClick(data)
                }
            }

        }
    }

    // Binds the search-result row, with the same non-null context rule.
    inner class SearchViewHolder(context: Context?,
                                 itemView: View,
                                 itemClickListener: OnItemClickListener?,
                                 longItemClickListener: OnLongItemClickListener?) : BaseEndlessItemViewHolder<Video>(context!!, itemView, itemClickListener, longItemClickListener) {
        override fun bind(data: Video?) {
            with(itemView) {
                imgResult.setImageUrl(itemView.context,
                        getActImageTv(data?.imageFile.orEmpty()),
                        pbResultImage, R.drawable.ic_default_search)
                // Only this holder turns a missing program name or title into an empty string; the
                // others pass a null title straight through.
                tvPackageName.text = data?.programName.orEmpty()
                tvTitle.text = data?.title.orEmpty()
                tvDateSearchResult.text = String.format(context.getString(R.string.label_publihsed_at), getReadableDate(data?.createdAt.orEmpty(), "yyyy-MM-dd HH:mm:ss"))

                onClick {
                    listener?.onItemClick(data)
                }
            }

        }
    }


    // Receives the tapped row's Video, which can be null when a holder was bound with no data.
    interface OnVideoListener {
        fun onItemClick(data: Video?)
    }
}
