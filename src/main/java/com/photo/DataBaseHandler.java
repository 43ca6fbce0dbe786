/*
 * Wraps one SQLite table, category, in the app's private database file. getAllCategory reads every
 * row back as CategoryContainer objects in insertion order, deleteAllCategory empties the table
 * and updateCategory appends one row. Replacing the cached list therefore takes a delete followed
 * by one insert per category. Each call opens the database through the helper, which creates the
 * table on first use.
 */
package com.photo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Local cache of the drawer categories, so the last list from the server shows at once and stays
 * when the server can't be reached.
 */
public class DataBaseHandler extends SQLiteOpenHelper {
    static final String dname = "category.db";
    static final int version = 1;

    public DataBaseHandler(Context context) {
        super(context, dname, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // cat_id only records insertion order, which getAllCategory sorts by.
        db.execSQL("create table category(cat_id integer primary key autoincrement,title text,image text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public ArrayList<CategoryContainer> getAllCategory() {
        ArrayList<CategoryContainer> list = new ArrayList<CategoryContainer>();
        Cursor c = getReadableDatabase().query("category", null, null, null, null, null, "cat_id");
        while (c.moveToNext()) {
            CategoryContainer cat = new CategoryContainer();
            cat.title = c.getString(c.getColumnIndex("title"));
            cat.image = c.getString(c.getColumnIndex("image"));
            list.add(cat);
        }
        c.close();
        return list;
    }

    public void deleteAllCategory() {
        getWritableDatabase().delete("category", null, null);
    }

    /**
     * Appends rather than updates: called twice with the same category, the table holds it twice.
     */
    public void updateCategory(CategoryContainer cat) {
        ContentValues cv = new ContentValues();
        cv.put("title", cat.title);
        cv.put("image", cat.image);
        getWritableDatabase().insert("category", null, cv);
    }
}
