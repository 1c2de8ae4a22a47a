/*
 * Shows a headline image for one TvNews item. The image comes from an app resource URI built from
 * the package name and news.img, and a progress bar and a default drawable are passed alongside
 * it. The class is open, so other items can extend it.
 */
package com.sollarex.android.presentation.adapter.program

import android.content.Context
import android.support.design.button.MaterialButton
import android.widget.ImageView
import com.sollarex.android.R
import com.sollarex.android.domain.model.TvNews
import com.sollarex.android.util.getActImageTv
import com.sollarex.android.util.extentions.setImageUrl
import com.zenbevex.nucleo.utils.extensions.onClick
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

open class HeadlineProgramItem(private val news:TvNews,
                               private val context: Context?)
    : Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        // populate data
        viewHolder.containerView.findViewById<ImageView>(R.id.imgHeadline).apply {
            // The qualified this is needed because a bare context inside apply on the ImageView
            // would be the view's own context; the !! makes bind throw if the item was built with
            // a null context.
            setImageUrl(this@HeadlineProgramItem.context!!, getActImageTv("android.resource://${this@HeadlineProgramItem.context.packageName}/${news.img}"), viewHolder.containerView.findViewById(R.id.pbHeadline), R.drawable.ic_default_program_header)
        }

        viewHolder.containerView.findViewById<MaterialButton>(R.id.btnPlay).onClick {
        }


    }

    override fun getLayout(): Int = R.layout.fragment_headline


}
