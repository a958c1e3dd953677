/*
 * Searches the captured Koin bean registry for Android Context definitions registered under the
 * given name, and runs the search each time it is invoked.
 */
package com.tortavik.timesheet.architecture.di

import android.content.Context
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class RepositoryModule14Get2(private val koinContext: KoinContext, private val name: String) : Lambda(0), Function0<List<BeanDefinition<*>>> {
   override operator fun invoke() = this.koinContext.beanRegistry.searchByName(this.name, Context::class)
}
