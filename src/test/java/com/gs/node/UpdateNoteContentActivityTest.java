/*
 * Tests the note editor, reached by tapping the only row of the note list. setUp seeds groups work
 * and home and one note, "first draft" in work, dated 5. Each test drives the screen and then
 * reads the stored row back through stored(). Save and Back are checked for what they write:
 * changed text rewrites content, group and date, while unchanged or blank text writes nothing.
 */
package com.gs.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.gs.node.bean.NotesDbAdapter;
import com.gs.node.bean.TestDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateNoteContentActivityTest {

	NotesDbAdapter db;
	int work;
	int noteId;

	@Before
	public void setUp() throws Exception {
		db = TestDb.fresh();
		work = db.insertOneNoteGroup("work");
		db.insertOneNoteGroup("home");
		noteId = db.insertOneNoteContent("first draft", work, "work", 5);
	}

	/** Opens the note list and taps its only row. */
	UpdateNoteContentActivity openRow() {
		NoteBookActivity book = Robolectric.buildActivity(NoteBookActivity.class).setup().get();
		ListView list = (ListView) book.findViewById(R.id.ListView01);
		// Tapping row 0 starts the editor; the recorded intent is replayed so the editor gets the
		// note's extras.
		list.performItemClick(null, 0, 0);
		return Robolectric.buildActivity(UpdateNoteContentActivity.class,
				shadowOf(book).getNextStartedActivity()).setup().get();
	}

	Cursor stored() {
		// -2 returns notes from every group, so the single seeded note is the first row.
		Cursor cur = db.getOneGroupNoteContents(-2);
		cur.moveToFirst();
		return cur;
	}

	void back(UpdateNoteContentActivity edit) {
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void saveRewritesTheNoteWithNewTextAndGroup() {
		UpdateNoteContentActivity edit = openRow();
		EditText text = (EditText) edit.findViewById(R.id.note);
		assertEquals("first draft", text.getText().toString());
		Button group = (Button) edit.findViewById(R.id.Button01);
		assertEquals("work", group.getText().toString());

		// In the chooser, position 1 is home, the second group inserted.
		group.performClick();
		((ListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 1, 1);
		text.setText("final");
		edit.findViewById(R.id.Button03).performClick();

		assertEquals(edit.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		Cursor cur = stored();
		assertEquals(noteId, cur.getInt(0));
		assertEquals("final", cur.getString(1));
		// home was inserted right after work on a fresh table, so its id is work + 1.
		assertEquals(work + 1, cur.getInt(2));
		assertEquals("home", cur.getString(3));
		// The date is replaced by the save time, far past the seeded 5.
		assertTrue(cur.getLong(4) > 5);
		cur.close();
	}

	@Test
	public void unchangedOrBlankTextWritesNothing() {
		UpdateNoteContentActivity edit = openRow();
		// Saving text that was never changed shows note_noedit.
		edit.findViewById(R.id.Button03).performClick();
		assertEquals(edit.getString(R.string.note_noedit), ShadowToast.getTextOfLatestToast());

		// Cleared so the next check sees only the toast shown by Back.
		ShadowToast.reset();
		((EditText) edit.findViewById(R.id.note)).setText("  ");
		back(edit);
		assertEquals(edit.getString(R.string.note_noedit), ShadowToast.getTextOfLatestToast());
		Cursor cur = stored();
		assertEquals("first draft", cur.getString(1));
		// The date still being 5 proves nothing was written.
		assertEquals(5, cur.getLong(4));
		cur.close();

		// Cancel finishes whatever was typed.
		edit.findViewById(R.id.Button02).performClick();
		assertTrue(edit.isFinishing());
	}

	@Test
	public void backSavesChangedText() {
		UpdateNoteContentActivity edit = openRow();
		((EditText) edit.findViewById(R.id.note)).setText("second draft");
		back(edit);
		assertTrue(edit.isFinishing());
		Cursor cur = stored();
		assertEquals("second draft", cur.getString(1));
		assertEquals("work", cur.getString(3));
		cur.close();
		// -1 lists ungrouped notes; an empty result means Back kept the note in work.
		assertEquals("", TestDb.names(db.getOneGroupNoteContents(-1), 1));
	}
}
