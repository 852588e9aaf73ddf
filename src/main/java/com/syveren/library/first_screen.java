/*
 * Title screen that lets the user choose a book language, then read-along or read-by-myself mode,
 * before opening the book reader; it also links to the bookmark, page index, help and info
 * screens. State is shared through the StoryApplication object from getApplicationContext and
 * through its static bookXML and narration fields, which the language covers write. The read
 * button is a two-tap toggle kept in book_read_click, and the language button resets it. Lifecycle
 * callbacks keep the application's pausing and unlocked flags in step with window focus, and they
 * stop or restart background audio.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

public class first_screen extends Activity {

	boolean backgr_sound;
	boolean identifier_autoplay;
	boolean identifier_narrator;
	boolean identifier_text;
	boolean identifier_bkaudio;
	String PREFS_NAME = "story_app";
	public ImageButton button_language;
	public ImageButton lang_english;
	public ImageButton lang_chinese;
	public ImageButton lang_german;
	public ImageButton lang_spanish;
	public Context con;
	public Intent in;
	public ImageButton button_read;
	public ImageView bottom_bar;
	public ImageButton button_readalong;
	public ImageButton button_readbyme;
	public ImageButton button_help;
	private Resources res;
	public ImageButton button_bookmark;
	public ImageButton button_pageindex;

	private String languages;

	/**
	 * 0 means the next read tap reveals the two mode buttons; 1 means it opens the reader
	 * directly. The second read tap and the language button both set it back to 0.
	 */
	int book_read_click = 0;

	/**
	 * onCreate reassigns this to the application context object, which is the instance the other
	 * screens also cast and read.
	 */
	StoryApplication storyApp = new StoryApplication();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_screen);

		res = getResources();
		storyApp = (StoryApplication) getApplicationContext();
		con = this;
		book_read_click = 0;
		storyApp.startTitle();
		in = new Intent(this, story_info.class);
		in.putExtra("from_first_screen", true);

		bottom_bar = (ImageView) findViewById(R.id.bottom_bar);
		button_read = (ImageButton) findViewById(R.id.cmd_read);
		button_bookmark = (ImageButton) findViewById(R.id.cmd_bookmark);
		button_pageindex = (ImageButton)findViewById(R.id.cmd_pageindex);
		button_help = (ImageButton) findViewById(R.id.cmd_help);
		button_readalong = (ImageButton) findViewById(R.id.cmd_read_along);
		button_readbyme = (ImageButton) findViewById(R.id.cmd_want_to_read);
		button_language = (ImageButton) findViewById(R.id.cmd_language);
		// All language controls start hidden and are shown only when the multiLanguage resource
		// names more than one language.
		button_language.setVisibility(View.GONE);
		lang_english = (ImageButton) findViewById(R.id.language_english);
		lang_english.setVisibility(View.GONE);
		lang_chinese = (ImageButton) findViewById(R.id.language_chinese);
		lang_chinese.setVisibility(View.GONE);
		lang_german = (ImageButton) findViewById(R.id.language_german);
		lang_german.setVisibility(View.GONE);
		lang_spanish = (ImageButton) findViewById(R.id.language_spanish);
		lang_spanish.setVisibility(View.GONE);

		// The resource is a space-separated list: "english german" splits into 2 entries and
		// enables the picker, while a single word gives 1 entry and takes the else branch.
		String multiLanguage[] = res.getString(R.string.multiLanguage).split(" ");

		if (multiLanguage.length > 1) {
			languages = res.getString(R.string.multiLanguage);
			button_language.setVisibility(View.VISIBLE);
			// Hides the mode buttons, shows one cover per listed language and lights the cover
			// matching the current bookXML. If bookXML matches none of the four names, no cover
			// image is changed here.
			button_language.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					storyApp.startMedia(R.raw.menu_language);

					// Resetting means the next read tap hides the covers and shows the mode
					// buttons again, rather than opening the reader.
					book_read_click = 0;

					// The language buttons below store "book_iphone_<language>", so the current
					// book's cover is the one lit.
					if (StoryApplication.bookXML.equals("book_iphone_english")) {
						lang_english.setBackgroundResource(R.drawable.cover_english_on);
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
						lang_german.setBackgroundResource(R.drawable.cover_german_off);
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
					} 
					else if (StoryApplication.bookXML.equals("book_iphone_german")) {
						lang_german.setBackgroundResource(R.drawable.cover_german_on);
						lang_english.setBackgroundResource(R.drawable.cover_english_off);
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
					} 
					else if (StoryApplication.bookXML.equals("book_iphone_spanish")) {
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_on);
						lang_german.setBackgroundResource(R.drawable.cover_german_off);
						lang_english.setBackgroundResource(R.drawable.cover_english_off);
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
					} 
					else if (StoryApplication.bookXML.equals("book_iphone_chinese")) {
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_on);
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
						lang_german.setBackgroundResource(R.drawable.cover_german_off);
						lang_english.setBackgroundResource(R.drawable.cover_english_off);
					}

					button_readalong.setVisibility(View.INVISIBLE);
					button_readbyme.setVisibility(View.INVISIBLE);

					// Presence is a substring test on the whole resource string, not on the split
					// array.
					if (languages.contains("chinese")) {
						lang_chinese.setVisibility(View.VISIBLE);
					}

					if (languages.contains("english")) {
						lang_english.setVisibility(View.VISIBLE);
					}

					if (languages.contains("german")) {
						lang_german.setVisibility(View.VISIBLE);
					}

					if (languages.contains("spanish")) {
						lang_spanish.setVisibility(View.VISIBLE);
					}					
				}
			});

			// Each listed language gets its unlit cover and a listener that sets bookXML and the
			// narration code, then lights only its own cover. The selection takes effect when the
			// reader is opened later.
			if (languages.contains("english")) {
				lang_english.setBackgroundResource(R.drawable.cover_english_off);
				lang_english.setOnClickListener(new OnClickListener() {
					public void onClick(View v)
					{
						StoryApplication.bookXML = "book_iphone_english";
						StoryApplication.narration = "a";
						lang_english.setBackgroundResource(R.drawable.cover_english_on);
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
						lang_german.setBackgroundResource(R.drawable.cover_german_off);
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
					}
				});
			}

			if (languages.contains("german")) {
				lang_german.setBackgroundResource(R.drawable.cover_german_off);
				lang_german.setOnClickListener(new OnClickListener() {
					public void onClick(View v)
					{
						StoryApplication.bookXML = "book_iphone_german";
						StoryApplication.narration = "g";
						lang_german.setBackgroundResource(R.drawable.cover_german_on);
						lang_english.setBackgroundResource(R.drawable.cover_english_off);
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
					}
				});
			}

			if (languages.contains("spanish")) {
				lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
				lang_spanish.setOnClickListener(new OnClickListener() {
					public void onClick(View v)
					{
						StoryApplication.bookXML = "book_iphone_spanish";
						StoryApplication.narration = "s";
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_on);
						lang_german.setBackgroundResource(R.drawable.cover_german_off);
						lang_english.setBackgroundResource(R.drawable.cover_english_off);
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
					}
				});
			}

			if (languages.contains("chinese")) {
				lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
				lang_chinese.setOnClickListener(new OnClickListener() {
					public void onClick(View v)
					{
						StoryApplication.bookXML	= "book_iphone_chinese";
						StoryApplication.narration = "c";
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_on);
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
						lang_german.setBackgroundResource(R.drawable.cover_german_off);
						lang_english.setBackgroundResource(R.drawable.cover_english_off);
					}
				});
			}
		} 
		else {
			button_language.setVisibility(View.GONE);
			lang_chinese.setVisibility(View.GONE);
			lang_english.setVisibility(View.GONE);
			lang_german.setVisibility(View.GONE);
			lang_spanish.setVisibility(View.GONE);
		}

		ImageButton info_but = (ImageButton)findViewById(R.id.info_firstscreen);
		info_but.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Stops any playing menu sound before the info screen opens.
				StoryApplication.stopMedia();
				startActivity(in);

			}
		});

		
		button_bookmark.setOnClickListener(new ImageButton.OnClickListener() {

			public void onClick(View view) {

				storyApp.startMedia(R.raw.menu_bookmark);
				// This local intent hides the field, so the shared info intent and its extra are
				// left untouched.
				Intent in = new Intent(first_screen.this, bookcontent.class);
				startActivity(in);
			}
		});

		button_pageindex.setOnClickListener(new ImageButton.OnClickListener() {

			public void onClick(View view) {

				FlurryAgent.onEvent("Page Index");

				storyApp.startMedia(R.raw.menu_pageindex);
				Intent in = new Intent(first_screen.this, page_index_screen.class);
				// With this extra set, a tapped page on the index screen only sets the temporary
				// page number before the reader opens.
				in.putExtra("from_first_screen", true);
				startActivity(in);
			}
		});


		button_help.setOnClickListener(new ImageButton.OnClickListener() {

			public void onClick(View view) {

				storyApp.startMedia(R.raw.menu_help);
				startActivity(new Intent(first_screen.this, help_screen.class));
			}
		});

		button_read.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View view) {
				storyApp.startMedia(R.raw.menu_read);

				// Two-tap flow: the first tap (value 0) swaps the covers for the mode buttons and
				// sets 1; a second tap (value 1) resets to 0 and opens the reader with its current
				// settings.
				if (book_read_click == 0) {
					lang_chinese.setVisibility(View.GONE);
					lang_english.setVisibility(View.GONE);
					lang_german.setVisibility(View.GONE);
					lang_spanish.setVisibility(View.GONE);

					button_readalong.setVisibility(View.VISIBLE);
					button_readbyme.setVisibility(View.VISIBLE);
					book_read_click = 1;
				} else if (book_read_click == 1) {
					book_read_click = 0;
					startActivity(new Intent(first_screen.this, bookcontent.class));
				}
			}
		});

		button_readalong.setOnClickListener(new ImageButton.OnClickListener() {
					public void onClick(View view) {

						FlurryAgent.onEvent("Read Along");

						// Read-along: stops menu sound, turns narration on, starts from page 0 and
						// marks the app unlocked before the reader opens.
						StoryApplication.stopMedia();
						storyApp.setIdentifier_narrator(true);
						storyApp.setTemp_pagenum(0);
						storyApp.unlocked = true;
						
						storyApp.setIdentifier_narrator(true);
						startActivity(new Intent(first_screen.this, bookcontent.class));
					}
				});

		button_readbyme.setOnClickListener(new ImageButton.OnClickListener() {
					public void onClick(View view) {

						FlurryAgent.onEvent("I Want To Read");


						// Read-by-myself: the same as read-along, except narration is off and text
						// display is turned on.
						StoryApplication.stopMedia();
						storyApp.setIdentifier_narrator(false);
						storyApp.setTemp_pagenum(0);
						storyApp.unlocked = true;
						
						storyApp.setIdentifier_narrator(false);
						storyApp.setIdentifier_text(true);
						startActivity(new Intent(first_screen.this, bookcontent.class));
					}
				});
	}

	public void onResume() {
		super.onResume();
		// Clearing pausing lets the next focus gain count as active in onWindowFocusChanged.
		storyApp.pausing = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session key is read from resources, and onStop ends the session.
		FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from another activity unlocks again and restarts background audio when it is
		// enabled.
		storyApp.unlocked = true;
		if (storyApp.isIdentifier_bkaudio()) {
			Background_audio.start_backgr_sound(this, storyApp);
		} 
	}

	public void onPause() {
		super.onPause();
		// pausing is set before audio is stopped, so a focus change that arrives while paused
		// keeps unlocked false. Background sound is stopped and released here and is started again
		// on restart or on focus gain.
		storyApp.pausing = true;
		StoryApplication.stopTitle();
		Background_audio.stop_backgr_sound(storyApp);
		Background_audio.releaseMPS();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		StoryApplication.stopMedia();

	}	

	/**
	 * Preparing the options menu opens the info screen through the shared intent.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		startActivity(in);
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Losing focus, or gaining it while pausing is set, locks the app. A real focus gain
		// unlocks it and restarts background audio if that option is on.
		if (!hasFocus || storyApp.pausing) {
			storyApp.unlocked = false;
		} else {
			storyApp.unlocked = true;
			if (storyApp.isIdentifier_bkaudio()) {
				Background_audio.start_backgr_sound(this, storyApp);
			}
		}
	}
}
