/*
 * Exposes the Cards table through one content URI whose authority is the application id plus
 * ".provider" and whose path is "cards". Each operation matches the URI against code 1; any other
 * URI does nothing and returns null or 0. Query cursors are registered on the URI, and insert and
 * delete send notifyChange on it, so loaders on the list reload after changes. The DbHelper is
 * created in onCreate, and the database is opened when an operation first asks for it.
 */
package com.lannomex.vipwallet.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.lannomex.vipwallet.lite.BuildConfig;

public class Provider
        extends ContentProvider {

    /**
     * Built from the same authority and path as the matcher entry below, so this URI always
     * matches code 1.
     */
    public static final Uri CONTENT_URI = Uri.parse(String.format("content://%s/cards", BuildConfig.APPLICATION_ID + ".provider"));

    private final static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);


    static {
        URI_MATCHER.addURI(BuildConfig.APPLICATION_ID + ".provider", "cards", 1);

    }

    private DbHelper dbHelper;

    public Provider() {


    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        SQLiteDatabase localDb;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                localDb = dbHelper.getWritableDatabase();
                // Selection and arguments pass straight to SQLite; a null selection deletes every
                // row in the table.
                result = localDb.delete("Cards", selection, selectionArgs);
                if (getContext() != null)
                    getContext().getContentResolver().notifyChange(uri, null);
                break;
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {


        SQLiteDatabase localDb;
        Uri result = null;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                localDb = dbHelper.getWritableDatabase();
                // SQLiteDatabase.insert returns -1 when the row is rejected, for example when name
                // or barcode is missing; that value is still appended to the returned URI.
                long id = localDb.insert("Cards", null, values);
                if (getContext() != null)
                    getContext().getContentResolver().notifyChange(uri, null);
                result = Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
                break;
        }
        return result;
    }

    @Override
    public boolean onCreate() {

        // Constructing the helper does not open the file; getReadableDatabase or
        // getWritableDatabase opens or creates it on first use.
        dbHelper = new DbHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        Cursor c = null;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                SQLiteDatabase localDb = dbHelper.getReadableDatabase();

                c = localDb.query(
                        "Cards", // The table to query
                        projection, // The columns to return from the query
                        selection, // The columns for the where clause
                        selectionArgs, // The values for the where clause
                        null, // don't group the rows
                        null, // don't filter by row groups
                        sortOrder
                );
                break;
        }
        if (c != null) {
            // Registers the cursor for change notifications on this URI, so notifyChange from
            // insert or delete makes the CursorLoader reload.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        SQLiteDatabase localDb;
        int result = 0;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                localDb = dbHelper.getWritableDatabase();
                result = localDb.update("Cards", values, selection, selectionArgs);
                break;
        }
        return result;
    }


}
