package com.tortavik.timesheet.utils.views.animation

import android.support.annotation.AnimRes

/**
 * The four animation resources of a fragment transaction, in the order
 * FragmentTransaction.setCustomAnimations takes them.
 */
class TransitionAnimation(@param:AnimRes val enter: Int, @param:AnimRes val exit: Int, @param:AnimRes val popEnter: Int, @param:AnimRes val popExit: Int)
