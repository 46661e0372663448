package com.gs.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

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
		dialog.setListWallPeperChoorseName(Arrays.asList("ours", "phone", "third"),
				(parent, view, position, id) -> tapped[0] = position);
		dialog.show();

		assertTrue(dialog.isShowing());
		assertEquals(2, dialog.listView.getAdapter().getCount());
		TextView second = (TextView) dialog.listView.getAdapter()
				.getView(1, null, dialog.listView).findViewById(R.id.TextView01);
		assertEquals("phone", second.getText().toString());
		dialog.listView.performItemClick(null, 1, 1);
		assertEquals(1, tapped[0]);
	}
}
