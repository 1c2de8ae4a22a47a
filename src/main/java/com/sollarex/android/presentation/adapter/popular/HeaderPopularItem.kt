/*
 * Groupie row that writes the title given at construction into the tvHeaderPopular text view of
 * item_header_popular each time the row is bound.
 */
package com.sollarex.android.presentation.adapter.popular

import android.support.v7.widget.AppCompatTextView
import com.sollarex.android.R
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class HeaderPopularItem(private val title: String) : Item() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.containerView.findViewById<AppCompatTextView>(R.id.tvHeaderPopular).text = title
    }

    override fun getLayout() = R.layout.item_header_popular
}
