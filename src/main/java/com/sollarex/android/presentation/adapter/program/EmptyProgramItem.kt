/*
 * Shows a fixed empty-state row; bind sets nothing, so the item_video_empty layout supplies all
 * content.
 */
package com.sollarex.android.presentation.adapter.program

import com.sollarex.android.R
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

class EmptyProgramItem: Item<ViewHolder>() {
    override fun bind(viewHolder: ViewHolder, position: Int) {

    }

    override fun getLayout(): Int = R.layout.item_video_empty
}
