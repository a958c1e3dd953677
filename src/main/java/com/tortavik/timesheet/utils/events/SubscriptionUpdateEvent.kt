package com.tortavik.timesheet.utils.events

import com.tortavik.timesheet.network.model.subscription.Subscription

/**
 * Posted when the subscription has been loaded or changed.
 */
class SubscriptionUpdateEvent(val subscription: Subscription)
