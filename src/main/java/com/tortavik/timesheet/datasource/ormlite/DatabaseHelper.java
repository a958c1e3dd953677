/*
 * Opens the app's SQLite database through OrmLite, creating one table per class listed by
 * DatabaseConfigUtil. When the stored schema version is older, every table is dropped and rebuilt,
 * which discards all saved rows. The file location is fixed when the constructor runs, so
 * sExternal must be set before the first helper is built.
 */
package com.tortavik.timesheet.datasource.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tortavik.timesheet.R;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Whether the database is stored in the external files directory
     */
    public static boolean sExternal = false;

    /**
     * Name of database
     */
    private static final String DATABASE_NAME = "TortavikTimeSheets.db";

    /**
     * Version of database
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Constructor
     *
     * @param context Context
     */
    public DatabaseHelper(Context context) {
        // With sExternal true the name becomes the external files directory plus
        // "/TortavikTimeSheets.db"; with false the bare name is opened in the app's default
        // database folder. R.raw.ormlite_config supplies the prebuilt table configuration.
        super(context, (sExternal ? context.getExternalFilesDir
                (null) + "/" : "") + DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // A failure stops the loop and is only logged, so tables created before the failing class
        // remain.
        try {
            for (Class classObject : DatabaseConfigUtil.Companion.getClasses()) {
                Log.d(DatabaseHelper.class.getSimpleName(), "creating " + classObject
                        .getSimpleName());
                TableUtils.createTable(connectionSource, classObject);
            }
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getSimpleName(), "Can't create database", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        // An old version of 1 or 2 is below 3 and triggers the rebuild; equal or newer versions
        // leave the data untouched.
        if (oldVersion < DATABASE_VERSION) {
            try {
                for (Class classObject : DatabaseConfigUtil.Companion.getClasses()) {
                    Log.d(DatabaseHelper.class.getSimpleName(), "dropping " + classObject
                            .getSimpleName());
                    // The final true ignores errors, so a table that does not exist does not abort
                    // the drop loop.
                    TableUtils.dropTable(connectionSource, classObject, true);
                }
                onCreate(db, connectionSource);
            } catch (SQLException e) {
                Log.e(DatabaseHelper.class.getSimpleName(), "Can't update database", e);
            }
        }
    }
}
