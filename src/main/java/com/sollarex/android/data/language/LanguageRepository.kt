/*
 * Contract for fetching the available languages as one LanguageItem, emitted through a Single.
 */
package com.sollarex.android.data.language

import com.sollarex.android.data.language.model.response.LanguageItem
import com.zenbevex.nucleo.data.BaseRepository
import io.reactivex.Single

interface LanguageRepository : BaseRepository{
    fun getLanguages() : Single<LanguageItem>
}
