/*
 * Tests the settings screen, the page index, help and credits. Toggles change their art and label
 * and are saved in the "story_app" preferences, and text and narrator are never both off. Opened
 * from the book, the settings replace it, and close or back reopens it on the same page; opened
 * from the menu they just close. The page index opens the tapped page, and from the book it also
 * offers cover and end links and carries autoplay on. Credits open over the settings.
 */
package com.syveren.library;

import static com.syveren.library.MenuTest.art;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import org.junit.Test;

public class SettingsTest extends StoryTest {

	/**
	 * Opens the book in read-along and turns to page 1.
	 */
	bookcontent bookOnPage1() {
		first_screen menu = open(first_screen.class);
		menu.button_read.performClick();
		menu.button_readalong.performClick();
		bookcontent book = follow(menu, bookcontent.class);
		book.forward.performClick();
		idle(700);
		return book;
	}

	@Test
	public void togglesFlipTheirArtAndAreSaved() {
		first_screen menu = open(first_screen.class);
		menu.findViewById(R.id.info_firstscreen).performClick();
		story_info settings = follow(menu, story_info.class);

		settings.backgr_sound.performClick();
		// Turning the background sound off swaps both its art and its label.
		assertEquals(R.drawable.audiooff, art(settings.backgr_sound));
		assertEquals("Background Sound Off", settings.txt_background_audio.getText().toString());
		settings.autoplay.performClick();
		assertEquals(R.drawable.turnon, art(settings.autoplay));
		settings.narrator.performClick();
		assertEquals(R.drawable.narrationoff, art(settings.narrator));
		// text off while the narrator is off turns the narrator back on, and the other way round
		settings.text.performClick();
		// The text is off, and the narrator, which was off, is back on.
		assertEquals(R.drawable.textoff, art(settings.text));
		assertEquals("Narrator On", settings.txt_narrator.getText().toString());
		settings.narrator.performClick();
		assertEquals(R.drawable.narrationoff, art(settings.narrator));
		// Turning the narrator off again brings the text back.
		assertEquals(R.drawable.texton, art(settings.text));
		assertEquals("Text On", settings.txt_text.getText().toString());

		SharedPreferences saved = app().getSharedPreferences("story_app", 0);
		// Each getBoolean default is the opposite of the expected value, so an assert also fails
		// if the key was never written.
		assertFalse(saved.getBoolean("bk_audio", true));
		assertTrue(saved.getBoolean("bk_autoplay", false));
		assertTrue(saved.getBoolean("bk_textonoff", false));
		assertFalse(saved.getBoolean("bk_narrator", true));

		// opened from the menu, close just closes
		settings.close.performClick();
		assertTrue(settings.isFinishing());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void fromTheBookCloseBackAndMenuReturnToItsPage() {
		bookcontent book = bookOnPage1();
		book.findViewById(R.id.story_info).performClick();
		// Opening the settings closes the book.
		assertTrue(book.isFinishing());
		story_info settings = follow(book, story_info.class);
		settings.narrator.performClick();
		settings.close.performClick();
		// Close starts a new book screen on the saved page, with the narrator setting changed
		// there.
		bookcontent again = follow(settings, bookcontent.class);
		assertEquals(1, bookcontent.pagenumber_id);
		assertFalse(bookcontent.Narration_onoff);
		assertEquals(R.drawable.android_1_l, art(again.left_screen));
		// Page 1's text is laid out again into two children.
		assertEquals(2, again.vf.getChildCount());

		// The options menu opens the same settings.
		again.openOptionsMenu();
		story_info fromMenu = follow(again, story_info.class);
		// The back key reopens the book just like close does.
		fromMenu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(fromMenu.isFinishing());
		follow(fromMenu, bookcontent.class);
		assertEquals(1, bookcontent.pagenumber_id);
	}

	@Test
	public void pageIndexFromTheMenuOpensTheTappedPage() {
		first_screen menu = open(first_screen.class);
		menu.button_pageindex.performClick();
		page_index_screen index = follow(menu, page_index_screen.class);
		// Three pages, with thumb2 as the third thumbnail; the cover link is hidden when the index
		// comes from the menu.
		assertEquals(3, index.gallery.getCount());
		assertEquals(R.drawable.thumb2, (int) index.imageIDs[2]);
		assertEquals(View.GONE, index.findViewById(R.id.img_startpage).getVisibility());
		// Selection 1 is labelled "Page 2", since the label counts from one.
		index.gallery.setSelection(1);
		idle(100);
		assertEquals("Page 2", index.tv_pagenumb.getText().toString());

		// Item 2 opens pagenumber_id 2, which counts from zero.
		index.gallery.performItemClick(null, 2, 2);
		bookcontent book = follow(index, bookcontent.class);
		assertEquals(2, bookcontent.pagenumber_id);
		assertEquals(R.drawable.android_2_r, art(book.right_screen));

		// close_but just closes the index.
		index = open(page_index_screen.class);
		index.findViewById(R.id.close_but).performClick();
		assertTrue(index.isFinishing());
	}

	@Test
	public void pageIndexFromTheBookHandsOnTheSettingsAndLinks() {
		bookcontent book = bookOnPage1();
		book.findViewById(R.id.story_info).performClick();
		story_info settings = follow(book, story_info.class);
		settings.autoplay.performClick();
		settings.pageindex.performClick();
		page_index_screen index = follow(settings, page_index_screen.class);

		View cover = index.findViewById(R.id.img_startpage);
		// From the book, the index shows the cover link, which leads to the menu, and the end
		// link.
		assertEquals(View.VISIBLE, cover.getVisibility());
		cover.performClick();
		started(index, first_screen.class);
		index.findViewById(R.id.img_endpage).performClick();
		started(index, endpage_screen.class);

		index.gallery.performItemClick(null, 2, 2);
		follow(index, bookcontent.class);
		assertEquals(2, bookcontent.pagenumber_id);
		// The autoplay turned on in the settings is still on in the book.
		assertTrue(bookcontent.Autoplay_onoff);
	}

	@Test
	public void helpOpensFromTheMenuAndTheSettingsAndCloses() {
		first_screen menu = open(first_screen.class);
		menu.button_help.performClick();
		help_screen help = follow(menu, help_screen.class);
		help.findViewById(R.id.but_close).performClick();
		assertTrue(help.isFinishing());

		// The settings are opened directly to reach help from them.
		story_info settings = open(story_info.class);
		settings.help.performClick();
		help = follow(settings, help_screen.class);
		help.findViewById(R.id.but_close).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void creditsOpenFromTheSettingsAndCloseBackToThem() {
		story_info settings = open(story_info.class);
		settings.credits.performClick();
		// Credits leave the settings open underneath.
		assertFalse(settings.isFinishing());
		Credits credits = follow(settings, Credits.class);
		credits.findViewById(R.id.but_close).performClick();
		assertTrue(credits.isFinishing());
		// Close starts nothing, so the user lands back on the settings.
		assertNull(shadowOf(credits).getNextStartedActivity());
	}
}
