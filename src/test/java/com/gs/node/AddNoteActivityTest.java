/*
 * Drives the add-note screen the way a user reaches it. The note list's Add button starts it, and
 * the started intent is replayed into a new AddNoteActivity so that it receives the same extras.
 * Each test starts from an empty database made by TestDb.fresh and seeds groups directly through
 * the adapter. It then checks both the screen (toasts, finishing, button text) and the stored
 * rows. The list activity is kept in the book field so a later check can pause and resume it and
 * read what it shows.
 */
package com.gs.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gs.node.bean.NoteContentBean;
import com.gs.node.bean.NotesDbAdapter;
import com.gs.node.bean.TestDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddNoteActivityTest {

	NotesDbAdapter db;
	ActivityController<NoteBookActivity> book;

	@Before
	public void setUp() throws Exception {
		db = TestDb.fresh();
	}

	/** Opens the note list and follows its Add button into the new screen. */
	AddNoteActivity openAdd() {
		// The list screen must be fully set up before its Add button is clicked, because the click
		// is what records the intent read on the next line.
		book = Robolectric.buildActivity(NoteBookActivity.class).setup();
		book.get().findViewById(R.id.Button02).performClick();
		return Robolectric.buildActivity(AddNoteActivity.class,
				shadowOf(book.get()).getNextStartedActivity()).setup().get();
	}

	/**
	 * Clicks one filter button on the list screen and returns the first row's content. When that
	 * filter shows no rows it returns an empty string, so a missing note compares as "".
	 */
	String listed(int buttonId) {
		book.get().findViewById(buttonId).performClick();
		ListView list = (ListView) book.get().findViewById(R.id.ListView01);
		return list.getAdapter().getCount() == 0 ? ""
				: ((NoteContentBean) list.getAdapter().getItem(0)).getContent();
	}

	@Test
	public void saveStoresTheNoteInTheChosenGroup() {
		db.insertOneNoteGroup("home");
		int work = db.insertOneNoteGroup("work");
		AddNoteActivity add = openAdd();
		assertTrue(add.findViewById(R.id.note) instanceof AddNoteActivity.LinedEditText);
		Button group = (Button) add.findViewById(R.id.Button01);
		assertEquals(add.getString(R.string.note_nogroup), group.getText().toString());

		group.performClick();
		ListDialog chooser = (ListDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, chooser.listView.getAdapter().getCount());
		TextView second = (TextView) chooser.listView.getAdapter().getView(1, null, chooser.listView)
				.findViewById(R.id.TextView01);
		assertEquals("work", second.getText().toString());
		// Position 1 is the second group inserted, "work"; tapping it must relabel the group
		// button.
		chooser.listView.performItemClick(null, 1, 1);
		assertEquals("work", group.getText().toString());

		((EditText) add.findViewById(R.id.note)).setText("  buy milk  ");
		// Taken before saving, so the stored date in column 4 can be checked as no older than the
		// click.
		long before = System.currentTimeMillis();
		add.findViewById(R.id.Button03).performClick();

		assertEquals(add.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		Cursor cur = db.getOneGroupNoteContents(work);
		assertTrue(cur.moveToFirst());
		// The spaces around the text are trimmed before storage. Columns are read as content 1,
		// group name 3 and date 4.
		assertEquals("buy milk", cur.getString(1));
		assertEquals("work", cur.getString(3));
		assertTrue(cur.getLong(4) >= before);
		cur.close();
	}

	@Test
	public void blankTextIsRefusedAndCancelLeavesWithoutSaving() {
		AddNoteActivity add = openAdd();
		((EditText) add.findViewById(R.id.note)).setText("   ");
		add.findViewById(R.id.Button03).performClick();
		assertEquals(add.getString(R.string.note_noContent), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.note)).setText("draft");
		add.findViewById(R.id.Button02).performClick();
		assertTrue(add.isFinishing());
		// -2 reads notes across all groups, so an empty result means Cancel stored nothing
		// anywhere.
		assertEquals("", TestDb.names(db.getOneGroupNoteContents(-2), 1));
	}

	@Test
	public void backSavesAnUngroupedNoteListedUnderAllAndUngrouped() {
		db.insertOneNoteGroup("work");
		AddNoteActivity add = openAdd();
		((EditText) add.findViewById(R.id.note)).setText("idea");
		// Back with text in the field saves the note instead of discarding it.
		add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertTrue(add.isFinishing());

		// The list screen has to be paused and resumed and the looper idled; only then do the
		// assertions below see the newly stored note.
		book.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("idea", listed(R.id.Button01));
		assertEquals("idea", listed(R.id.Button04));
		// listed(1) clicks the view whose id is 1, the "work" group button, because group buttons
		// take their group's row id and work is the first group on a fresh table. It shows nothing
		// because the note was saved with no group.
		assertEquals("", listed(1));
		// The TextView01 empty hint stays hidden even though the last filter shows no rows.
		assertEquals(View.GONE, book.get().findViewById(R.id.TextView01).getVisibility());
	}
}
