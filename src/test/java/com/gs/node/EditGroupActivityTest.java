/*
 * Exercises the group editor, reached through the note list's Edit button: adding, renaming and
 * deleting groups through its dialogs. Helpers read what the ListView rows render and drive the
 * latest AlertDialog. After each click they idle the main looper, so that list refreshes posted by
 * the click run before the next assertion. Most checks compare both the screen and the group table
 * read through the adapter.
 */
package com.gs.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gs.node.bean.NotesDbAdapter;
import com.gs.node.bean.TestDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditGroupActivityTest {

	NotesDbAdapter db;
	EditGroupActivity groups;
	ListView list;

	@Before
	public void setUp() throws Exception {
		db = TestDb.fresh();
	}

	/** Opens the note list and follows its Edit button into the group screen. */
	void open() {
		NoteBookActivity book = Robolectric.buildActivity(NoteBookActivity.class).setup().get();
		book.findViewById(R.id.Button03).performClick();
		groups = Robolectric.buildActivity(EditGroupActivity.class,
				shadowOf(book).getNextStartedActivity()).setup().get();
		// Runs anything posted to the main looper during setup before the list is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		list = (ListView) groups.findViewById(R.id.ListView01);
	}

	View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * The names as the rows render them, comma-joined, so they compare directly with TestDb.names
	 * on the group table.
	 */
	String shown() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(i == 0 ? "" : ",")
					.append(((TextView) row(i).findViewById(R.id.groupName_tv)).getText());
		}
		return sb.toString();
	}

	/**
	 * Idles first, so that a refresh queued by the last action has already updated TextView02, the
	 * empty-list hint.
	 */
	boolean emptyTextShown() {
		shadowOf(Looper.getMainLooper()).idle();
		return groups.findViewById(R.id.TextView02).getVisibility() == View.VISIBLE;
	}

	/** Types the name into the showing group dialog and presses OK. */
	void answer(String name) {
		// The same dialog serves add and rename; EditText02 is its name field.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.EditText02)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void confirm(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addStoresANameAndIgnoresABlankOne() {
		open();
		assertTrue(emptyTextShown());

		groups.findViewById(R.id.Button01).performClick();
		answer("  ");
		assertEquals("", TestDb.names(db.getAllNoteGroup(), 1));

		groups.findViewById(R.id.Button01).performClick();
		// The stored name is " travel " trimmed to "travel".
		answer(" travel ");
		assertEquals("travel", TestDb.names(db.getAllNoteGroup(), 1));
		assertEquals("travel", shown());
		assertFalse(emptyTextShown());
	}

	@Test
	public void tapRenamesTheGroupAndItsNotes() {
		int work = db.insertOneNoteGroup("work");
		db.insertOneNoteContent("report", work, "work", 1);
		open();

		// Tapping a row opens the name dialog prefilled with that group's current name.
		list.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("work",
				((EditText) dialog.findViewById(R.id.EditText02)).getText().toString());
		answer("office");

		assertEquals("office", shown());
		assertEquals("office", TestDb.names(db.getAllNoteGroup(), 1));
		// Renaming also rewrites the group name stored on that group's notes, column 3.
		Cursor cur = db.getOneGroupNoteContents(work);
		assertTrue(cur.moveToFirst());
		assertEquals("office", cur.getString(3));
		cur.close();

		// Touching outside the rename dialog cancels it; a later add still adds.
		list.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		groups.findViewById(R.id.Button01).performClick();
		answer("home");
		// "office,home" shows that the cancelled rename did not carry over, so the next OK
		// inserted a group instead of renaming office.
		assertEquals("office,home", TestDb.names(db.getAllNoteGroup(), 1));
	}

	@Test
	public void deleteAsksAndRemovesTheGroupAndOnConfirmItsNotes() {
		int work = db.insertOneNoteGroup("work");
		int home = db.insertOneNoteGroup("home");
		db.insertOneNoteGroup("empty");
		db.insertOneNoteContent("report", work, "work", 1);
		db.insertOneNoteContent("garden", home, "home", 2);
		open();
		// ImageView01 is each row's delete control; row 0 is "work", the first group inserted.
		ImageView delete = (ImageView) row(0).findViewById(R.id.ImageView01);
		assertTrue(delete.getDrawable() != null);

		delete.performClick();
		// NEUTRAL on the first question backs out and leaves all three groups.
		confirm(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("work,home,empty", shown());

		delete.performClick();
		// POSITIVE on the first question opens a second dialog. Its message is two string
		// resources around the group's note count, which is 1 for work.
		confirm(AlertDialog.BUTTON_POSITIVE);
		assertEquals(groups.getString(R.string.note_deleGroupONE) + 1
				+ groups.getString(R.string.note_deleGroupTWO),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Confirming the second dialog removes the group and its notes; "garden", in home,
		// survives.
		confirm(AlertDialog.BUTTON_POSITIVE);
		assertEquals("home,empty", shown());
		assertEquals("garden", TestDb.names(db.getOneGroupNoteContents(-2), 1));

		row(0).findViewById(R.id.ImageView01).performClick();
		confirm(AlertDialog.BUTTON_POSITIVE);
		// NEGATIVE on the second question still removes home, as the empty table at the end shows.
		// Its note is kept, still filed under home's id.
		confirm(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("garden", TestDb.names(db.getOneGroupNoteContents(home), 1));

		// Row 0 is now "empty", a group with no notes.
		row(0).findViewById(R.id.ImageView01).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		confirm(AlertDialog.BUTTON_POSITIVE);
		// The latest dialog is still the first question, so a group without notes gets no second
		// dialog; POSITIVE deletes it directly.
		assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("", TestDb.names(db.getAllNoteGroup(), 1));
		assertTrue(emptyTextShown());
	}
}
