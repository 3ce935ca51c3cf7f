/*
 * Persists the play queue as rows of one SQLite table in music.db, reached through a singleton
 * tied to the application context. insert writes a batch in one transaction and tags each row with
 * the flag set beforehand by setVideo. searchAll reads rows back in insertion order without the
 * flag, delete and deleteAll remove rows, and isHaveMusic reports whether any row exists.
 */
package com.baidu.netdisk.car.media.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.netdisk.car.DiskApplication;
import com.baidu.netdisk.car.media.MusicItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The play queue in SQLite, so it survives a restart. setVideo marks the rows inserted next as a
 * video folder's queue (listen mode).
 */
public class DbController extends SQLiteOpenHelper {

    private static final String TABLE = "music";
    private static DbController instance;
    private final Context context;
    /**
     * Not stored until insert, and it stays in force for every later insert until setVideo changes
     * it.
     */
    private boolean isVideo;

    private DbController(Context context) {
        super(context, "music.db", null, 1);
        this.context = context;
    }

    public static synchronized DbController get() {
        Context app = DiskApplication.getContext();
        // A new helper is built whenever DiskApplication.getContext returns a different object
        // from the one this instance holds.
        if (instance == null || instance.context != app) {
            instance = new DbController(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, fs_id INTEGER, filename TEXT, path TEXT, video INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void insert(List<MusicItemInfo> list) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction for the whole list: the rows commit together, and if anything in the
        // loop throws, endTransaction without setTransactionSuccessful rolls all of them back.
        db.beginTransaction();
        try {
            for (MusicItemInfo info : list) {
                ContentValues values = new ContentValues();
                values.put("fs_id", info.getFs_id());
                values.put("filename", info.getFilename());
                values.put("path", info.getPath());
                values.put("video", isVideo ? 1 : 0);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<MusicItemInfo> searchAll() {
        List<MusicItemInfo> list = new ArrayList<>();
        // Ordering by the autoincrement id returns the queue in the order it was inserted.
        // Try-with-resources closes the cursor.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"fs_id", "filename", "path"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                MusicItemInfo info = new MusicItemInfo();
                info.setFs_id(cursor.getLong(0));
                info.setFilename(cursor.getString(1));
                info.setPath(cursor.getString(2));
                list.add(info);
            }
        }
        return list;
    }

    public void delete(String fsId) {
        // The text argument matches the INTEGER column through SQLite's column affinity. Every row
        // with that fs_id is deleted, duplicates included.
        getWritableDatabase().delete(TABLE, "fs_id=?", new String[]{fsId});
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public boolean isHaveMusic() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE) > 0;
    }
}
