/*
 * Select also plays the part of From in this stub, so from returns the same object.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for ActiveAndroid's Select (with its From): reads models from their table. */
public class Select {

    private Class<? extends Model> mType;
    private String mWhere;
    private Object[] mArgs = new Object[0];
    private String mOrderBy;
    private String mLimit;
    private String mOffset;

    public Select from(Class<? extends Model> type) {
        mType = type;
        return this;
    }

    public Select where(String clause, Object... args) {
        mWhere = clause;
        mArgs = args;
        return this;
    }

    public Select orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public Select limit(int limit) {
        mLimit = String.valueOf(limit);
        return this;
    }

    public Select offset(int offset) {
        mOffset = String.valueOf(offset);
        return this;
    }

    public <T extends Model> List<T> execute() {
        return query(mLimit == null ? null : mOffset == null ? mLimit : mOffset + "," + mLimit);
    }

    public <T extends Model> T executeSingle() {
        List<T> models = query("1");
        return models.isEmpty() ? null : models.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        TableInfo info = TableInfo.of(mType);
        String[] args = new String[mArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = TableInfo.arg(mArgs[i]);
        }
        List<T> models = new ArrayList<>();
        try (Cursor cursor = info.database().query(info.table, null, mWhere, args, null, null, mOrderBy, limit)) {
            while (cursor.moveToNext()) {
                // Every query builds new model objects here, where ActiveAndroid hands back the
                // cached instance for a row id it has already loaded.
                models.add((T) info.load(mType, cursor));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return models;
    }
}
