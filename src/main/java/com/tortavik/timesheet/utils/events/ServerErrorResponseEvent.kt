package com.tortavik.timesheet.utils.events

import com.tortavik.timesheet.network.model.server.ServerError

/**
 * Posted with the error answer of the server; its text is shown to the user.
 */
class ServerErrorResponseEvent(val serverError: ServerError)
