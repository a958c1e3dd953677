package com.tortavik.timesheet.architecture.di

/**
 * The no arg alternative for resolving [ProjectRepository] instances
 * @see ProjectRepository
 */
public object ProjectRepositoryNoParams : () -> Map<String, Any> {
    /**
     * Supplies no parameters; the returned map is read-only.
     */
    override fun invoke(): Map<String, Any> = emptyMap()
}
