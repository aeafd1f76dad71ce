// Stand-in for Anko SQLite (org.jetbrains.anko:anko-sqlite 0.10.x), which no registry serves:
// the open helper, the table DDL helpers and the column types that AnalyticsDatabase uses.
package org.jetbrains.anko.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * A plain SQLiteOpenHelper in this stub, unlike Anko's class, which also adds use() to open the
 * database and close it when its last user is done.
 */
abstract class ManagedSQLiteOpenHelper(
        ctx: Context,
        name: String?,
        factory: SQLiteDatabase.CursorFactory? = null,
        version: Int = 1
) : SQLiteOpenHelper(ctx, name, factory, version)

interface SqlTypeModifier {
    val modifier: String
}

interface SqlType {
    val name: String
    val modifier: String?

    operator fun plus(m: SqlTypeModifier): SqlType =
            SqlTypeImpl(name, if (modifier == null) m.modifier else "$modifier ${m.modifier}")
}

private class SqlTypeImpl(override val name: String, override val modifier: String? = null) : SqlType {
    override fun toString() = if (modifier == null) name else "$name $modifier"
}

private class SqlTypeModifierImpl(override val modifier: String) : SqlTypeModifier

val INTEGER: SqlType = SqlTypeImpl("INTEGER")
val TEXT: SqlType = SqlTypeImpl("TEXT")

val PRIMARY_KEY: SqlTypeModifier = SqlTypeModifierImpl("PRIMARY KEY")
val NOT_NULL: SqlTypeModifier = SqlTypeModifierImpl("NOT NULL")
val AUTOINCREMENT: SqlTypeModifier = SqlTypeModifierImpl("AUTOINCREMENT")

fun DEFAULT(value: String): SqlTypeModifier = SqlTypeModifierImpl("DEFAULT $value")

private fun String.quoted() = "`" + replace("`", "``") + "`"

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val exists = if (ifNotExists) "IF NOT EXISTS " else ""
    val cols = columns.joinToString(", ") { "${it.first.quoted()} ${it.second}" }
    execSQL("CREATE TABLE $exists${tableName.quoted()}($cols);")
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean = false) {
    val exists = if (ifExists) "IF EXISTS " else ""
    execSQL("DROP TABLE $exists${tableName.quoted()};")
}
