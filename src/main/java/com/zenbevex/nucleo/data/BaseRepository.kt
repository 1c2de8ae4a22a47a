package com.zenbevex.nucleo.data

/**
 * A repository's sources; a store without one of them overrides it as null.
 */
interface BaseRepository {
    val webService: WebApi?
    val dbService: Any?
}
