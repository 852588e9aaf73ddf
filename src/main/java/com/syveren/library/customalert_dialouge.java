/*
 * Builds the match game's help dialog with no title bar, and registers the dialog itself as the
 * close button's listener, so a tap dismisses it.
 */
package com.syveren.library;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

/**
 * The match game's help: its rules and a close button.
 */
public class customalert_dialouge extends Dialog implements android.view.View.OnClickListener{
	ImageButton close_button;

	public customalert_dialouge(Context context) {
		super(context);
		// The title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customalert);

		close_button = (ImageButton) findViewById(R.id.but_close);
		close_button.setOnClickListener(this);
	}
	public void onClick(View v) {
		this.dismiss();
	}
}
