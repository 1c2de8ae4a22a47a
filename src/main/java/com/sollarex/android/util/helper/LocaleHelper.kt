/*
 * Stores the chosen language in the PREF_NAME preferences and applies it both as the default
 * locale and to the context's resources. onAttach reads the saved code, falling back to the
 * current default locale's language or to the given default, and passes it to setLocale. setLocale
 * saves the code first and then updates the resources in place, while getLocale only reads. The
 * context passed in comes back as the same object, with its resources' configuration changed.
 */
package com.sollarex.android.util.helper

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build

import com.sollarex.android.util.constant.AppConstants
import com.sollarex.android.util.constant.UserPreferenceKeys
import com.sollarex.android.util.enums.LanguageType

import java.util.Locale

object LocaleHelper {

    fun onAttach(context: Context): Context {
        val lang = getPersisted(context, Locale.getDefault().language)
        return setLocale(context, lang)
    }

    fun onAttach(context: Context, defaultLanguage: String): Context {
        val lang = getPersisted(context, defaultLanguage)
        return setLocale(context, lang)
    }

    fun setLocale(context: Context, language: String): Context {
        persist(context, language)

        return updateResourcesLegacy(context, language)

    }

    fun getLocale(context: Context): String {
        return getPersisted(context, Locale.getDefault().language)
    }

    private fun getPersisted(context: Context, defaultLanguage: String): String {
        val preferences = context.getSharedPreferences(AppConstants.PREF_NAME, Context.MODE_PRIVATE)
        // A missing key already yields defaultLanguage; only a stored null falls through to the
        // Android code for Indonesian.
        return preferences.getString(UserPreferenceKeys.APPLICATION_LANGUAGE, defaultLanguage) ?: LanguageType.INDONESIA_ANDROID.code
    }

    private fun persist(context: Context, language: String) {
        val preferences = context.getSharedPreferences(AppConstants.PREF_NAME, Context.MODE_PRIVATE)

        // Saving "in" stores "id" under LANGUAGE but "in" under APPLICATION_LANGUAGE, so each key
        // keeps its own spelling of Indonesian.
        preferences.edit().putString(UserPreferenceKeys.LANGUAGE, if (language == LanguageType.INDONESIA_ANDROID.code) LanguageType.INDONESIA.code else language).apply()
        preferences.edit().putString(UserPreferenceKeys.APPLICATION_LANGUAGE, language).apply()
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val res = context.resources
        val configuration = Configuration(res.configuration)
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        context.createConfigurationContext(configuration);
        return context
    }

    private fun updateResourcesLegacy(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val res = context.resources
        val configuration = Configuration(res.configuration)
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale)
            configuration.setLocale(locale)
        } else {
            configuration.locale = locale
        }

        res.updateConfiguration(configuration, res.displayMetrics)
        return context
    }

}
