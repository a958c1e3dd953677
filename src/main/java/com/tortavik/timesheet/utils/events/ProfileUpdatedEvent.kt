package com.tortavik.timesheet.utils.events

import com.tortavik.timesheet.network.model.profile.UserProfile

/**
 * Posted when the user profile has been loaded or changed.
 */
class ProfileUpdatedEvent(val profile: UserProfile)
