/*
 * Builds the attachment screen presenter for Koin with no dependencies. The parameter provider is
 * ignored, and each call constructs a new AttachmentPresenter.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.screens.attachment.AttachmentContract
import com.tortavik.timesheet.screens.attachment.AttachmentPresenter
import org.koin.dsl.context.ParameterProvider

internal object Module1_3 : Function1<ParameterProvider, AttachmentContract.Presenter> {
	override fun invoke(it: ParameterProvider): AttachmentContract.Presenter {
		return AttachmentPresenter()
	}
}
