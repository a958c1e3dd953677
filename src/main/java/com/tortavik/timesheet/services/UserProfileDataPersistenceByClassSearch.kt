/*
 * Wraps a Koin bean-registry search for definitions matching the given class as a function;
 * UserProfileDataPersistenceResolver uses it when the name is empty.
 */
package com.tortavik.timesheet.services

class UserProfileDataPersistenceByClassSearch (
        private val context: org.koin.KoinContext
        ,private val clazz: kotlin.reflect.KClass<*>
): kotlin.Function0<kotlin.collections.List<org.koin.core.bean.BeanDefinition<*>>> {

    override fun invoke(): kotlin.collections.List<org.koin.core.bean.BeanDefinition<*>> =  context.beanRegistry.searchAll(clazz)
}
