package com.tortavik.timesheet.utils.events

/**
 * Posted once the accounts have been loaded into the cache.
 */
class AccountsUpdateEvent
