package com.tortavik.timesheet.utils.events

/**
 * Posted with an error text that is shown to the user.
 */
class GeneralTextErrorEvent(val message: String)
