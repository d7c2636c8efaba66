package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.List;

/**
 * Stand-in for ActiveAndroid's From: a query on one model's table with an optional where clause
 * (its `?` arguments bound as parameters) and order, run by execute or executeSingle.
 */
public final class From {
    private final Class<? extends Model> type;
    private String where;
    private String[] whereArgs;
    private String orderBy;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... args) {
        where = clause;
        whereArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            whereArgs[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        return (List<T>) ActiveAndroid.query(type, where, whereArgs, orderBy, null);
    }

    /** The first matching row, or null when there is none. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        List<? extends Model> models = ActiveAndroid.query(type, where, whereArgs, orderBy, "1");
        return models.isEmpty() ? null : (T) models.get(0);
    }
}
