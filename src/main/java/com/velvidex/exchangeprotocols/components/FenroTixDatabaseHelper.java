/*
 * Creates the local SQLite database with three tables: the cash-segment scrip master, per-segment
 * scrip master versions and dates, and saved price view entries. Static helpers fill and empty the
 * scrip master through a database the caller opens.
 */
package com.velvidex.exchangeprotocols.components;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FenroTixDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "fenroTix";
    private static final int DB_VERSION = 1;

    /**
     * Package-private, so only code in this package can open the database through this helper.
     */
    FenroTixDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet, so all three tables are created
     * together.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE NseCmScripMaster (Token INTEGER PRIMARY KEY,Label1 TEXT,Line TEXT);");
        db.execSQL("CREATE TABLE GlobalParameters (" +
                "NseCmScripMasterVersion INTEGER," +
                "NseCmScripMasterDate NUMERIC," +
                "BseCmScripMasterVersion INTEGER," +
                "BseCmScripMasterDate NUMERIC," +
                "NseFoScripMasterVersion INTEGER," +
                "NseFoScripMasterDate NUMERIC," +
                "MCXScripMasterVersion INTEGER," +
                "MCXScripMasterDate NUMERIC);");
        db.execSQL("CREATE TABLE priceViews (Name TEXT,Exchange INTEGER,Token INTEGER,Idx INTEGER);");
    }

    /**
     * Left empty, so raising DB_VERSION runs this but keeps the existing tables and rows
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Token is the primary key, so a duplicate token makes SQLiteDatabase.insert return -1 rather
     * than throw, and the row is not replaced.
     */
    public static void insertNseCmScrip(SQLiteDatabase db, int pToken, String pLabel1, String pLine) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Token", pToken);
        contentValues.put("Label1", pLabel1);
        contentValues.put("Line", pLine);
        db.insert("NseCmScripMaster", null, contentValues);
    }
    /**
     * A null where clause removes every row but keeps the table.
     */
    public static void deleteAllNseCmScrips(SQLiteDatabase db){
        db.delete("NseCmScripMaster", null, null);
    }
}
