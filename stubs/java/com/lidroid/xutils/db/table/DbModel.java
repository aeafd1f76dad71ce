// Stand-in for xUtils 2's DbModel: one row of a free SQL query, by column name (own code, filled by DbUtils).
package com.lidroid.xutils.db.table;

import java.util.HashMap;
import java.util.Map;

public class DbModel {
    private final Map<String, String> values = new HashMap<>();

    public void add(String columnName, String value) {
        values.put(columnName, value);
    }

    /** A NULL column reads as 0. */
    public int getInt(String columnName) {
        String value = values.get(columnName);
        return value == null ? 0 : Integer.parseInt(value);
    }
}
