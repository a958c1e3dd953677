package com.tortavik.timesheet.utils.events

/**
 * Posted once the connected apps have been loaded into the cache.
 */
class ConnectedAppsUpdatesEvent
