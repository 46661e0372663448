/*
 * Exercises NotesDbAdapter's festival and task storage directly, without any screen. Each test
 * starts on an empty database from TestDb.fresh, inserts rows, and reads them back through the
 * query methods. It compares the name column, 5 for festivals and 6 for tasks, joined by commas in
 * cursor order.
 */
package com.gs.node.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotesDbAdapterTest {

	NotesDbAdapter db;

	@Before
	public void setUp() throws Exception {
		db = TestDb.fresh();
	}

	@Test
	public void festivalsAreStoredQueriedAndDeleted() {
		long spring = db.insertOneFestival(2, 10, 1, 1, "spring", 0, null);
		assertTrue(spring > 0);
		// Inserting the same festival values a second time returns -1, so the repeat is refused.
		assertEquals(-1, db.insertOneFestival(2, 10, 1, 1, "spring", 0, null));
		long lantern = db.insertOneFestival(0, 0, 1, 15, "lantern", 0, null);
		long birthday = db.insertOneFestival(3, 8, 0, 0, "birthday", 5, "mine");
		db.insertOneFestival(12, 25, 11, 5, "winter", 0, null);

		assertEquals("spring,lantern", TestDb.names(db.getAllFestivals(2, 1, 2), 5));
		assertEquals("spring,lantern,birthday", TestDb.names(db.getAllFestivals(3, 12, 1), 5));
		// At first only birthday, stored with 5 as its sixth argument, is listed as personal.
		assertEquals("birthday", TestDb.names(db.getAllPersonalFestivals(), 5));
		assertEquals("lantern", TestDb.names(db.getOneDayFestival(2, 24, 1, 15), 5));
		assertEquals("spring", TestDb.names(db.getOneDayFestival(2, 10, 12, 30), 5));

		assertEquals(1, db.updateOneFestival(lantern, 0, 0, 1, 16, "lantern", 5, null));
		// An update on an id that has no row changes 0 rows.
		assertEquals(0, db.updateOneFestival(999, 0, 0, 1, 16, "none", 5, null));
		assertEquals("lantern", TestDb.names(db.getOneDayFestival(0, 1, 1, 16), 5));
		// lantern joins the personal list after being updated with 5 in that argument, like
		// birthday.
		assertEquals("lantern,birthday", TestDb.names(db.getAllPersonalFestivals(), 5));

		db.deleteOneFestival(birthday);
		db.deleteOneFestival(spring);
		// Deleting birthday and spring leaves lantern as the only row in both queries.
		assertEquals("lantern", TestDb.names(db.getAllPersonalFestivals(), 5));
		assertEquals("lantern", TestDb.names(db.getAllFestivals(2, 1, 2), 5));
	}

	@Test
	public void tasksAreStoredQueriedAndDeleted() {
		// A task with null in its sixth argument is refused with -1.
		assertEquals(-1, db.insertOneTask(2026, 12, 17, 9, 0, null, null));
		long meeting = db.insertOneTask(2026, 12, 17, 9, 30, "meeting", null);
		long call = db.insertOneTask(2026, 12, 18, 14, 0, "call", "note");
		db.insertOneTask(2026, 11, 17, 9, 30, "old", null);

		assertEquals("meeting,call", TestDb.names(db.getOneMonthTasks(2026, 12), 6));
		// Only call falls on the 18th, so the day query returns it alone.
		assertEquals("call", TestDb.names(db.getOneDayTasks(2026, 12, 18), 6));

		// Moves meeting from the 17th to the 18th, so the 17th query below comes back empty.
		db.updateOneTask((int) meeting, 2026, 12, 18, 10, 0, "meeting moved", null);
		assertEquals("meeting moved,call", TestDb.names(db.getOneDayTasks(2026, 12, 18), 6));
		assertEquals("", TestDb.names(db.getOneDayTasks(2026, 12, 17), 6));

		db.deleteOneTask(call);
		assertEquals("meeting moved", TestDb.names(db.getOneMonthTasks(2026, 12), 6));

		// Closing and reopening shows that the task persists in the database and not just in the
		// adapter instance.
		db.close();
		db = NotesDbAdapter.open(RuntimeEnvironment.getApplication());
		assertEquals("meeting moved", TestDb.names(db.getOneMonthTasks(2026, 12), 6));
	}
}
