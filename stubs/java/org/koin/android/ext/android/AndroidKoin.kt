// Stand-in for Koin 0.9 Android (org.koin.android.ext.android.startKoin): starts Koin with the
// Application and the modules.
package org.koin.android.ext.android

import android.app.Application
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import org.koin.dsl.module.Module
import org.koin.standalone.StandAloneContext

/**
 * Starts Koin afresh (a new context replaces any earlier one): declares [application] as a bean
 * bound to Application and android.content.Context, so that `get<Context>()` gives it, then
 * declares the definitions of [modules].
 */
fun Application.startKoin(application: Application, modules: List<Module>): KoinContext {
    StandAloneContext.closeKoin()
    val context = StandAloneContext.koinContext
    context.beanRegistry.declare(
        BeanDefinition(clazz = application::class, types = listOf(Application::class, android.content.Context::class)) { application })
    modules.forEach { it() }
    return context
}
