/*
 * Reads the book XML raw resource named by StoryApplication.bookXML and splits each page element's
 * text into timing lines and story lines, stored by page position. The static helpers take one
 * page's lines from those maps. Timing lines become sorted unique seconds. Story lines become
 * word-by-word split pairs, joined line pairs, or word counts per pair of lines. A caller builds
 * an instance first, then passes getAllTime or getAllStory and a page number to a helper.
 */
package com.syveren.library;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Bookxml_parse {
	
	/**
	 * Keyed by the page's position j inside its book element, so a later book element with the
	 * same positions overwrites earlier entries.
	 */
	HashMap<Integer,ArrayList<String>> Timing=new HashMap<Integer, ArrayList<String>>();
	HashMap<Integer,ArrayList<String>> Story_Line=new HashMap<Integer,ArrayList<String>>();
	

	
	public Bookxml_parse(Context con) {
		
		
		// Any parse or resource failure is caught silently, leaving both maps empty or holding
		// only the pages read before the failure.
		try {
			//get a factory
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		
			//get a new instance of parser
			DocumentBuilder db = dbf.newDocumentBuilder();
		
			//parse the xml file and get the dom object
			
			String id =(con.getResources().getString(R.string.pacname)) + ":raw/"+StoryApplication.bookXML;
			
			Document doc = db.parse(con.getResources().openRawResource(con.getResources().getIdentifier(id, null, null)));
		    
		    NodeList nl = doc.getElementsByTagName("book");
		    	
			for (int i = 0; i < nl.getLength(); i++) {
				 Element book_entry = (Element) nl.item(i);
				 
				 NodeList pages = book_entry.getElementsByTagName("page");
			     for (int j = 0; j < pages.getLength(); j++) {
					 Element page_entry = (Element) pages.item(j);
					 // Only the first child's value is read, so a page's text must be a single
					 // text node; it is split on newlines, and each line is trimmed.
					 String nodecontent=page_entry.getFirstChild().getNodeValue();
					 String nodeline[] = nodecontent.split("\n");//each page each array
					 ArrayList<String> page = new ArrayList<String>();
					 for(int k=0;k<nodeline.length;k++){
							
						String chk=nodeline[k].trim();							
						if(!chk.equals("")){
							page.add(chk);	
							}//skip empty lines
					  }
					 
					 // lines alternate between timing and story text
					 ArrayList<String> time=new ArrayList<String>();
					 ArrayList<String> story=new ArrayList<String>();
					 for(int m=0;m<page.size();m++){
						 // After blank lines are dropped, even positions are timing lines and odd
						 // positions are story lines; five lines give three timing entries and two
						 // story entries.
						 if(m%2==0){
							 time.add(page.get(m));
						 }
						 else{
							 story.add(page.get(m));
						 }					
					 }	 
					Timing.put(j,time);
					Story_Line.put(j, story);
							  
				  }
			}
			   
		} catch(Exception e) {
		}
	}
	
	public HashMap<Integer, ArrayList<String>> getAllTime() {
		return Timing;
	}
	public HashMap<Integer, ArrayList<String>> getAllStory() {
		return Story_Line;
	}

	public static ArrayList<Float> getOnePageTime(HashMap<Integer, ArrayList<String>> timehash, int pgno) {
		ArrayList<Float> onepagetime=new ArrayList<Float>();
		ArrayList<String> strt=timehash.get(pgno);
		
		for(int k=0;k<strt.size();k++){
					
			String str=strt.get(k);
			
			// Spaces become '#' separators, commas become decimal points and letters are removed;
			// "[0:05,5] 12" becomes tokens "[0:05.5]" and "12".
			str=str.replace(" ", "#");
			str=str.replace(",", ".");
			str=str.replaceAll("[a-zA-Z]", "");			
					    	
			
	      while(str.contains("##"))
	    	str=str.replace("##", "#");
	     	    		    
	    String[] newstr=str.split("#");
	      
	    
	   
		 for(int j=0;j<newstr.length;j++){
			 // A bracketed token loses its first and last characters; "m:s" becomes min*60+sec, so
			 // "[1:02.5]" gives 62.5 and "[3]" gives 3.0.
			 if(newstr[j].startsWith("[")){
				 String unbracketed=newstr[j].substring(1, newstr[j].length()-1);
				 if(unbracketed.contains(":")){
					 String[] tmp=unbracketed.split(":");
					 Float sec=Float.parseFloat(tmp[1]);
					 int min=Integer.parseInt(tmp[0]);
					 onepagetime.add(sec+(min*60));						 
				 }
				 else
                 {
                    Float sec=Float.parseFloat(unbracketed);
                    onepagetime.add(sec);
                 }
			
			}
		  
		 else{
		     if(newstr[j].contains(":")){
			 String[] tmp=newstr[j].split(":");
			 Float sec=Float.parseFloat(tmp[1]);
			 int min=Integer.parseInt(tmp[0]);
			 onepagetime.add(sec+(min*60));
		     	}
		     else{
				    Float sec=Float.parseFloat(newstr[j]);
				    onepagetime.add(sec);
				    }
		       }
					
			 }
		
		}
	  
	  	
    // The HashSet drops repeated times and the sort makes the list ascending, so two lines both
    // holding 3.0 yield one entry.
    HashSet<Float> hashSet = new HashSet<Float>(onepagetime);
    ArrayList<Float> arrayList = new ArrayList<Float>(hashSet);
    Collections.sort(arrayList);
	
	return arrayList;
	}
	
	/**
	 * Under "fir" and "sec", returns parallel lists that split the text of two consecutive story
	 * lines at each word boundary. For lines "Hi there" and "Bye", cont is "Hi there <br>Bye ",
	 * and the entries are "Hi " / " there <br>Bye ", then "Hi there " / " <br>Bye ", then the
	 * whole text / " ".
	 */
	public static HashMap<String, ArrayList<String>> getOnePageStory(HashMap<Integer, ArrayList<String>> timehash, int pgno) {
		
		//this will return two pages of story line for any given page number.
		
		HashMap<String, ArrayList<String>> twopage = new HashMap<String, ArrayList<String>>();
		
		ArrayList<String> onepagestory=new ArrayList<String>();
		ArrayList<String> firstpage=new ArrayList<String>();
		ArrayList<String> secondpage=new ArrayList<String>();
		boolean carriage_ret=true;
		
		String cont="";
		int f=0;
		ArrayList<String> strt=timehash.get(pgno);
		String tmp="";
		String key="~";
		
		for(int k=0;k<strt.size();k++){
			tmp=strt.get(k);
			// The appended "~" becomes its own token marking the end of a line. "#..." becomes
			// "~..." so an ellipsis stays joined to the word before it, and "@" is split into
			// separate tokens that are stripped later.
			tmp=tmp+" "+key; // to get carriage return at the end of each string
			tmp=tmp.replace(" ", "#");
			tmp=tmp.replace("@", "@#@");
			tmp=tmp.replace("#...", "~...");
	        while(tmp.contains("##"))
	        tmp=tmp.replace("##", "#");
	        if(tmp.startsWith("...")==true)
	        	tmp=tmp.replaceFirst("#", "~");
			String[] newstr=tmp.split("#");
			
			for(int i=0;i<newstr.length;i++){
				String tem=newstr[i].trim();
				if(!tem.equals("")){
					tem=tem.replace("@ ","");
					onepagestory.add(tem);
				}
				
			}

		}
		
	
	
		//=====================================to check if there is carriage return
		
	
		int sentc1_end=0;
		// Builds the first chunk: the first "~" adds "<br>" and flips carriage_ret to false; the
		// second "~" flips it back and stops, so cont holds exactly two lines.
		for(;sentc1_end<onepagestory.size();sentc1_end++){
			
			if(onepagestory.get(sentc1_end).equals(key)){
						if(carriage_ret==false)
						{
							if(carriage_ret==true){
								carriage_ret=false;
							}
							else
								carriage_ret=true;
							break;
						}
						cont=cont+"<br>";
						if(carriage_ret==true){
							carriage_ret=false;
						}
						else
							carriage_ret=true;
			}
			else{
				//for each word in the selected page
				cont=cont+onepagestory.get(sentc1_end)+" ";
				}
		}
		
		// each pass moves the split point one word further; when the current
		// content is used up, the next two lines are loaded
		int g=sentc1_end+1;
		boolean space=false;
		boolean carriage=carriage_ret;
		int j=0;
		// j counts both split entries and reloads, so the loop runs once per token of the page.
		while(j<onepagestory.size()){
			space=true;
			// Finds the next space at or after f and moves f just past it; when f is already at
			// the end, nothing is scanned, space stays true, and the next two lines are loaded.
			for(int m=f;m<cont.length();m++){
			    space=false;
				if(cont.charAt(m)==' '){
					 f=m+1;
					 m=cont.length();
					
				}
			}
				
			if(space){
				f=0;
				cont="";
				
				for(;g<onepagestory.size();g++)
				
				{
					if(onepagestory.get(g).equals(key))
					{
						if(carriage==false)
						{
							if(carriage==true){
								carriage=false;
							}
							else
								carriage=true;
							break;
						}
						cont=cont+"<br>";
						if(carriage==true){
							carriage=false;
						}
						else
							carriage=true;
										
						}
					else
					cont=cont+onepagestory.get(g)+" ";
					}
				g++;
				j++;
            }
			else{
				// The text before f becomes the already-read part and the rest becomes the
				// remaining part; "~" markers turn back into spaces and "@" markers are removed
				// from both.
				String firstpg=cont.substring(0,f);
			    String secondpg=cont.substring(f);
			
			    firstpg=firstpg.replace("~", " ");
			    secondpg=secondpg.replace("~", " ");
			    String secondpgv=" "+secondpg;
			    firstpg=firstpg.replace("@ ","");
			    secondpgv=secondpgv.replace("@ ","");
			    firstpg=firstpg.replace(" @","");
			    secondpgv=secondpgv.replace(" @","");
			    firstpg=firstpg.replace("@","");
			    secondpgv=secondpgv.replace("@","");
			    
			    firstpage.add(firstpg);//ordered string
	     	    secondpage.add(secondpgv);//ordered string
	    
				j++;

	   }

	}
		

		twopage.put("fir", firstpage);
		twopage.put("sec", secondpage);
		
	  return twopage;
  }
	
	public static ArrayList<String> getOneFullPageStory(HashMap<Integer, ArrayList<String>> timehash, int pgno) {

		//joins every two story lines into one entry, separated by a line break
		
		ArrayList<String> onepagestory=new ArrayList<String>();
		boolean carriage_ret=true;
		
		ArrayList<String> strt=timehash.get(pgno);
		String tmp="";
		
		for(int k=0;k<strt.size();k++){
			
			if(carriage_ret==true){
				// Pairs lines as "A <br>B"; an odd last line stands alone with a trailing " <br>",
				// so lines A, B, C give "A <br>B" and "C <br>".
				if(k+1<strt.size())
				{
					tmp=strt.get(k)+" <br>";
					k++;
					tmp = tmp+strt.get(k);
				}
				else
					tmp=strt.get(k)+" <br>";
				}
			else{
				tmp = strt.get(k);
				if(carriage_ret==true){
					carriage_ret=false;
				}
				else
					carriage_ret=true;
				}
			
			// Restores the spaces that "~" stood for and removes "@" markers, as getOnePageStory
			// does.
			tmp=tmp.replace("~", " ");
			tmp=tmp.replace("@", "");
			onepagestory.add(tmp);
			}
		
		return onepagestory;
		}
	
	/**
	 * Counts tokens per story line with the same separators as getOnePageStory, except that "@" is
	 * treated as a space and no line marker is added. Counts are then summed in pairs to match the
	 * two-line grouping: token counts 3, 2, 4 give [5, 4].
	 */
	public static ArrayList<Integer> getOnePageTicks(HashMap<Integer, ArrayList<String>> timehash, int pgno) {
		ArrayList<Integer> scr_ticks=new ArrayList<Integer>();
		ArrayList<Integer> sum_ticks=new ArrayList<Integer>();
		ArrayList<String> strt=timehash.get(pgno);
		String tmp="";
		for(int k=0;k<strt.size();k++){
		    tmp=strt.get(k);
			tmp=tmp.replace(" ", "#");
			tmp=tmp.replace("@", "#");
			tmp=tmp.replace("#...", "~...");
			while(tmp.contains("##"))
		       tmp=tmp.replace("##", "#");
			if(tmp.startsWith("...")==true)
	        	tmp=tmp.replaceFirst("#", "~");
			String[] newstr=tmp.split("#");
			scr_ticks.add(newstr.length);
		  }
        for(int k=0;k<scr_ticks.size();k++){
        	if(k+1<scr_ticks.size())
        		{
        		int tmpv=scr_ticks.get(k)+scr_ticks.get(k+1);
        	    sum_ticks.add(tmpv);  
        	    k++;
        		}
        	else
        		sum_ticks.add(scr_ticks.get(k));		
        }
		return sum_ticks;
		}

}
