// Stand-in for xUtils 2's WhereBuilder: a parameterised WHERE clause (own code; values are always bound, never put in the SQL text).
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class WhereBuilder {
    private static final Set<String> OPERATORS = new HashSet<>(Arrays.asList(
            "=", "==", "!=", "<>", "<", "<=", ">", ">=", "like", "not like", "is", "is not", "in", "not in"));

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append("AND", columnName, op, value);
        return this;
    }

    public String getSql() {
        return sql.toString();
    }

    public List<Object> getArgs() {
        return Collections.unmodifiableList(args);
    }

    /**
     * "in"/"not in" take a collection or array and give one placeholder per element; a null value
     * with "=" or "!=" becomes IS NULL / IS NOT NULL.
     */
    private void append(String conj, String columnName, String op, Object value) {
        String operator = op.trim().toLowerCase(Locale.ROOT);
        // An operator outside this set throws IllegalArgumentException. So between and not
        // between, which xUtils 2 accepts with two values, fail here.
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (conj != null && sql.length() > 0) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append(TableInfo.quote(columnName)).append(' ');
        if (operator.equals("in") || operator.equals("not in")) {
            List<Object> values = new ArrayList<>();
            if (value instanceof Iterable) {
                for (Object v : (Iterable<?>) value) {
                    values.add(v);
                }
            } else if (value != null && value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    values.add(Array.get(value, i));
                }
            } else {
                values.add(value);
            }
            sql.append(operator.toUpperCase(Locale.ROOT)).append(" (");
            for (int i = 0; i < values.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(TableInfo.toDbValue(values.get(i)));
            }
            sql.append(')');
        } else if (value == null && (operator.equals("=") || operator.equals("==") || operator.equals("is"))) {
            sql.append("IS NULL");
        } else if (value == null && (operator.equals("!=") || operator.equals("<>") || operator.equals("is not"))) {
            sql.append("IS NOT NULL");
        } else {
            sql.append(operator.toUpperCase(Locale.ROOT)).append(" ?");
            args.add(TableInfo.toDbValue(value));
        }
    }
}
