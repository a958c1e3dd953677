// Stand-in for Koin 0.9 (org.koin.dsl.module: Module, applicationContext): a module is a function
// that declares its definitions into the running Koin context when called.
package org.koin.dsl.module

import org.koin.dsl.context.Context
import org.koin.standalone.StandAloneContext

/** A module: calling it declares its definitions into [StandAloneContext.koinContext]. */
typealias Module = () -> Context

fun applicationContext(init: Context.() -> Unit): Module =
    { Context(koinContext = StandAloneContext.koinContext).apply(init) }
