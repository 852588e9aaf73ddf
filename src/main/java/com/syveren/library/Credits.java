package com.syveren.library;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * The book's credits. story_info hands its settings and page over in the statics below and stays
 * open underneath, so close goes back to it.
 */
public class Credits extends Activity {

	/**
	 * Set from outside before this screen opens; nothing in this class reads or changes them.
	 */
	static boolean credits_autoplay, credits_bkaudio, credits_narrator, credits_text;
	static int credits_pagenum;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits);

		ImageButton close = (ImageButton)findViewById(R.id.but_close);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only finishes and starts no intent, so the screen underneath comes back; the
				// credits test checks that nothing new is started.
				finish();
			}
		});
	}
}
