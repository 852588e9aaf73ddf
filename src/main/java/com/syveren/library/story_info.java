/*
 * Settings screen for a story reader: it loads four on/off flags (background sound, autoplay,
 * text, narrator) from the StoryApplication held as the application context, shows an on or off
 * image and label for each, and lets the user flip them. Each toggle writes the new value both to
 * this class's static copy and back to the application object, so the change outlives this screen.
 * The credits and page index buttons hand the static flags and the page number to those screens
 * through their static fields before starting them, while help just opens its screen. Leaving by
 * the close button, back key or menu key either only finishes, when opened from the first screen,
 * or pushes the flags and page number into bookcontent's static fields and starts bookcontent.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

public class story_info extends Activity{
		
	/**
	 * Read once in onCreate from the starting intent; it is false when the extra is absent, which
	 * sends every exit path back to bookcontent.
	 */
	private boolean from_first_screen;
	static String PREFS_NAME="story_app";
	ImageButton close,backgr_sound,autoplay,text,narrator,credits,pageindex,help;
	/**
	 * Page to return to; this class only reads it and never assigns it, copying it into
	 * bookcontent, Credits and page_index_screen, and as a static int it is 0 until something
	 * assigns it.
	 */
	static int temp_pagenum;
	TextView txt_background_audio,txt_autoplay,txt_narrator,txt_text,txt_credits,txt_index,txt_help;
	/**
	 * Replaced in onCreate by the application context cast to StoryApplication, so the setters
	 * called by the toggles act on that app-wide instance.
	 */
	StoryApplication storyApp=new StoryApplication();
	/**
	 * Static working copies of the four settings, loaded from storyApp in onCreate; listeners and
	 * exit paths read these rather than storyApp, so each toggle must update both.
	 */
	static boolean identifier_bkaudio,identifier_autoplay,identifier_text,identifier_narrator;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_info);
		
		// The cast throws ClassCastException unless the application object is a StoryApplication.
		storyApp=(StoryApplication)getApplicationContext();
		identifier_bkaudio=storyApp.isIdentifier_bkaudio();
		identifier_autoplay=storyApp.isIdentifier_autoplay();
		identifier_text=storyApp.isIdentifier_text();
		identifier_narrator=storyApp.isIdentifier_narrator();
		
		
		//Some times opening story_info from the first screen but we need to close the 
		//application when user press on back or on cross button.  
		
		//if from_first_screen is true the user navigated here from the first screen
		Intent prev_screen=getIntent();
		from_first_screen=prev_screen.getBooleanExtra("from_first_screen", false);
		
		
		close=(ImageButton)findViewById(R.id.story_info_but_close);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(from_first_screen){
					finish();
				}
				else
				{
					// Push the current settings and page into bookcontent's statics before
					// starting it, so the new bookcontent reads them; the same five assignments
					// appear in onPrepareOptionsMenu and onKeyDown, so a new setting has to be
					// added in all three places.
					bookcontent.pagenumber_id=temp_pagenum;
					bookcontent.Autoplay_onoff=identifier_autoplay;
					bookcontent.Background_onoff=identifier_bkaudio;
					bookcontent.Narration_onoff=identifier_narrator;
					bookcontent.Text_onoff=identifier_text;
					// Finishing before startActivity keeps this screen off the back stack, so back
					// from bookcontent does not return here.
					finish();
					Intent intent=new Intent(story_info.this,bookcontent.class);
					startActivity(intent);
				}
				
			}
		});
		
		
		backgr_sound=(ImageButton)findViewById(R.id.story_info_but_audio);
		autoplay=(ImageButton)findViewById(R.id.story_info_but_autoplay);
		text=(ImageButton)findViewById(R.id.story_info_but_text);
		narrator=(ImageButton)findViewById(R.id.story_info_but_narrator);
		
		txt_background_audio=(TextView)findViewById(R.id.story_info_txt_audio);
		txt_autoplay=(TextView)findViewById(R.id.story_info_txt_autoplay);
		txt_narrator=(TextView)findViewById(R.id.story_info_txt_narrator);
		txt_text=(TextView)findViewById(R.id.story_info_txt_text);
		txt_credits=(TextView)findViewById(R.id.story_info_txt_credits);
		txt_index=(TextView)findViewById(R.id.story_info_txt_pageindex);
		txt_help=(TextView)findViewById(R.id.story_info_txt_help);
		
		
		//loading the font from assets
		Typeface arial_newfont=Typeface.createFromAsset(getAssets(), "fonts/Arial_Rounded_MT_Bold.ttf");
		
		//setting the font 
		txt_background_audio.setTypeface(arial_newfont);
		txt_autoplay.setTypeface(arial_newfont);
		txt_narrator.setTypeface(arial_newfont);
		txt_text.setTypeface(arial_newfont);
		txt_credits.setTypeface(arial_newfont);
		txt_index.setTypeface(arial_newfont);
		txt_help.setTypeface(arial_newfont);
		
		
		//sets the background image for the buttons whenever user enter into the information screen
		
		//means backgrod audio on
		// sets the background image based on the flag (identifier_bkaudio)value
		if(identifier_bkaudio){
			backgr_sound.setBackgroundResource(R.drawable.audioon);
			txt_background_audio.setText("Background Sound on");
		}
		else	//means background audio off
		{
			backgr_sound.setBackgroundResource(R.drawable.audiooff);
			txt_background_audio.setText("Background Sound Off");
		}
		
		
		//Autoplay Button.......TurnOn/TurnOff
		//sets the background image based on the flag (identifier_autoplay)value
		if(identifier_autoplay){
			autoplay.setBackgroundResource(R.drawable.turnon);
			txt_autoplay.setText("AutoPlay On");
		}
		else	//autoplay off
		{
			autoplay.setBackgroundResource(R.drawable.turnoff);
			txt_autoplay.setText("AutoPlay Off");
		}
		
		//sets the background image based on the flag (identifier_text)value
		if(identifier_text){
			text.setBackgroundResource(R.drawable.texton);
			txt_text.setText("Text On");
		}
		else	//text off
		{
			text.setBackgroundResource(R.drawable.textoff);
			txt_text.setText("Text Off");
		}
		
		//sets the background image based on the flag (identifier_narrator)value
		if(identifier_narrator){
			narrator.setBackgroundResource(R.drawable.narrationon);
			txt_narrator.setText("Narrator On");
		}
		else	//narrator off
		{
			narrator.setBackgroundResource(R.drawable.narrationoff);
			txt_narrator.setText("Narrator Off");
		}
		
		
		
		//Background audio button event
		
		backgr_sound.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Flip: true becomes false, otherwise true; the static field, the application
				// object, the image and the label change together so they stay in step.
				if(identifier_bkaudio)
				{
					identifier_bkaudio	=false;
					storyApp.setIdentifier_bkaudio(false);
					backgr_sound.setBackgroundResource(R.drawable.audiooff);
					txt_background_audio.setText("Background Sound Off");
					
				}
				else	//identifier false value..means set to true
				{
					identifier_bkaudio=true;
					storyApp.setIdentifier_bkaudio(true);
					backgr_sound.setBackgroundResource(R.drawable.audioon);
					txt_background_audio.setText("Background Sound On");
					
				}
				
			}
		});
		
		
		//Autoplay Button
		
		autoplay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(identifier_autoplay)
				{
					identifier_autoplay=false;
					storyApp.setIdentifier_autoplay(false);
					autoplay.setBackgroundResource(R.drawable.turnoff);
					txt_autoplay.setText("AutoPlay Off");
				}
				else
				{
					identifier_autoplay=true;
					storyApp.setIdentifier_autoplay(true);
					autoplay.setBackgroundResource(R.drawable.turnon);
					txt_autoplay.setText("AutoPlay on");
				}
			
				
			}
		});
		
		
		//Text Button
		//text and narrator are never both off: turning text off while the narrator is off turns the narrator on
		
		text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Example: text on and narrator off, a tap turns text off and narrator on; text on
				// and narrator on, only text turns off; text off, text turns on and narrator is
				// left as it was.
				if(identifier_text && !identifier_narrator){

					identifier_text =false;
					storyApp.setIdentifier_text(false);
					
					text.setBackgroundResource(R.drawable.textoff);
					txt_text.setText("Text Off");
					
					identifier_narrator=true;
					storyApp.setIdentifier_narrator(true);
					narrator.setBackgroundResource(R.drawable.narrationon);
					txt_narrator.setText("Narrator On");
				}
				else if (identifier_text && identifier_narrator){

					identifier_text =false;
					storyApp.setIdentifier_text(false);
					
					text.setBackgroundResource(R.drawable.textoff);
					txt_text.setText("Text Off");
				}
				else{
					identifier_text=true;
					storyApp.setIdentifier_text(true);

					text.setBackgroundResource(R.drawable.texton);
					txt_text.setText("Text On");
				}

			}
		});
		
		
		//Narrator button
			
		
		narrator.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Mirror of the text rule: narrator on and text off gives narrator off and text
				// on; both on turns only the narrator off; narrator off turns it on and leaves
				// text untouched.
				if(identifier_narrator && !identifier_text){
					identifier_narrator =false;
					storyApp.setIdentifier_narrator(false);
					
					narrator.setBackgroundResource(R.drawable.narrationoff);
					txt_narrator.setText("Narrator Off");
					
					identifier_text=true;
					storyApp.setIdentifier_text(true);

					text.setBackgroundResource(R.drawable.texton);
					txt_text.setText("Text On");
				}
				else if (identifier_text && identifier_narrator){
					identifier_narrator =false;
					storyApp.setIdentifier_narrator(false);
					
					narrator.setBackgroundResource(R.drawable.narrationoff);
					txt_narrator.setText("Narrator Off");
				}
				else{
					identifier_narrator=true;
					storyApp.setIdentifier_narrator(true);
					
					narrator.setBackgroundResource(R.drawable.narrationon);
					txt_narrator.setText("Narrator On");
				}
				
			}
		});
		
		//Credits Button
		
		credits=(ImageButton)findViewById(R.id.story_info_but_credits);
		credits.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// Credits receives the settings and page number through its static fields, not
				// intent extras, so they are set before startActivity.
				Credits.credits_autoplay=identifier_autoplay;
				Credits.credits_bkaudio=identifier_bkaudio;
				Credits.credits_narrator=identifier_narrator;
				Credits.credits_text=identifier_text;
				
				Credits.credits_pagenum=temp_pagenum;
				
				
				Intent creditsintent=new Intent(story_info.this,Credits.class);
				startActivity(creditsintent);
				
			}
		});
		
		
		
		
		//Help Button
		help=(ImageButton)findViewById(R.id.story_info_but_help);
		help.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Help gets no settings handed over, and this screen is not finished here, unlike
				// the exit paths.
				Intent helpintent=new Intent(story_info.this,help_screen.class);
				startActivity(helpintent);
				
			}
		});
		
		
		
		// Page index
		
		pageindex=(ImageButton)findViewById(R.id.story_info_but_pageindex);
		pageindex.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// Same handover as for Credits: flags and page number go into page_index_screen's
				// statics before the screen is started.
				page_index_screen.pindex_autoplay=identifier_autoplay;
				page_index_screen.pindex_bkaudio=identifier_bkaudio;
				page_index_screen.pindex_text=identifier_text;
				page_index_screen.pindex_narrator=identifier_narrator;
				
				page_index_screen.pindex_pnum=temp_pagenum;
				
				Intent indexintent=new Intent(story_info.this,page_index_screen.class);
				startActivity(indexintent);
				
				
			}
		});
		
		
		
	}
	
	
	//Menu key leaves this screen the same way as the close button
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		
		if(from_first_screen){
			finish();
		}
		else
		{
			bookcontent.pagenumber_id=temp_pagenum;
			bookcontent.Autoplay_onoff=identifier_autoplay;
			bookcontent.Background_onoff=identifier_bkaudio;
			bookcontent.Narration_onoff=identifier_narrator;
			bookcontent.Text_onoff=identifier_text;
			finish();
			Intent intent=new Intent(this,bookcontent.class);
			startActivity(intent);
		}
		// True lets the framework go on to show the menu, but by this point the activity is
		// already finishing.
		return true;
	}
	
	
	
	//when user clicks on the hardware keys
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean handled = false;

	 	// Back is consumed and reported as handled, so the default back behaviour, which would
	 	// only finish, does not also run; every other key goes to the superclass.
	 	if(keyCode == KeyEvent.KEYCODE_BACK){
	 		
			if(from_first_screen){
				finish();
			}
			else
			{
				bookcontent.pagenumber_id=temp_pagenum;
				bookcontent.Autoplay_onoff=identifier_autoplay;
				bookcontent.Background_onoff=identifier_bkaudio;
				bookcontent.Narration_onoff=identifier_narrator;
				bookcontent.Text_onoff=identifier_text;
				finish();
				Intent intent=new Intent(this,bookcontent.class);
				startActivity(intent);
			}
        	handled=true;
        }
		else{
			handled=super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	
}
