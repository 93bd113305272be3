package com.branozo.multiplicationtable.utils;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Opens the "quiz" database, which SQLiteAssetHelper copies from the app's assets the first time
 * it is opened.
 */
class DatabaseOpenHelper extends SQLiteAssetHelper {


    private static final String DATABASE_NAME = "quiz";


    private static final int DATABASE_VERSION =1;

    /**
     * Constructor takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     *
     * @param context
     */
    DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
