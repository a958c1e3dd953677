package com.tortavik.timesheet.architecture.di

/**
 * The no arg alternative for resolving [TimerDataPersistence] instances
 * @see TimerDataPersistence
 */
public object TimerDataPersistenceNoParamsExtra : () -> Map<String, Any> {
    /**
     * Identical to TimerDataPersistenceNoParams: an empty, read-only parameter map.
     */
    override fun invoke(): Map<String, Any> = emptyMap()
}
