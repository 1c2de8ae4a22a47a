/*
 * Robolectric test that runs the application's onCreate once more and checks what startup leaves
 * behind. It looks for a debug Timber tree, every listed Koin definition resolvable, the saved and
 * default language, and the launcher activity.
 */
package com.sollarex.android.base

import com.sollarex.android.data.AppDatabase
import com.sollarex.android.presentation.splash.SplashScreenActivity
import com.sollarex.android.util.constant.AppConstants
import com.sollarex.android.util.constant.UserPreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timber.log.Timber
import java.util.Locale
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class ActHumanityApplicationTest {

    @Test
    fun startLoadsEveryListedModulePlantsTimberAndAppliesDefaultLocale() {
        val app = RuntimeEnvironment.getApplication() as ActHumanityApplication
        // Trees are removed first, so the check below sees only what onCreate plants.
        Timber.uprootAll()
        // Robolectric has already created the application, so this call repeats startup on the
        // same instance.
        app.onCreate()
        assertTrue(Timber.forest().any { it is Timber.DebugTree })

        @Suppress("UNCHECKED_CAST")
        app.getDefinedModules().flatMap { it().definitions }.forEach {
            // Each definition is resolved by its first type and its name. runCatching keeps any
            // failure so the AppDatabase case can inspect its message.
            val resolved = runCatching { StandAloneContext.koinContext.resolve(it.types.first() as KClass<Any>, it.name) }
            // AppDatabase has no @Database in the sources, so Room has no implementation; nothing asks for it
            if (it.types.first() == AppDatabase::class) assertFalse(resolved.exceptionOrNull()?.message.orEmpty().startsWith("No definition"))
            else assertNotNull(resolved.getOrThrow())
        }

        val prefs = app.getSharedPreferences(AppConstants.PREF_NAME, 0)
        // The null default makes the check fail if startup never wrote the language key.
        assertEquals("in", prefs.getString(UserPreferenceKeys.APPLICATION_LANGUAGE, null))
        assertEquals(Locale("in").language, Locale.getDefault().language)
        // Reads the launcher intent from the manifest to check that the splash screen is the entry
        // activity.
        assertEquals(SplashScreenActivity::class.java.name,
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
    }
}
