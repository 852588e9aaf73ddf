package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.admob.android.ads.AdView;
import com.adwhirl.AdWhirlLayout;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;

/* bookcontent activity is created to display read the story story option is selected in the home screen
 * this class will detact fling events for page turning and text narration by a countdown timer */

public class bookcontent extends Activity  implements GestureDetector.OnGestureListener,AdWhirlLayout.AdWhirlInterface{

	public static int pagenumber_id=0; // this is the current running page number
		// this 3 darray is created to fetch contents of each page from xml input
		HashMap <Integer,ArrayList <String>> alltiming;  // array list of all timings of all pages from xml parser
		ArrayList<Float> onepagetime; // array list of timings of one image
		HashMap <Integer,ArrayList <String>> allstory; // array list of all words of the story from xml parser
		ArrayList<Integer> pageTicks; // array list of ticks for each time section needed to coordinate text coming-up
		public static String TAG = "Book Content";
		
		int pageTickIndex = 0; // used to track which tick for timing coordination needed
		static MediaPlayer mp = new MediaPlayer(); // type of media player voice function
		boolean isPlaying = false; // this is narration is playing bolean vaue

	    ArrayList<String> first;  // page info from the parser
	    ArrayList<String> second; // page info from the parser
	    
	    StoryApplication storyApp = new StoryApplication();
	    boolean countFinished = false;
	    MyCount my; // objec of the mycount class
	    
	    static boolean Text_onoff, // story options--> text
	    			   Autoplay_onoff, // story options--> autoplay
	    			   Narration_onoff, // story options--> narration
	    			   Background_onoff; // story options--> background
	    
	    private String languageNarrator = StoryApplication.narration;
	    
    	TextView tv,tv2; /* this is the text view at the bottom of the image narration (when running text 
    							will be visiable otherwise invisible */
    	
	    home_screen pacname; // main home_screen  object

    	ViewFlipper vf; // view flipper is used at the time of narration off  for shiding swipe up and down
    	Page page; // page is the page object of the app reader
	    // object res --> from this object resorces from the values diretory are fetched
	    Resources res ;
	    Intent in ;
	    Context con;	    
	    PageTurner page_turner; // wrapper view for pageturn view
	    private GestureDetector detector; // detector for gesture action
	    boolean textview_finder; // used to select which bottom text view will be visiable at certain time
	    ImageButton forward,backward,up,down;
	    
	    ImageView left_screen, right_screen, text_imgbackground;
	    int resourceId; //resource id of the narration
	    long narration_millis; // total narration time of the current page in milliseconds
	    ViewFlipper viewflip_runningtext; // used to flip text for the running text at the time of narration is on
	    int width,height;
    	RelativeLayout layout_right_left;
    	private AdView ad;
    	SharedPreferences settings;
    	Runnable finish_delay_runnable = new Runnable(){ // runable to run story with delay
    		// this to the time out feature when the text finish and does not impact other functinalities

			@Override
			public void run() {
				try {
					// The sleep runs on a worker thread, not the UI thread. The handler is then
					// used to get back to the UI thread.
					Thread.sleep(3000); // 3000 milliseconds means 3 second delay before auto go next or go to end page memu
				} catch (InterruptedException e) {
					// exeception if sleep operation is termitated
					e.printStackTrace();
				}
				finish_delay_handler.sendEmptyMessage(0); /* empty message to handler which will call the main thread
				 												and fire next page or go to end page main menu whatever as per condition  */
				}
    		
    	};
    	private Handler finish_delay_handler = new Handler()
    	{
    		/* handler for main thread of the main activity from where  new pages related calls will be made
    		 * like the gonext etc the refecience will be coming from the runnable finish_delay_runnable when timed
    		 * out completely
    		 * job is id autoplay is on it depends on page number --> weather if its the end page of the total book
    		 * if total book breach then go to the end pge else go to next page etc */
    		@Override
    		public void handleMessage(Message msg)
    		{
    			// Autoplay is read when the message arrives, not when the timer ends. A setting
    			// changed during the 3 s delay therefore takes effect. Leaving the page, the screen
    			// or the focus during the delay clears Threadrunning_identifier and drops the message.
    			if(Autoplay_onoff==true && Threadrunning_identifier==true)
    			{
    				// On the last page (MaxPages-1) this goes to the end screen instead of
    				// advancing, so gonext() never moves pagenumber_id past the last page.
    				if(pagenumber_id==res.getInteger(R.integer.MaxPages)-1) startActivity(new Intent(bookcontent.this,endpage_screen.class));
					else gonext();
    			}
    		}
    	};
    	
    	
    	@Override
    		public void onCreate(Bundle savedInstanceState) 
        {
            super.onCreate(savedInstanceState);
            
            setContentView(R.layout.bookcontent);
            storyApp = (StoryApplication)this.getApplicationContext();
            
            Text_onoff = storyApp.isIdentifier_text();
        	Autoplay_onoff = storyApp.isIdentifier_autoplay();
        	Narration_onoff = storyApp.isIdentifier_narrator();
        	Background_onoff = storyApp.isIdentifier_bkaudio();
        	// The page saved in onPause is restored here, so reopening the activity continues on
        	// the same page.
        	pagenumber_id = storyApp.getTemp_pagenum();
        	
            res = getResources();
            in=new Intent(this,story_info.class);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		con = this;
    		
    		pacname = new home_screen();
    		
    		if(res.getInteger(R.integer.adsOn)>0)
    		{
    			AdWhirlLayout adWhirlLayout = (AdWhirlLayout) findViewById(R.id.ad);
    			adWhirlLayout.setAdWhirlInterface(this);

    		}
    		    		
    		layout_right_left = (RelativeLayout)findViewById(R.id.layout_left_right_img);
			
			left_screen = (ImageView)findViewById(R.id.img_leftscreen);
	    	right_screen = (ImageView)findViewById(R.id.img_rightscreen);
			
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
	      
			width = dm.widthPixels;
	        height = dm.heightPixels;
	        
	        // Each half-page image takes exactly half the screen width and the full height. An odd
	        // width loses one pixel to integer division.
	        left_screen.getLayoutParams().width=(width/2);
			left_screen.getLayoutParams().height =height;
	
	    	right_screen.getLayoutParams().width=(width/2);
			right_screen.getLayoutParams().height =height;
	    	
			vf = (ViewFlipper)findViewById(R.id.textviewflip_narratoroff);
			
			up = (ImageButton)findViewById(R.id.but_up);
			down = (ImageButton)findViewById(R.id.but_down);
	    	
			// Page drawables are looked up by name as android_<page>_l and android_<page>_r.
			// getIdentifier returns 0 when no such drawable exists.
			int leftscreen_resid = getResources().getIdentifier(res.getString(R.string.pacname)+":drawable/"+"android_"+ pagenumber_id +"_l",null,null);
			int rightscreen_resid = getResources().getIdentifier(res.getString(R.string.pacname)+":drawable/"+"android_"+ pagenumber_id +"_r",null,null);
			
			left_screen.setBackgroundResource(leftscreen_resid);
			right_screen.setBackgroundResource(rightscreen_resid);
	    	
	    	page_turner = new PageTurner(this); // page is the custom view object reffered
	    	page = new Page(this);
	    						
			RelativeLayout.LayoutParams relative_layout_page = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);            
			
			page_turner.setPage(page);
	    	page_turner.addView(page, relative_layout_page);
	    	
	    	LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    	layout_right_left.addView(page_turner,p);
	    	
		    Threadrunning_identifier=true;
		    
			// If the saved page is beyond the last page, the end screen is started, but setup of
			// this activity still carries on.
			if(pagenumber_id > res.getInteger(R.integer.MaxPages)-1)
			{
				startActivity(new Intent(bookcontent.this,endpage_screen.class));
			}
			detector = new GestureDetector(this); // creating the object of gesture detector
			// used to detect right left fling events
			con =this;
			
			tv= (TextView)findViewById(R.id.runnig_story_text); // text 1 for running text
			tv2=(TextView)findViewById(R.id.runnig_story_text2); // text 2 for running text -- each flip formats these text
			
			viewflip_runningtext = (ViewFlipper)findViewById(R.id.textviewflip);
			viewflip_runningtext.setInAnimation(AnimationUtils.loadAnimation(this,
				       R.anim.slide_in));
			viewflip_runningtext.setOutAnimation(AnimationUtils.loadAnimation(this,
				       R.anim.slide_out));
			text_imgbackground = (ImageView)findViewById(R.id.img_tv_border); // background image for text to make it prominent
			
			ImageButton story_option = (ImageButton)findViewById(R.id.story_info); // story info icon with possibility of story info
			
			story_option.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The countdown is stopped before leaving, so captions are not updated for a
					// finished activity.
					Threadrunning_identifier=false;
            		if(my!=null)    my.cancel(); // it is story options and stop thread before going to story options
            		// story_info is handed the current page so reading can resume there.
            		story_info.temp_pagenum = pagenumber_id; // setting the next page number for story flipping
            		finish(); // finiched the current activity starts the story_info activity from the bookcontent activity
            		startActivity(new Intent(bookcontent.this,story_info.class));
				}
			});
			
			Bookxml_parse bk = new Bookxml_parse(this);
			
			alltiming = bk.getAllTime();
			allstory = bk.getAllStory();
			
        	// With narration on, the lower navigation buttons are used and the upper ones are
        	// hidden. Otherwise the upper pair is used and the caption views are cleared.
        	if(Narration_onoff==true){ // if narration is on  detect anf keep both forward-backward keys
        		ImageButton temp_backward= (ImageButton)findViewById(R.id.but_back);
        		ImageButton temp_forward= (ImageButton)findViewById(R.id.but_forward);
        		temp_backward.setVisibility(ImageButton.INVISIBLE); // setting it as invisible
        		temp_forward.setVisibility(ImageButton.INVISIBLE);
        		backward = (ImageButton)findViewById(R.id.but_back_bottom); // setting up forawrd and backward buttons reference
        		forward = (ImageButton)findViewById(R.id.but_forward_bottom);// setting it up
        		backward.setVisibility(ImageButton.VISIBLE);
        		forward.setVisibility(ImageButton.VISIBLE);
        	}
        	else	// if the narration option is off then brings up the navi buttons 
        	{
        		backward = (ImageButton)findViewById(R.id.but_back);
        		forward = (ImageButton)findViewById(R.id.but_forward);
        		tv.setText("");
       	     	tv2.setText("");
        		
        	}
        	backward.setOnClickListener(new OnClickListener() 
        	{	// calls for goprevious() function
				
				@Override
				public void onClick(View v) 
				{
					goprevious(); // on clickign in backward button this getting called and goes to the go previous button
					
				}
			});
        	forward.setOnClickListener(new OnClickListener() 
        	{
				
				@Override
				public void onClick(View v) 
				{
					// hide the text background right away before turning the page
					text_imgbackground.setVisibility(TextView.INVISIBLE); 
					gonext();
					
				}
			});	       	      
        }
    	
    	@Override
    	public void onResume()
    	{
    		super.onResume();
    		storyApp.pausing=false;
    	}
    	
    	@Override
        protected void onStart() {
                super.onStart();

                FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
                FlurryAgent.onEvent("BOOK READING");
        }
    	
    	@Override
    	protected void onRestart()
    	{
    		super.onRestart();
    		if(storyApp.isIdentifier_bkaudio()==true)
    		{
    			Background_audio.start_backgr_sound(bookcontent.this,storyApp);
    		}
    	}
    	
    	public void onPause()
		{
    		super.onPause();
			// The pausing flag stops onWindowFocusChanged from restarting audio or the timer while
			// the activity is paused.
			storyApp.pausing=true;
			Background_audio.stop_narration(); // on pause stoping the narration function
			// the logic here that on pause runingtest counter should be stoped by cancelling timer
			if(my != null) my.cancel();
			
			Threadrunning_identifier=false;
			
			Background_audio.stop_backgr_sound(storyApp);
			Background_audio.releaseMPS(); // making the heap more healthy
			// The current page is saved so that onCreate can reopen the book on it.
			storyApp.setTemp_pagenum(pagenumber_id); // setting the temp page number so when the user come aaround he will see the same 
			// page he was reading currently
		}
    	
    	@Override
        protected void onStop() {
                super.onStop();

                FlurryAgent.onEndSession(this);
        }
    	
		protected void onDestroy()
    	{
    		super.onDestroy();
    	}
		
		public boolean onPrepareOptionsMenu(Menu menu)
		{
			// Opening the menu behaves the same as tapping the story info icon.
			Threadrunning_identifier=false; // same as clicking on story options--> information icon
			if(my!=null)my.cancel();
			story_info.temp_pagenum = pagenumber_id;
			finish();
			startActivity(new Intent(bookcontent.this,story_info.class));
			return true;
		}
		
		private View addImageView(Integer resId)
		{
			System.out.println("image id value: "+resId);
  		  	ImageView tv = new ImageView(this);
  		  	
            tv.setBackgroundResource(resId);            
            return tv;
     	}

		@Override
	public boolean onTouchEvent(MotionEvent event) 
		{
			return detector.onTouchEvent(event);    
		}
		
		public boolean onDown(MotionEvent e) 
		{
			return false;
		}
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) 
		{			
			// A swipe needs more than 120 px of horizontal travel. Smaller movements are not
			// treated as page turns.
			if (e1.getX() - e2.getX() > 120) 
			{ // right to left swipe
				gonext();
				return true;
			} else if (e1.getX() - e2.getX() < -120) 
			{ // left to right swipe
				goprevious();				
				return true;
			}
			return false;
		}
	    
	  	public void gonext()
	  	{
	  		// Input is ignored while a page turn animation runs, so repeated swipes cannot skip
	  		// pages or stack animations.
	  		if(!page_turner.mPageTurning)
	    	{	    
	    		Background_audio.stop_narration();
	    		// On the last page this opens the end screen without changing pagenumber_id.
	    		if(pagenumber_id==res.getInteger(R.integer.MaxPages)-1)
	    		{
	    			startActivity(new Intent(bookcontent.this,endpage_screen.class));
	    		}
	    		else
	    		{
	    			backward.setVisibility(Button.INVISIBLE);
		    		forward.setVisibility(Button.INVISIBLE);
		    		text_imgbackground.setVisibility(TextView.INVISIBLE);
		    		viewflip_runningtext.setVisibility(ViewFlipper.INVISIBLE);
		    		vf.setVisibility(ViewFlipper.INVISIBLE);
		    		up.setVisibility(Button.INVISIBLE);
		    		down.setVisibility(Button.INVISIBLE);
	    			// The page number must be incremented before pageflip_forward, which reads
	    			// pagenumber_id-1 as the page being left.
	    			pagenumber_id++;
	        		pageflip_forward();
	        		if(Narration_onoff==true){			// if user wants narration
	        			Threadrunning_identifier=false;
	        			if(my!=null)my.cancel();
	        			onepagetime = Bookxml_parse.getOnePageTime(alltiming, pagenumber_id);
	        			HashMap <String,ArrayList <String>> story_divide_text = Bookxml_parse.getOnePageStory(allstory, pagenumber_id);
	        			    first = story_divide_text.get("fir");
	        			    second = story_divide_text.get("sec");
	        			// The last timing entry of the page is its total narration length in
	        			// seconds. For example, 12.5 becomes narration_millis = 12500 ms.
	        			narration_millis=(long)(onepagetime.get(onepagetime.size()-1)*1000);
	        			// The running-text flipper is reset to its first child so captions start
	        			// in tv.
	        			if(viewflip_runningtext.getDisplayedChild()==1)
	        			{
	        				viewflip_runningtext.showNext();
	        			}
	        			resourceId = con.getResources().getIdentifier((res.getString(R.string.pacname)+":raw/"+languageNarrator+pagenumber_id),null,null);
	        		}
	        		else								// if user does not want narration
	        		{
	        			tv.setText("");
	   	     			tv2.setText("");
	        			ArrayList<String> onepage_tokens = Bookxml_parse.getOneFullPageStory(allstory, pagenumber_id);
	        			
        				ViewFlipper vf = (ViewFlipper)findViewById(R.id.textviewflip_narratoroff);
        				
        				if(vf.getChildCount()>0)
        				{
        					vf.removeAllViews();
        				}
        				// Each token becomes its own child view of the flipper. The up and down
        				// buttons step through them one at a time.
        				for(int k=0;k<onepage_tokens.size();k++)
        				{
        					TextView txtv= new TextView(this);
		  				    txtv.setTextSize(20);
		  				    txtv.setText(Html.fromHtml("<b><font color=#0000FF>"+onepage_tokens.get(k)+" </font></b>"));
		  				    vf.addView(txtv);  	        				
        				}
	        		}
	    		}	    		
	    	}
	  	}
	    
  		public void goprevious()
  		{
  			if(!page_turner.mPageTurning)
        	{	    
  				Background_audio.stop_narration();
  				// Going back from page 0 closes the activity instead of moving to a negative page.
  				if(pagenumber_id==0)
  				{
  					finish();
  				}
  				else
  				{
  					backward.setVisibility(Button.INVISIBLE);
  		    		forward.setVisibility(Button.INVISIBLE);
  		    		text_imgbackground.setVisibility(TextView.INVISIBLE);
		    		viewflip_runningtext.setVisibility(ViewFlipper.INVISIBLE);
		    		vf.setVisibility(ViewFlipper.INVISIBLE);
		    		up.setVisibility(Button.INVISIBLE);
		    		down.setVisibility(Button.INVISIBLE);
	  				// The page number must be decremented before pageflip_backward, which reads
	  				// pagenumber_id+1 as the page being left.
	  				pagenumber_id--;
	  				pageflip_backward();
	  				if(Narration_onoff==true){			
	        			Threadrunning_identifier=false;
	        			if(my!=null)my.cancel();
	        			onepagetime = Bookxml_parse.getOnePageTime(alltiming, pagenumber_id);
	        			HashMap <String,ArrayList <String>> story_divide_text = Bookxml_parse.getOnePageStory(allstory, pagenumber_id);
	        			    first = story_divide_text.get("fir");
	        			    second = story_divide_text.get("sec");
	        			narration_millis=(long)(onepagetime.get(onepagetime.size()-1)*1000);
	        			if(viewflip_runningtext.getDisplayedChild()==1)
	        			{
	        				viewflip_runningtext.showNext();
	        			}
		        	}	        		
	        		else{
	        			tv.setText("");
		   	     		tv2.setText("");
		   	     		ArrayList<String> onepage_tokens = Bookxml_parse.getOneFullPageStory(allstory, pagenumber_id);
        				ViewFlipper vf = (ViewFlipper)findViewById(R.id.textviewflip_narratoroff);
        				if(vf.getChildCount()>0)
        				{
        					vf.removeAllViews();
        				}
        				for(int k=0;k<onepage_tokens.size();k++)
        				{
        					TextView txtv= new TextView(this);
		  				    txtv.setTextSize(20);
		  				    txtv.setText(Html.fromHtml("<b><font color=#0000FF>"+onepage_tokens.get(k)+" </font></b>"));
		  				    vf.addView(txtv);  	        				
        				}
		        	}
  				}
        	}
  		}
	        
	    public void pageflip_forward()
	    {
	    	// The left half shows the old page's left image while the turning page covers the
	    	// right half.
	    	int left_resId = getResources().getIdentifier(res.getString(R.string.pacname)+":drawable/"+"android_" + (pagenumber_id-1) + "_l", null, null); 
	        left_screen.setBackgroundResource(left_resId);
	    	
	    	int backpage_resource=getResources().getIdentifier(res.getString(R.string.pacname)+":drawable/" + "android_" + (pagenumber_id) + "_l",null,null);
			int background_resource=getResources().getIdentifier(res.getString(R.string.pacname)+":drawable/" + "android_" + (pagenumber_id) + "_r",null,null);
			
			pageTickIndex = 0; // setting 0 for each new page turn
			pageTicks = Bookxml_parse.getOnePageTicks(allstory, pagenumber_id); // taking values as reference
			
			page.setBackPage(con.getResources().getDrawable(backpage_resource)); 
	    	page.setPageBackground(con.getResources().getDrawable(background_resource)); 
	    	
	    	page.setCallback(pageturncallback);
	    	
	    	// 1 for pageflip forward and 0 for pageflip backward
	    	page.setCorner(1);
	    						
	    	int page_resource=getResources().getIdentifier(res.getString(R.string.pacname)+":drawable/"+"android_" + (pagenumber_id-1) + "_r", null, null); 
	    	
	    	ImageButton img1 = new ImageButton(con);
	    	img1.setBackgroundResource(page_resource);
	    	
			RelativeLayout.LayoutParams linear1layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			linear1layout.width=(width/2);
			linear1layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The old right image sits on the right half as the sheet that is being turned.
			page.addView(img1,linear1layout);
			
	    	page_turner.startPageTurn(); // start page turn
	    }
	    
	    public void pageflip_backward()
	    {
	    	// The right half keeps the old page's right image while turning back.
	    	int right_res_id = getResources().getIdentifier(res.getString(R.string.pacname)+":drawable/"+"android_" + (pagenumber_id+1) + "_r", null, null); 
	        right_screen.setBackgroundResource(right_res_id);
	    	
	    	int backpage_resource=getResources().getIdentifier(res.getString(R.string.pacname)+":drawable/" + "android_" + (pagenumber_id) + "_r",null,null);
			int background_resource=getResources().getIdentifier(res.getString(R.string.pacname)+":drawable/" + "android_" + (pagenumber_id) + "_l",null,null);
			
			pageTickIndex = 0; // reset the ticks for user interactivity
			pageTicks = Bookxml_parse.getOnePageTicks(allstory, pagenumber_id);
			page.setBackPage(con.getResources().getDrawable(backpage_resource)); 
	    	page.setPageBackground(con.getResources().getDrawable(background_resource)); 
	    	page.setCallback(pageturncallback);
	    	page.setCorner(0); //0 means backward
	    						
	    	int page_resource=getResources().getIdentifier(res.getString(R.string.pacname)+":drawable/"+"android_" + (pagenumber_id+1) + "_l", null, null); 
	    	
	    	ImageButton img1 = new ImageButton(con);
	    	img1.setBackgroundResource(page_resource);
	    	
			RelativeLayout.LayoutParams linear1layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			linear1layout.width=(width/2);
			linear1layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			page.addView(img1,linear1layout);
	    	
	    			    	
	    	page_turner.startPageTurn();			
	    }
	    
	    
	    Page.Callback pageturncallback = new Page.Callback() {
			
			@Override
			public void onPageTurnFinished(Canvas canvas) {
    		  	// The temporary turning image is removed and both halves are redrawn for the new
    		  	// page.
    		  	page.removeAllViews();  	        				
    		  	
	    		 int left_resId = getResources().getIdentifier(res.getString(R.string.pacname)+":drawable/"+"android_" + (pagenumber_id) + "_l", null, null); 
	 	        int right_res_id = getResources().getIdentifier(res.getString(R.string.pacname)+":drawable/"+"android_" + (pagenumber_id) + "_r", null, null); 
	 	        
	 	        left_screen.setBackgroundResource(left_resId);
	    		right_screen.setBackgroundResource(right_res_id);
	    		pageTickIndex = 0; // restard the pageTick counter 
	    		pageTicks = Bookxml_parse.getOnePageTicks(allstory, pagenumber_id);
	    		
	    		if(Narration_onoff==true){			
					resourceId = con.getResources().getIdentifier((res.getString(R.string.pacname)+":raw/"+languageNarrator+pagenumber_id),null,null);
					// Narration only starts while the window has focus, which is tracked by the
					// unlocked flag.
					if(storyApp.unlocked) Background_audio.start_narration(con,resourceId);
					if(Text_onoff==true){
						// The timer length narration_millis was set in gonext or goprevious before
						// the turn began.
						my = new MyCount(narration_millis,10); // counts down the page narration time in 10 ms ticks
							my.start();
					}
		        }
				if(storyApp.isIdentifier_bkaudio())
					 Background_audio.start_backgr_sound(con,storyApp);
				
				if(Text_onoff==true){
					text_imgbackground.setVisibility(TextView.VISIBLE);
				}
	    			backward.setVisibility(Button.VISIBLE);
	    			forward.setVisibility(Button.VISIBLE);
	    			viewflip_runningtext.setVisibility(ViewFlipper.VISIBLE);
		    		vf.setVisibility(ViewFlipper.VISIBLE);
		    		// The up and down buttons are only used for paging through text when narration
		    		// is off.
		    		if(Narration_onoff==false && Text_onoff==true){
		    			up.setVisibility(Button.VISIBLE);
		    			down.setVisibility(Button.VISIBLE);
		    		}
			}

			@Override
			public void onDrawBackPage(Canvas canvas) {
			}

			@Override
			public void onDrawBackground(Canvas canvas) {
			}
		};
		
		
	public class MyCount extends CountDownTimer 
	{
		/**
		 * Initialised from pageTicks at construction, so pageTicks must already hold the current
		 * page's ticks and pageTickIndex must be a valid index, or construction throws.
		 */
		private Integer pageTick = pageTicks.get(pageTickIndex);
		
		int counter = 0; // initializing with 0 the value
		  public MyCount(long millisInFuture, long countDownInterval) 
		  {
		      super(millisInFuture, countDownInterval);   
		      textview_finder = true;
		      countFinished = false;
		  }
		  @Override  
		   public void onFinish() 
		  {
			  countFinished = true;
			  if(textview_finder==true) // textview is running
			  {
				  // Once the timer ends, the final first and second words are written to whichever
				  // TextView is showing. This needs both lists to be non-empty.
				  tv.setText(Html.fromHtml("<b><font color=#FF0000>"+first.get(first.size()-1)+"</font></b><b><font color=#FF0000>"+second.get(second.size()-1)+"</font></b>"));
			  }
			  else
			  {
				  tv2.setText(Html.fromHtml("<b><font color=#FF0000>"+first.get(first.size()-1)+"</font></b><b><font color=#FF0000>"+second.get(second.size()-1)+"</font></b>"));
			  }
			  
			  // A fresh Thread is made on each finish because one Thread object cannot be started
			  // twice.
			  Threadrunning_identifier=true;
			  Thread th = new Thread(finish_delay_runnable);   // you can not start a thread more than onces by this thread.start()
			  th.start();
		  }
		  @Override  
		  public void onTick(long millisUntilFinished) 
		  {			                 
              // Elapsed time in 10 ms ticks. With narration_millis = 4000 and 2500 ms left, this
              // gives (4000-2500)/10 = 150 ticks. The 10 divisor matches the countDownInterval passed to
              // MyCount.
              long ticks_passed = (narration_millis-millisUntilFinished)/10; // this is the total tick count passed
              /* counter is just number of tick between the text change
               * tick count to flip pages is onepagetime.get(counter) 
               * so only passed time tick count (ticks_passed) is exceed current page number  */
              long caption_tick = (long)(onepagetime.get(counter)*100);
      		  
              // At most one caption advances per tick. If ticks arrive late, captions catch up one
              // per tick rather than all at once.
              if(ticks_passed>=caption_tick) // ticks_passed is the total tick count passed
              {
                  System.out.println(counter+":"+first.get(counter));
                  // pageTick is a running total of caption counts. When counter+1 reaches it, the
                  // current section's last caption is on screen, and the next caption goes to the
                  // other TextView and the flipper slides.
                  if(!(counter+1==pageTick.intValue()))
                  {									
                  	if(textview_finder==true) // textview is running
      		  		{
      		  			tv.setText(Html.fromHtml("<b><font color=#ff0000>"+first.get(counter)+"</font></b><b><font color=#0000FF>"+second.get(counter)+"</font></b>"));
      		  			counter+=1;
      		  		}
      		  		else
      		  		{
      		  			tv2.setText(Html.fromHtml("<b><font color=#ff0000>"+first.get(counter)+"</font></b><b><font color=#0000FF>"+second.get(counter)+"</font></b>"));
      		  			counter+=1;
      		  		}
                	  
                  }
                  else
                  {
                	  if(textview_finder==true) // textview is running
       		  		{
       		  			tv.setText(Html.fromHtml("<b><font color=#ff0000>"+first.get(counter)+"</font></b><b><font color=#0000FF>"+second.get(counter)+"</font></b>"));
       		  			counter+=1;
       		  			// After the last caption there is nothing to preload, so there is no flip.
       		  			// counter == first.size() also keeps the get() calls in range.
       		  			if(!(counter>=first.size()))
       		  			{
       		  				tv2.setText(Html.fromHtml("<b><font color=#ff0000>"+first.get(counter)+"</font></b><b><font color=#0000FF>"+second.get(counter)+"</font></b>"));
           		  			viewflip_runningtext.showNext();
           		  			textview_finder=false;
       		  			}
       		  		}
       		  		else
       		  		{
       		  			tv2.setText(Html.fromHtml("<b><font color=#ff0000>"+first.get(counter)+"</font></b><b><font color=#0000FF>"+second.get(counter)+"</font></b>"));
       		  			counter+=1;
       		  			if(!(counter>=first.size()))
       		  			{
       		  				tv.setText(Html.fromHtml("<b><font color=#ff0000>"+first.get(counter)+"</font></b><b><font color=#0000FF>"+second.get(counter)+"</font></b>"));       		  			
           		  			viewflip_runningtext.showNext();
           		  			textview_finder=true;
       		  			}
       		  		}                	  
                	   // pageTick grows by the next section's length. With pageTicks [3,4] the
                	   // flips happen after captions 3 and 7.
                	   pageTickIndex++; // skip a timing block in terms of pageTickIndex (increment) so that the 
                	          // next pageTick will be used with next pageTickIndex
                	   if(pageTickIndex<pageTicks.size()){ // check to be sure the pageTick we
                		   // want is actually available  
						   pageTick += pageTicks.get(pageTickIndex).intValue(); // add the next 
						   									// tick to pageTick variable
                  	   }
                   }
              }
          }
		  
		}
	


	boolean Threadrunning_identifier;


	@Override
	public void adWhirlGeneric() {
		
	}


	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Focus regained while paused is ignored. onResume clears the pausing flag first.
		if(hasFocus==true && storyApp.pausing==false){
			storyApp.unlocked = true;
			if(storyApp.isIdentifier_bkaudio()==true){
				Background_audio.start_backgr_sound(bookcontent.this,storyApp);
			}
			 
			viewflip_runningtext.setDisplayedChild(0);
			pageTickIndex = 0; // so that it will start at beginning again
			// If the countdown ended while focus was away, the book moves to the next page instead
			// of replaying this one.
			if(countFinished)
			{
				gonext();
				countFinished = false;
			}
			else
			{
				// The story data is parsed again on every focus gain that does not advance the
				// page.
				Bookxml_parse bk = new Bookxml_parse(this);			
				alltiming = bk.getAllTime();
				allstory = bk.getAllStory();
				if(Narration_onoff==false){
	        			tv.setText("");
		   	     		tv2.setText("");
		   	     		ArrayList<String> onepage_tokens = Bookxml_parse.getOneFullPageStory(allstory, pagenumber_id);
		   	     		if(vf.getChildCount()>0)
		   	     		{
		   	     			vf.removeAllViews();
		   	     		}
    					for(int k=0;k<onepage_tokens.size();k++)
    					{
    						TextView txtv= new TextView(this);
    						txtv.setTextSize(20);
    						txtv.setText(Html.fromHtml("<b><font color=#0000FF>"+onepage_tokens.get(k)+" </font></b>"));
    						vf.addView(txtv);
    					}
    					if(Text_onoff==true){
    						if(Narration_onoff==true) up.setVisibility(Button.INVISIBLE);
    						else up.setVisibility(Button.VISIBLE);
    						up.setOnClickListener(new OnClickListener()
    	       	     		{
    										
    							@Override
    							public void onClick(View v) 
    							{
    								// Scrolling back stops at the first token view.
    								if(vf.getDisplayedChild()>0)
    								{
    													
    									vf.setInAnimation(AnimationUtils.loadAnimation(con,
    											R.anim.reverse_slidein));
    									vf.setOutAnimation(AnimationUtils.loadAnimation(con,
    											R.anim.reverse_slideout));
    									vf.showPrevious();
    								}											
    							}
    							
    						});
    						if(Narration_onoff==true) down.setVisibility(Button.INVISIBLE);
    						else down.setVisibility(Button.VISIBLE);
    						down.setOnClickListener(new OnClickListener()
    	       	     		{
    							@Override
    							public void onClick(View v) 
    							{									                     
    								// Scrolling forward stops at the last token view.
    								if(vf.getDisplayedChild()!=vf.getChildCount()-1)
    								{		
    									vf.setInAnimation(AnimationUtils.loadAnimation(con,
    											R.anim.slide_in));
    									vf.setOutAnimation(AnimationUtils.loadAnimation(con,
    											R.anim.slide_out));
    									vf.showNext();
    								}
    							}
    									
    						});
    					}
    					else 
    					{
    						up.setVisibility(Button.INVISIBLE);
    						down.setVisibility(Button.INVISIBLE);
    					}
				}
			else{
				onepagetime = Bookxml_parse.getOnePageTime(alltiming, pagenumber_id);
				pageTicks = Bookxml_parse.getOnePageTicks(allstory, pagenumber_id);
	        			HashMap <String,ArrayList <String>> story_divide_text = Bookxml_parse.getOnePageStory(allstory, pagenumber_id);
	        			    first = story_divide_text.get("fir");
	        			    second = story_divide_text.get("sec");
	        			narration_millis=(long)(onepagetime.get(onepagetime.size()-1)*1000);
	        		resourceId = getResources().getIdentifier((res.getString(R.string.pacname)+":raw/"+languageNarrator+pagenumber_id),null,null);
	        		if(Text_onoff==true){
	    					// Any earlier timer is cancelled so two countdowns never update the
	    					// captions together.
	    					if(my!=null)my.cancel();
	    						my = new MyCount(narration_millis,10); // counts down the page narration time in 10 ms ticks
	    							my.start();
	    	        }
	        		else text_imgbackground.setVisibility(TextView.INVISIBLE);
				if(storyApp.unlocked) Background_audio.start_narration(con,resourceId);
			}
			}
    		}
			else
			{
				// On focus loss, narration and the caption timer stop, and unlocked is cleared so
				// page-turn callbacks do not start narration.
				Background_audio.stop_narration();
	    		if(my!=null)my.cancel();
	    		Threadrunning_identifier=false;
	    		storyApp.unlocked = false;
			}
		}
}
