package com.sollarex.android.domain.language

import com.sollarex.android.data.language.LanguageRepository
import com.sollarex.android.domain.language.model.Language
import io.reactivex.Single

class LanguageInteractor(private val repository: LanguageRepository): LanguageUseCase {

    /**
     * Converts the repository result to the domain Language; repository errors pass through
     * unchanged.
     */
    override fun getLanguages(): Single<Language> = repository.getLanguages().map { it.toDomain() }

}
