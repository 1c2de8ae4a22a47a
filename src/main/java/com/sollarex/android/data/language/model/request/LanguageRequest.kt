/*
 * Request model for a language that carries only an id, which defaults to 0.
 */
package com.sollarex.android.data.language.model.request

import com.zenbevex.nucleosnucleo.RequestModel

data class LanguageRequest(
    val id: Int = 0
) : RequestModel()
