/*
 * Lists UserAccountDataPersistence definitions registered under the stored name. Module1_23
 * supplies "userAccountDataSource", so the account binding must carry that name to be found.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

internal class Module1_23Get6(
	private val koinContext: KoinContext,
	private val name: String
) : Function0<List<BeanDefinition<*>>> {
	override fun invoke(): List<BeanDefinition<*>> {
		return this.koinContext.beanRegistry.searchByName(this.name,
		                                                  UserAccountDataPersistence::class)
	}
}
