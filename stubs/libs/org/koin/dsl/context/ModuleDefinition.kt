// Stand-in for Koin 1.0's ModuleDefinition: the receiver of module { } holding single/bean/factory definitions.
package org.koin.dsl.context

import org.koin.core.BeanDefinition
import org.koin.standalone.StandAloneContext
import kotlin.reflect.KClass

class ModuleDefinition {
    val definitions = mutableListOf<BeanDefinition<*>>()

    /** Created once, on first lookup. */
    inline fun <reified T : Any> single(name: String = "", noinline definition: () -> T) =
        provide(name, T::class, true, definition)

    inline fun <reified T : Any> bean(name: String = "", noinline definition: () -> T) = single(name, definition)

    /** Created again on every lookup. */
    inline fun <reified T : Any> factory(name: String = "", noinline definition: () -> T) =
        provide(name, T::class, false, definition)

    fun <T : Any> provide(name: String, type: KClass<T>, isSingle: Boolean, definition: () -> T): BeanDefinition<T> =
        BeanDefinition(name, type, isSingle, definition).also { definitions += it }

    inline fun <reified T : Any> get(name: String = ""): T = StandAloneContext.koinContext.resolve(T::class, name)
}
