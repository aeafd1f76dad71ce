/*
 * Keeps locally stored analytics rows in a SQLite database built on Anko's managed open helper,
 * with three identically shaped tables for events, crashes and prof records. The tables are
 * created on first open, and they are dropped and rebuilt whenever the schema version passed to
 * the helper changes. The class also tracks the database file itself, so callers can check whether
 * it still fits the available space or remove it entirely.
 */
package com.youzan.mobile.growinganalytics

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.*
import java.io.File

/**
 * Passing version 4 to the helper means a device holding a database of any other version goes
 * through onUpgrade and loses its stored rows.
 */
internal class AnalyticsDatabase(
        ctx: Context,
        dbName: String
): ManagedSQLiteOpenHelper(ctx, dbName, null, 4) {

    private val lock = Any()
    /**
     * Resolved once from the same name the helper opens, so size checks and deletion act on the
     * helper's own file.
     */
    private val databaseFile: File = ctx.getDatabasePath(dbName)
    private val storageLimit = StorageLimit.getInstance(ctx)

    override fun onCreate(db: SQLiteDatabase?) {
        db?.run {
            GrowingLog.debug("create table ${Table.EVENTS.tableName}")
            // Each table is created only if absent, so running onCreate again from onUpgrade, or
            // over an existing schema, does not fail.
            createTable(Table.EVENTS.tableName, true,
                    EventColumns.id() to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
                    EventColumns.time() to TEXT + NOT_NULL,
                    EventColumns.name() to INTEGER + NOT_NULL,
                    EventColumns.count() to INTEGER + NOT_NULL + DEFAULT("0"),
                    EventColumns.size() to INTEGER + NOT_NULL + DEFAULT("0"),
                    EventColumns.total() to INTEGER + NOT_NULL + DEFAULT("0"))
            GrowingLog.debug("create table ${Table.CRASH.tableName}")
            createTable(Table.CRASH.tableName, true,
                    EventColumns.id() to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
                    EventColumns.time() to TEXT + NOT_NULL,
                    EventColumns.name() to INTEGER + NOT_NULL,
                    EventColumns.count() to INTEGER + NOT_NULL + DEFAULT("0"),
                    EventColumns.size() to INTEGER + NOT_NULL + DEFAULT("0"),
                    EventColumns.total() to INTEGER + NOT_NULL + DEFAULT("0"))
            GrowingLog.debug("create table ${Table.PROF.tableName}")
            createTable(Table.PROF.tableName, true,
                    EventColumns.id() to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
                    EventColumns.time() to TEXT + NOT_NULL,
                    EventColumns.name() to INTEGER + NOT_NULL,
                    EventColumns.count() to INTEGER + NOT_NULL + DEFAULT("0"),
                    EventColumns.size() to INTEGER + NOT_NULL + DEFAULT("0"),
                    EventColumns.total() to INTEGER + NOT_NULL + DEFAULT("0"))
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.run {
            // Any version change drops all three tables, so stored rows are discarded, and then
            // creates them again.
            dropTable(Table.EVENTS.tableName, true)
            dropTable(Table.CRASH.tableName, true)
            dropTable(Table.PROF.tableName, true)
            onCreate(this)
        }
    }

    fun delete() {
        // Closing first releases the helper's connection before its backing file is removed.
        close()
        databaseFile.delete()
    }

    fun hasEnoughSpace(): Boolean {
        if(databaseFile.exists()) {
            // the file may grow up to the larger of the free space and the configured limit
            val availableSpace = Math.max(databaseFile.usableSpace, storageLimit.getMinimumDatabaseLimit())
            // For example, 10 MB free, a 20 MB limit and a 15 MB file give 20 >= 15, so the result
            // is true; the limit lets the check pass even when free space is smaller than the
            // file.
            return availableSpace >= databaseFile.length()
        }
        // With no file yet, nothing is stored, so there is always room.
        return true
    }

    fun getDatabaseFile(): File {
        return databaseFile
    }
}
