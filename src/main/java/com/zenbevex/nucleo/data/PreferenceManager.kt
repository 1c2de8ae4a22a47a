package com.zenbevex.nucleo.data

interface PreferenceManager {

    /**
     * An absent key reads as an empty string.
     */
    fun getString(key: String): String

    fun saveString(key: String, value: String)
}
