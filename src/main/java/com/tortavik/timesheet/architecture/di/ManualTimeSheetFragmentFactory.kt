/*
 * Koin factory that ignores its parameters and builds a new ManualTimeSheetFragment with no
 * constructor arguments on every call.
 */
package com.tortavik.timesheet.architecture.di

import com.tortavik.timesheet.screens.manualtimesheetsfragment.ManualTimeSheetFragment
import org.koin.dsl.context.ParameterProvider

internal object ManualTimeSheetFragmentFactory :
        (ParameterProvider) -> ManualTimeSheetFragment {
        override fun invoke(it: ParameterProvider): ManualTimeSheetFragment {
            
            return ManualTimeSheetFragment(
                
            )
        }
    }
