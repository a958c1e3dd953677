package com.tortavik.timesheet.architecture.di

/**
 * The no arg alternative for resolving [UserProfileDataPersistence] instances
 * @see UserProfileDataPersistence
 */
public object UserProfileDataPersistenceNoParamsExtra : () -> Map<String, Any> {
    /**
     * Identical to UserProfileDataPersistenceNoParams: an empty, read-only parameter map.
     */
    override fun invoke(): Map<String, Any> = emptyMap()
}
