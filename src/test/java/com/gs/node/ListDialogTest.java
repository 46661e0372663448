/*
 * Checks ListDialog's two ways of being filled, with plain names and with GroupBean objects,
 * hosted in a bare Activity. The rows are read through the dialog's listView field after show.
 * Each tap is recorded in a one-element array, because the lambda cannot assign a local variable.
 */
package com.gs.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.gs.node.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListDialogTest {

	@Test
	public void twoNameChooserShowsTheFirstTwoNamesAndHandsOnATap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListDialog dialog = new ListDialog(activity);
		final int[] tapped = { -1 };
		// Given three names, the chooser is expected to build only two rows.
		dialog.setListWallpaperChooseName(Arrays.asList("ours", "phone", "third"),
				(parent, view, position, id) -> tapped[0] = position);
		dialog.show();

		assertTrue(dialog.isShowing());
		assertEquals(2, dialog.listView.getAdapter().getCount());
		TextView second = (TextView) dialog.listView.getAdapter()
				.getView(1, null, dialog.listView).findViewById(R.id.TextView01);
		assertEquals("phone", second.getText().toString());
		// The listener receives the tapped position, 1.
		dialog.listView.performItemClick(null, 1, 1);
		assertEquals(1, tapped[0]);

		// Filled again after it has been shown, with a longer list: the list on screen follows.
		dialog.dismiss();
		GroupBean work = new GroupBean();
		work.setGroupName("work");
		// Refilling after dismiss must replace what the shown list displays. Three laid-out
		// children means all three beans drew rows.
		dialog.setList(Arrays.asList(work, work, work), (parent, view, position, id) -> {});
		dialog.show();
		// Idling lets the list lay out its children before getChildCount is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.listView.isShown());
		assertEquals(3, dialog.listView.getChildCount());
	}
}
