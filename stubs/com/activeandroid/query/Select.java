package com.activeandroid.query;

import com.activeandroid.Model;

/** Stand-in for ActiveAndroid's Select: the start of a query, selecting whole rows. */
public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
