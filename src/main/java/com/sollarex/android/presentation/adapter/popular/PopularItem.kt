/*
 * Groupie row that binds one Video into item_sub_popular: image, title, view count, like count and
 * publish date, each found by id on every bind. Tapping popularItemContainer passes that Video to
 * the optional OnPopularListener; when the listener is null the tap is ignored.
 */
package com.sollarex.android.presentation.adapter.popular

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sollarex.android.R
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.util.extentions.setImageUrl
import com.sollarex.android.util.getActImageTv
import com.zenbevex.nucleo.utils.extensions.onClick
import com.zenbevex.nucleo.utils.getReadableDate
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class PopularItem(private val context: Context, private val data: Video, private var listener: OnPopularListener? = null) : Item() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        // The image is loaded from the value getActImageTv gives for imageFile, with pbImgPopular
        // passed as the progress view and ic_default_lastest_news as the default drawable.
        viewHolder.containerView.findViewById<ImageView>(R.id.imgPopular).setImageUrl(viewHolder.containerView.context,
                getActImageTv(data.imageFile),
                viewHolder.containerView.findViewById(R.id.pbImgPopular), R.drawable.ic_default_lastest_news)
        viewHolder.containerView.findViewById<AppCompatTextView>(R.id.tvTitlePopular).text = data.title
        // The viewer count fills the sample_watched format string, and the like count fills
        // label_total_like on the next line.
        viewHolder.containerView.findViewById<AppCompatTextView>(R.id.tvWatchedPopular).text = String.format(viewHolder.containerView.context.getString(R.string.sample_watched), data.viewer)
        viewHolder.containerView.findViewById<AppCompatTextView>(R.id.tvTotalLikePopular).text = String.format(viewHolder.containerView.context.getString(R.string.label_total_like), data.like)
        // The click handler is set again on each bind, so it always reports the Video this item
        // holds.
        viewHolder.containerView.findViewById<RelativeLayout>(R.id.popularItemContainer).onClick {
            listener?.onPopularItemClick(data)
        }
        // createdAt goes through getReadableDate with the yyyy-MM-dd HH:mm:ss pattern before
        // filling label_publihsed_at.
        viewHolder.containerView.findViewById<TextView>(R.id.tvDateSubPopular).text = String.format(context.getString(R.string.label_publihsed_at),
                getReadableDate(data.createdAt, "yyyy-MM-dd HH:mm:ss"))
    }

    override fun getLayout() = R.layout.item_sub_popular

    /**
     * Callback that receives the Video of the tapped row.
     */
    interface OnPopularListener {
        fun onPopularItemClick(data: Video)
    }
}
