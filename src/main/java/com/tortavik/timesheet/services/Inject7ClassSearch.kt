/*
 * Wraps a Koin bean-registry search for all definitions matching the given class as a no-argument
 * function for a resolver to invoke.
 */
package com.tortavik.timesheet.services

class Inject7ClassSearch (
        private val context: org.koin.KoinContext
        ,private val clazz: kotlin.reflect.KClass<*>
): kotlin.Function0<kotlin.collections.List<org.koin.core.bean.BeanDefinition<*>>> {

    override fun invoke(): kotlin.collections.List<org.koin.core.bean.BeanDefinition<*>> =  context.beanRegistry.searchAll(clazz)
}
