/*
 * Declares the banner reads as Singles, each emitting one whole list of Banner or Headline models.
 */
package com.sollarex.android.domain.banner

import com.sollarex.android.domain.banner.model.Banner
import com.sollarex.android.domain.banner.model.Headline
import io.reactivex.Single

interface BannerUseCase {

    fun getBannerHome(): Single<List<Banner>>

    fun getHeadline(): Single<List<Headline>>
}
