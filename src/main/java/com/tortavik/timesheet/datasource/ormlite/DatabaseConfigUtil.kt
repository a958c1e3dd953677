package com.tortavik.timesheet.datasource.ormlite

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil

import java.io.File
import java.io.IOException
import java.sql.SQLException

class DatabaseConfigUtil : OrmLiteConfigUtil() {
    companion object {
        val classes = arrayOf<Class<*>>(UserInfo::class.java)

        // Hides OrmLiteConfigUtil.main, as a Java static main would, so running this class runs it.
        @Suppress("ACCIDENTAL_OVERRIDE")
        @JvmStatic
        @Throws(IOException::class, SQLException::class)
        fun main(args: Array<String>) {
            OrmLiteConfigUtil.writeConfigFile(File("app/src/main/res/raw/ormlite_config.txt"), classes)
        }
    }
}
