/*
 * Content provider over one SQLite table of text keys and text values. The URI given to each call
 * does not choose the table, so every query, insert, update and delete goes to that one table. The
 * helper is made in onCreate and opens the database on first use.
 */
package com.telbero.android.controller.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's settings: one SQLite table of keys and values.
 */
public class SGClientContentProvider extends ContentProvider {

    private static final String TABLE = "settings";

    private SQLiteOpenHelper helper;

    /**
     * Settings builds its URI from AppConfig.contentProviderAuthority, not from this method.
     */
    public static String getAuthority() {
        return "com.telbero.android.app17706.provider";
    }

    @Override
    public boolean onCreate() {
        // Schema version 1 with an empty onUpgrade, so raising the version would leave the
        // existing table as it is.
        helper = new SQLiteOpenHelper(getContext(), "sgclient.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // key is the primary key, so each key has at most one row; insert relies on this
                // to replace.
                db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order go straight to SQLite; with a null selection every
        // row is returned.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Replaces the row of the same key.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // CONFLICT_REPLACE removes the existing row of the same key before inserting, so putting
        // key "a" twice leaves one row that holds the second value.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // The returned URI is the given one with the key added as its last path segment.
        return Uri.withAppendedPath(uri, values.getAsString("key"));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
