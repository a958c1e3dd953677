package com.tortavik.timesheet.architecture.di

/**
 * The no arg alternative for resolving [UserProfileDataPersistence] instances
 * @see UserProfileDataPersistence
 */
public object UserProfileDataPersistenceNoParams : () -> Map<String, Any> {
    /**
     * Supplies no parameters; the returned map is read-only.
     */
    override fun invoke(): Map<String, Any> = emptyMap()
}
