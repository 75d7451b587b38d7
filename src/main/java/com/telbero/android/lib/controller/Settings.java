/*
 * Reads and writes values by key through the content resolver at the settings URI. Every value is
 * stored as text, and a missing key gives the caller's default.
 */
package com.telbero.android.lib.controller;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.telbero.android.lib.AppConfig;

/**
 * Key/value settings, kept by the app's content provider.
 */
public class Settings {

    /**
     * Both fields read AppConfig at construction, so AppConfig must be filled before a Settings is
     * made.
     */
    private final ContentResolver contentResolver = AppConfig.context.getContentResolver();
    private final Uri uri = Uri.parse("content://" + AppConfig.contentProviderAuthority + "/settings");

    public String getString(String key, String defaultValue) {
        Cursor cursor = contentResolver.query(uri, new String[]{"value"}, "key = ?", new String[]{key}, null);
        try {
            // Only the first matching row is read.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : defaultValue;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int getInt(String key, int defaultValue) {
        // A stored 1 gives 1; a missing key with default 0 goes through the text "0" and gives 0;
        // stored text that isn't an integer makes parseInt throw.
        return Integer.parseInt(getString(key, String.valueOf(defaultValue)));
    }

    public void put(String key, Object value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        // String.valueOf turns null into the text "null".
        values.put("value", String.valueOf(value));
        contentResolver.insert(uri, values);
    }
}
