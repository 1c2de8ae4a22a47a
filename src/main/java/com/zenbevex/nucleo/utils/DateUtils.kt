package com.zenbevex.nucleo.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads date with pattern and writes it as day, month name and year in the current locale; a date
 * that does not fit the pattern is returned unchanged.
 */
fun getReadableDate(date: String, pattern: String): String {
    val parsed = try {
        SimpleDateFormat(pattern, Locale.US).parse(date)
    } catch (e: ParseException) {
        null
    } ?: return date
    return SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(parsed)
}
