/*
 * Holds video search filters as mutable strings, each defaulting to emptyString(), and is
 * Parcelable so it can travel between Android components before being converted into the
 * data-layer item request.
 */
package com.sollarex.android.domain.humanityvideo.model.request

import android.os.Parcelable
import com.sollarex.android.data.humanityvideo.model.request.SearchVideoHumanityItemRequest
import com.sollarex.android.util.emptyString
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SearchVideoHumanityRequest(
    var title: String = emptyString(),
    var isPopular: String = emptyString(),
    var program: String = emptyString(),
    var dateFrom: String = emptyString(),
    var dateTo: String = emptyString(),
    var limit: String = emptyString(),
    var skip: String = emptyString()
): Parcelable {

    /**
     * Arguments are passed by position, so they must follow the parameter order of the
     * SearchVideoHumanityItemRequest constructor.
     */
    fun toSearchHumanityVideoItemRequest() = SearchVideoHumanityItemRequest(
        title,
        isPopular,
        program,
        dateFrom,
        dateTo,
        limit,
        skip
    )
}
