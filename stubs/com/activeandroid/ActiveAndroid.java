package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for ActiveAndroid's ActiveAndroid: opens the app's SQLite database and creates the table
 * of each @Table class on its first use ("Id INTEGER PRIMARY KEY AUTOINCREMENT" plus one column per
 * @Column field). Rows are read back into new model instances by reflection.
 */
public final class ActiveAndroid {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
        }
        database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        createdTables.clear();
    }

    /** Runs a query on the table of the given class, mapping each row to a new instance. */
    public static <T extends Model> List<T> query(Class<T> type, String where, String[] whereArgs,
                                                  String orderBy, String limit) {
        List<T> models = new ArrayList<>();
        try (Cursor cursor = database(type).query(tableName(type), null, where, whereArgs, null, null,
                orderBy, limit)) {
            while (cursor.moveToNext()) {
                T model = type.getDeclaredConstructor().newInstance();
                model.id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
                for (Field field : columns(type)) {
                    field.set(model, read(cursor, cursor.getColumnIndexOrThrow(columnName(field)), field.getType()));
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return models;
    }

    /** The database, once the table of the given class exists in it. */
    static synchronized SQLiteDatabase database(Class<? extends Model> type) {
        if (createdTables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                Class<?> t = field.getType();
                String sqlType = t == String.class ? "TEXT"
                        : t == float.class || t == double.class ? "REAL" : "INTEGER";
                sql.append(", ").append(columnName(field)).append(' ').append(sqlType);
            }
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }

    static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    /** The @Column fields of the class and its superclasses up to Model. */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.isNull(index) ? null : cursor.getString(index);
        } else if (type == int.class) {
            return cursor.getInt(index);
        } else if (type == long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }
}
