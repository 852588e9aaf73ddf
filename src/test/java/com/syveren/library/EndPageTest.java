/*
 * Checks the end page: its music clip and where each button leads. It covers the e-mail with the
 * picture written out as a file, the share and more links, the flashcard and game screens, and the
 * four preview slots that open Preview on the matching book.
 */
package com.syveren.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class EndPageTest extends StoryTest {

	@Test
	public void startOverOpensTheMenu() {
		endpage_screen end = open(endpage_screen.class);
		// The end page plays its clip on StoryApplication.mp.
		assertEquals(R.raw.endpage, clip(StoryApplication.mp));
		end.but_start.performClick();
		// Start over opens the menu and closes the end page.
		started(end, first_screen.class);
		assertTrue(end.isFinishing());
	}

	@Test
	public void emailAFriendSendsTheSavedPicture() throws Exception {
		endpage_screen end = open(endpage_screen.class);
		end.but_email.performClick();
		// The send intent is wrapped in a chooser and carried in EXTRA_INTENT.
		Intent chooser = shadowOf(end).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Check out this great Fablewind book on your Android Mobile", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hello!\nI though you might enjoy this App."));

		Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attachment is a file URI on external storage, not a resource URI.
		assertEquals("file:///sdcard/syveren/com.syveren.library/emailattachment.jpg", attachment.toString());
		InputStream picture = end.getResources().openRawResource(R.drawable.emailattachment);
		// The file's bytes must equal the emailattachment resource, so the picture on disk matches
		// it exactly.
		assertArrayEquals(picture.readAllBytes(), Files.readAllBytes(Paths.get(attachment.getPath())));
	}

	@Test
	public void shareAndMoreOpenTheirLinks() {
		endpage_screen end = open(endpage_screen.class);
		end.but_feedback.performClick();
		Intent share = shadowOf(end).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		// Only the prefix of the share address is checked.
		assertTrue(share.getDataString().startsWith("http://m.facebook.com/sharer.php?u=http://www.fablewind.example"));
		end.but_more.performClick();
		assertEquals("http://www.fablewind.example", shadowOf(end).getNextStartedActivity().getDataString());
	}

	@Test
	public void flashcardsAndGameOpenTheirScreens() {
		endpage_screen end = open(endpage_screen.class);
		end.but_flashcard.performClick();
		started(end, Flip3d.class);
		end.but_game.performClick();
		started(end, game_flip.class);
	}

	@Test
	public void eachPreviewShowsItsBook() {
		endpage_screen end = open(endpage_screen.class);
		// Slots and books line up by index. Preview builds the name preview<n> from its extra, so
		// slot i must bring up preview i+1.
		ImageView[] slots = {end.preview_one, end.preview_two, end.preview_three, end.preview_four};
		int[] books = {R.drawable.preview1, R.drawable.preview2, R.drawable.preview3, R.drawable.preview4};
		for (int slot = 0; slot < 4; slot++) {
			slots[slot].performClick();
			// Opens Preview with the intent the end page started, so it reads the slot the click
			// handed over.
			Preview preview = open(Preview.class, started(end, Preview.class));
			ImageView book = (ImageView) preview.findViewById(R.id.preview_img);
			// getCreatedFromResId names the resource the image was loaded from.
			assertEquals(books[slot], shadowOf(book.getDrawable()).getCreatedFromResId());
			preview.findViewById(R.id.but_close).performClick();
			assertTrue(preview.isFinishing());
		}
	}
}
