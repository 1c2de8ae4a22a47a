package com.sollarex.android.data.humanityvideo.model.request

data class SearchVideoHumanityItemRequest(
    val title : String,
    val isPopular : String,
    val program : String,
    val dateFrom: String,
    val dateTo: String,
    val limit: String,
    val skip: String
){
    /**
     * The five filter fields and the paging fields limit and skip go into the map.
     */
    fun toSearchMapRequest(): Map<String, String> {
        return hashMapOf("title" to title, "is_popular" to isPopular, "program" to program, "date_from" to dateFrom, "date_to" to dateTo, "limit" to limit, "skip" to skip)
    }
}
