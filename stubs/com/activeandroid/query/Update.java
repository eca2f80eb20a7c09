/*
 * Update also plays the part of Set in this stub, so set and where return the same object and
 * their arguments bind in call order.
 */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for ActiveAndroid's Update (with its Set): changes rows of a model's table. */
public class Update {

    private final Class<? extends Model> mType;
    private String mSet;
    private String mWhere;
    private final List<Object> mArgs = new ArrayList<>();

    public Update(Class<? extends Model> type) {
        mType = type;
    }

    public Update set(String set, Object... args) {
        mSet = set;
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public Update where(String where, Object... args) {
        mWhere = where;
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        TableInfo info = TableInfo.of(mType);
        Object[] args = new Object[mArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = mArgs.get(i);
            args[i] = arg == null ? null : TableInfo.arg(arg);
        }
        info.database().execSQL("UPDATE " + info.table + " SET " + mSet + (mWhere == null ? "" : " WHERE " + mWhere), args);
    }
}
