// Stand-in for Koin 1.0's Android start call (org.koin.android.ext.android.startKoin).
package org.koin.android.ext.android

import android.app.Application
import android.content.Context
import org.koin.core.KoinContext
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.module.Module
import org.koin.standalone.StandAloneContext

/** Builds a new container from the modules, with the application as its Android context; a restart replaces it. */
fun Application.startKoin(application: Application, modules: List<Module>): KoinContext {
    val android = ModuleDefinition().apply { single { application } bind Context::class }
    return KoinContext((listOf(android) + modules.map { it() }).flatMap { it.definitions })
        .also { StandAloneContext.koinContext = it }
}
