/*
 * On each call, asks the Koin bean registry for every definition matching the stored class, so
 * later registrations are seen.
 */
package com.tortavik.timesheet.architecture.di

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

internal class AllBeans8(private val koinContext: KoinContext, private val clazz: KClass<*>) :
    () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> =
        koinContext
            .beanRegistry
            .searchAll(clazz)
}
