/*
 * Keeps the device's watch history in a small SQLite table. add() writes one row per video,
 * replacing any earlier row with the same flv. queryAll() reads the rows back as VideoInfo
 * objects, oldest first. clearAll() and close() empty the table and release the helper.
 */
package com.chance.v4.db;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privetix.android.entity.VideoInfo;

/** The watch history on the device: each video played, in the order watched. */
public class HistoryDao {
	private static final String TABLE = "history";
	/**
	 * The order of these names must match the values array in add() and the cursor indexes in
	 * queryAll(), since both pair items by position.
	 */
	private static final String[] COLUMNS = { "id", "title", "flv", "introduction", "quality", "infoFile" };
	private final SQLiteOpenHelper helper;

	public HistoryDao(Context context) {
		helper = new SQLiteOpenHelper(context, "history.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// The watched column is not in COLUMNS, so it is only written and sorted on, never
				// read back into VideoInfo.
				db.execSQL("CREATE TABLE history (id TEXT, title TEXT, flv TEXT, introduction TEXT, quality TEXT,"
						+ " infoFile TEXT, watched INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Keeps a video as the latest watched (once, however often it is played). */
	public void add(VideoInfo video) {
		// Each entry here must line up with COLUMNS; for example, index 2 is flv and goes into the
		// flv column.
		String[] values = { video.id, video.title, video.flv, video.introduction, video.quality, video.infoFile };
		ContentValues row = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			row.put(COLUMNS[i], values[i]);
		}
		row.put("watched", System.currentTimeMillis());
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deleting by flv before inserting keeps a video to one row. Playing it again moves it to
		// the newest watched time instead of adding a second row.
		db.delete(TABLE, "flv = ?", new String[] { String.valueOf(video.flv) });
		db.insert(TABLE, null, row);
	}

	public ArrayList<VideoInfo> queryAll() {
		ArrayList<VideoInfo> list = new ArrayList<VideoInfo>();
		// Sorting by watched and then rowid lists the oldest first. rowid breaks ties when two
		// rows share the same millisecond.
		Cursor c = helper.getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "watched, rowid");
		try {
			while (c.moveToNext()) {
				JSONObject json = new JSONObject();
				for (int i = 0; i < COLUMNS.length; i++) {
					json.put(COLUMNS[i], c.getString(i));
				}
				list.add(new VideoInfo(json));
			}
		} catch (JSONException e) {
			// A JSON failure is raised as an unchecked exception, so callers do not have to catch
			// JSONException. The finally block still closes the cursor.
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return list;
	}

	public void clearAll() {
		helper.getWritableDatabase().delete(TABLE, null, null);
	}

	public void close() {
		helper.close();
	}
}
