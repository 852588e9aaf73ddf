package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;

public class home_screen extends Activity {

	StoryApplication storyApp;
	MediaController mc;
	Context con;
	public static String flurryid;
	Resources res;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		storyApp = (StoryApplication) getApplicationContext();

		res = getResources();
		flurryid = res.getString(R.string.flurry_id);

		con = this;

		// The raw resource is addressed by its generated id, so the URI follows it if the ids
		// change.
		Uri raw_uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro);

		final VideoView myVideoView = (VideoView) findViewById(R.id.Video_view);
		myVideoView.setVideoURI(raw_uri);

		// media controller that hides itself whenever it would be shown
		mc = new MediaController(this) {
			// Overriding show() to hide at once keeps the controls from ever appearing over the
			// intro video.
			public void show() {

				mc.hide(); // dismiss video controls
			}
		};

		myVideoView.setMediaController(mc);
		myVideoView.start();
		myVideoView.requestFocus();

		// clicking on video will dismiss video controls
		myVideoView.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				mc.hide();
			}
		});

		myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				// Finishing first removes the intro from the back stack, so Back from the first
				// screen does not replay it.
				finish();
				startActivity(new Intent(home_screen.this, first_screen.class));

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, flurryid);
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}	

}
