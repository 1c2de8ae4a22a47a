/*
 * Binds Notification items into item_notification rows of a recycler list. The base adapter
 * supplies the context, the inflated row and both click listeners, which onCreateViewHolder hands
 * to each holder. bind then fills in the title, the receive time and a read-state icon.
 */
package com.sollarex.android.presentation.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.sollarex.android.R
import com.sollarex.android.domain.model.Notification
import com.zenbevex.nucleo.presentation.adapter.BaseRecyclerAdapter
import com.zenbevex.nucleo.presentation.adapter.viewholder.BaseItemViewHolder

class NotificationAdapter (context: Context?, data: List<Notification> = ArrayList()):
    BaseRecyclerAdapter<Notification, NotificationAdapter.NotificationViewHolder>(context, data){

    override fun getItemResourceLayout(viewType: Int): Int {
        return R.layout.item_notification
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        return NotificationViewHolder(mContext, getView(parent, viewType), mItemClickListener, mLongItemClickListener)
    }

    /**
     * The holder needs a non-null context: context!! throws NullPointerException if the adapter
     * was built with null.
     */
    class NotificationViewHolder(context: Context?, itemView: View, itemClickListener: BaseRecyclerAdapter.OnItemClickListener?,
                                    longItemClickListener: BaseRecyclerAdapter.OnLongItemClickListener?) :
            BaseItemViewHolder<Notification>(context!!, itemView, itemClickListener, longItemClickListener){

        override fun bind(data: Notification) {
            val drawable: Drawable
            // Read notifications get ic_circle_notif_on and unread ones get ic_circle_notif_off,
            // chosen again on every bind so that recycled rows show the current state.
            if (data.isRead){
                drawable = itemView.context.resources.getDrawable(R.drawable.ic_circle_notif_on)
            } else {
                drawable = itemView.context.resources.getDrawable(R.drawable.ic_circle_notif_off)
            }
            itemView.findViewById<AppCompatTextView>(R.id.tvTitleNotification).text = data.title
            itemView.findViewById<AppCompatTextView>(R.id.tvReceiveTime).text = data.receiverTime
            itemView.findViewById<ImageView>(R.id.imgStatus).setImageDrawable(drawable)
        }
    }
}
