package com.gs.node.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * NotesDbAdapter keeps one instance and connection for the whole process; each test starts it
 * anew on its own empty database.
 */
public final class TestDb {

	public static NotesDbAdapter fresh() throws Exception {
		Field db = NotesDbAdapter.class.getDeclaredField("mDb");
		db.setAccessible(true);
		SQLiteDatabase old = (SQLiteDatabase) db.get(null);
		if (old != null && old.isOpen()) {
			old.close();
		}
		Field instance = NotesDbAdapter.class.getDeclaredField("NotesDb");
		instance.setAccessible(true);
		instance.set(null, null);
		return NotesDbAdapter.open(RuntimeEnvironment.getApplication());
	}

	/** The given column of every row, in the cursor's order, joined by commas. */
	public static String names(Cursor cur, int column) {
		StringBuilder sb = new StringBuilder();
		while (cur.moveToNext()) {
			sb.append(sb.length() == 0 ? "" : ",").append(cur.getString(column));
		}
		cur.close();
		return sb.toString();
	}
}
