/*
 * Room type converters that store time sheets, users, a customer, a geofence and cost codes as
 * Gson JSON text and read them back. Each write is a plain toJson call. Each read returns an empty
 * array or a default-built object when the text is null, empty or fails to parse. All methods
 * share one Gson instance.
 */
package com.tortavik.timesheet.datasource.room.model

import android.arch.persistence.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Customer
import com.tortavik.timesheet.network.model.projects.Geofence
import com.tortavik.timesheet.network.model.timesheets.Job
import com.tortavik.timesheet.network.model.timesheets.TimeSheet

object ProjectTypeConverters {

    /**
     * Shared by every converter; because it is a var, replacing it changes how all of these
     * columns are written and read.
     */
    var gson = Gson()

    @TypeConverter
    @JvmStatic
    fun timeSheetsToString(timeSheets: Array<TimeSheet>?): String {
        // Gson turns a null array into the text "null", not into an empty string.
        return gson.toJson(timeSheets)
    }

    @TypeConverter
    @JvmStatic
    fun usersToString(users: Array<UserProfile>?): String {
        return gson.toJson(users)
    }

    @TypeConverter
    @JvmStatic
    fun customerToString(customer: Customer?): String {
        return gson.toJson(customer)
    }

    @TypeConverter
    @JvmStatic
    fun geofenceToString(geofence: Geofence?): String {
        return gson.toJson(geofence)
    }

    @TypeConverter
    @JvmStatic
    fun costCodesToString(costCodes: Array<Job>?): String {
        return gson.toJson(costCodes)
    }

    @TypeConverter
    @JvmStatic
    fun stringToTimeSheets(data: String?): Array<TimeSheet> {
        if (data == null || data.isEmpty()){
            return arrayOf()
        }

        // The TypeToken carries the element type so that Gson builds TimeSheet objects.
        val listType = object : TypeToken<Array<TimeSheet>>() {}.type

        // Malformed JSON is swallowed and read as an empty array, so a bad column loses its data
        // silently instead of failing the query.
        return try {
            gson.fromJson(data, listType)
        } catch (e: Exception) {
            arrayOf()
        }
    }

    @TypeConverter
    @JvmStatic
    fun stringToUsers(data: String?): Array<UserProfile> {

        if (data == null || data.isEmpty()){
            return arrayOf()
        }

        return try {
            val listType = object : TypeToken<Array<UserProfile>>() {}.type
            gson.fromJson(data, listType)
        } catch (e: Exception) {
            arrayOf()
        }
    }

    @TypeConverter
    @JvmStatic
    fun stringToCustomer(data: String?): Customer {
        return if (data == null || data.isEmpty()){
            Customer()
        } else {
            try {
                // Customer is not generic, so its class is passed directly and no TypeToken is
                // needed.
                gson.fromJson(data, Customer::class.java)
            } catch (e: Exception) {
                Customer()
            }
        }
    }

    @TypeConverter
    @JvmStatic
    fun stringToGeofence(data: String?): Geofence {
        return if (data == null || data.isEmpty()){
            Geofence()
        } else {
            try {
                gson.fromJson(data, Geofence::class.java)
            } catch (e: Exception) {
                Geofence()
            }
        }
    }

    @TypeConverter
    @JvmStatic
    fun stringToCostCodes(data: String?): Array<Job> {
        return if (data == null || data.isEmpty()){
            arrayOf()
        } else {
            try {
                val listType = object : TypeToken<Array<Job>>() {}.type
                gson.fromJson(data, listType)
            } catch (e: Exception) {
                arrayOf<Job>()
            }
        }
    }
}
