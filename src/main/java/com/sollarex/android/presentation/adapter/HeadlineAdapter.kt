/*
 * Shows banners as pages of a looping pager: bindView fills each page from data at listPosition
 * with an image, a title, a date and a play button that hands the banner to the listener. Every
 * public mutator edits the same data list and then calls notifyDataSetChanged, so the pager
 * redraws after each change. Banner equality, through indexOf, decides whether an item is updated
 * in place or added as new.
 */
package com.sollarex.android.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.sollarex.android.R
import com.sollarex.android.domain.banner.model.Banner
import com.sollarex.android.util.extentions.setImageUrl
import com.sollarex.android.util.getActImageTv
import com.asksira.loopingviewpager.LoopingPagerAdapter
import com.zenbevex.nucleo.utils.extensions.onClick
import com.zenbevex.nucleo.utils.getReadableDate

class HeadlineAdapter(val context: Context, var data: MutableList<Banner> = mutableListOf(),
                      var infinite : Boolean = true,
                      var listener: OnHeadlineBannerListener? = null)
    : LoopingPagerAdapter<Banner>(context, data, infinite) {

    override fun inflateView(viewType: Int, container: ViewGroup?, listPosition: Int): View {
        return LayoutInflater.from(container?.context).inflate(R.layout.fragment_headline, container, false)
    }

    override fun bindView(convertView: View?, listPosition: Int, viewType: Int) {
        convertView?.let {
            val ivHeadline = convertView.findViewById<ImageView>(R.id.imgHeadline)
            // The image URL is getActImageTv applied to imgBanner; the progress bar and the
            // default header drawable are passed to setImageUrl alongside it.
            ivHeadline.setImageUrl(convertView.context,getActImageTv(this.data[listPosition].imgBanner)
                    ,convertView.findViewById<ProgressBar>(R.id.pbHeadline),R.drawable.ic_default_program_header)
            convertView.findViewById<TextView>(R.id.tvTitleHeadline).text = this.data[listPosition].title
            convertView.findViewById<TextView>(R.id.tvDateHeadline).text = getReadableDate(this.data[listPosition].created,"yyyy-MM-dd HH:mm:ss")
            // The click handler reads data at listPosition when the button is tapped, and a tap
            // does nothing if listener is null.
            convertView.findViewById<View>(R.id.btnPlay).onClick {
                this.listener?.onClickButtonDetailBanner(this.data[listPosition])
            }
        }
    }

    /**
     * Returns the backing list itself, so edits made through it skip notifyDataSetChanged.
     */
    val datas: MutableList<Banner> get() = data

    fun add(item: Banner) {
        data.add(item)
        notifyDataSetChanged()
    }

    fun addAll(items: List<Banner>) {
        add(items)
    }

    fun add(item: Banner, position: Int) {
        data.add(position, item)
        notifyDataSetChanged()
    }

    fun add(items: List<Banner>) {
        for (i in items.indices) {
            data.add(items[i])
        }
        notifyDataSetChanged()
    }

    fun addOrUpdate(item: Banner) {
        val index = data.indexOf(item)
        if (index >= 0) {
            data[index] = item
            notifyDataSetChanged()
        } else {
            add(item)
        }
    }

    fun addOrUpdate(items: List<Banner>) {
        for (itemsIdx in items.indices) {
            val item = items[itemsIdx]

            val index = data.indexOf(item)
            if (index >= 0) {
                data[index] = item
            } else {
                add(item)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Each new item is inserted at index 0 in turn, so new items end up reversed: data [A] with
     * items [X, Y] becomes [Y, X, A]; items already present are replaced where they are.
     */
    fun addOrUpdateToFirst(items: List<Banner>) {
        for (itemsIdx in items.indices) {
            val item = items[itemsIdx]
            val index = data.indexOf(item)
            if (index >= 0) {
                data[index] = item
            } else {
                add(item, 0)
            }
        }
        notifyDataSetChanged()
    }

    fun addToFirst(item: Banner) {
        data.add(0, item)
        notifyDataSetChanged()
    }

    /**
     * Unlike addOrUpdateToFirst this keeps the given order, so [X, Y] added onto [A] gives [X, Y,
     * A], and duplicates are not checked.
     */
    fun addToFirst(items: List<Banner>) {
        data.addAll(0, items)
        notifyDataSetChanged()
    }

    fun remove(position: Int) {
        if (position >= 0 && position < data.size) {
            data.removeAt(position)
            notifyDataSetChanged()
        }
    }

    /**
     * A banner that is not in data gives index -1, which the bounds check in remove(position)
     * turns into a no-op.
     */
    fun remove(item: Banner) {
        val position = data.indexOf(item)
        remove(position)
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    interface OnHeadlineBannerListener {
        fun onClickButtonDetailBanner(data : Banner)
    }
}
