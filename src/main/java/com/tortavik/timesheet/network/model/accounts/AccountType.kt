/*
 * Two constants, FACEBOOK and GOOGLE, in a type separate from Account's nested annotation.
 */
package com.tortavik.timesheet.network.model.accounts

enum class AccountType {
    FACEBOOK,
    GOOGLE
}
