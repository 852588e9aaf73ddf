/*
 * Keeps the app-wide reading settings and two shared media players for the whole process. onCreate
 * loads four boolean toggles and a bookmark page number from the private preferences file named by
 * PREFS_NAME. Each setter commits its key before updating the field, so the getters match what is
 * stored. startMedia and startTitle replace their static player with a new one, but only while
 * unlocked is true. Activities change unlocked, pausing and restarting from their lifecycle and
 * focus callbacks.
 */
package com.syveren.library;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.util.Log;

public class StoryApplication extends Application{
	
	static String bookXML = "book_iphone_english", narration	= "a", PREFS_NAME = "story_app";	
	boolean identifier_bkaudio,identifier_autoplay, identifier_text, identifier_narrator, background_playing;
	/**
	 * Static, so stopMedia and stopTitle can release them without an instance; each start call
	 * replaces the object with a player made by MediaPlayer.create.
	 */
	static MediaPlayer mp = new MediaPlayer();
	static MediaPlayer mpTitle = new MediaPlayer();
	int temp_pagenum;
	
	SharedPreferences settings;  	
	/**
	 * Gate read by startMedia and startTitle: when false they return without playing. Activities
	 * set it as their window gains or loses focus.
	 */
	boolean unlocked = true;
	public StoryApplication storyApp = this;
	public boolean restarting = false;
	public boolean pausing = false;
	
	@Override
    public void onCreate() {
		super.onCreate();
		 
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults apply when a key is absent: background audio, text and narrator on, autoplay
        // off, and bookmark page 0.
        identifier_bkaudio = settings.getBoolean("bk_audio", true);
        identifier_autoplay = settings.getBoolean("bk_autoplay", false);
        identifier_text = settings.getBoolean("bk_textonoff", true);
        identifier_narrator = settings.getBoolean("bk_narrator", true);
        temp_pagenum =settings.getInt("Bookmark_pagenumber", 0);
        background_playing = false;
        unlocked = true;
    }
	
	public boolean isIdentifier_bkaudio() {
		return identifier_bkaudio;
	}
	
	public boolean isIdentifier_autoplay() {
		return identifier_autoplay;
	}
	
	public boolean isIdentifier_text() {
		return identifier_text;
	}
	
	public boolean isIdentifier_narrator() {
		return identifier_narrator;
	}
		
	public void setIdentifier_bkaudio(boolean newIdentifier){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("bk_audio", newIdentifier);
        // commit writes to storage synchronously before returning, so the stored value is in place
        // before the field changes.
        editor.commit();
		identifier_bkaudio = newIdentifier;
	}
	
	public void setIdentifier_autoplay(boolean newIdentifier){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("bk_autoplay", newIdentifier);
        editor.commit();
		identifier_autoplay = newIdentifier;
	}
	
	public void setIdentifier_text(boolean newIdentifier){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("bk_textonoff", newIdentifier);
        editor.commit();
		identifier_text = newIdentifier;
	}
	
	public void setIdentifier_narrator(boolean newIdentifier){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("bk_narrator", newIdentifier);
        editor.commit();
		identifier_narrator = newIdentifier;
	}
	
	public int getTemp_pagenum() {
		return temp_pagenum;
	}
	public void setTemp_pagenum(int temp_pagenum) {
		SharedPreferences.Editor editor = settings.edit();
        editor.putInt("Bookmark_pagenumber", temp_pagenum);
        editor.commit();
		this.temp_pagenum = temp_pagenum;
	}
	
	
	public void startMedia(int resID) {
		Log.d("StoryApp", "unlocked " + unlocked);
		if (unlocked) {
			// The previous player is released first, so a clip started earlier stops when the new
			// one starts.
			stopMedia();
			mp = MediaPlayer.create(getApplicationContext(), resID);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mpcomplete) {
					// Frees the player as soon as the clip plays to its end, rather than waiting
					// for the next startMedia.
					mpcomplete.release();
				}
			});
			
			mp.start();
		}
	}
	
	public static void stopMedia() {
		
		if (mp != null) {
			mp.release();			
		}
	}
	
	public void startTitle() {
		if (unlocked) {
			stopTitle();
			// Always plays R.raw.title, using the separate mpTitle player, so title audio and page
			// audio can sound at the same time.
			mpTitle = MediaPlayer.create(getApplicationContext(), R.raw.title);
			mpTitle.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mpcomplete) {
					mpcomplete.release();
				}
			});
			
			mpTitle.start();
		}
	}
	
	public static void stopTitle() {
		
		if (mpTitle != null) {
			mpTitle.release();			
		}
	}
	
}
