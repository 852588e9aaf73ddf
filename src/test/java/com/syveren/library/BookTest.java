/*
 * Drives the book screen the way the menu opens it. It covers read-along narration with word
 * highlighting, reading alone with the text paged by up and down, turning by buttons and swipes,
 * autoplay, release of a replaced narrator, the bookmark and the Spanish book. Most clicks are
 * followed by idle(700), which is longer than the 600 ms turn in PageTurner.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class BookTest extends StoryTest {

	/**
	 * Follows the menu's path: read, then the read-along or read-by-myself button, then the book
	 * screen that click started.
	 */
	bookcontent openBook(boolean readAlong) {
		first_screen menu = open(first_screen.class);
		menu.button_read.performClick();
		(readAlong ? menu.button_readalong : menu.button_readbyme).performClick();
		return follow(menu, bookcontent.class);
	}

	@Test
	public void readAlongNarratesAndHighlightsWordByWord() {
		bookcontent book = openBook(true);
		// pagenumber_id is static, so it is checked on the class, not on the instance.
		assertEquals(0, bookcontent.pagenumber_id);
		assertEquals(R.raw.a0, clip(Background_audio.narrator));
		assertTrue(Background_audio.narrator.isPlaying());

		idle(600);
		// Red spans mark the words already spoken and blue spans the rest. After 600 ms only
		// "Once" is red.
		assertEquals("Once", words(book.tv, 0xFFFF0000));
		assertEquals("upon a time \na little fox woke up.", words(book.tv, 0xFF0000FF));
		idle(1000);
		// A second later the red part has grown to three words.
		assertEquals("Once upon a", words(book.tv, 0xFFFF0000));

		// page 1 has three lines: after the first pair the flipper moves on to the third
		book.forward.performClick();
		idle(700);
		assertEquals(R.raw.a1, clip(Background_audio.narrator));
		idle(5100);
		// Child 1 of the running-text flipper shows the caption tv2.
		assertEquals(1, book.viewflip_runningtext.getDisplayedChild());
		assertEquals("Nobody", words(book.tv2, 0xFFFF0000));
	}

	@Test
	public void readingAloneShowsThePageTextPagedWithUpAndDown() {
		bookcontent book = openBook(false);
		assertFalse(bookcontent.Narration_onoff);
		assertTrue(bookcontent.Text_onoff);
		assertFalse(Background_audio.narrator_playing);
		// Reading alone puts the plain page text into vf, with no narrator running.
		assertEquals("Once upon a time \na little fox woke up.", text(book.vf.getChildAt(0)));

		book.forward.performClick();
		idle(700);
		// Page 1's text is split over two children of vf, so the down button shows.
		assertEquals(View.VISIBLE, book.down.getVisibility());
		assertEquals(2, book.vf.getChildCount());
		// up on the first child stays at 0.
		book.up.performClick();
		assertEquals(0, book.vf.getDisplayedChild());
		book.down.performClick();
		// The second down stops at the last child, 1.
		book.down.performClick();
		assertEquals(1, book.vf.getDisplayedChild());
		assertEquals("Nobody was there.", text(book.vf.getCurrentView()));
		book.up.performClick();
		assertEquals(0, book.vf.getDisplayedChild());
	}

	@Test
	public void buttonsAndSwipesTurnThePages() {
		bookcontent book = openBook(true);
		book.forward.performClick();
		// The turn flag is set as soon as the click starts the turn, so the next click falls
		// inside it.
		assertTrue(book.page_turner.mPageTurning);
		book.forward.performClick(); // ignored while the page turns
		idle(700);
		assertFalse(book.page_turner.mPageTurning);
		assertEquals(1, bookcontent.pagenumber_id);
		assertEquals(R.drawable.android_1_l, MenuTest.art(book.left_screen));
		assertEquals(R.drawable.android_1_r, MenuTest.art(book.right_screen));
		// Once the turn has ended the sheet holds no children.
		assertEquals(0, book.page.getChildCount());

		// A drag from x 250 to 50 runs right to left and turns forward; 50 to 250 turns back.
		swipe(book, 250, 50);
		idle(700);
		assertEquals(2, bookcontent.pagenumber_id);
		assertEquals(R.raw.a2, clip(Background_audio.narrator));
		// forward on the last page, 2, opens the end page instead of turning.
		book.forward.performClick();
		follow(book, endpage_screen.class);

		// The book screen is still there after the end page starts, so it can be swiped back.
		swipe(book, 50, 250);
		idle(700);
		assertEquals(1, bookcontent.pagenumber_id);
		assertEquals(R.drawable.android_1_r, MenuTest.art(book.right_screen));
		book.backward.performClick();
		idle(700);
		assertEquals(0, bookcontent.pagenumber_id);
		// backward on page 0 closes the book.
		book.backward.performClick();
		assertTrue(book.isFinishing());
	}

	@Test
	public void autoplayTurnsThePageThreeSecondsAfterTheNarration() throws Exception {
		app().setIdentifier_autoplay(true);
		// the settings opened during the delay: the book left behind turns no page
		bookcontent left = openBook(true);
		// Lets page 0's narration run out before the settings are opened.
		idle(5100);
		left.findViewById(R.id.story_info).performClick();
		follow(left, story_info.class);
		// The delay is crossed with real sleeps; after them the page of the book left behind is
		// still 0.
		Thread.sleep(3500);
		idle(20);
		assertEquals(0, bookcontent.pagenumber_id);

		bookcontent book = openBook(true);
		idle(5100);
		// 2.5 s after the narration the page is still 0; by 4 s it has turned to 1, on either side
		// of the three seconds in the test's name.
		Thread.sleep(2500);
		idle(20);
		assertEquals(0, bookcontent.pagenumber_id);
		Thread.sleep(1500);
		idle(20);
		assertEquals(1, bookcontent.pagenumber_id);

		// on the last page it goes on to the end page
		app().setTemp_pagenum(2);
		// The temp page set just above makes this book open on page 2, the last one.
		bookcontent last = open(bookcontent.class);
		idle(5100);
		Thread.sleep(4000);
		idle(20);
		follow(last, endpage_screen.class);
	}

	@Test
	public void aNewNarrationReleasesTheOneBefore() {
		bookcontent book = openBook(true);
		book.forward.performClick();
		// focus goes and comes back while the page turns, so the next page's narration starts twice
		book.onWindowFocusChanged(false);
		book.onWindowFocusChanged(true);
		MediaPlayer first = Background_audio.narrator;
		idle(700);
		// END is the state of a released player, so starting the second narration released the
		// first.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(R.raw.a1, clip(Background_audio.narrator));
	}

	@Test
	public void theBookmarkReopensThePageLeft() {
		bookcontent book = openBook(true);
		book.forward.performClick();
		idle(700);
		book.forward.performClick();
		idle(700);
		// Leaving the book on page 2 writes the bookmark into the "story_app" preferences.
		leave(book);
		assertEquals(2, app().getSharedPreferences("story_app", 0).getInt("Bookmark_pagenumber", 0));

		// a new run of the app reads it back
		app().onCreate();
		first_screen menu = open(first_screen.class);
		menu.button_bookmark.performClick();
		bookcontent again = follow(menu, bookcontent.class);
		assertEquals(2, bookcontent.pagenumber_id);
		assertEquals(R.drawable.android_2_l, MenuTest.art(again.left_screen));
		// The bookmark restores the page's art and its narration clip, not just the number.
		assertEquals(R.raw.a2, clip(Background_audio.narrator));
	}

	@Test
	public void theSpanishBookReadsInSpanish() {
		first_screen menu = open(first_screen.class);
		menu.button_language.performClick();
		// The language is picked before read, so the book opens with the s0 clip and Spanish
		// words.
		menu.lang_spanish.performClick();
		menu.button_read.performClick();
		menu.button_readalong.performClick();
		bookcontent book = follow(menu, bookcontent.class);
		assertEquals(R.raw.s0, clip(Background_audio.narrator));
		idle(600);
		assertEquals("Había", words(book.tv, 0xFFFF0000));
	}

	/**
	 * Sends a horizontal drag at y 200: down at fromX, one move halfway, and up at toX, 20 ms
	 * apart. From 250 to 50 the move sits at 150.
	 */
	static void swipe(bookcontent book, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		book.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		book.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		book.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	/**
	 * Trims, so leading and trailing whitespace in the shown text does not count.
	 */
	static String text(View view) {
		return ((TextView) view).getText().toString().trim();
	}

	/** The words of a caption shown in the given colour. */
	static String words(TextView caption, int colour) {
		// Matching spans are joined with no separator, so spaces must lie inside the spans; the
		// trim drops the outer ones.
		Spanned text = (Spanned) caption.getText();
		StringBuilder words = new StringBuilder();
		for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
			if (span.getForegroundColor() == colour)
				words.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)));
		return words.toString().trim();
	}
}
