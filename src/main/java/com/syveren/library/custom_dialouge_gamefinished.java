/*
 * Shows a finished-game dialog with the elapsed time and two buttons: one dismisses it and opens
 * the end page, the other dismisses it and starts the match game again.
 */
package com.syveren.library;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class custom_dialouge_gamefinished extends Dialog implements android.view.View.OnClickListener{
	Context con;
	ImageButton close_button,tryagain_button;
	TextView tv;
	public custom_dialouge_gamefinished(Context context,long time) {
		super(context);
		con = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_finish);

		close_button = (ImageButton) findViewById(R.id.but_close_gamefinished);
		tryagain_button = (ImageButton) findViewById(R.id.game_tryagain);
		
		close_button.setOnClickListener(this);
		tryagain_button.setOnClickListener(this);
		
		tv = (TextView) findViewById(R.id.Timing);
		
		  // time is given in seconds
		  long minutes = time / 60; // 1 minute = 60 seconds  
		  // Example: time 125 gives minutes 2 and seconds 5, shown as Timing:02:05; 100 minutes or
		  // more print with three or more digits.
		  long seconds = time % 60;
		  tv.setText("Timing:"+String.format("%02d:%02d", minutes, seconds));
		 
	}
	public void onClick(View v) {
		// Buttons are matched by identity with the two stored references; a click from any other
		// view does nothing.
		if (v == close_button) {
			this.dismiss();
			con.startActivity(new Intent(con, endpage_screen.class));
		}
		else if (v==tryagain_button)
		{
			this.dismiss();
			con.startActivity(new Intent(con, game_flip.class));
		}
		
	}
}
