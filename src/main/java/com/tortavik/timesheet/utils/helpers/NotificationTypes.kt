/*
 * Defines the six notification kinds, covering project arrivals and departures, floor changes,
 * long hours and long breaks.
 */
package com.tortavik.timesheet.utils.helpers

enum class NotificationTypes {
    ARRIVE_PROJECT, LEAVE_PROJECT, LONG_HOURS, LONG_BREAK, LEAVE_PROJECT_FLOOR, ARRIVE_DIFFERENT_FLOOR;
}
