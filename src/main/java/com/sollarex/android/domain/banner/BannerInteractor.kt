/*
 * Implements BannerUseCase by converting each repository item with toBanner or toHeadline, keeping
 * the list order.
 */
package com.sollarex.android.domain.banner

import com.sollarex.android.data.banner.BannerRepository
import com.sollarex.android.domain.banner.model.Banner
import com.sollarex.android.domain.banner.model.Headline
import io.reactivex.Single

class BannerInteractor(private val repository: BannerRepository): BannerUseCase {

    override fun getBannerHome(): Single<List<Banner>> {
        // Repository errors pass through map untouched, and an empty list maps to an empty list.
        return repository.getBannerHome().map { it.map { b -> b.toBanner()} }
    }

    override fun getHeadline(): Single<List<Headline>> {
        return repository.getHeadline().map { it.map { h -> h.toHeadline() } }
    }
}
