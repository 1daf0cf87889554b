/*
 * Creates the Cards table with an autoincrement _id, required name and barcode, and optional
 * format and color; "if not exists" makes a repeated call harmless, and upgradeTable leaves the
 * schema unchanged.
 */
package com.lannomex.vipwallet.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class CardTable {

    public static void createTable(SQLiteDatabase sqLiteDatabase){
        sqLiteDatabase.execSQL("create table if not exists " + "Cards" + " (" + BaseColumns._ID + " integer not null primary key autoincrement, "
                + "name" + " text not null, "
                + "barcode" + " text not null, "
                + "format" + " text, "
                + "color" + " text "
                + ")");
    }

    public static void upgradeTable(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
