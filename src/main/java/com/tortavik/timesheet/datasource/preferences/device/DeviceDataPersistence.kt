package com.tortavik.timesheet.datasource.preferences.device

/**
 * Used to store device data on persistence
 */
interface DeviceDataPersistence {

    /**
     * Build and return device UUID
     */
    fun getUuid(): String

    /**
     * Check if database is updated
     */
    fun isDataBaseUpdated(): Boolean

    /**
     * Check if register on device is done
     */
    fun isRegistered(): Boolean

    /**
     * Mark Device registeration completed
     */
    fun registerDevice()

    /**
     * Mark Device as unregistered
     */
    fun unRegisterDevice()

    /**
     * Set DataBase is updated
     */
    fun updateDataBase()

}
