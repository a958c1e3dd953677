package com.tortavik.timesheet.screens.projectfragment

/**
 * Fragment may be searchable
 */
interface SearchableFragment {

    /**
     * Called with the current search text. Implementations decide how to match it.
     */
    fun onSearch(searchQuery: CharSequence)
}
