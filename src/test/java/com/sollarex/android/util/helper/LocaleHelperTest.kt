/*
 * Checks that LocaleHelper.setLocale saves a language under two preference keys, and that onAttach
 * prefers a saved choice over the default it is given and applies it to the context's
 * configuration.
 */
package com.sollarex.android.util.helper

import android.view.View
import com.sollarex.android.util.constant.AppConstants
import com.sollarex.android.util.constant.UserPreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocaleHelperTest {

    @Test
    fun indonesianIsSavedAsIdForTheApiAndASavedChoiceWinsOverTheDefault() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences(AppConstants.PREF_NAME, 0)
        // Re-reads both keys on each call. APPLICATION_LANGUAGE holds the Android language code
        // and LANGUAGE holds the code sent to the API.
        val saved = { listOf(prefs.getString(UserPreferenceKeys.APPLICATION_LANGUAGE, null), prefs.getString(UserPreferenceKeys.LANGUAGE, null)) }

        // Android uses the legacy code "in" for Indonesian, so "in" is stored for the app and "id"
        // for the API. Arabic has a single code, so "ar" is stored under both keys.
        LocaleHelper.setLocale(context, "in")
        assertEquals(listOf("in", "id"), saved())
        LocaleHelper.setLocale(context, "ar")
        assertEquals(listOf("ar", "ar"), saved())

        // The default "in" is ignored because "ar" is already saved. Applying Arabic also turns
        // the layout direction right-to-left.
        LocaleHelper.onAttach(context, "in")
        assertEquals("ar", LocaleHelper.getLocale(context))
        assertEquals("ar", context.resources.configuration.locales[0].language)
        assertEquals(View.LAYOUT_DIRECTION_RTL, context.resources.configuration.layoutDirection)
    }
}
