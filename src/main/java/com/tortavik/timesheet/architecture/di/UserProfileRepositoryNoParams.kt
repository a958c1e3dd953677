package com.tortavik.timesheet.architecture.di

/**
 * The no arg alternative for resolving [UserProfileRepository] instances
 * @see UserProfileRepository
 */
public object UserProfileRepositoryNoParams : () -> Map<String, Any> {
    /**
     * Supplies no parameters; the returned map is read-only.
     */
    override fun invoke(): Map<String, Any> = emptyMap()
}
