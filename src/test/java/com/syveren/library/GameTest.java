/*
 * Exercises the flashcards and the match game. The question button turns the shown card between
 * its English and Spanish art, and forward and back step through three cards, each hidden at its
 * end. In the match game a pair stays up with a chime and a greeting, and a mismatch turns back on
 * the next tap. Finding every pair shows the finished dialog, and the restart, help and close
 * buttons are checked too.
 */
package com.syveren.library;

import static com.syveren.library.MenuTest.art;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GameTest extends StoryTest {

	/**
	 * The card screen shows one of two image views at a time and hides the turned one with GONE,
	 * so the visible one is the face shown.
	 */
	static ImageView shown(Flip3d cards) {
		ImageView first = (ImageView) cards.findViewById(R.id.ImageView01);
		return first.getVisibility() == View.VISIBLE ? first : (ImageView) cards.findViewById(R.id.ImageView02);
	}

	/**
	 * Clicks the question button and waits, in animation time and then real time, until the turn
	 * is over and the button is back.
	 */
	static void flip(View button) throws InterruptedException {
		button.performClick();
		idle(1100);
		Thread.sleep(1200); // the button comes back after 800 ms
		idle(20);
	}

	@Test
	public void flashcardsTurnBetweenQuestionAndAnswer() throws Exception {
		Flip3d cards = open(Flip3d.class);
		View button = cards.findViewById(R.id.but_question);
		View back = cards.findViewById(R.id.but_back), forward = cards.findViewById(R.id.but_forward);
		assertEquals(R.drawable.flashcard_0_english, art(shown(cards)));
		// back is hidden on the first card.
		assertEquals(View.INVISIBLE, back.getVisibility());

		flip(button);
		assertEquals(R.drawable.flashcard_0_spanish, art(shown(cards)));
		// The button has come back after the flip.
		assertEquals(View.VISIBLE, button.getVisibility());
		flip(button);
		assertEquals(R.drawable.flashcard_0_english, art(shown(cards)));

		forward.performClick();
		assertEquals(R.drawable.flashcard_1_english, art(shown(cards)));
		flip(button);
		// a card left on its answer opens the next one on its question
		forward.performClick();
		assertEquals(R.drawable.flashcard_2_english, art(shown(cards)));
		// forward is hidden on the third and last card.
		assertEquals(View.INVISIBLE, forward.getVisibility());
		flip(button);
		assertEquals(R.drawable.flashcard_2_spanish, art(shown(cards)));
		back.performClick();
		assertEquals(R.drawable.flashcard_1_english, art(shown(cards)));
		assertEquals(View.VISIBLE, forward.getVisibility());

		cards.findViewById(R.id.but_close).performClick();
		started(cards, endpage_screen.class);
	}

	/**
	 * Finds a card's view by its id name, side plus number, such as "but_flip3".
	 */
	static View card(game_flip game, String side, int n) {
		return game.findViewById(game.getResources().getIdentifier(side + n, "id", game.getPackageName()));
	}

	static void tap(game_flip game, int n) {
		card(game, "but_flip", n).performClick();
		idle(100);
	}

	/**
	 * A card counts as face up only when its face is visible and its back is gone.
	 */
	static boolean faceUp(game_flip game, int n) {
		return card(game, "but_flip_alt", n).getVisibility() == View.VISIBLE
				&& card(game, "but_flip", n).getVisibility() == View.GONE;
	}

	@Test
	public void aPairStaysUpAndAMismatchTurnsBackOnTheNextTap() throws Exception {
		game_flip game = open(game_flip.class);
		// has_samebutton maps a card to its partner; b is card 1's partner.
		int a = 1, b = game.has_samebutton.get(1);
		// Partners carry the same face art.
		assertEquals(art(card(game, "but_flip_alt", a)), art(card(game, "but_flip_alt", b)));
		tap(game, a);
		tap(game, b);
		assertTrue(faceUp(game, a) && faceUp(game, b));
		// A found pair plays the chime and shows the greeting, which is gone within a second.
		assertEquals(R.raw.matchgame_chime, clip(StoryApplication.mp));
		assertEquals(View.VISIBLE, game.greet_img.getVisibility());
		Thread.sleep(900);
		idle(20);
		assertEquals(View.GONE, game.greet_img.getVisibility());

		// c is a card other than a or b. d is the first card from 4 that is none of a, b, c or c's
		// partner, so c and d do not match. With a 1 and b 7: c is 2, and d is 4 unless 4 is 2's
		// partner.
		int c = a == 2 || b == 2 ? 3 : 2, d = 4;
		while (d == a || d == b || d == c || d == game.has_samebutton.get(c)) d++;
		tap(game, c);
		tap(game, d);
		assertTrue(faceUp(game, c) && faceUp(game, d));
		// e starts past d and skips a, b and c, so it is a fresh card.
		int e = d + 1;
		while (e == a || e == b || e == c) e++;
		tap(game, e);
		// The third tap turns the mismatch face down and shows e; the found pair stays up.
		assertTrue(!faceUp(game, c) && !faceUp(game, d) && faceUp(game, e));
		assertTrue(faceUp(game, a) && faceUp(game, b));
		// turned back, the cards can be tapped again
		tap(game, c);
		assertTrue(faceUp(game, c));
	}

	@Test
	public void findingAllPairsShowsTheTime() {
		game_flip game = open(game_flip.class);
		// Cards 1 to 20 are walked. Each card not yet up is tapped with its partner, so a card
		// already turned as an earlier partner is skipped.
		for (int n = 1; n <= 20; n++) {
			if (faceUp(game, n)) continue;
			tap(game, n);
			tap(game, game.has_samebutton.get(n));
		}
		custom_dialouge_gamefinished finished = (custom_dialouge_gamefinished) ShadowDialog.getLatestDialog();
		assertTrue(finished.isShowing());
		// The dialog shows the time taken, here zero minutes and seconds.
		assertEquals("Timing:00:00", finished.tv.getText().toString());
		assertEquals(R.raw.matchgame_youdidit, clip(StoryApplication.mp));

		// Try again starts a new game.
		finished.tryagain_button.performClick();
		started(game, game_flip.class);
		// Shown again so that close can be tried on the same dialog.
		finished.show();
		finished.close_button.performClick();
		started(game, endpage_screen.class);
	}

	@Test
	public void restartHelpAndClose() {
		game_flip game = open(game_flip.class);
		// Restart closes this game and starts a new one.
		game.findViewById(R.id.but_start).performClick();
		assertTrue(game.isFinishing());
		started(game, game_flip.class);

		// A fresh game is opened because the last one is finishing.
		game = open(game_flip.class);
		game.findViewById(R.id.but_help_game).performClick();
		customalert_dialouge help = (customalert_dialouge) ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.close_button.performClick();
		assertTrue(!help.isShowing());
		game.findViewById(R.id.but_close).performClick();
		assertTrue(game.isFinishing());
	}
}
