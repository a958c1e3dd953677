package com.tortavik.timesheet.architecture.di

/**
 * The no arg alternative for resolving [ProjectRepository] instances
 * @see ProjectRepository
 */
public object ProjectRepositoryNoParamsExtra : () -> Map<String, Any> {
    /**
     * Identical to ProjectRepositoryNoParams: an empty, read-only parameter map.
     */
    override fun invoke(): Map<String, Any> = emptyMap()
}
