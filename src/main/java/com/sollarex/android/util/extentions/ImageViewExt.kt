package com.sollarex.android.util.extentions

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.zenbevex.nucleo.utils.extensions.gone
import com.zenbevex.nucleo.utils.extensions.visible

/**
 * Loads the image at url into this view. The placeholder shows while loading and stays when the
 * load fails; the progress bar, if given, shows until the load ends either way.
 */
fun ImageView.setImageUrl(context: Context, url: String, progressBar: ProgressBar?, placeholder: Int) {
    progressBar?.visible()
    Glide.with(context)
        .load(url)
        .apply(RequestOptions().placeholder(placeholder).error(placeholder))
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                progressBar?.gone()
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                         dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                progressBar?.gone()
                return false
            }
        })
        .into(this)
}
