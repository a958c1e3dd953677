/*
 * Keeps one process-wide DatabaseProvider that obtains the ORMLite helper and hands out
 * UserInfoService objects bound to the UserInfo DAO. Call init before reading instance, because
 * instance throws until init has run. The constructor writes DatabaseHelper.sExternal before
 * asking OpenHelperManager for the helper. It then runs one query so that the database is opened
 * straight away.
 */
package com.tortavik.timesheet.datasource.ormlite

import android.content.Context
import android.util.Log

import com.j256.ormlite.android.apptools.OpenHelperManager
import com.j256.ormlite.dao.Dao

import java.sql.SQLException

class DatabaseProvider private constructor(context: Context, external: Boolean) {
    private val mHelper: DatabaseHelper

    /**
     * Each read builds a new UserInfoService around the DAO, so callers should keep the one they
     * got.
     */
    val userProfileService: UserInfoService
        get() = UserInfoService(userInfoDao)

    private val userInfoDao: Dao<UserInfo, Long>
        get() {
            try {
                return mHelper.getDao(UserInfo::class.java)
            } catch (e: SQLException) {
                Log.e(DatabaseProvider::class.java?.simpleName, "Can't create dao for UserInfo", e)
                throw RuntimeException("Can't work without database")
            }
        }

    init {
        // This must be set before getHelper runs, so that the helper is obtained with the flag
        // already in place.
        DatabaseHelper.sExternal = external
        mHelper = OpenHelperManager.getHelper(context, DatabaseHelper::class.java)

        // open the database up front
        try {
            // The idExists(0L) query exists only to force the database open. A failure here is
            // logged and does not stop construction.
            mHelper.getDao<Dao<UserInfo, Long>, UserInfo>(UserInfo::class.java).idExists(0L)
        } catch (e: SQLException) {
            Log.e(DatabaseProvider::class.java?.simpleName, "can't init database", e)
            e.printStackTrace()
        }
    }

    companion object {
        private var mInstance: DatabaseProvider? = null

        val instance: DatabaseProvider
            get() {
                return mInstance ?: throw RuntimeException("Database provider should be initialize prior to use")
            }

        /**
         * Calling init again replaces the stored instance with a new one.
         */
        fun init(context: Context, external: Boolean) {
            mInstance = DatabaseProvider(context, external)
        }
    }
}
