/*
 * Registers a PreferenceManager backed by a preference name supplied as a named string bean.
 */
package com.sollarex.android.di

import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.data.PreferenceManagerImpl
import org.koin.dsl.module.module

const val PREFERENCE_NAME = "preference_name"

val preferenceModule = module {
    bean(PREFERENCE_NAME) { "PREF_NAME" }
    // The middle argument is looked up by name, so it gets "PREF_NAME" and not any other String
    // bean.
    bean { PreferenceManagerImpl(get(), get(PREFERENCE_NAME), get()) as PreferenceManager }
}
