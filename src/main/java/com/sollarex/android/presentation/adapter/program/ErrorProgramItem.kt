/*
 * Shows a Throwable's message as one row using the layout_error layout.
 */
package com.sollarex.android.presentation.adapter.program

import android.widget.TextView
import com.sollarex.android.R
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

class ErrorProgramItem(val exception: Throwable) : Item<ViewHolder>() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val textViewError = viewHolder.itemView.findViewById<TextView>(R.id.tv_error)
        // A null message becomes the literal text "null", because toString is called on the
        // nullable value.
        textViewError.text = exception.message.toString()
    }

    override fun getLayout(): Int  = R.layout.layout_error

}
