package com.activeandroid;

import android.content.ContentValues;

import java.lang.reflect.Field;

/**
 * Stand-in for ActiveAndroid's Model: the base of the stored classes. The row id is null until the
 * first save inserts the row; later saves update that row.
 */
public abstract class Model {
    Long id;

    public final Long getId() {
        return id;
    }

    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columns(getClass())) {
                values.putObject(ActiveAndroid.columnName(field), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = ActiveAndroid.tableName(getClass());
        if (id == null) {
            id = ActiveAndroid.database(getClass()).insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.database(getClass()).update(table, values, "Id = ?", new String[]{id.toString()});
        }
        return id;
    }

    public final void delete() {
        ActiveAndroid.database(getClass()).delete(ActiveAndroid.tableName(getClass()), "Id = ?",
                new String[]{String.valueOf(id)});
    }
}
