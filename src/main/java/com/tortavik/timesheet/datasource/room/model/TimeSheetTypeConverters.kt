/*
 * Room type converters that store nested model objects and lists as JSON text, all through one
 * shared Gson instance. Each writer passes its value straight to gson.toJson. Each reader turns a
 * null or empty string into a fresh default object or empty list and returns the same default when
 * parsing throws. As a result, a damaged JSON column reads back as an empty value instead of
 * failing the whole query. Every stored type has one reader and one writer, and the two must stay
 * symmetric.
 */
package com.tortavik.timesheet.datasource.room.model

import android.arch.persistence.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tortavik.timesheet.network.model.currency.Currency
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.timesheets.Job
import com.tortavik.timesheet.network.model.timesheets.WayPoint

import kotlin.jvm.JvmStatic

object TimeSheetTypeConverters {

    /**
     * Every converter shares this instance, so replacing it changes how all columns are serialized
     * and parsed. Gson instances can be used from several threads at once.
     */
    var gson = Gson()

    @TypeConverter
    @JvmStatic
    fun stringToUsers(data: String?): ArrayList<UserProfile> {
        return if (data == null || data.isEmpty()) {
            ArrayList()
        } else {
            try {
                // The anonymous TypeToken subclass keeps the generic element type that erasure
                // would otherwise drop. Without it, Gson would fill the list with generic maps
                // instead of UserProfile objects.
                val listType = object : TypeToken<ArrayList<UserProfile>>() {

                }.type
                gson.fromJson(data, listType)
            } catch (e: Exception) {
                ArrayList()
            }
        }
    }

    @TypeConverter
    @JvmStatic
    fun usersToString(users: ArrayList<UserProfile>?): String {
        // A null list is written as the four-character text "null", not as an empty string.
        // Reading it back therefore goes through Gson rather than the empty-input branch.
        return gson.toJson(users)
    }

    @TypeConverter
    @JvmStatic
    fun stringToUserProfile(data: String?): UserProfile {
        return if (data == null || data.isEmpty()) {
            UserProfile()
        } else {
            try {
                // a null parse result fails inside the try and falls back to an empty profile
                val user = gson.fromJson(data, UserProfile::class.java)
                user
            } catch (e: Exception) {
                UserProfile()
            }
        }
    }

    @TypeConverter
    @JvmStatic
    fun userProfileToString(userProfile: UserProfile?): String {
        return gson.toJson(userProfile)
    }

    @TypeConverter
    @JvmStatic
    fun stringToCurrency(data: String?): Currency {
        return if (data == null || data.isEmpty()) {
            Currency()
        } else {
            try {
                gson.fromJson(data, Currency::class.java)
            } catch (e: Exception) {
                Currency()
            }
        }
    }

    @TypeConverter
    @JvmStatic
    fun currencyToString(currency: Currency?): String {
        return gson.toJson(currency)
    }

    @TypeConverter
    @JvmStatic
    fun stringToProject(data: String?): Project {
        return if (data == null || data.isEmpty()) {
            Project()
        } else {
            try {
                gson.fromJson(data, Project::class.java)
            } catch (e: Exception) {
                Project()
            }
        }
    }

    /**
     * Follows the same fallback rules as the other readers: null, empty or unparseable text gives
     * a default Job.
     */
    @TypeConverter
    @JvmStatic
    fun stringToJob(data: String?): Job {
        return if (data == null || data.isEmpty()) {
            Job()
        } else {
            try {
                gson.fromJson(data, Job::class.java)
            } catch (e: Exception) {
                Job()
            }
        }
    }

    @TypeConverter
    @JvmStatic
    fun jobToString(job: Job?): String {
        return gson.toJson(job)
    }

    @TypeConverter
    @JvmStatic
    fun projectToString(project: Project?): String {
        return gson.toJson(project)
    }

    @TypeConverter
    @JvmStatic
    fun stringToWayPoints(data: String?): ArrayList<WayPoint> {
        return if (data == null || data.isEmpty()) {
            ArrayList()
        } else {
            try {
                // Same element-type capture as stringToUsers, here so that waypoints come back as
                // WayPoint objects.
                val listType = object : TypeToken<ArrayList<WayPoint>>() {

                }.type
                gson.fromJson(data, listType)
            } catch (e: Exception) {
                ArrayList()
            }
        }
    }

    @TypeConverter
    @JvmStatic
    fun wayPointToString(wayPoints: ArrayList<WayPoint>?): String {
        return gson.toJson(wayPoints)
    }
}
