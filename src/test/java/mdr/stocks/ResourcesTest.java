/*
 * Compares every resource id in the build's aapt R.txt with the committed R class, then loads a
 * string and a layout through those ids under Robolectric.
 */
package mdr.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** Every resource aapt built must carry the id the committed R gives it. */
	@Test
	public void aaptIdsMatchCommittedR() throws Exception {
		// Each line has four space-separated fields: Java type, resource type, name, value. Lines
		// that are not int, and styleable index lines, are skipped.
		BufferedReader in = new BufferedReader(new FileReader("target/aapt/R.txt"));
		int checked = 0;
		for (String line; (line = in.readLine()) != null;) {
			String[] f = line.split(" ");
			if (!f[0].equals("int") || f[1].equals("styleable")) continue;
			int committed = Class.forName("mdr.stocks.R$" + f[1]).getField(f[2]).getInt(null);
			// Integer.decode reads the 0x-prefixed hex value.
			assertEquals(line, committed, Integer.decode(f[3]).intValue());
			checked++;
		}
		in.close();
		// Fails an empty or unreadable R.txt that would otherwise pass with nothing checked.
		assertTrue(checked > 0);
	}

	@Test
	public void resourcesResolveByCommittedIds() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("Stocks", app.getString(R.string.app_name));
		assertTrue(app.getResources().getLayout(R.layout.init_stk) != null);
	}
}
