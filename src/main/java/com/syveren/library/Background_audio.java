/*
 * Plays a quiet looping background track and one narration clip through two static MediaPlayer
 * fields shared by all callers. The application's background_playing flag stops a second
 * background player from being created, and narrator_playing records whether a narrator player is
 * live so it can be released before a new clip replaces it.
 */
package com.syveren.library;

import android.content.Context;
import android.media.MediaPlayer;

public class Background_audio {

	
	static  MediaPlayer mp;
	static  MediaPlayer narrator;

	static Context con;

	static boolean narrator_playing =false;

   static void start_backgr_sound(Context cn, StoryApplication storyApp)
	{   
		con=cn;

		    if (!storyApp.background_playing) {
			// Volume 0.1 on both channels keeps the track under narration, and looping keeps it
			// playing until stop_backgr_sound or releaseMPS releases it.
			mp=MediaPlayer.create(con, R.raw.background_sound);
			mp.setVolume(0.1f,0.1f);
			mp.start();
			mp.setLooping(true);
			storyApp.background_playing=true;
		}
	}
	
   static void stop_backgr_sound(StoryApplication storyApp)
	{
		if(mp!=null){
			mp.release();
			storyApp.background_playing=false;
		}
	}

	/**
	 * Each call replaces any current narration with the raw resource res_id, so only one narrator
	 * clip plays at a time.
	 */
	static void start_narration(Context cn, Integer res_id) {
		con=cn;

		if(!narrator_playing)
		{
			narrator=MediaPlayer.create(con, res_id);
			narrator.start();
			narrator_playing=true;
		}
		else{
			narrator.release();
			narrator=MediaPlayer.create(con, res_id);
			narrator.start();
			narrator_playing=true;	
		}

	}
	
	static void stop_narration()
	{
		if(narrator_playing)
		  narrator.release();
		
		narrator_playing = false;
		
	}

	public static void releaseMPS() {
		if(narrator!=null)
		   narrator.release();
		narrator_playing = false;
		if(mp!=null)
		    mp.release();
		
	}
}
