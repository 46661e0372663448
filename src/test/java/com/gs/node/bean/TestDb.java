package com.gs.node.bean;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

/**
 * NotesDbAdapter keeps one instance and connection for the whole process; each test closes it,
 * which lets the next open start it anew on the test's own empty database.
 */
public final class TestDb {

	public static NotesDbAdapter fresh() {
		NotesDbAdapter.open(RuntimeEnvironment.getApplication()).close();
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
