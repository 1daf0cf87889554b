/*
 * Opens the SQLite file VipWallet.db at schema version 1, creates the Cards table through
 * CardTable when the file is new, and passes upgrades to CardTable.upgradeTable.
 */
package com.lannomex.vipwallet.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper
        extends SQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing databases the next time
     * one is opened.
     */
    private static final Integer DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, "VipWallet.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        CardTable.createTable(sqLiteDatabase);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        CardTable.upgradeTable(sqLiteDatabase, oldVersion, newVersion);
    }
}
