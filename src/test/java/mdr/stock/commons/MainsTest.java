package mdr.stock.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mdr.newscommons.util.NewsUtil;

/** The small mains whose output shows a result, run in the host (two of them log through android.util.Log). */
@RunWith(RobolectricTestRunner.class)
public class MainsTest {

	/** The parsed sample, the static config fetched from the server, and the latest articles. */
	@Test
	public void mainsPrintTheirResults() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			StaticData.main(new String[0]);
			StaticDataFactory.main(new String[0]);
			NewsUtil.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString("UTF-8").split("\n");
		assertEquals("config:StaticData [d_source=G, ad_source=A, isSmart=false, isMediate=true, country=null]", lines[0]);
		assertTrue(lines[1], lines[1].matches("StaticData \\[d_source=Y, ad_source=[AM], isSmart=true, isMediate=(true|false), country=[A-Z]{2}\\]"));
		assertTrue(lines[2], lines[2].startsWith("ArticlesJSONResponse [articles=[Microsoft Corporation shares rise on cloud demand | Market Wire | "));
	}
}
