// Stand-in for Koin 1.0's `by viewModel()` (org.koin.android.viewmodel.ext.android).
package org.koin.android.viewmodel.ext.android

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import org.koin.standalone.StandAloneContext

/** The owner's ViewModel (kept across configuration changes, cleared with the owner), made from the definitions. */
inline fun <reified T : ViewModel> LifecycleOwner.viewModel(): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { getViewModel(this, T::class.java) }

fun <T : ViewModel> getViewModel(owner: LifecycleOwner, type: Class<T>): T {
    val factory = object : ViewModelProvider.Factory {
        // This resolves by type only, where Koin can also pass a key, a name and parameters.
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
            StandAloneContext.koinContext.resolve(modelClass.kotlin, "")
    }
    val provider = when (owner) {
        is Fragment -> ViewModelProviders.of(owner, factory)
        is FragmentActivity -> ViewModelProviders.of(owner, factory)
        else -> throw IllegalArgumentException("No ViewModelStore for ${owner.javaClass.name}")
    }
    return provider.get(type)
}
