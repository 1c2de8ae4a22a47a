// Stand-in for Koin 1.0's viewModel { } definition (org.koin.android.viewmodel.ext.koin).
package org.koin.android.viewmodel.ext.koin

import android.arch.lifecycle.ViewModel
import org.koin.dsl.context.ModuleDefinition

/** A factory also resolvable as ViewModel; the owner's ViewModelStore keeps the instance it makes. */
inline fun <reified T : ViewModel> ModuleDefinition.viewModel(name: String = "", noinline definition: () -> T) =
    factory(name, definition) bind ViewModel::class
