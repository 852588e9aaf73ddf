/*
 * Checks the parsed book data. The timing reader must accept several written forms of a time. For
 * each language in multiLanguage, the number of pages must equal MaxPages, and every page must
 * have one time per word plus one. Each page must also have the narration clip and the pictures
 * that the lookups name.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.res.Resources;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import org.junit.Test;

public class BookDataTest extends StoryTest {

	@Test
	public void timingLinesReadEachWrittenForm() {
		HashMap<Integer, ArrayList<String>> timing = new HashMap<>();
		// The two lines mix comma decimals, bracketed values and minute:second forms. The asserted
		// list fixes how they are read and the order they come back in.
		timing.put(0, new ArrayList<>(Arrays.asList("0,5  [1.0] 0:01.5", "[0:02] 1.5")));
		assertEquals(Arrays.asList(0.5f, 1.0f, 1.5f, 2.0f), Bookxml_parse.getOnePageTime(timing, 0));
	}

	@Test
	public void everyBookHasATimePerWordItsEndAndThePagesItsLookupsName() {
		Resources res = app().getResources();
		String[] books = res.getString(R.string.multiLanguage).split(" ");
		// narrations pairs with books by index, so the first language listed uses the "a" clips
		// and the second the "s" clips.
		String[] narrations = {"a", "s"};
		for (int b = 0; b < books.length; b++) {
			// bookXML is static and set before each parse, so each new Bookxml_parse reads that
			// language's book.
			StoryApplication.bookXML = "book_iphone_" + books[b];
			Bookxml_parse book = new Bookxml_parse(app());
			assertEquals(res.getInteger(R.integer.MaxPages), book.getAllStory().size());
			for (int page = 0; page < res.getInteger(R.integer.MaxPages); page++) {
				int words = 0;
				// The page's ticks are summed into the count the test calls words.
				for (int lines : Bookxml_parse.getOnePageTicks(book.getAllStory(), page)) words += lines;
				String where = books[b] + " page " + page;
				// The time list must be one longer than that count: nine words need ten times.
				assertEquals(where, words + 1, Bookxml_parse.getOnePageTime(book.getAllTime(), page).size());
				// getIdentifier returns 0 for an unknown name, so a missing clip or picture fails
				// with the page and name in the message.
				for (String name : new String[] {"raw/" + narrations[b] + page, "drawable/android_" + page + "_l",
						"drawable/android_" + page + "_r", "drawable/thumb" + page})
					assertNotEquals(where + " " + name, 0, res.getIdentifier(res.getString(R.string.pacname) + ":" + name, null, null));
			}
		}
	}
}
