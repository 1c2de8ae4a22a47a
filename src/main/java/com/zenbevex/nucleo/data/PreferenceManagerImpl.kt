/*
 * Implements PreferenceManager over one SharedPreferences file that is opened at construction.
 * Every read and write goes straight to that file.
 */
package com.zenbevex.nucleo.data

import android.content.Context
import com.google.gson.Gson

/**
 * Keeps the values in the private SharedPreferences file named preferenceName.
 */
class PreferenceManagerImpl(context: Context, preferenceName: String, gson: Gson) : PreferenceManager {

    private val preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)

    /**
     * The empty default and the elvis keep the result non-null, so callers such as
     * HeaderInterceptor only need to test isNotEmpty.
     */
    override fun getString(key: String): String = preferences.getString(key, "") ?: ""

    override fun saveString(key: String, value: String) {
        // apply writes to disk in the background, but the new value is readable from memory at
        // once, so a following getString already sees it.
        preferences.edit().putString(key, value).apply()
    }
}
