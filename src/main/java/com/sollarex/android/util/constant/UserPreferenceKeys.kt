/*
 * Preference key names; LocaleHelper writes both language keys and reads one.
 */
package com.sollarex.android.util.constant

object UserPreferenceKeys {

    const val APPLICATION_LANGUAGE = "Locale.Helper.Selected.Language"
    const val LANGUAGE = "language"
    const val ACCESS_TOKEN = "access_token"
}
