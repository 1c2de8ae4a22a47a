// Stand-in for Koin 1.0's bean definitions and the container that resolves them (org.koin.core).
package org.koin.core

import kotlin.reflect.KClass

class BeanDefinition<T : Any>(val name: String, type: KClass<T>, private val isSingle: Boolean, private val definition: () -> T) {
    val types = mutableListOf<KClass<*>>(type)
    private var instance: T? = null

    /** Makes the definition resolvable under a second type too. */
    infix fun bind(type: KClass<*>): BeanDefinition<T> = apply { types += type }

    @Synchronized
    fun instance(): T = if (isSingle) instance ?: definition().also { instance = it } else definition()
}

class KoinContext(private val definitions: List<BeanDefinition<*>>) {

    /** By type, or by name and type when a name is given; an unnamed definition wins a tie. */
    fun <T : Any> resolve(type: KClass<T>, name: String): T {
        val found = definitions.filter { type in it.types && (name.isEmpty() || it.name == name) }
        val definition = found.singleOrNull() ?: found.singleOrNull { it.name.isEmpty() }
            ?: throw IllegalStateException(
                (if (found.isEmpty()) "No definition found" else "Several definitions found") +
                    " for ${type.java.name}" + (if (name.isEmpty()) "" else " named '$name'")
            )
        @Suppress("UNCHECKED_CAST")
        return definition.instance() as T
    }
}
