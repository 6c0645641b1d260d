/*
 * Stores report payloads that could not be sent in one SQLite table of id, url and data rows. The
 * rows can be read back in insertion order and deleted by id. One instance per process is built on
 * the first getInstance from AndroidLibrary's Context, so AndroidLibrary.init must run first.
 * insert, delete and query are synchronized on that instance, so calls from different threads do
 * not interleave.
 */
package com.q1.common.reporter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.q1.common.AndroidLibrary;
import com.q1.common.reporter.entity.EventDBEntity;
import com.q1.common.util.CommLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 失败上报的本地存储（SQLite）
 */
public class DatabaseAdapter {

    private static final String DB_NAME = "q1_common_report.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "events";
    private static final String COL_ID = "_id";
    private static final String COL_URL = "url";
    private static final String COL_DATA = "data";

    private static volatile DatabaseAdapter sInstance;
    private final DBHelper helper;

    private DatabaseAdapter(Context context) {
        helper = new DBHelper(context);
    }

    public static DatabaseAdapter getInstance() {
        if (null == sInstance) {
            synchronized (DatabaseAdapter.class) {
                if (null == sInstance) {
                    // The context is read only on this first call; a later init does not change
                    // the helper already built.
                    sInstance = new DatabaseAdapter(AndroidLibrary.getContext());
                }
            }
        }
        return sInstance;
    }

    public synchronized void insert(String url, byte[] data) {
        // Null data is logged and dropped because the data column is NOT NULL.
        if (null == data) {
            CommLogUtils.w("DatabaseAdapter.insert(), data is null, url = " + url);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COL_URL, url);
        values.put(COL_DATA, data);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized void delete(int id) {
        helper.getWritableDatabase().delete(TABLE, COL_ID + " = ?", new String[]{String.valueOf(id)});
    }

    public synchronized List<EventDBEntity> queryHistoryList() {
        List<EventDBEntity> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{COL_ID, COL_URL, COL_DATA},
                null, null, null, null, COL_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection above: 0 is id, 1 is url, 2 is data.
                list.add(new EventDBEntity(cursor.getInt(0), cursor.getString(1), cursor.getBlob(2)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_URL + " TEXT NOT NULL, " + COL_DATA + " BLOB NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
