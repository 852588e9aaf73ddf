package com.syveren.library;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Shows the preview of another book, drawable preview<n> for the slot n (1 to 4) that the end page
 * hands over in "more_app_click"; close goes back to the end page.
 */
public class Preview extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);

		// Slot 1 when the extra is missing.
		int slot = getIntent().getIntExtra("more_app_click", 1);
		ImageView preview = (ImageView)findViewById(R.id.preview_img);
		// With slot 3 the name is the pacname string followed by :drawable/preview3. getIdentifier
		// gives 0 for a slot with no such drawable.
		preview.setImageResource(getResources().getIdentifier(getString(R.string.pacname) + ":drawable/" + "preview" + slot, null, null));

		ImageButton close = (ImageButton)findViewById(R.id.but_close);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
