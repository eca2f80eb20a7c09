/*
 * Any field that is not a number or boolean is saved as its toString text here, where
 * ActiveAndroid applies type serializers and stores a related model by its id.
 */
package com.activeandroid;

import android.content.ContentValues;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Stand-in for ActiveAndroid's Model: a row of the model's table, saved through Android's
 * SQLite (inserted the first time, updated after).
 */
public abstract class Model {

    Long mId;

    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : info.columns.entrySet()) {
                Object value = column.getValue().get(this);
                String key = column.getKey();
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof Boolean) {
                    values.put(key, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(key, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(key, ((Number) value).longValue());
                } else {
                    values.put(key, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = info.database().insert(info.table, null, values);
        } else {
            info.database().update(info.table, values, "Id = ?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }
}
