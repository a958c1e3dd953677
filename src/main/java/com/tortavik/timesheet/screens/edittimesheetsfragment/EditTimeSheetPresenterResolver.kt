/*
 * Looks up the edit time sheet presenter in Koin's standalone context. When it is invoked with an
 * empty name, it searches every bean registered for the Presenter type. Otherwise it searches by
 * name.
 */
package com.tortavik.timesheet.screens.edittimesheetsfragment

import android.content.ComponentCallbacks

import org.koin.KoinContext
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext

// Resolves the presenter from the Koin context, by name when one is given
class EditTimeSheetPresenterResolver(val callbacks: ComponentCallbacks, val name: String) : () -> Any? {
    /**
     * The cast throws ClassCastException if the standalone context is not a KoinContext.
     */
    override fun invoke(): EditTimeSheetContract.Presenter {
        val context = StandAloneContext.koinContext as KoinContext
        return if (name.isEmpty()) context.resolveInstance(EditTimeSheetContract.Presenter::class, emptyParameters(), SearchAllPresenterBeans(context, EditTimeSheetContract.Presenter::class))
        else context.resolveInstance(EditTimeSheetContract.Presenter::class, emptyParameters(), SearchPresenterBeansByName(context, name))
    }
}
