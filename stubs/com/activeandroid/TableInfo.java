/*
 * Column types come from the Java field type alone in this stub, with every other type stored as
 * TEXT, while ActiveAndroid also consults type serializers and maps related models to id columns;
 * the id column is always named Id here, though ActiveAndroid's @Table lets it be renamed.
 */
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the ActiveAndroid stand-in: a model class's table and columns, read from its
 * annotations, every table keyed by an "Id" row id.
 */
public final class TableInfo {

    private static final Map<Class<?>, TableInfo> sInfos = new ConcurrentHashMap<>();

    public final String table;
    final Map<String, Field> columns = new LinkedHashMap<>();
    private final String mCreateSql;

    private TableInfo(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        table = t != null ? t.name() : type.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column col = field.getAnnotation(Column.class);
                if (col != null) {
                    String name = col.name();
                    field.setAccessible(true);
                    columns.put(name, field);
                    sql.append(", ").append(name).append(' ').append(sqlType(field.getType()));
                }
            }
        }
        mCreateSql = sql.append(')').toString();
    }

    public static TableInfo of(Class<?> type) {
        return sInfos.computeIfAbsent(type, TableInfo::new);
    }

    public SQLiteDatabase database() {
        return ActiveAndroid.database(table, mCreateSql);
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == short.class) {
            return "INTEGER";
        }
        return type == float.class || type == double.class || type == Float.class || type == Double.class ? "REAL" : "TEXT";
    }

    /** A query argument as SQLite compares it: booleans are stored as 0/1. */
    public static String arg(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
    }

    /** The model in the cursor's current row. */
    public <T extends Model> T load(Class<T> type, Cursor cursor) throws ReflectiveOperationException {
        T model = type.getDeclaredConstructor().newInstance();
        model.mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            int index = cursor.getColumnIndex(column.getKey());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Field field = column.getValue();
            Class<?> t = field.getType();
            if (t == int.class || t == Integer.class) {
                field.set(model, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                field.set(model, cursor.getLong(index));
            } else if (t == short.class) {
                field.set(model, cursor.getShort(index));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(model, cursor.getInt(index) != 0);
            } else if (t == float.class || t == Float.class) {
                field.set(model, cursor.getFloat(index));
            } else if (t == double.class || t == Double.class) {
                field.set(model, cursor.getDouble(index));
            } else {
                field.set(model, cursor.getString(index));
            }
        }
        return model;
    }
}
