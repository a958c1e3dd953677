/*
 * Gives Koin all bean definitions for the class supplied by the caller, found in the registry by
 * type alone. Any names those beans were registered with play no part.
 */
package com.tortavik.timesheet.architecture.di

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

/**
 * The search-all-by-class alternative for resolving [UserProfileRepository] instances
 * @see UserProfileRepository
 */
public class UserProfileRepositoryAll(
    private val koinContext: KoinContext,
    private val clazz: KClass<*>
) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchAll(clazz)
}
