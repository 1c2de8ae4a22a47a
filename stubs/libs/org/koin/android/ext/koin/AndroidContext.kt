// Stand-in for Koin 1.0's androidContext() (org.koin.android.ext.koin).
package org.koin.android.ext.koin

import android.content.Context
import org.koin.dsl.context.ModuleDefinition

fun ModuleDefinition.androidContext(): Context = get()
