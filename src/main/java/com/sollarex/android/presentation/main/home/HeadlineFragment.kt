/*
 * Shows one Banner as a headline card. newInstance stores it in the arguments under the key
 * "banner", initIntent reads it back, and initUI binds its image, title and date to the layout.
 */
package com.sollarex.android.presentation.main.home

import android.os.Bundle

import com.sollarex.android.R
import com.sollarex.android.domain.banner.model.Banner
import com.sollarex.android.util.extentions.setImageUrl
import com.zenbevex.nucleosnucleo.presentation.BaseFragment

import kotlinx.android.synthetic.main.fragment_headline.*

class HeadlineFragment : BaseFragment() {

    override fun getLayoutResource(): Int = R.layout.fragment_headline

    private lateinit var banner: Banner

    companion object {
        @JvmStatic
        fun newInstance(banner: Banner): HeadlineFragment = HeadlineFragment().apply {
            arguments = Bundle().apply { putParcelable("banner", banner) }
        }
    }

    override fun initIntent() {
        // Throws if the fragment was built without newInstance, since arguments would be null; the
        // key must match the one used in newInstance, and initUI needs this to have run or the
        // lateinit read fails.
        banner = arguments!!.getParcelable("banner")
    }

    override fun initLib() {}

    override fun initUI() {
        imgHeadline.setImageUrl(context!!, banner.imgBanner, null, R.drawable.ic_default_program_header)
        tvTitleHeadline.text = banner.title
        tvDateHeadline.text = banner.date
    }

    override fun initAction() {}

    override fun initProcess() {}

}
