/*
 * Stores each download's resume points in table progress, one row per download id and thread
 * index, plus a state shared by that download's rows.
 */
package com.pelvodex.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download progress store: for each download (id) and thread index, the next byte that thread
 * is to fetch, and the download's state.
 */
public class DownloadDao extends SQLiteOpenHelper {
	public DownloadDao(Context context) {
		super(context, "download.db", null, 1);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE progress (did TEXT, idx INTEGER, position INTEGER, state INTEGER DEFAULT 0, PRIMARY KEY (did, idx))");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void deleteProgress(String id) {
		getWritableDatabase().delete("progress", "did = ?", new String[] { id });
	}

	// 每个线程（最多 5 个）保存的位置，没有保存的为 0
	public long[] getStartPositions(String id) {
		// Indexes must lie in 0 to 4. An index with no row keeps 0, so a fresh download starts
		// every thread at byte 0.
		long[] positions = new long[5];
		Cursor cursor = getReadableDatabase().query("progress", new String[] { "idx", "position" }, "did = ?", new String[] { id }, null, null, null);
		while (cursor.moveToNext()) {
			positions[cursor.getInt(0)] = cursor.getLong(1);
		}
		cursor.close();
		return positions;
	}

	public void updateState(int state, String id) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		// Sets the state on every row of the download; if no rows are saved, nothing changes.
		getWritableDatabase().update("progress", values, "did = ?", new String[] { id });
	}

	public void saveProgress(String id, int index, long position) {
		ContentValues values = new ContentValues();
		values.put("did", id);
		values.put("idx", index);
		values.put("position", position);
		// The key (did, idx) makes this replace the thread's earlier row. REPLACE deletes the old
		// row and inserts a new one, so that row's state goes back to the default 0.
		getWritableDatabase().insertWithOnConflict("progress", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
