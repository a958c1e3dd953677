package com.tortavik.timesheet.architecture.di

/**
 * The no arg alternative for resolving [UserProfileRepository] instances
 * @see UserProfileRepository
 */
public object UserProfileRepositoryNoParamsExtra : () -> Map<String, Any> {
    /**
     * Identical to UserProfileRepositoryNoParams: an empty, read-only parameter map.
     */
    override fun invoke(): Map<String, Any> = emptyMap()
}
