/*
 * Opens ReArrange with a quoted symbol list, a comma-separated id list and a JSON map of names. It
 * presses up and down on rows, then checks the shown names and the extras returned by Save or
 * Cancel. rows idles the main looper first, so the list has redrawn after a move before its
 * children are read.
 */
package mdr.stock.commons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** ReArrange: moves at the ends of the list do nothing, the id list follows the symbols, Cancel returns nothing. */
@RunWith(RobolectricTestRunner.class)
public class ReArrangeTest {

	private static ActivityController<ReArrange> open(String list, String cids) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ReArrange.class)
				.putExtra("currString", list).putExtra("cidCurrString", cids)
				.putExtra("nameString", "{\"B\":\"Beta Inc\"}");
		return Robolectric.buildActivity(ReArrange.class, in).setup();
	}

	private static String rows(ListView lv) {
		// Idling lets the adapter's change lay out before the child rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getChildCount(); i++) {
			sb.append(((TextView) lv.getChildAt(i).findViewById(R.id.stkname)).getText()).append(';');
		}
		return sb.toString();
	}

	private static void press(ListView lv, int row, int button) {
		lv.getChildAt(row).findViewById(button).performClick();
	}

	@Test
	public void movesAtTheEndsAndIdsFollow() {
		ActivityController<ReArrange> c = open("'A','B','C'", "1,2,3");
		ReArrange r = c.get();
		ListView lv = (ListView) r.findViewById(R.id.rearrng_list);
		assertEquals("A;BETA INC;C;", rows(lv));
		// Up on the first row and down on the last leave the order as it was.
		press(lv, 0, R.id.up);
		press(lv, 2, R.id.down);
		assertEquals("A;BETA INC;C;", rows(lv));
		// Up on row 2 gives A,C,B; down on row 0 then gives C,A,B.
		press(lv, 2, R.id.up);
		press(lv, 0, R.id.down);
		assertEquals("C;A;BETA INC;", rows(lv));
		r.findViewById(R.id.btn_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
		assertEquals("'C','A','B'", shadowOf(r).getResultIntent().getStringExtra("currString"));
		// The ids move with their symbols, so 1,2,3 becomes 3,1,2.
		assertEquals("3,1,2", shadowOf(r).getResultIntent().getStringExtra("cidCurrString"));
		c.pause().stop().destroy();

		// A null id list still opens, and Cancel sets RESULT_CANCELED.
		c = open("'A','B'", null);
		c.get().findViewById(R.id.btn_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
		c.pause().stop().destroy();
	}
}
