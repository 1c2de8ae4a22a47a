/*
 * Parses a JSON text into a tree and lets Gson map it onto objClass; malformed text makes the
 * parser throw.
 */
package com.sollarex.android.service.socket

import com.google.gson.Gson
import com.google.gson.JsonParser

inline fun <T> parseMessageResultToModel(messageJson: String, objClass: Class<T>): T {
    return JsonParser().parse(messageJson).let {
        return@let Gson().fromJson(it, objClass)
    }
}
