package com.tortavik.timesheet.utils.events

/**
 * Posted when the app cannot go on; the message is shown to the user.
 */
class FatalExceptionEvent(val message: String)
