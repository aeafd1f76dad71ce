// Stand-in for xUtils 2's DbUtils: the app's ORM, mapping annotated beans to SQLite tables through android.database.sqlite (own code).
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.db.table.TableInfo;
import com.lidroid.xutils.db.table.TableInfo.ColumnInfo;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every value goes to SQLite as a bound argument. A table is created on first use of its class if
 * it does not exist yet. saveOrUpdate and replace insert, or overwrite the row with the same key; an
 * unset auto-increment key is left to SQLite and the new id is written back into the bean.
 */
public class DbUtils {
    private static final String TAG = "DbUtils";

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;
    private final Set<Class<?>> knownTables = ConcurrentHashMap.newKeySet();
    private volatile boolean allowTransaction;
    private volatile boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens dbDir/dbName, or the context's database path when dbDir is empty. When the stored
     * version differs from an existing file's, the listener runs before the new version is stored.
     */
    public static DbUtils create(Context context, String dbDir, String dbName, int dbVersion, DbUpgradeListener listener) {
        File file = TextUtils.isEmpty(dbDir) ? context.getDatabasePath(dbName) : new File(dbDir, dbName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Unlike xUtils 2, which keeps one DbUtils per database name and hands it back on later
        // calls, each call here opens a new SQLiteDatabase connection and starts with its own
        // empty set of known tables.
        DbUtils db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // Unlike xUtils 2, which drops every table on a version change when no listener is
            // given, this stub keeps the old tables and only stores the new version number.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        if (knownTables.contains(entityType)) {
            return;
        }
        TableInfo table = TableInfo.get(entityType);
        try {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(TableInfo.quote(table.tableName)).append(" (");
            for (int i = 0; i < table.columns.size(); i++) {
                ColumnInfo column = table.columns.get(i);
                sql.append(i == 0 ? "" : ", ").append(TableInfo.quote(column.name)).append(' ').append(column.sqlType());
                if (column == table.id) {
                    sql.append(column.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                } else if (!column.defaultValue.isEmpty()) {
                    sql.append(" DEFAULT '").append(column.defaultValue.replace("'", "''")).append('\'');
                }
            }
            sql.append(')');
            execSql(sql.toString(), new Object[0]);
            knownTables.add(entityType);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        knownTables.remove(entityType);
        execNonQuery(new SqlInfo("DROP TABLE IF EXISTS " + TableInfo.quote(TableInfo.get(entityType).tableName)));
    }

    public void saveOrUpdate(Object entity) throws DbException {
        insert(entity);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        insertAll(entities);
    }

    public void replace(Object entity) throws DbException {
        insert(entity);
    }

    public void replaceAll(List<?> entities) throws DbException {
        insertAll(entities);
    }

    /** Writes every column of the row with the entity's key. */
    public void update(Object entity) throws DbException {
        TableInfo table = tableOf(entity.getClass());
        ColumnInfo id = requireId(table);
        StringBuilder sql = new StringBuilder("UPDATE ").append(TableInfo.quote(table.tableName)).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (ColumnInfo column : table.columns) {
            if (column != id) {
                sql.append(args.isEmpty() ? "" : ", ").append(TableInfo.quote(column.name)).append(" = ?");
                args.add(column.getDbValue(entity));
            }
        }
        if (args.isEmpty()) {
            return;
        }
        sql.append(" WHERE ").append(TableInfo.quote(id.name)).append(" = ?");
        args.add(id.getDbValue(entity));
        execNonQuery(new SqlInfo(sql.toString(), args.toArray()));
    }

    public void delete(Object entity) throws DbException {
        TableInfo table = tableOf(entity.getClass());
        deleteById(entity.getClass(), requireId(table).getDbValue(entity));
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        TableInfo table = tableOf(entityType);
        delete(entityType, WhereBuilder.b(requireId(table).name, "=", idValue));
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = tableOf(entityType);
        String sql = "DELETE FROM " + TableInfo.quote(table.tableName);
        if (whereBuilder == null) {
            execNonQuery(new SqlInfo(sql));
        } else {
            execNonQuery(new SqlInfo(sql + " WHERE " + whereBuilder.getSql(), whereBuilder.getArgs().toArray()));
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        TableInfo table = tableOf(entityType);
        String sql = "SELECT * FROM " + TableInfo.quote(table.tableName)
                + " WHERE " + TableInfo.quote(requireId(table).name) + " = ? LIMIT 1";
        List<T> list = query(entityType, new SqlInfo(sql, TableInfo.toDbValue(idValue)));
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        tableOf(selector.getEntityType());
        List<T> list = (List<T>) query(selector.getEntityType(), selector.toSqlInfo(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        // The table is created first if it is missing, so a missing table gives an empty list
        // here, while xUtils 2 returns null without touching the database.
        tableOf(selector.getEntityType());
        return (List<T>) query(selector.getEntityType(), selector.toSqlInfo(0));
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        try {
            execSql(sqlInfo.getSql(), sqlInfo.getBindArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Each row as column name to text value. */
    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        List<DbModel> result = new ArrayList<>();
        try (Cursor cursor = rawQuery(sqlInfo)) {
            while (cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    model.add(cursor.getColumnName(i), cursor.getString(i));
                }
                result.add(model);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    private TableInfo tableOf(Class<?> entityType) throws DbException {
        createTableIfNotExist(entityType);
        return TableInfo.get(entityType);
    }

    private static ColumnInfo requireId(TableInfo table) throws DbException {
        if (table.id == null) {
            throw new DbException("table " + table.tableName + " has no id column");
        }
        return table.id;
    }

    private void insertAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        boolean transaction = allowTransaction;
        if (transaction) {
            database.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            if (transaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (transaction) {
                database.endTransaction();
            }
        }
    }

    private void insert(Object entity) throws DbException {
        TableInfo table = tableOf(entity.getClass());
        boolean autoId = table.id != null && table.id.isUnsetAutoId(entity);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (ColumnInfo column : table.columns) {
            if (autoId && column == table.id) {
                continue;
            }
            names.append(args.isEmpty() ? "" : ", ").append(TableInfo.quote(column.name));
            marks.append(args.isEmpty() ? "?" : ", ?");
            args.add(column.getDbValue(entity));
        }
        String sql = "INSERT OR REPLACE INTO " + TableInfo.quote(table.tableName)
                + (args.isEmpty() ? " DEFAULT VALUES" : " (" + names + ") VALUES (" + marks + ")");
        log(sql);
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            try {
                bind(statement, args.toArray());
                long rowId = statement.executeInsert();
                if (autoId && rowId > 0) {
                    table.id.setRowId(entity, rowId);
                }
            } finally {
                statement.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<T> entityType, SqlInfo sqlInfo) throws DbException {
        TableInfo table = TableInfo.get(entityType);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = rawQuery(sqlInfo)) {
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (ColumnInfo column : table.columns) {
                    int index = cursor.getColumnIndex(column.name);
                    if (index >= 0) {
                        column.setFromCursor(entity, cursor, index);
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    /** Runs a query with its arguments bound by type (numbers as numbers, not as text). */
    private Cursor rawQuery(SqlInfo sqlInfo) {
        log(sqlInfo.getSql());
        final Object[] args = sqlInfo.getBindArgs();
        return database.rawQueryWithFactory((db, driver, editTable, query) -> {
            bind(query, args);
            return new SQLiteCursor(driver, editTable, query);
        }, sqlInfo.getSql(), null, null);
    }

    private void execSql(String sql, Object[] args) {
        log(sql);
        if (args.length == 0) {
            database.execSQL(sql);
        } else {
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = TableInfo.toDbValue(args[i]);
            }
            database.execSQL(sql, values);
        }
    }

    private static void bind(SQLiteProgram program, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object value = TableInfo.toDbValue(args[i]);
            int index = i + 1;
            if (value == null) {
                program.bindNull(index);
            } else if (value instanceof Float || value instanceof Double) {
                program.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                program.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof byte[]) {
                program.bindBlob(index, (byte[]) value);
            } else {
                program.bindString(index, value.toString());
            }
        }
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }
}
