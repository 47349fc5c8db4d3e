/*
 * Checks how NewsUtil.getNewsDateString turns a feed date into an age phrase, and how
 * CategoryComparator orders categories that Gson reads from JSON. The age helper writes a date
 * some milliseconds in the past or future in a zone chosen so that its hour reads 12. The test
 * then compares the wording for several ages, a future date, an old date and a string that is not
 * in the feed format.
 */
package mdr.newscommons;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

import com.google.mdr.Gson;
import com.google.mdr.reflect.TypeToken;

import mdr.newscommons.json.Category;
import mdr.newscommons.json.CategoryComparator;
import mdr.newscommons.util.NewsUtil;

/** The age wording of the news rows and the order of the news categories. */
public class NewsRulesTest {

	/** The feed's date agoMs before now, written in a zone where it reads 12:mm (12 is where hh and HH differ). */
	private static String age(long agoMs) {
		Date d = new Date(System.currentTimeMillis() - agoMs);
		SimpleDateFormat f = new SimpleDateFormat("H", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Picks an offset that moves the UTC hour h to 12, since (h + offset) mod 24 is 12. For
		// example, h = 5 gives 31 % 24 = 7, and h = 20 gives 16.
		int offset = (36 - Integer.parseInt(f.format(d))) % 24;
		f = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
		// Offsets above 12 become negative so the zone id stays within ±12 hours. For example, 16
		// becomes -8, written by %+03d as GMT-08:00, and 20 - 8 is again 12.
		f.setTimeZone(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
		return NewsUtil.getNewsDateString(f.format(d));
	}

	@Test
	public void ageReadsInMinutesHoursDaysThenAsADate() {
		long min = 60 * 1000L;
		// Thirty seconds still reads as one minute. Further down, 36 hours reads as one day and 60
		// hours as two.
		assertEquals("1 minute ago", age(30 * 1000L));
		assertEquals("35 minutes ago", age(35 * min));
		assertEquals("5 hours ago", age(5 * 60 * min + 30 * 1000L));
		assertEquals("1 day ago", age(36 * 60 * min));
		assertEquals("2 days ago", age(60 * 60 * min));
		Date tomorrow = new Date(System.currentTimeMillis() + 24 * 60 * min);
		// A date a day ahead gets no age phrase and shows as day and short month, formatted in the
		// JVM's default zone and locale.
		assertEquals(new SimpleDateFormat("dd MMM").format(tomorrow), age(-24 * 60 * min));
		// An older feed date comes back as dd-MMM-yyyy, and a string in another format comes back
		// unchanged.
		assertEquals("05-Jan-2015", NewsUtil.getNewsDateString("Mon, 5 Jan 2015 12:00:00 +0000"));
		assertEquals("25/02/2010", NewsUtil.getNewsDateString("25/02/2010"));
	}

	@Test
	public void categoriesFollowTheListedOrderAndUnlistedOnesGoLast() {
		ArrayList<Category> categories = new Gson().fromJson("[{english_category_name:'Sports'},"
				+ "{english_category_name:'Science'},{english_category_name:'top news'},"
				+ "{english_category_name:'News'},{english_category_name:'Business'}]",
				new TypeToken<ArrayList<Category>>() {}.getType());
		// The five categories start out of order and must end as top news, Business, Sports,
		// Science, News.
		Collections.sort(categories, new CategoryComparator());
		StringBuilder order = new StringBuilder();
		for (Category c : categories) {
			// Writing each whole category with Gson means any extra field it serialises would also
			// change the compared string.
			order.append(new Gson().toJson(c)).append(' ');
		}
		assertEquals("{\"english_category_name\":\"top news\"} {\"english_category_name\":\"Business\"} "
				+ "{\"english_category_name\":\"Sports\"} {\"english_category_name\":\"Science\"} "
				+ "{\"english_category_name\":\"News\"} ", order.toString());
	}
}
