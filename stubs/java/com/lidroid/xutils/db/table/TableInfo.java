// Part of the xUtils 2 DbUtils stand-in (own code): the table that a bean class maps to, found by reflection.
package com.lidroid.xutils.db.table;

import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Columns are the instance fields of a storable type (numbers, boolean, String, byte[], Date) that
 * are neither static nor @Transient, from the class and its superclasses. The column name is
 * {@code @Column(column)} or the field name. The key is the @Id field, else a field named "id" or
 * "_id"; an integer key without @NoAutoIncrement is AUTOINCREMENT.
 */
public final class TableInfo {
    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<>();

    public final String tableName;
    public final List<ColumnInfo> columns;
    /** null when the class has no key. */
    public final ColumnInfo id;

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        tableName = table != null && !table.name().isEmpty() ? table.name() : type.getSimpleName();
        List<ColumnInfo> list = new ArrayList<>();
        ColumnInfo annotatedId = null;
        ColumnInfo namedId = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()
                        || field.isAnnotationPresent(Transient.class) || !isStorable(field.getType())) {
                    continue;
                }
                ColumnInfo column = new ColumnInfo(field);
                list.add(column);
                if (field.isAnnotationPresent(Id.class) && annotatedId == null) {
                    annotatedId = column;
                } else if (namedId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                    namedId = column;
                }
            }
        }
        id = annotatedId != null ? annotatedId : namedId;
        if (id != null) {
            Class<?> t = id.field.getType();
            id.autoIncrement = !id.field.isAnnotationPresent(NoAutoIncrement.class)
                    && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
        }
        columns = Collections.unmodifiableList(list);
    }

    public static TableInfo get(Class<?> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    /** Double-quotes an identifier for SQL. */
    public static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /** The value as SQLite stores it: booleans as 1/0, dates as epoch milliseconds. */
    public static Object toDbValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }

    /**
     * char and Character fields are not storable here and are silently left out of the table,
     * whereas xUtils 2 stores them through its own char column converter.
     */
    private static boolean isStorable(Class<?> t) {
        return t.isPrimitive() && t != char.class && t != void.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class
                || t == Boolean.class || t == Float.class || t == Double.class
                || t == String.class || t == byte[].class || Date.class.isAssignableFrom(t);
    }

    public static final class ColumnInfo {
        public final String name;
        public final Field field;
        public final String defaultValue;
        public boolean autoIncrement;

        ColumnInfo(Field field) {
            field.setAccessible(true);
            this.field = field;
            Column column = field.getAnnotation(Column.class);
            if (column != null && !column.column().isEmpty()) {
                name = column.column();
            } else {
                name = field.getName();
            }
            defaultValue = column != null ? column.defaultValue() : "";
        }

        public String sqlType() {
            Class<?> t = field.getType();
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == String.class) {
                return "TEXT";
            }
            if (t == byte[].class) {
                return "BLOB";
            }
            return "INTEGER";
        }

        public Object getDbValue(Object entity) {
            try {
                return toDbValue(field.get(entity));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** True when the key is unset, so an auto-increment insert must let SQLite choose it. */
        public boolean isUnsetAutoId(Object entity) {
            Object value = getDbValue(entity);
            return autoIncrement && (value == null || ((Number) value).longValue() == 0);
        }

        public void setRowId(Object entity, long rowId) {
            try {
                Class<?> t = field.getType();
                field.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Reads this column from the cursor into the entity; a NULL leaves a primitive at its default. */
        public void setFromCursor(Object entity, Cursor cursor, int index) {
            Class<?> t = field.getType();
            try {
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getLong(index) != 0);
                } else if (t == float.class || t == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (t == double.class || t == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (t == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (t == byte[].class) {
                    field.set(entity, cursor.getBlob(index));
                } else {
                    Date date = (Date) t.getDeclaredConstructor(long.class).newInstance(cursor.getLong(index));
                    field.set(entity, date);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
