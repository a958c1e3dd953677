package com.tortavik.timesheet.utils.events

/**
 * Posted with the projects chosen for a report.
 */
class ProjectsUpdateEvent(val projects: Array<String>)
