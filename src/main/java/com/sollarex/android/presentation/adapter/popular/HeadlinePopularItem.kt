/*
 * Groupie row that shows a single Video in the item_headline_popular layout. On each bind it looks
 * up every view by id, then fills in the title, like count, formatted publish date and image. It
 * also attaches a click handler to the container that hands the same Video to the optional
 * OnHeadlineClickListener.
 */
package com.sollarex.android.presentation.adapter.popular

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import com.sollarex.android.R
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.presentation.reuseableviews.RoundedImageView
import com.sollarex.android.util.extentions.setImageUrl
import com.sollarex.android.util.getActImageTv
import com.zenbevex.nucleo.utils.extensions.onClick
import com.zenbevex.nucleo.utils.getReadableDate
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

/**
 * A Holder class that hold [headline views]' definition.
 * Used for Groupie adapter.
 */
class HeadlinePopularItem(private val data: Video,
                          private val context: Context,
                          private var listener: OnHeadlineClickListener? = null) : Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.containerView.findViewById<AppCompatTextView>(R.id.tvTiltleHeadline).text = data.title
        // The like count is substituted into the label_total_like format string using the view
        // holder's own context.
        viewHolder.containerView.findViewById<AppCompatTextView>(R.id.tvTotalLike).text = String.format(viewHolder.containerView.context.getString(R.string.label_total_like), data.like)
        // createdAt is passed to getReadableDate with the yyyy-MM-dd HH:mm:ss pattern, and the
        // result is placed into the label_publihsed_at format string.
        viewHolder.containerView.findViewById<AppCompatTextView>(R.id.tvDateHeadlinePopular).text = String.format(context.getString(R.string.label_publihsed_at),
                getReadableDate(data.createdAt, "yyyy-MM-dd HH:mm:ss"))
        // The value getActImageTv returns for imageFile is passed to setImageUrl along with the
        // pbHeadlinePopular progress view and the ic_img_default_popular_header drawable.
        viewHolder.containerView.findViewById<RoundedImageView>(R.id.imgHeadline).setImageUrl(
                context,
                getActImageTv(data.imageFile),
                viewHolder.containerView.findViewById(R.id.pbHeadlinePopular),
                R.drawable.ic_img_default_popular_header)

        // With no listener set, the safe call makes a tap do nothing. The handler is replaced on
        // every bind, so a recycled view reports the Video of the row it was last bound to.
        viewHolder.containerView.findViewById<ConstraintLayout>(R.id.headlinePopularContainer).onClick {
            listener?.onItemHeadlinePopularClick(data)
        }
    }

    override fun getLayout() = R.layout.item_headline_popular

    /**
     * Callback that receives the Video of the tapped headline row.
     */
    interface OnHeadlineClickListener {
        fun onItemHeadlinePopularClick(data: Video)
    }
}
