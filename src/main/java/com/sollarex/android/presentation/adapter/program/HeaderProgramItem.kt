/*
 * Renders a category header row with the category name as its title, a top margin chosen from
 * type, and a see-more button that hands the Category back to an optional OnHeaderProgramClick.
 * Nothing is kept between bindings: each bind looks the views up again and rebuilds the margin
 * params.
 */
package com.sollarex.android.presentation.adapter.program

import android.support.design.button.MaterialButton
import android.support.v7.widget.AppCompatTextView
import android.widget.RelativeLayout
import com.sollarex.android.R
import com.sollarex.android.domain.category.model.Category
import com.sollarex.android.util.extentions.getDp
import com.zenbevex.nucleo.utils.extensions.onClick
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class HeaderProgramItem(
    private val data:Category,
    private val type:Int,
    private val listener: OnHeaderProgramClick? = null)
    : Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        // populate data
        viewHolder.containerView.findViewById<AppCompatTextView>(R.id.tvTitleHeader).apply {
            text = data.name
        }

        // Any nonzero type gets 26 through getDp and type 0 gets 9, so a header built with type 0
        // sits closer to the top.
        val topMargin =  if(type != 0) 26.getDp() else 9.getDp()
        // New params on each bind replace whatever headerContainer had from the layout, forcing
        // full width and content height.
        val layoutParams = RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins (0.getDp(), topMargin, 0.getDp(),0.getDp())
        // set header margin
        viewHolder.containerView.findViewById<RelativeLayout>(R.id.headerContainer).apply {
            this.layoutParams = layoutParams
        }

        // set listener
        viewHolder.containerView.findViewById<MaterialButton>(R.id.btnSeeMoreHeader).apply {
            onClick {
                // With no listener the button click does nothing.
                listener?.onDetailItemClick(data)
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_header_program
    }
    interface OnHeaderProgramClick {
        fun onDetailItemClick(data: Category)
    }
}
