/*
 * Contract for loading home banners and headlines, each as a Single list, on top of
 * BaseRepository.
 */
package com.sollarex.android.data.banner

import com.sollarex.android.data.banner.model.BannerItem
import com.sollarex.android.data.banner.model.HeadlineItem
import com.zenbevex.nucleo.data.BaseRepository
import io.reactivex.Single

interface BannerRepository : BaseRepository {

    fun getBannerHome(): Single<List<BannerItem>>

    fun getHeadline(): Single<List<HeadlineItem>>

}
