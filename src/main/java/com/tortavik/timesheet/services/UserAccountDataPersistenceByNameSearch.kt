/*
 * Wraps a Koin registry search by bean name, restricted to UserAccountDataPersistence definitions,
 * as a function that UserAccountDataPersistenceResolver passes whenever it receives a name.
 */
package com.tortavik.timesheet.services

class UserAccountDataPersistenceByNameSearch (
        private val context: org.koin.KoinContext
        ,private val name: String
): kotlin.Function0<kotlin.collections.List<org.koin.core.bean.BeanDefinition<*>>> {

    override fun invoke(): kotlin.collections.List<org.koin.core.bean.BeanDefinition<*>> = context.beanRegistry.searchByName(name, com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence::class)
}
