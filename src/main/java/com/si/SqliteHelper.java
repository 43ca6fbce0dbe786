/*
 * Creates the product.db database, version 1, which holds one favourites table per language that
 * MessageDetails queries by message text.
 */
package com.si;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {
    static final String dname="product.db";
    static final int version=1;
    public SqliteHelper(Context context) {
        super(context,dname,null,version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All three tables share one shape: an autoincrement msg_id and the message text.
        db.execSQL("create table english(msg_id integer primary key autoincrement,msg text)");
        db.execSQL("create table hindi(msg_id integer primary key autoincrement,msg text)");
        db.execSQL("create table gujarati(msg_id integer primary key autoincrement,msg text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
