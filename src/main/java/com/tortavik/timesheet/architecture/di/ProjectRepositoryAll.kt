/*
 * Supplies Koin with every bean definition registered for the class given at construction, matched
 * by type alone. The class comes from the caller and is not fixed to ProjectRepository here.
 */
package com.tortavik.timesheet.architecture.di

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

/**
 * The search-all-by-class alternative for resolving [ProjectRepository] instances
 * @see ProjectRepository
 */
public class ProjectRepositoryAll(
    private val koinContext: KoinContext,
    private val clazz: KClass<*>
) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchAll(clazz)
}
