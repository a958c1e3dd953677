// Stand-in for Koin 0.9 (org.koin.standalone.StandAloneContext): holds the running Koin context.
package org.koin.standalone

import org.koin.KoinContext

object StandAloneContext {

    /** The running context; startKoin puts a new one here. */
    @Volatile
    @JvmStatic
    var koinContext: KoinContext = KoinContext()

    /** Stops Koin: drops every definition and singleton, and leaves an empty context. */
    @JvmStatic
    fun closeKoin() {
        koinContext.close()
        koinContext = KoinContext()
    }
}
