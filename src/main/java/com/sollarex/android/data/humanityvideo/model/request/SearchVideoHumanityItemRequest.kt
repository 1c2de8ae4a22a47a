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
     * Only the five filter fields go into the map. limit and skip are never added, so search
     * requests sent from it carry no paging.
     */
    fun toSearchMapRequest(): Map<String, String> {
        return hashMapOf("title" to title, "is_popular" to isPopular, "program" to program, "date_from" to dateFrom, "date_to" to dateTo)
    }
}
