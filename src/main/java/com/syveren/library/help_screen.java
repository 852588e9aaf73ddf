package com.syveren.library;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * Tells how the book's buttons are used; close goes back to the screen that opened it.
 */
public class help_screen extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_screen);

		ImageButton close = (ImageButton)findViewById(R.id.but_close);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No intent is started, so closing returns to whichever screen opened help, the
				// menu or the settings.
				finish();
			}
		});
	}
}
