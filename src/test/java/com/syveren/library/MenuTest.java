/*
 * Covers the launch and the main menu. The intro video hands over to the menu with title and
 * background music, and read shows the two modes before opening the book. The language picker
 * shows only English and Spanish and marks the current book, and opened screens and events reach
 * the analytics log. art is shared with the other tests to name the resource a view's background
 * came from.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MenuTest extends StoryTest {

	@Test
	public void launchPlaysTheIntroThenOpensTheMenu() {
		home_screen home = open(home_screen.class);
		VideoView video = (VideoView) home.findViewById(R.id.Video_view);
		// The video URI ends in a resource id.
		String clip = Uri.parse(shadowOf(video).getVideoURIString()).getLastPathSegment();
		// The id's entry name is asked for, so the check names the clip without depending on the
		// number.
		assertEquals("intro", home.getResources().getResourceEntryName(Integer.parseInt(clip)));

		// Calls the completion listener as the player would when the video ends.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(home.isFinishing());
		// The menu then starts with the title clip and the background sound both playing.
		follow(home, first_screen.class);
		assertEquals(R.raw.title, clip(StoryApplication.mpTitle));
		assertTrue(StoryApplication.mpTitle.isPlaying());
		assertEquals(R.raw.background_sound, clip(Background_audio.mp));
		assertTrue(Background_audio.mp.isPlaying());
	}

	@Test
	public void readShowsTheModesThenOpensTheBook() {
		first_screen menu = open(first_screen.class);
		menu.button_read.performClick();
		assertEquals(View.VISIBLE, menu.button_readalong.getVisibility());
		assertEquals(View.VISIBLE, menu.button_readbyme.getVisibility());
		// The first tap on read only shows the modes and opens nothing.
		assertNull(shadowOf(menu).peekNextStartedActivity());

		// Keeps the first clip so its state can be checked after the second tap.
		MediaPlayer firstClip = StoryApplication.mp;
		menu.button_read.performClick();
		// the first tap's clip stops when the second tap's starts
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstClip).getState());
		follow(menu, bookcontent.class);
	}

	@Test
	public void languagePickerLightsTheCurrentBook() {
		first_screen menu = open(first_screen.class);
		menu.button_language.performClick();
		assertEquals(View.VISIBLE, menu.lang_english.getVisibility());
		assertEquals(View.VISIBLE, menu.lang_spanish.getVisibility());
		// German and Chinese stay hidden.
		assertEquals(View.GONE, menu.lang_german.getVisibility());
		assertEquals(View.GONE, menu.lang_chinese.getVisibility());
		assertEquals(R.drawable.cover_english_on, art(menu.lang_english));
		assertEquals(R.drawable.cover_spanish_off, art(menu.lang_spanish));

		menu.lang_spanish.performClick();
		// Picking Spanish sets the static book file and narration prefix.
		assertEquals("book_iphone_spanish", StoryApplication.bookXML);
		assertEquals("s", StoryApplication.narration);

		// A new menu reads the statics back and lights Spanish.
		first_screen again = open(first_screen.class);
		again.button_language.performClick();
		assertEquals(R.drawable.cover_spanish_on, art(again.lang_spanish));
		assertEquals(R.drawable.cover_english_off, art(again.lang_english));
	}

	@Test
	public void screensAndEventsReachTheAnalytics() {
		first_screen menu = open(first_screen.class);
		menu.button_pageindex.performClick();
		follow(menu, page_index_screen.class);

		ArrayList<String> told = new ArrayList<>();
		// Gathers the analytics messages; the first assert prints the whole list if it fails.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) told.add(item.msg);
		// Each opened screen logs a session start with its name and the id, leaving logs a session
		// end, and buttons log named events.
		assertTrue(told.toString(), told.contains("session start first_screen STORYBOOK_FLURRY_ID"));
		assertTrue(told.contains("event Page Index"));
		assertTrue(told.contains("session start page_index_screen STORYBOOK_FLURRY_ID"));
		assertTrue(told.contains("session end first_screen"));
	}

	/**
	 * Returns the resource id the view's background was loaded from, so tests compare art by id
	 * rather than by pixels.
	 */
	static int art(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
