package com.sollarex.android.util.enums

enum class LanguageType(val code: String) {
    /**
     * The LANGUAGE preference stores this code where the app locale itself uses "in".
     */
    INDONESIA("id"),
    INDONESIA_ANDROID("in"), // --> used inside app for localization
    ENGLISH("en"),
    ARABIC("ar")
}
