/*
 * Wraps one SQLite database, opened through DatabaseOpenHelper, behind a process-wide singleton.
 * It reads and writes rows of data_table as LevelModel objects. Callers get the instance and call
 * open() before any read or insert; updateLevel and updateNextLevel fetch a writable database
 * themselves. Every field is read back as a string.
 */
package com.branozo.multiplicationtable.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAccess {
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase db;
    /**
     * db is null until open() or one of the update methods runs, so reads and inserts before then
     * throw NullPointerException.
     */
    private static DatabaseAccess instance;


    /**
     * Private constructor to avoid object creation from outside classes.
     *
     * @param context
     */
    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * Return a singleton instance of DatabaseAccess.
     *
     * @param context the Context
     * @return the instance of DabaseAccess
     */
    public static DatabaseAccess getInstance(Context context) {
        // Only the first call's context reaches the helper; a later call with another context
        // still returns the first instance.
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    /**
     * Open the database connection.
     */
    public void open() {
        this.db = openHelper.getWritableDatabase();
    }

    /**
     * Close the database connection.
     */
    public void close() {
        // The field is not cleared, so call open() again before any further read or insert.
        if (this.db != null) {
            this.db.close();
        }
    }


    public List<LevelModel> getTabledata(String level_name) {
        // A null level_name becomes the text "null" through String.valueOf, and then matches only
        // rows with that literal name.
        Cursor c = db.rawQuery("select * from data_table where level_name = ?",new String[]{String.valueOf(level_name)});
        List<LevelModel> list = new ArrayList<>();
        // An empty result skips the loop and returns an empty list, never null; the cursor is
        // closed either way.
        if (c.getCount() != 0) {
            if(c.moveToFirst()){
                do{
                    LevelModel model = new LevelModel();
                    model.id = c.getString(c.getColumnIndex("id"));
                    model.level_name = c.getString(c.getColumnIndex("level_name"));
                    model.level_no = c.getString(c.getColumnIndex("level_no"));
                    model.complete = c.getString(c.getColumnIndex("complete"));
                     model.score = c.getString(c.getColumnIndex("score"));
                     model.star = c.getString(c.getColumnIndex("star"));
                     model.running = c.getString(c.getColumnIndex("running"));
                    list.add(model);
                }
                while (c.moveToNext());
            }
        }
        c.close();
        return list;

    }

    public List<LevelModel> getTableIddata(String id) {
        // Uses the same row mapping as getTabledata, filtered by id instead of level_name.
        Cursor c = db.rawQuery("select * from data_table where id = ?",new String[]{String.valueOf(id)});
        List<LevelModel> list = new ArrayList<>();
        if (c.getCount() != 0) {
            if(c.moveToFirst()){
                do{
                    LevelModel model = new LevelModel();
                    model.id = c.getString(c.getColumnIndex("id"));
                    model.level_name = c.getString(c.getColumnIndex("level_name"));
                    model.level_no = c.getString(c.getColumnIndex("level_no"));
                    model.complete = c.getString(c.getColumnIndex("complete"));
                    model.score = c.getString(c.getColumnIndex("score"));
                    model.star = c.getString(c.getColumnIndex("star"));
                    model.running = c.getString(c.getColumnIndex("running"));
                    list.add(model);
                }
                while (c.moveToNext());
            }
        }
        c.close();
        return list;

    }

    public void insertLevel(String level_name,String level_no,boolean complete,boolean running) {
            ContentValues valuesB = new ContentValues();
            valuesB.put("level_name", level_name);
            valuesB.put("level_no", level_no);
            // Booleans are stored as 1 or 0, so complete and running are later read back as "1" or
            // "0"; id, score and star are not set here.
            valuesB.put("complete", complete);
            valuesB.put("running", running);
            db.insert("data_table", null, valuesB);

    }

    public void updateLevel(boolean complete,String score,String star,String id){
        // Reassigns db from the helper, so this works without a prior open(). "ID" matches the id
        // column because SQLite column names ignore case. The count of changed rows is discarded.
        db = openHelper.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put("score", score);
        cv.put("complete", complete);
        cv.put("star", star);
        db.update("data_table", cv, "ID = ?", new String[]{id});
    }

    public void updateNextLevel(boolean running,String next_level){
        db = openHelper.getWritableDatabase();
        ContentValues cv=new ContentValues();
        // Only running changes. next_level is a row id; for example, "5" sets running on the row
        // whose id is 5.
        cv.put("running", running);
        db.update("data_table", cv, "ID = ?", new String[]{next_level});
    }

}
