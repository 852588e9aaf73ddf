/*
 * Runs a memory game on twenty card positions, each made of a back button and a hidden face
 * button, with ten card images dealt to random pairs of positions. onCreate draws ten image
 * numbers and a shuffle of positions 1 to 20, gives positions i and i+10 of that shuffle the same
 * face image and records both directions in has_samebutton. It then wires every back and face
 * button to a listener that flips the card once and hands it to game_flipcheck. game_flipcheck
 * keeps a small state machine in opencount, fid, sid and the open_* fields: a matching second card
 * stays face up and counts toward the ten pairs that end the game, while a mismatched pair is
 * turned back only when a third card is tapped. Lifecycle methods drive background audio, an
 * analytics session and shared flags on the application object, and onPause ends the activity.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class game_flip extends Activity {
	/**
	 * Loaded once in onCreate and restarted on greet_img each time a pair matches.
	 */
	Animation zoom;
	/**
	 * Image shown over the board on a match; Zoom_text_handler hides it again.
	 */
	ImageView greet_img;
	/**
	 * Built with the no-argument constructor while the activity object is created, so it is bound
	 * to that thread's looper, the UI thread; the worker thread in game_flipcheck sends it a
	 * message so that greet_img is hidden on the UI thread and not on the worker.
	 */
	private Handler Zoom_text_handler = new Handler() {
		public void handleMessage(Message msg) {
			greet_img.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	};
	Context con;
	boolean background_playing;
	/**
	 * onCreate overwrites this instance with the application object, and the shared flags pausing,
	 * restarting and unlocked are written on that object.
	 */
	StoryApplication storyApp = new StoryApplication();
	Resources res;
	/**
	 * Wall-clock milliseconds at creation; the end dialog gets the difference divided by 1000, so
	 * 95400 ms becomes 95 seconds through integer division.
	 */
	long begintime;
	/* FOR FLIP BUTTONS */
	ImageButton but_flip1, but_flip2, but_flip3, but_flip4, but_flip5,
			but_flip6, but_flip7, but_flip8, but_flip9, but_flip10,
			but_flip11, but_flip12, but_flip13, but_flip14, but_flip15,
			but_flip16, but_flip17, but_flip18, but_flip19, but_flip20,

			butf_alt1, butf_alt2, butf_alt3, butf_alt4, butf_alt5, butf_alt6,
			butf_alt7, butf_alt8, butf_alt9, butf_alt10, butf_alt11,
			butf_alt12, butf_alt13, butf_alt14, butf_alt15, butf_alt16,
			butf_alt17, butf_alt18, butf_alt19, butf_alt20;
	/**
	 * Back and face buttons of the first and second open unmatched cards, stored by game_flipcheck
	 * and read when a third tap turns both back.
	 */
	ImageButton open_but1 = null, open_but2, openalt_but1 = null, openalt_but2;
	/**
	 * Card numbers, 1 to 20, of the first and second open cards; fid is compared through
	 * has_samebutton to detect a match, and both are passed to restore_button when the cards are
	 * turned back.
	 */
	int fid, sid;
	/**
	 * A true flag means card N is face down and accepts a tap; its listeners clear it when
	 * flipping and restore_button sets it again after a mismatch, while a matched pair keeps false
	 * for the rest of the game so both its buttons ignore taps.
	 */
	boolean flipfinder1, flipfinder2, flipfinder3, flipfinder4, flipfinder5,
			flipfinder6, flipfinder7, flipfinder8, flipfinder9, flipfinder10,
			flipfinder11, flipfinder12, flipfinder13, flipfinder14,
			flipfinder15, flipfinder16, flipfinder17, flipfinder18,
			flipfinder19, flipfinder20;

	/**
	 * openfinder1 and openfinder2 store the flag each open card had when reported, which is false
	 * for every listener, and that value later makes applyRotation animate the face view when the
	 * card is turned back.
	 */
	boolean openfinder1, openfinder2, stop_but1, stop_but2, stop_but3,
			stop_but4, stop_but5, stop_but6, stop_but7, stop_but8, stop_but9,
			stop_but10, stop_but11, stop_but12, stop_but13, stop_but14,
			stop_but15, stop_but16, stop_but17, stop_but18, stop_but19,
			stop_but20;
	// maps each button number to the number of its matching button
	HashMap<Integer, Integer> has_samebutton;
	/**
	 * Counts matched pairs; the tenth match means all twenty cards are paired.
	 */
	int ph_turnedcounter;
	/**
	 * Number of unmatched cards currently face up, 0, 1 or 2; it selects the branch taken in
	 * game_flipcheck.
	 */
	int opencount = 0;

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast requires the application declared for this package to be a StoryApplication,
		// otherwise it throws ClassCastException.
		storyApp = (StoryApplication) getApplicationContext();
		con = this;
		res = getResources();
		// start game
		ph_turnedcounter = 0;
		// Taken before the board is built, so the time reported at the end includes layout and
		// dealing.
		begintime = System.currentTimeMillis();
		// Background sound starts only when the application's audio setting is on;
		// onWindowFocusChanged may start it again later.
		if (storyApp.isIdentifier_bkaudio() == true)
		{
			Background_audio.start_backgr_sound(game_flip.this, storyApp);
		}

		// Must come before every findViewById below, since those look up views in this layout.
		setContentView(R.layout.game_flip);

		fid = 0;
		sid = 0;

		// All twenty cards start face down and tappable.
		flipfinder20 = true;
		flipfinder19 = true;
		flipfinder18 = true;
		flipfinder17 = true;
		flipfinder16 = true;
		flipfinder15 = true;
		flipfinder14 = true;
		flipfinder13 = true;
		flipfinder12 = true;
		flipfinder11 = true;
		flipfinder10 = true;
		flipfinder9 = true;
		flipfinder8 = true;
		flipfinder7 = true;
		flipfinder6 = true;
		flipfinder5 = true;
		flipfinder4 = true;
		flipfinder3 = true;
		flipfinder2 = true;
		flipfinder1 = true;

		// One drawable id per pair; entry i is later given to the two positions Random_Button[i]
		// and Random_Button[i+10].
		int[] random_resid = new int[10];

		zoom = AnimationUtils.loadAnimation(this, R.anim.new_zoom);
		greet_img = (ImageView) this.findViewById(R.id.ZoomImage);
		ArrayList<Integer> randomNumber_resource = RandomNumberGeneraterTen();
		for (int i = 0; i < randomNumber_resource.size(); i++) {
			// Each image is looked up by name, "card" followed by the drawn number, in the package
			// named by the pacname string; getIdentifier returns 0 when no such drawable exists.
			int resourceId = this.getResources().getIdentifier(res.getString(R.string.pacname)+":drawable/"+"card" + randomNumber_resource.get(i),
							null, null);
			random_resid[i] = resourceId;
		}
		// A shuffle of the numbers 1 to 20, each exactly once; its first and second halves are
		// paired index by index.
		ArrayList<Integer> Random_Button = RandomNumberGeneraterTwenty();

		/**
		 * Menu code
		 */
		ImageButton help = (ImageButton) findViewById(R.id.but_help_game);
		// Opens the help dialog without touching game state.
		help.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				customalert_dialouge cusd = new customalert_dialouge(con);
				cusd.show();
			}
		});
		ImageButton close = (ImageButton) findViewById(R.id.but_close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Restarts the game by finishing this instance and launching a fresh one, whose onCreate
		// deals a new random board and resets the timer.
		ImageButton refresh = (ImageButton) findViewById(R.id.but_start);
		refresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent callstart = new Intent(game_flip.this, game_flip.class);
				startActivity(callstart);
			}
		});

		/****** hide the card faces until they are flipped *******/
		butf_alt1 = (ImageButton) this.findViewById(R.id.but_flip_alt1);
		butf_alt1.setVisibility(View.GONE);
		butf_alt2 = (ImageButton) this.findViewById(R.id.but_flip_alt2);
		butf_alt2.setVisibility(View.GONE);
		butf_alt3 = (ImageButton) this.findViewById(R.id.but_flip_alt3);
		butf_alt3.setVisibility(View.GONE);
		butf_alt4 = (ImageButton) this.findViewById(R.id.but_flip_alt4);
		butf_alt4.setVisibility(View.GONE);
		butf_alt5 = (ImageButton) this.findViewById(R.id.but_flip_alt5);
		butf_alt5.setVisibility(View.GONE);
		butf_alt6 = (ImageButton) this.findViewById(R.id.but_flip_alt6);
		butf_alt6.setVisibility(View.GONE);
		butf_alt7 = (ImageButton) this.findViewById(R.id.but_flip_alt7);
		butf_alt7.setVisibility(View.GONE);
		butf_alt8 = (ImageButton) this.findViewById(R.id.but_flip_alt8);
		butf_alt8.setVisibility(View.GONE);
		butf_alt9 = (ImageButton) this.findViewById(R.id.but_flip_alt9);
		butf_alt9.setVisibility(View.GONE);
		butf_alt10 = (ImageButton) this.findViewById(R.id.but_flip_alt10);
		butf_alt10.setVisibility(View.GONE);

		butf_alt11 = (ImageButton) this.findViewById(R.id.but_flip_alt11);
		butf_alt11.setVisibility(View.GONE);
		butf_alt12 = (ImageButton) this.findViewById(R.id.but_flip_alt12);
		butf_alt12.setVisibility(View.GONE);
		butf_alt13 = (ImageButton) this.findViewById(R.id.but_flip_alt13);
		butf_alt13.setVisibility(View.GONE);
		butf_alt14 = (ImageButton) this.findViewById(R.id.but_flip_alt14);
		butf_alt14.setVisibility(View.GONE);
		butf_alt15 = (ImageButton) this.findViewById(R.id.but_flip_alt15);
		butf_alt15.setVisibility(View.GONE);
		butf_alt16 = (ImageButton) this.findViewById(R.id.but_flip_alt16);
		butf_alt16.setVisibility(View.GONE);
		butf_alt17 = (ImageButton) this.findViewById(R.id.but_flip_alt17);
		butf_alt17.setVisibility(View.GONE);
		butf_alt18 = (ImageButton) this.findViewById(R.id.but_flip_alt18);
		butf_alt18.setVisibility(View.GONE);
		butf_alt19 = (ImageButton) this.findViewById(R.id.but_flip_alt19);
		butf_alt19.setVisibility(View.GONE);
		butf_alt20 = (ImageButton) this.findViewById(R.id.but_flip_alt20);
		butf_alt20.setVisibility(View.GONE);

		// get all faces of the 20 cards

		/****** pair up random buttons and give each pair the same card image *******/
		ImageButton[] img_but_arr = { butf_alt1, butf_alt2, butf_alt3,
				butf_alt4, butf_alt5, butf_alt6, butf_alt7, butf_alt8,
				butf_alt9, butf_alt10, butf_alt11, butf_alt12, butf_alt13,
				butf_alt14, butf_alt15, butf_alt16, butf_alt17, butf_alt18,
				butf_alt19, butf_alt20 };

		// For example, if Random_Button begins with 7 and its eleventh entry is 13, faces 7 and 13
		// both get random_resid[0] and the map holds 7 to 13 and 13 to 7; the minus one turns the
		// 1-based card numbers into array indexes.
		has_samebutton = new HashMap<Integer, Integer>();
		for (int i = 0; i < random_resid.length; i++) {
			ImageButton firstimg = img_but_arr[Random_Button.get(i) - 1];
			ImageButton secondimg = img_but_arr[Random_Button.get(i + 10) - 1];
			has_samebutton.put(Random_Button.get(i),
					(Random_Button.get(i + 10)));
			has_samebutton.put(Random_Button.get(i + 10),
					(Random_Button.get(i)));
			firstimg.setBackgroundResource(random_resid[i]);
			secondimg.setBackgroundResource(random_resid[i]);
		}
		// Every card repeats this listener body: if the card is face down, clear its flag so
		// further taps are ignored until restore_button resets it, start turning the back view,
		// then report the card, its now false flag and its number to game_flipcheck.
		but_flip1 = (ImageButton) this.findViewById(R.id.but_flip1);
		but_flip1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (flipfinder1 == true) {
					flipfinder1 = !flipfinder1;
					applyRotation(0, 90, but_flip1, butf_alt1, true);
					game_flipcheck(but_flip1, butf_alt1, flipfinder1, 1);
				}

			}
		});
		// The face button shares the same flag and guard, so tapping either view of an open or
		// matched card does nothing.
		butf_alt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder1 == true) {
					flipfinder1 = !flipfinder1;
					applyRotation(0, 90, but_flip1, butf_alt1, true);
					game_flipcheck(but_flip1, butf_alt1, flipfinder1, 1);

				}
			}
		});

		but_flip2 = (ImageButton) this.findViewById(R.id.but_flip2);
		but_flip2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder2 == true) {
					flipfinder2 = !flipfinder2;
					applyRotation(0, 90, but_flip2, butf_alt2, true);
					game_flipcheck(but_flip2, butf_alt2, flipfinder2, 2);

				}
			}
		});
		butf_alt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder2 == true) {
					// Here the rotation starts before the flag is cleared; applyRotation is given
					// the literal true, so the order has no effect on the result.
					applyRotation(0, 90, but_flip2, butf_alt2, true);
					flipfinder2 = !flipfinder2;
					game_flipcheck(but_flip2, butf_alt2, flipfinder2, 2);

				}
			}
		});

		but_flip3 = (ImageButton) this.findViewById(R.id.but_flip3);
		but_flip3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder3 == true) {
					flipfinder3 = !flipfinder3;
					applyRotation(0, 90, but_flip3, butf_alt3, true);
					game_flipcheck(but_flip3, butf_alt3, flipfinder3, 3);

				}
			}
		});
		butf_alt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder3 == true) {
					flipfinder3 = !flipfinder3;
					applyRotation(0, 90, but_flip3, butf_alt3, true);
					game_flipcheck(but_flip3, butf_alt3, flipfinder3, 3);
				}
			}
		});
		but_flip4 = (ImageButton) this.findViewById(R.id.but_flip4);
		but_flip4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder4 == true) {
					flipfinder4 = !flipfinder4;
					applyRotation(0, 90, but_flip4, butf_alt4, true);
					game_flipcheck(but_flip4, butf_alt4, flipfinder4, 4);
				}
			}
		});
		butf_alt4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder4 == true) {
					flipfinder4 = !flipfinder4;
					applyRotation(0, 90, but_flip4, butf_alt4, true);
					game_flipcheck(but_flip4, butf_alt4, flipfinder4, 4);
				}
			}
		});

		but_flip5 = (ImageButton) this.findViewById(R.id.but_flip5);
		but_flip5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder5 == true) {
					flipfinder5 = !flipfinder5;
					applyRotation(0, 90, but_flip5, butf_alt5, true);
					game_flipcheck(but_flip5, butf_alt5, flipfinder5, 5);
				}
			}
		});
		butf_alt5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder5 == true) {
					flipfinder5 = !flipfinder5;
					applyRotation(0, 90, but_flip5, butf_alt5, true);
					game_flipcheck(but_flip5, butf_alt5, flipfinder5, 5);
				}
			}
		});

		but_flip6 = (ImageButton) this.findViewById(R.id.but_flip6);
		but_flip6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder6 == true) {
					flipfinder6 = !flipfinder6;
					applyRotation(0, 90, but_flip6, butf_alt6, true);
					game_flipcheck(but_flip6, butf_alt6, flipfinder6, 6);
				}
			}
		});
		butf_alt6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder6 == true) {
					flipfinder6 = !flipfinder6;
					applyRotation(0, 90, but_flip6, butf_alt6, true);
					game_flipcheck(but_flip6, butf_alt6, flipfinder6, 6);
				}
			}
		});
		but_flip7 = (ImageButton) this.findViewById(R.id.but_flip7);
		but_flip7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder7 == true) {
					flipfinder7 = !flipfinder7;
					applyRotation(0, 90, but_flip7, butf_alt7, true);
					game_flipcheck(but_flip7, butf_alt7, flipfinder7, 7);
				}
			}
		});
		butf_alt7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder7 == true) {
					flipfinder7 = !flipfinder7;
					applyRotation(0, 90, but_flip7, butf_alt7, true);
					game_flipcheck(but_flip7, butf_alt7, flipfinder7, 7);
				}
			}
		});
		but_flip8 = (ImageButton) this.findViewById(R.id.but_flip8);
		but_flip8.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder8 == true) {
					flipfinder8 = !flipfinder8;
					applyRotation(0, 90, but_flip8, butf_alt8, true);
					game_flipcheck(but_flip8, butf_alt8, flipfinder8, 8);
				}
			}
		});
		butf_alt8.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder8 == true) {
					flipfinder8 = !flipfinder8;
					applyRotation(0, 90, but_flip8, butf_alt8, true);
					game_flipcheck(but_flip8, butf_alt8, flipfinder8, 8);
				}
			}
		});
		but_flip9 = (ImageButton) this.findViewById(R.id.but_flip9);
		but_flip9.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder9 == true) {
					flipfinder9 = !flipfinder9;
					applyRotation(0, 90, but_flip9, butf_alt9, true);
					game_flipcheck(but_flip9, butf_alt9, flipfinder9, 9);
				}
			}
		});
		butf_alt9.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder9 == true) {
					flipfinder9 = !flipfinder9;
					applyRotation(0, 90, but_flip9, butf_alt9, true);
					game_flipcheck(but_flip9, butf_alt9, flipfinder9, 9);
				}
			}
		});
		but_flip10 = (ImageButton) this.findViewById(R.id.but_flip10);
		but_flip10.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder10 == true) {
					flipfinder10 = !flipfinder10;
					applyRotation(0, 90, but_flip10, butf_alt10, true);
					game_flipcheck(but_flip10, butf_alt10, flipfinder10, 10);
				}
			}
		});
		butf_alt10.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder10 == true) {
					flipfinder10 = !flipfinder10;
					applyRotation(0, 90, but_flip10, butf_alt10, true);
					game_flipcheck(but_flip10, butf_alt10, flipfinder10, 10);
				}
			}
		});

		but_flip11 = (ImageButton) this.findViewById(R.id.but_flip11);
		but_flip11.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder11 == true) {
					flipfinder11 = !flipfinder11;
					applyRotation(0, 90, but_flip11, butf_alt11, true);
					game_flipcheck(but_flip11, butf_alt11, flipfinder11, 11);
				}
			}
		});
		butf_alt11.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder11 == true) {
					flipfinder11 = !flipfinder11;
					applyRotation(0, 90, but_flip11, butf_alt11, true);
					game_flipcheck(but_flip11, butf_alt11, flipfinder11, 11);
				}
			}
		});

		but_flip12 = (ImageButton) this.findViewById(R.id.but_flip12);
		but_flip12.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder12 == true) {
					flipfinder12 = !flipfinder12;
					applyRotation(0, 90, but_flip12, butf_alt12, true);
					game_flipcheck(but_flip12, butf_alt12, flipfinder12, 12);
				}
			}
		});
		butf_alt12.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder12 == true) {
					flipfinder12 = !flipfinder12;
					applyRotation(0, 90, but_flip12, butf_alt12, true);
					game_flipcheck(but_flip12, butf_alt12, flipfinder12, 12);
				}
			}
		});

		but_flip13 = (ImageButton) this.findViewById(R.id.but_flip13);
		but_flip13.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder13 == true) {
					flipfinder13 = !flipfinder13;
					applyRotation(0, 90, but_flip13, butf_alt13, true);
					game_flipcheck(but_flip13, butf_alt13, flipfinder13, 13);
				}
			}
		});
		butf_alt13.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder13 == true) {
					flipfinder13 = !flipfinder13;
					applyRotation(0, 90, but_flip13, butf_alt13, true);
					game_flipcheck(but_flip13, butf_alt13, flipfinder13, 13);
				}
			}
		});
		but_flip14 = (ImageButton) this.findViewById(R.id.but_flip14);
		but_flip14.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder14 == true) {
					flipfinder14 = !flipfinder14;
					applyRotation(0, 90, but_flip14, butf_alt14, true);
					game_flipcheck(but_flip14, butf_alt14, flipfinder14, 14);
				}
			}
		});
		butf_alt14.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder14 == true) {
					flipfinder14 = !flipfinder14;
					applyRotation(0, 90, but_flip14, butf_alt14, true);
					game_flipcheck(but_flip14, butf_alt14, flipfinder14, 14);
				}
			}
		});

		but_flip15 = (ImageButton) this.findViewById(R.id.but_flip15);
		but_flip15.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder15 == true) {
					flipfinder15 = !flipfinder15;
					applyRotation(0, 90, but_flip15, butf_alt15, true);
					game_flipcheck(but_flip15, butf_alt15, flipfinder15, 15);
				}
			}
		});
		butf_alt15.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder15 == true) {
					flipfinder15 = !flipfinder15;
					applyRotation(0, 90, but_flip15, butf_alt15, true);
					game_flipcheck(but_flip15, butf_alt15, flipfinder15, 15);
				}
			}
		});
		but_flip16 = (ImageButton) this.findViewById(R.id.but_flip16);
		but_flip16.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder16 == true) {
					flipfinder16 = !flipfinder16;
					applyRotation(0, 90, but_flip16, butf_alt16, true);
					game_flipcheck(but_flip16, butf_alt16, flipfinder16, 16);
				}
			}
		});
		butf_alt16.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder16 == true) {
					flipfinder16 = !flipfinder16;
					applyRotation(0, 90, but_flip16, butf_alt16, true);
					game_flipcheck(but_flip16, butf_alt16, flipfinder16, 16);
				}
			}
		});
		but_flip17 = (ImageButton) this.findViewById(R.id.but_flip17);
		but_flip17.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder17 == true) {
					// flipfinder17 is passed before it is cleared, and inside this branch it is
					// true, so this behaves like the literal true used by the other cards.
					applyRotation(0, 90, but_flip17, butf_alt17, flipfinder17);
					flipfinder17 = !flipfinder17;

					game_flipcheck(but_flip17, butf_alt17, flipfinder17, 17);
				}
			}
		});
		butf_alt17.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder17 == true) {
					flipfinder17 = !flipfinder17;
					applyRotation(0, 90, but_flip17, butf_alt17, true);
					game_flipcheck(but_flip17, butf_alt17, flipfinder17, 17);
				}
			}
		});
		but_flip18 = (ImageButton) this.findViewById(R.id.but_flip18);
		but_flip18.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder18 == true) {
					flipfinder18 = !flipfinder18;
					applyRotation(0, 90, but_flip18, butf_alt18, true);

					game_flipcheck(but_flip18, butf_alt18, flipfinder18, 18);
				}
			}
		});
		butf_alt18.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder18 == true) {
					flipfinder18 = !flipfinder18;
					applyRotation(0, 90, but_flip18, butf_alt18, true);
					game_flipcheck(but_flip18, butf_alt18, flipfinder18, 18);
				}
			}
		});

		but_flip19 = (ImageButton) this.findViewById(R.id.but_flip19);
		but_flip19.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder19 == true) {
					flipfinder19 = !flipfinder19;
					applyRotation(0, 90, but_flip19, butf_alt19, true);
					game_flipcheck(but_flip19, butf_alt19, flipfinder19, 19);
				}
			}
		});
		butf_alt19.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder19 == true) {
					flipfinder19 = !flipfinder19;
					applyRotation(0, 90, but_flip19, butf_alt19, true);
					game_flipcheck(but_flip19, butf_alt19, flipfinder19, 19);
				}
			}
		});

		but_flip20 = (ImageButton) this.findViewById(R.id.but_flip20);
		but_flip20.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder20 == true) {
					flipfinder20 = !flipfinder20;
					applyRotation(0, 90, but_flip20, butf_alt20, true);
					game_flipcheck(but_flip20, butf_alt20, flipfinder20, 20);
				}
			}
		});

		butf_alt20.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flipfinder20 == true) {
					flipfinder20 = !flipfinder20;
					applyRotation(0, 90, but_flip20, butf_alt20, true);
					game_flipcheck(but_flip20, butf_alt20, flipfinder20, 20);

				}
			}
		});

	}

	/**
	 * Stops and releases the background sound, sets pausing so onWindowFocusChanged will not
	 * restart audio, and finishes the activity, so leaving this screen ends the current game.
	 */
	public void onPause() {
		super.onPause();
		background_playing = false;
		Background_audio.stop_backgr_sound(storyApp);
		Background_audio.releaseMPS();
		storyApp.pausing = true;

		finish();

	}
	protected void onStart()
	{
	super.onStart();
    // res was set in onCreate, which the framework always calls before onStart, so it is non-null
    // here; the session key comes from a string resource.
    FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
    FlurryAgent.onEvent("GAME");
    }
	 /**
	  * Ends the analytics session opened in onStart.
	  */
	 protected void onStop()
	   {
	      super.onStop();
	      FlurryAgent.onEndSession(this);
	   }
	/**
	 * Sets the application's restarting flag before the framework continues the restart.
	 */
	protected void onRestart() {

		storyApp.restarting = true;

		super.onRestart();
	}

	/**
	 * Clears pausing so that the next focus gain may restart the background sound.
	 */
	protected void onResume() {
		super.onResume();

		storyApp.pausing = false;
	}

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 */
	private void applyRotation(float start, float end, ImageButton img1,
			ImageButton img2, boolean flipfinder) {
		// Find the center of the container
		final float centerX = img1.getWidth() / 2.0f;
		// The pivot is taken from the middle of the card back, img1, which has been laid out;
		// the face, img2, is still hidden and unmeasured before its first turn.
		final float centerY = img1.getHeight() / 2.0f;

		// Fre new instance of 3D rotation
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end,
				centerX, centerY);
		// The rotation lasts 30 ms and keeps its final transformation after it ends, so the turned
		// view stays at the end angle.
		rotation.setDuration(30);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// DisplayNextView is registered as the listener, so it is called back as the rotation runs
		// and ends, with the same flag and both views.
		rotation.setAnimationListener(new DisplayNextView(flipfinder, img1,
				img2));

		// A true flag animates the back view, used for the first flip from 0 to 90 degrees; a
		// false flag animates the face view, which is how game_flipcheck turns a mismatched card
		// back from 0 to -90 degrees.
		if (flipfinder) {
			img1.startAnimation(rotation);
		} else {
			img2.startAnimation(rotation);
		}
	}

	/**
	 * Draws until it holds ten distinct values from 1 to MatchGameCardsPO minus 1: nextInt returns
	 * 0 up to the bound minus 1, zero is discarded and repeats are rejected by a linear scan. The
	 * loop ends only once ten distinct values exist, so the bound must be at least 11; with
	 * exactly 11 the result is a shuffle of 1 to 10.
	 */
	public ArrayList<Integer> RandomNumberGeneraterTen() {
		Random ran = new Random();
		ArrayList<Integer> ten_random_num = new ArrayList<Integer>();
		for (int i = 0; ten_random_num.size() < 10; i++) {
			boolean find = true;

			int g = ran.nextInt(res.getInteger(R.integer.MatchGameCardsPO));
			if (g != 0) {
				for (int j = 0; j < ten_random_num.size(); j++) {
					int re = ten_random_num.get(j);
					if (re == g) {
						find = false;
					}
				}
				if (find) {
					ten_random_num.add(g);
				}
			}
		}

		return ten_random_num;
	}

	/**
	 * Same rejection method with bound 21, which yields a shuffle of 1 to 20; as the list fills,
	 * most draws are repeats, so the last values can take many draws.
	 */
	public ArrayList<Integer> RandomNumberGeneraterTwenty() {
		Random ran = new Random();
		ArrayList<Integer> twenty_random_num = new ArrayList<Integer>();
		for (int i = 0; twenty_random_num.size() < 20; i++) {
			boolean find = true;

			int g = ran.nextInt(21);
			if (g != 0) {
				for (int j = 0; j < twenty_random_num.size(); j++) {
					int re = twenty_random_num.get(j);
					if (re == g) {
						find = false;
					}
				}
				if (find) {
					twenty_random_num.add(g);
				}
			}
		}

		return twenty_random_num;
	}

	/**
	 * Clears the stop flag of card i; any i outside 1 to 20 changes nothing.
	 */
	void stopbuttonscall(int i) {
		if (i == 1)
			stop_but1 = false;
		else if (i == 2)
			stop_but2 = false;
		else if (i == 3)
			stop_but3 = false;
		else if (i == 4)
			stop_but4 = false;
		else if (i == 5)
			stop_but5 = false;
		else if (i == 6)
			stop_but6 = false;
		else if (i == 7)
			stop_but7 = false;
		else if (i == 8)
			stop_but8 = false;
		else if (i == 9)
			stop_but9 = false;
		else if (i == 10)
			stop_but10 = false;
		else if (i == 11)
			stop_but11 = false;
		else if (i == 12)
			stop_but12 = false;
		else if (i == 13)
			stop_but13 = false;
		else if (i == 14)
			stop_but14 = false;
		else if (i == 15)
			stop_but15 = false;
		else if (i == 16)
			stop_but16 = false;
		else if (i == 17)
			stop_but17 = false;
		else if (i == 18)
			stop_but18 = false;
		else if (i == 19)
			stop_but19 = false;
		else if (i == 20)
			stop_but20 = false;

	}

	/**
	 * Toggles card i's flag rather than setting it; game_flipcheck calls it only for open cards
	 * whose flag was cleared on flipping, so the toggle returns them to true and makes them
	 * tappable again. Any i outside 1 to 20 changes nothing.
	 */
	void restore_button(int i) {
		if (i == 1)
			flipfinder1 = !flipfinder1;
		else if (i == 2)
			flipfinder2 = !flipfinder2;
		else if (i == 3)
			flipfinder3 = !flipfinder3;
		else if (i == 4)
			flipfinder4 = !flipfinder4;
		else if (i == 5)
			flipfinder5 = !flipfinder5;
		else if (i == 6)
			flipfinder6 = !flipfinder6;
		else if (i == 7)
			flipfinder7 = !flipfinder7;
		else if (i == 8)
			flipfinder8 = !flipfinder8;
		else if (i == 9)
			flipfinder9 = !flipfinder9;
		else if (i == 10)
			flipfinder10 = !flipfinder10;
		else if (i == 11)
			flipfinder11 = !flipfinder11;
		else if (i == 12)
			flipfinder12 = !flipfinder12;
		else if (i == 13)
			flipfinder13 = !flipfinder13;
		else if (i == 14)
			flipfinder14 = !flipfinder14;
		else if (i == 15)
			flipfinder15 = !flipfinder15;
		else if (i == 16)
			flipfinder16 = !flipfinder16;
		else if (i == 17)
			flipfinder17 = !flipfinder17;
		else if (i == 18)
			flipfinder18 = !flipfinder18;
		else if (i == 19)
			flipfinder19 = !flipfinder19;
		else if (i == 20)
			flipfinder20 = !flipfinder20;

	}

	/**
	 * Called after a card has started turning; b is that card's flag, already false, and
	 * cur_but_id its number from 1 to 20.
	 */
	public void game_flipcheck(ImageButton imgb1, ImageButton img_altb,
			boolean b, int cur_but_id) {
		// No card is open, so this one becomes the first open card.
		if (opencount == 0) {
			opencount++;
			open_but1 = imgb1;
			openalt_but1 = img_altb;
			openfinder1 = b;
			fid = cur_but_id;

		} else if (opencount == 1) {
			// has_samebutton holds every number from 1 to 20, so get does not return null here and
			// the Integer is unboxed for the compare; for example, with 7 open and 13 tapped,
			// get(13) is 7, a match.
			if ((has_samebutton.get(cur_but_id) == fid)) {
				// On a match neither card is turned back and both flags stay false, so the pair
				// remains face up and locked, and the next tap starts a new pair.
				opencount = 0;
				greet_img.setVisibility(View.VISIBLE);
				greet_img.startAnimation(zoom);
				storyApp.startMedia(R.raw.matchgame_chime);
				// A short-lived thread waits 500 ms and then messages the handler, which hides
				// greet_img; the click handler returns at once and the board stays usable
				// meanwhile.
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						Zoom_text_handler.sendEmptyMessage(0);
					}
				}).start();
				ph_turnedcounter++;
				// Ten pairs cover all twenty cards, so the end dialog shows the elapsed whole
				// seconds and a closing sound plays.
				if (ph_turnedcounter == 10) {
					custom_dialouge_gamefinished cusd = new custom_dialouge_gamefinished(
							con, (System.currentTimeMillis() - begintime) / 1000);
					cusd.show();
					storyApp.startMedia(R.raw.matchgame_youdidit);
				}

			} else {
				// Mismatch: both cards stay face up and opencount becomes 2 until the next tap
				// turns them back.
				opencount++;
				open_but2 = imgb1;
				openalt_but2 = img_altb;
				openfinder2 = b;
				sid = cur_but_id;
			}

		} else if (opencount == 2) {
			// A third tap turns the two mismatched cards back with their stored false flags, which
			// animates their face views, then makes both tappable again. The tapped card, already
			// turned by its listener, becomes the new first open card, so opencount goes to 1
			// rather than 0.
			applyRotation(0, -90, open_but1, openalt_but1, openfinder1);
			applyRotation(0, -90, open_but2, openalt_but2, openfinder2);
			restore_button(fid);
			restore_button(sid);

			opencount = 1;
			open_but1 = imgb1;
			openalt_but1 = img_altb;
			openfinder1 = b;
			fid = cur_but_id;

		}

	}

	/**
	 * Tracks whether the screen is unlocked and restarts the background
	 * audio when the window regains focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Gaining focus while pausing is still set falls to the else branch, so unlocked is
		// cleared even though the window has focus, and audio is not restarted.
		if (hasFocus && !storyApp.pausing) {
			storyApp.unlocked = true;

			if (storyApp.isIdentifier_bkaudio() == true) {
				Background_audio.start_backgr_sound(game_flip.this, storyApp);
			}

		} else {
			storyApp.unlocked = false;
		}

	}

}
