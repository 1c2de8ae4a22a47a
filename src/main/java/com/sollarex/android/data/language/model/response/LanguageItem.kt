package com.sollarex.android.data.language.model.response

import com.sollarex.android.domain.language.model.Language
import com.zenbevex.nucleosnucleo.Model

data class LanguageItem(
    val id: Int
) : Model() {
    /**
     * Only the id is carried over into the domain Language.
     */
    fun toDomain() = Language(id)
}
