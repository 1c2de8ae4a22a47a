package com.sollarex.android.presentation.adapter.program

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.widget.ProgressBar
import android.widget.TextView
import com.sollarex.android.R
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.presentation.reuseableviews.RoundedImageView
import com.sollarex.android.util.extentions.setImageUrl
import com.sollarex.android.util.getActImageTv
import com.zenbevex.nucleo.utils.getReadableDate
import com.zenbevex.nucleo.utils.extensions.onClick
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

/**
 * Binds one Video into a list row showing the program name, viewer count, title, a localized
 * published-date line and a thumbnail. A tap anywhere on the row becomes a call to the optional
 * OnSubItemListener. Despite its name it is a groupie Item, not a RecyclerView view holder.
 * Because listener is a var, it can be attached after the item is built.
 */
class ProgramViewHolder(val data:Video,
                        val context:Context,
                        var listener:OnSubItemListener? = null):Item<ViewHolder>() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        // Inside these apply blocks a bare context resolves to the innermost view's context, not
        // the constructor parameter.
        viewHolder.itemView.apply {

            // populate data
            findViewById<AppCompatTextView>(R.id.tvProgram).apply {
                text = data.programName
            }

            findViewById<AppCompatTextView>(R.id.tvSeeUsers).apply {
                text = data.viewer.toString()
            }

            findViewById<AppCompatTextView>(R.id.tvTitlePopular).apply {
                text = data.title
            }

            findViewById<TextView>(R.id.tvDatePopular).apply {
                // createdAt goes to getReadableDate with the pattern yyyy-MM-dd HH:mm:ss, and the
                // result fills the format argument of the label_publihsed_at string.
                text = context.getString(R.string.label_publihsed_at).format(getReadableDate(data.createdAt,"yyyy-MM-dd HH:mm:ss"))
            }

            findViewById<RoundedImageView>(R.id.imgSubProgram).apply {
                setImageUrl(context!!, getActImageTv(data.imageFile), viewHolder.itemView.findViewById<ProgressBar>(R.id.pbImgSubProgram), R.drawable.ic_img_default_list_program)
            }

        }

        viewHolder.itemView.onClick {
            // A null listener makes the tap do nothing.
            listener?.onItemClicked(data)
        }

    }

    override fun getLayout(): Int = R.layout.item_content_sub_program

    interface OnSubItemListener {
        fun onItemClicked(data: Video)
    }
}
