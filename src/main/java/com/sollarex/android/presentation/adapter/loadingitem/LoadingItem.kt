/*
 * Groupie row that inflates the item_loadmore layout and binds no data, so every instance renders
 * identically.
 */
package com.sollarex.android.presentation.adapter.loadingitem

import com.sollarex.android.R
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class LoadingItem : Item() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
    }

    override fun getLayout(): Int {
        return R.layout.item_loadmore
    }

}
