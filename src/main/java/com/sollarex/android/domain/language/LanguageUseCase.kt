/*
 * Domain contract for loading a single Language as an RxJava Single.
 */
package com.sollarex.android.domain.language

import com.sollarex.android.domain.language.model.Language
import io.reactivex.Single

interface LanguageUseCase {

    fun getLanguages(): Single<Language>
}
