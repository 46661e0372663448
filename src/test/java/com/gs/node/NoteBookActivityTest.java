/*
 * Covers the main note list. This includes ordering and formatting rows, and the filter bar of
 * All, Ungrouped and one button per group. It also covers launching the add and group screens,
 * deleting by long press, the options-menu shortcut and the Back prompt. Tests seed the database
 * through the adapter before start() builds the activity, because the activity reads its rows
 * during setup. Helpers read each row's TextView02 text, whether the TextView01 empty hint is
 * visible, and whether a filter button counts as chosen from its background.
 */
package com.gs.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gs.node.bean.NotesDbAdapter;
import com.gs.node.bean.TestDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NoteBookActivityTest {

	NotesDbAdapter db;
	NoteBookActivity activity;
	ListView list;

	@Before
	public void setUp() throws Exception {
		db = TestDb.fresh();
	}

	/**
	 * Idles so that work posted during setup has filled the list before the list is looked up.
	 */
	void start() {
		activity = Robolectric.buildActivity(NoteBookActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		list = (ListView) activity.findViewById(R.id.ListView01);
	}

	/** What each row shows, date and content, joined by " | ". */
	String rows() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			sb.append(i == 0 ? "" : " | ")
					.append(((TextView) row.findViewById(R.id.TextView02)).getText());
		}
		return sb.toString();
	}

	boolean emptyTextShown() {
		return activity.findViewById(R.id.TextView01).getVisibility() == View.VISIBLE;
	}

	/**
	 * A button counts as chosen when its background is anything but a plain ColorDrawable, so an
	 * unchosen button has a solid-colour background.
	 */
	boolean chosen(View button) {
		return !(button.getBackground() instanceof ColorDrawable);
	}

	/**
	 * Matches on visible text inside LinearLayout04, skipping buttons that are not VISIBLE; if
	 * none matches it throws AssertionError, which fails the test.
	 */
	Button groupButton(String name) {
		LinearLayout bar = (LinearLayout) activity.findViewById(R.id.LinearLayout04);
		for (int i = 0; i < bar.getChildCount(); i++) {
			Button b = (Button) bar.getChildAt(i);
			if (b.getVisibility() == View.VISIBLE && b.getText().toString().equals(name)) {
				return b;
			}
		}
		throw new AssertionError("no group button " + name);
	}

	@Test
	public void startListsNotesNewestFirstWithDateStripesAndGroupButtons() {
		start();
		assertTrue(emptyTextShown());

		int work = db.insertOneNoteGroup("work");
		db.insertOneNoteContent("older", work, "work", 1000000000000L);
		db.insertOneNoteContent("newer", -1, "none", 1500000000000L);
		// A second activity is built after inserting, so it reads the two notes; the first start
		// saw an empty table and its hint.
		start();

		assertFalse(emptyTextShown());
		// 1500000000000 is later than 1000000000000, so "newer" lists first.
		assertEquals("newer | older", rows());
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		TextView date = (TextView) first.findViewById(R.id.TextView01);
		// Expects the date label in the yyyy-MM-dd HH:mm pattern, formatted in the default time
		// zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1500000000000L)),
				date.getText().toString());
		// The first row's date strip is transparent (colour 0), while the second row's content has
		// the tint argb(35, 255, 180, 0), so backgrounds differ by row position.
		assertEquals(0, ((ColorDrawable) date.getBackground()).getColor());
		assertEquals(Color.argb(35, 255, 180, 0), ((ColorDrawable) second
				.findViewById(R.id.TextView02).getBackground()).getColor());
		LinearLayout bar = (LinearLayout) activity.findViewById(R.id.LinearLayout04);
		// All and Ungrouped come first in the bar.
		assertEquals(activity.findViewById(R.id.Button01), bar.getChildAt(0));
		assertEquals(activity.findViewById(R.id.Button04), bar.getChildAt(1));
		// Each group button's view id equals its group row id, which listed(1) in the add-note
		// test relies on.
		assertEquals(work, groupButton("work").getId());
	}

	@Test
	public void filterButtonsShowTheirNotesAndMarkTheChoice() {
		int work = db.insertOneNoteGroup("work");
		db.insertOneNoteGroup("home");
		db.insertOneNoteContent("report", work, "work", 3);
		// -1 as the group id marks an ungrouped note, which only the Ungrouped and All filters
		// show.
		db.insertOneNoteContent("loose", -1, "none", 2);
		start();
		Button all = (Button) activity.findViewById(R.id.Button01);
		Button ungrouped = (Button) activity.findViewById(R.id.Button04);

		ungrouped.performClick();
		assertEquals("loose", rows());
		assertTrue(chosen(ungrouped));
		assertFalse(chosen(all));

		groupButton("work").performClick();
		assertEquals("report", rows());
		assertTrue(chosen(groupButton("work")));
		assertFalse(chosen(ungrouped));

		groupButton("home").performClick();
		// An empty group shows no rows, yet choosing it still unmarks the previous choice.
		assertEquals("", rows());
		assertFalse(chosen(groupButton("work")));

		all.performClick();
		// All lists both notes newest first, by their stored dates 3 and 2.
		assertEquals("report | loose", rows());
		assertTrue(chosen(all));
		assertFalse(chosen(groupButton("home")));
	}

	@Test
	public void addAndEditOpenTheirScreensWithTheChosenGroup() {
		int work = db.insertOneNoteGroup("work");
		start();
		activity.findViewById(R.id.Button02).performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddNoteActivity.class.getName(), add.getComponent().getClassName());
		// With no group chosen, the Add intent carries -1 and the no-group label. The default of 0
		// makes a missing extra fail.
		assertEquals(-1, add.getIntExtra("groupId", 0));
		assertEquals(activity.getString(R.string.note_nogroup), add.getStringExtra("groupName"));

		groupButton("work").performClick();
		activity.findViewById(R.id.Button02).performClick();
		add = shadowOf(activity).getNextStartedActivity();
		// After work is chosen, the same button passes that group's id and name.
		assertEquals(work, add.getIntExtra("groupId", 0));
		assertEquals("work", add.getStringExtra("groupName"));

		activity.findViewById(R.id.Button03).performClick();
		assertEquals(EditGroupActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void longPressAsksThenDeletesTheNote() {
		int id = db.insertOneNoteContent("only", -1, "none", 1);
		start();

		// A real press: held past the long-press timeout, then released on the row.
		View row = list.getChildAt(0);
		// Down and up share one down time and both hit the centre of row 0.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
				row.getWidth() / 2, row.getTop() + row.getHeight() / 2, 0));
		// One simulated second passes the long-press timeout, so the list fires a long click. The
		// null next activity below shows that no plain tap opened the editor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, row.getWidth() / 2, row.getTop() + row.getHeight() / 2, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.note_deletenote),
				shadowOf(ask).getMessage().toString());
		// NEUTRAL declines, and the note stays listed.
		ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals("only", rows());

		// The second round calls the listener directly and skips the touch sequence.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		// Idles so the list and hint refresh after the delete before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", rows());
		assertTrue(emptyTextShown());
		assertEquals("", TestDb.names(db.getOneGroupNoteContents(-2), 1));
	}

	@Test
	public void shortcutMenuItemBroadcastsInstallShortcut() {
		start();
		// Choosing item01 from the options panel must send the launcher's INSTALL_SHORTCUT
		// broadcast, read here as the first broadcast recorded.
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL,
				R.id.item01, 0);

		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
		assertEquals(activity.getString(R.string.icon7),
				sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// A default of true makes a missing duplicate extra fail.
		assertFalse(sent.getBooleanExtra("duplicate", true));
		Intent launch = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertEquals(NoteBookActivity.class.getName(), launch.getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeLeaving() {
		start();
		// onKeyDown returns true, so Back is consumed: a dialog asks, and the activity keeps
		// running.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("\u662f\u5426\u9000\u51fa\uff1f", shadowOf(ask).getMessage().toString());
		assertFalse(activity.isFinishing());
	}
}
