// Stand-in for Koin 1.0's StandAloneContext: holds the container that startKoin built.
package org.koin.standalone

import org.koin.core.KoinContext

object StandAloneContext {
    lateinit var koinContext: KoinContext
}
