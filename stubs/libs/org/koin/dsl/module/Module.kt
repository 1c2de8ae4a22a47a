// Stand-in for Koin 1.0's module DSL entry point (org.koin.dsl.module.module).
package org.koin.dsl.module

import org.koin.dsl.context.ModuleDefinition

typealias Module = () -> ModuleDefinition

/** Each call of the returned function gives a fresh set of the module's definitions. */
fun module(body: ModuleDefinition.() -> Unit): Module = { ModuleDefinition().apply(body) }
