/*
 * Runs the closing screen after the book: it plays an end-page clip, starts background sound when
 * that setting is on, and wires buttons to restart the book, email the app, open share and info
 * pages in a browser, and open flash cards, the match game and four previews. The flash card and
 * game buttons are hidden when their resource counts are zero or less. onPause sets
 * storyApp.pausing and stops background sound, onResume clears the flag, and onWindowFocusChanged
 * reads it to set unlocked, which startMedia checks before playing. Analytics events and sessions
 * go through FlurryAgent.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class endpage_screen extends Activity{
    TextView start_tv,email_tv,feedback_tv,more_tv,flashcard_tv,game_tv;
	Context con;
	Resources res;
	
	ImageButton but_start,but_email,but_feedback,but_more,but_flashcard,but_game;
	ImageButton preview_one,preview_two,preview_three,preview_four;
	/**
	 * This instance never has onCreate run or a context attached; onCreate replaces it with the
	 * process's application object, which holds the loaded preferences.
	 */
	private StoryApplication storyApp=new StoryApplication();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.endpage_screen);
        
		storyApp = (StoryApplication)this.getApplicationContext();
		res = getResources();
		
		// startMedia plays only while storyApp.unlocked is true; that flag is shared across the
		// process, so here it holds whatever the last focus or restart change left.
		storyApp.startMedia(R.raw.endpage);
		
		if (storyApp.isIdentifier_bkaudio()){
			
			Background_audio.start_backgr_sound(this,storyApp);
			
		}
		start_tv = (TextView) findViewById(R.id.tv_start);
		email_tv = (TextView) findViewById(R.id.tv_email);
		feedback_tv = (TextView) findViewById(R.id.tv_feedback);
		more_tv = (TextView) findViewById(R.id.tv_more);
		flashcard_tv = (TextView) findViewById(R.id.tv_flashcard);
		game_tv = (TextView) findViewById(R.id.tv_game);
		
		//Setting Custom fonts to text
		
		Typeface arial_round = Typeface.createFromAsset(getAssets(), "fonts/Arial_Rounded_MT_Bold.ttf");
		start_tv.setTypeface(arial_round);
		email_tv.setTypeface(arial_round);
		feedback_tv.setTypeface(arial_round);
		more_tv.setTypeface(arial_round);
		flashcard_tv.setTypeface(arial_round);
		game_tv.setTypeface(arial_round);

		but_start  = (ImageButton)findViewById(R.id.img_start);
		but_email = (ImageButton)findViewById(R.id.img_email);
		but_feedback   = (ImageButton)findViewById(R.id.img_feedback);
		but_flashcard = (ImageButton)findViewById(R.id.img_flashcard);
		but_more = (ImageButton)findViewById(R.id.img_more);
		but_game = (ImageButton)findViewById(R.id.img_game);

		but_start.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
						startActivity(new Intent(endpage_screen.this,	first_screen.class));
						// finish removes this screen, so going back from the first screen does not
						// return here.
						finish();
				}
		});

		but_email.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				
				try
				{
					FlurryAgent.onEvent("Email a Friend");
					
					//Saving the attachment image as a jpg and sending it with the email
					
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("plain/text");
					i.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] {" " }); 
					i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out this great Fablewind book on your Android Mobile");
					i.putExtra(android.content.Intent.EXTRA_TEXT,"Hello!\nI though you might enjoy this App. It's an interactive storybook with great illustrations, character voices and" +
							" music. Plus, there's a really cool flash card feature at the end to review what you've learned! \n\nhttp://www.fablewind.example/");
					
					// The image is attached only when saveas reports a successful copy; otherwise
					// the email goes without it. This path must match the one saveas writes.
					if (saveas(R.drawable.emailattachment))
					{
						i.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("file:///sdcard/syveren/"+ res.getString(R.string.pacname)	+ "/emailattachment.jpg"));
					}	
					// Any exception raised while building or launching the chooser is caught and
					// dropped, so the click then leaves the screen unchanged.
					startActivity(Intent.createChooser(i, "Send mail..."));
				}
				catch (Exception e)
				{}
				
			}
		});

//Condition to check if the objects are present to make it invisible or not
		if(res.getInteger(R.integer.FlashCards)>0)
		{
			but_flashcard.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					FlurryAgent.onEvent("Flashcards");
					startActivity(new Intent(endpage_screen.this, Flip3d.class));
				}			
			});
		}
		else
		{
			// Both the button and its label use GONE, so they take no space in the layout.
			but_flashcard.setVisibility(View.GONE);
			flashcard_tv.setVisibility(TextView.GONE);
		}
	
		if(res.getInteger(R.integer.MatchGameCardsPO)>0)
		{
			but_game.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					FlurryAgent.onEvent("Match Game");
					startActivity(new Intent(endpage_screen.this, game_flip.class));
				}
				
			});
		}
		else 
		{
			but_game.setVisibility(View.GONE);
			game_tv.setVisibility(TextView.GONE);
		}
		
		but_feedback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FlurryAgent.onEvent("Post on Facebook");
				Intent i = new Intent();
				
				i.setAction(Intent.ACTION_VIEW);
				i.addCategory(Intent.CATEGORY_BROWSABLE);
				// ACTION_VIEW with CATEGORY_BROWSABLE hands the URI to a browser; the share text
				// rides in the query string.
				i.setData(Uri.parse("http://m.facebook.com/sharer.php?u=http://www.fablewind.example &t=Hello!"
						+ " I though you might enjoy this App. It's an interactive storybook with great illustrations, character voices and music. Plus, "
						+ "there's a really cool flash card feature at the end to review what you've learned! Check out Fablewind on iTunes, or go to www.fablewind.example"));
				startActivity(i);
			}
		});

		but_more.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FlurryAgent.onEvent("More SyveRen");
				Intent i = new Intent();
				
				i.setAction(Intent.ACTION_VIEW);  
				i.addCategory(Intent.CATEGORY_BROWSABLE);
				i.setData(Uri.parse("http://www.fablewind.example")); 
				startActivity(i);
			}
		});

		

		preview_one = (ImageButton) findViewById(R.id.preview_one);

		preview_one.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				FlurryAgent.onEvent("Preview 1");
				Intent in = new Intent(endpage_screen.this, Preview.class);
				// The extra more_app_click carries 1 to 4, one value per preview button, so
				// Preview receives which one was tapped.
				in.putExtra("more_app_click", 1);
				startActivity(in);
			}
		});

		preview_two = (ImageButton) findViewById(R.id.preview_two);

		preview_two.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				FlurryAgent.onEvent("Preview 2");
				Intent in = new Intent(endpage_screen.this, Preview.class);
				in.putExtra("more_app_click", 2);
				startActivity(in);

			}
		});

		preview_three = (ImageButton) findViewById(R.id.preview_three);

		preview_three.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				FlurryAgent.onEvent("Preview 3");
				Intent in = new Intent(endpage_screen.this, Preview.class);
				in.putExtra("more_app_click", 3);
				startActivity(in);

			}
		});

		preview_four = (ImageButton) findViewById(R.id.preview_four);

		preview_four.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				FlurryAgent.onEvent("Preview 4");
				Intent in = new Intent(endpage_screen.this, Preview.class);
				in.putExtra("more_app_click", 4);
				startActivity(in);

			}
		});
		
	}
	
	public void onResume() {
	    super.onResume();
	    // Clears the flag that onPause set; the focus gain that follows lets onWindowFocusChanged
	    // unlock playback.
	    storyApp.pausing = false;
	  }
	
	protected void onStart() {
		super.onStart();
		// The session key comes from the flurry_id string resource; onStop ends the session, so
		// each visible spell of this screen is one session.
		FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
	  }
	protected void onRestart(){
    	 super.onRestart();
    	 // Returning from the stopped state unlocks playback at once and restarts background sound
    	 // if enabled, since onPause stopped it.
    	 storyApp.restarting=true;
    	 storyApp.unlocked = true;
     	if (storyApp.isIdentifier_bkaudio()){			
 			Background_audio.start_backgr_sound(this,storyApp);			
 		}
    	   	   
    	 }
	
	public void onPause() {
	    super.onPause();
	    storyApp.pausing = true;
	    // Background sound is stopped and its players released on every pause; onRestart and
	    // onWindowFocusChanged start it again.
	    Background_audio.stop_backgr_sound(storyApp); 
	    Background_audio.releaseMPS();
	  }	 
	 
	
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);

	  }
	
	protected void onDestroy() {
		super.onDestroy();

	  }
	
	/**
	 * Copies a raw resource to emailattachment.jpg in a folder under /sdcard named by the pacname
	 * string, creating folders when missing; returns true only if both the read and the write
	 * finish without an exception.
	 */
	public boolean saveas(int image)
	{
		InputStream fIn = getBaseContext().getResources().openRawResource(image);
		byte[] buffer = null;
		try {
			int size = fIn.available();
			buffer = new byte[size];
			fIn.read(buffer);
			fIn.close();
		} catch (IOException e) {
			return false;
		}

		String path = "/sdcard/syveren/"+res.getString(R.string.pacname)+"/";
		String filename = "emailattachment.jpg";

		boolean exists = (new File(path)).exists();
		if (!exists) {
			// If the folders cannot be made, opening the file below throws FileNotFoundException
			// and the method returns false.
			new File(path).mkdirs();
		}
		FileOutputStream save = null;
		try {
			save = new FileOutputStream(path + filename);
			save.write(buffer);
			save.flush();
			save.close();
			
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			// On a write failure the stream is closed before returning false; any error from that
			// close is dropped.
			try {
				save.close();
			} catch (IOException e1) {
			}
			return false;
		}
		return true;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Playback stays locked while the window lacks focus or a pause is under way, such as when
		// a dialog or another activity covers it; regaining focus after onResume unlocks it and
		// restarts background sound if enabled.
		if (!hasFocus || storyApp.pausing) {
			storyApp.unlocked = false;
		} else {
			storyApp.unlocked = true;
			if (storyApp.isIdentifier_bkaudio()){			
				Background_audio.start_backgr_sound(this,storyApp);			
			}
		}
	}
	
}
