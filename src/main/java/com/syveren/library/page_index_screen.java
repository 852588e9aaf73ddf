/*
 * Shows one thumbnail per book page in a horizontal Gallery, with a caption that follows the
 * selected page, and opens the reader at the tapped page. Thumbnails are found by resource name at
 * creation, and their size depends on the sum of the screen's width and height. The
 * from_first_screen extra picks the behavior: from the title screen a tap only sets the temporary
 * page number, otherwise it also copies the static pindex_* settings into the reader's static
 * fields. Lifecycle handling of pausing, unlocked and background audio matches the title screen.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class page_index_screen extends Activity 
{	
	Gallery gallery;
	/**
	 * These static settings are copied into the reader only when this screen was not opened from
	 * the title screen.
	 */
	static int  pindex_pnum;
	TextView tv_pagenumb;
	static boolean pindex_autoplay;
	static boolean pindex_narrator;
	static boolean pindex_bkaudio;
	static boolean pindex_text;
	Resources res;

	StoryApplication storyApp = new StoryApplication();
	Integer[] imageIDs ;

	/**
	 * Width plus height in pixels, used as the size threshold for thumbnails: for example 480x320
	 * gives 800, which is at most 900 and selects the small size.
	 */
	static int  total;

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_index);		

		storyApp =  (StoryApplication)getApplicationContext();
		res = getResources();
		imageIDs = getThumbs();
				
			
		if(storyApp.isIdentifier_bkaudio()) {
			Background_audio.start_backgr_sound(this, storyApp);
		} 

		// whether this screen was opened from the first screen
		final boolean from_first_screen = getIntent().getBooleanExtra("from_first_screen", false);				
				
		tv_pagenumb = (TextView)findViewById(R.id.tv_page);
		gallery = (Gallery) findViewById(R.id.gallery1);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView parent, View v, int position,long id) 
			{
				

					// From the title screen only the start page is stored, and the reader keeps
					// its own settings.
					if(from_first_screen)
					{
						storyApp.setTemp_pagenum(position);
						startActivity(new Intent(page_index_screen.this, bookcontent.class));
					}
					else
					{
								storyApp.setTemp_pagenum(position);
								bookcontent.pagenumber_id = position;			
								bookcontent.Autoplay_onoff = pindex_autoplay;
								bookcontent.Narration_onoff = pindex_narrator;
								bookcontent.Text_onoff = pindex_text;
								bookcontent.Background_onoff = pindex_bkaudio;
								startActivity(new Intent(page_index_screen.this, bookcontent.class));										
					}				

			}
		});
		
		gallery.setOnItemSelectedListener(new MyOnItemSelectedListener());	
		
		// Captions are 1-based, while gallery positions are 0-based.
		tv_pagenumb.setText("Page 1");
				
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		total = width + height;

		ImageButton Button_endpage = (ImageButton)findViewById(R.id.img_endpage);
		Button_endpage.setOnClickListener(new ImageButton.OnClickListener() 
		{
			public void onClick(View view) 
			{
				// Intent to the endpage activity
				startActivity(new Intent(page_index_screen.this, endpage_screen.class));
			}
		});		

		ImageButton close = (ImageButton)findViewById(R.id.close_but);
		close.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				
				finish();
			}
		});
		
		ImageButton coverpage = (ImageButton)findViewById(R.id.img_startpage);
		coverpage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The cover button acts, and is made visible below, only when this screen did not
				// come from the title screen.
				if(!from_first_screen)
					startActivity(new Intent(page_index_screen.this, first_screen.class));
			}
		});
		
		if(!from_first_screen)
			coverpage.setVisibility(View.VISIBLE);

	}	
	
	public void onResume() {
		super.onResume();
		storyApp.pausing=false;
		}	
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// restarting is set along with unlocked before background audio resumes.
		storyApp.restarting = true;
		storyApp.unlocked = true;
		
		if(storyApp.isIdentifier_bkaudio()){ 		
			Background_audio.start_backgr_sound(this, storyApp);
		}

	}

	public void onPause() {
		super.onPause();

		storyApp.pausing=true;

		Background_audio.stop_backgr_sound(storyApp);			
		Background_audio.releaseMPS();

		}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	protected void onDestroy() {
		super.onDestroy();

	}	
	

	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener 
	{
		public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) 
		{
			// Position 0 shows "Page 1", position 4 shows "Page 5".
			tv_pagenumb.setText("Page " + (pos+1));
				
		}

		public void onNothingSelected(AdapterView parent) {
			// Do nothing.
		}
	}

	public class ImageAdapter extends BaseAdapter 
	{
		private int itemBackground;
		private Context context;

		public ImageAdapter(Context c) 
		{
			context =c;
			// Reads the gallery item background from the styled attributes, falling back to 0 when
			// it is unset, and recycles the TypedArray as required.
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
			itemBackground = a.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
			a.recycle();
		}

		//---returns the number of images---
		public int getCount() 
		{
			return imageIDs.length;
		}

		//---returns the item---
		public Object getItem(int position) 
		{
			return position;
		}

		//---returns the ID of an item---
		public long getItemId(int position) 
		{
			return position;
		}

		//---returns an ImageView view---
		public View getView(int position, View convertView,ViewGroup parent) 
		{
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(imageIDs[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);	
			
			// Small thumbnails of 250x170 are used when width plus height is at most 900,
			// otherwise 400x260.
			if(total<=900)
			{
				imageView.setLayoutParams(new Gallery.LayoutParams(250,170));
				
			}
			else
			{
				imageView.setLayoutParams(new Gallery.LayoutParams(400,260));
			}
			imageView.setBackgroundResource(itemBackground);
			
			return imageView;
		}
	}	
	
	private Integer[] getThumbs() {
        // One entry is made per page up to MaxPages, each resolved by the name
        // "<pacname>:drawable/thumb<i>". For example, MaxPages 3 looks up thumb0, thumb1 and
        // thumb2. getIdentifier returns 0 when no such drawable exists.
        Integer[] thumbs = new Integer[res.getInteger(R.integer.MaxPages)];

        for (int i = 0; i < res.getInteger(R.integer.MaxPages); i++) {
            int resId = getResources().getIdentifier(res.getString(R.string.pacname) + ":drawable/" + "thumb" + i, null, null);
            thumbs[i] = resId;
        }
        return thumbs;
    }
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The same focus rule as the title screen: the app is locked when focus is lost or while
		// paused, and unlocked with background audio restarted on a real focus gain.
		if (!hasFocus || storyApp.pausing) {
			storyApp.unlocked = false;			
		} else {
			storyApp.unlocked = true;		
			if (storyApp.isIdentifier_bkaudio()) {
				Background_audio.start_backgr_sound(this, storyApp);
			}
		}
	}	

}
