package com.tortavik.timesheet.utils.events

/**
 * Posted when the user has to be logged out.
 */
class LogOutEvent
