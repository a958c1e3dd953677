/*
 * Builds the edit attachment presenter for Koin. Each invoke reads the Koin context and resolves a
 * UserAccountDataPersistence registered under the name "userAccountDataSource", using
 * Module1_4Get1's empty parameters and Module1_4Get2's name search. It then hands that instance to
 * a new EditAttachmentPresenter.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.screens.editattachment.EditAttachmentContract
import com.tortavik.timesheet.screens.editattachment.EditAttachmentPresenter
import org.koin.KoinContext
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class Module1_4 (
	private val applicationContext: Context
) : Function1<ParameterProvider, EditAttachmentContract.Presenter> {
	/**
	 * Parameters given at injection time are not used.
	 */
	override fun invoke(it: ParameterProvider): EditAttachmentContract.Presenter {
		val koinContext: KoinContext = this.applicationContext.koinContext
		val userAccountDataSource: UserAccountDataPersistence =
			koinContext.resolveInstance(UserAccountDataPersistence::class,
			                            Module1_4Get1,
			                            Module1_4Get2(koinContext, "userAccountDataSource"))
		return EditAttachmentPresenter(userAccountDataSource)
	}
}
