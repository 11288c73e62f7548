/*
 * Main activity of the voice catalog. onCreate loads the voice list, drops duplicate and excluded
 * voices, and groups the rest by language. It then connects a wrapping flag gallery to a voice
 * list that shows three voices per row. Each gallery selection refilters the list and schedules a
 * delayed redraw through the shared handler. Buy and install taps call requestRestart, and
 * onResume then replaces this instance with a new one, so the voice data is built again; a welcome
 * dialog made from a raw text resource is shown on every creation.
 */
package com.nornetra.classic.catalog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Catalog extends Activity {
    /**
     * Holds the flag that is animating now, so its zoom can be cleared when another flag is
     * selected.
     */
    View selectedView;
    LanguageGroups languageGroups;
    VoiceListAdapter voiceAdapter;
    
    // Handles item selection in the gallery
    private GallerySelectionListener gallerySelectionListener; 
    
    /**
     * Created in the constructor, so it posts to the thread that builds the activity; the gallery
     * listener uses it to delay list refreshes.
     */
    Handler handler;
    Runnable refreshTask;
    
    /**
     * Set by the buy, purchase and install listeners; every new instance starts with it false.
     */
    private boolean restartPending;
    
    public Catalog() {
    	selectedView = null;
    	gallerySelectionListener = new GallerySelectionListener(this);
    	handler = new Handler();
    	refreshTask = new ListRefreshTask(this);
    	restartPending = false;
    }
    
    /**
     * Reads the welcome text line by line and ends each line with a newline; if an IOException
     * occurs, the initial value is returned and the reader is still closed.
     */
    private static CharSequence readTextResource(Activity act) {
    	CharSequence seq = "";
    	BufferedReader br = null;
    	try {
    		StringBuilder tmp = new StringBuilder();
    		String str;
    		br = new BufferedReader(
    				new InputStreamReader(act.getResources().openRawResource(R.raw.welcome)));

    		while ((str = br.readLine()) != null)		
    			tmp.append(str).append('\n');
    		
    		seq = tmp;
    	} catch (IOException e) { } finally {
    		closeQuietly(br);
    	}
    	return seq;
    }
    /**
     * Errors from close are ignored, and a null argument is skipped, as happens when opening the
     * reader failed.
     */
    private static void closeQuietly(Closeable cl) {
    	if (cl != null) {
    		try {
				cl.close();
			} catch (IOException e) { }
    	}
    }
    
    private void openUrl(String url) {
	    Uri uriUrl = Uri.parse(url);
	    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
	    startActivity(launchBrowser);
    }
    
    /**
     * Only records the request; the restart itself happens in onResume, after the external screen
     * returns.
     */
    public final void requestRestart() {
    	restartPending = true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);   
        VoiceLoader loader = null;
        try {
        	loader = new VoiceLoader(this);     	
        } catch (IOException e) {
        	e.printStackTrace();
        }
          
        TextView titleText = (TextView)findViewById(R.id.titleView);
        titleText.setText("Acme Classic TTS supports a wide range of high quality voices. Select your language, tap a photo to hear an example, and purchase your preferred voices.");
        
        @SuppressWarnings("unchecked")
		ArrayList voices = loader.loadVoices();
        
        // Remove duplicate voices; this also copies the working list,
        // so the original is left unchanged
        ArrayList currVoices = new ArrayList();
        // contains uses VoiceInfo.equals, so two entries are duplicates when their voice id and
        // language match; the first occurrence is kept and the order is preserved.
        for (int i = 0; i < voices.size(); i++) {
        	VoiceInfo nextVoice = (VoiceInfo)voices.get(i);
        	if (!currVoices.contains(nextVoice)) {
        		currVoices.add(nextVoice);
        	}        		
        }
        
        // Excluded voices are removed from the deduplicated copy before grouping, so they appear
        // in neither the gallery nor the list.
        VoiceFilter.removeExcludedVoices(currVoices, this);

        // The gallery is later selected at the group count times 100 plus the USA group's index,
        // which is 0 when no group matches; with 12 groups and the match at 4 this gives 1204, and
        // 1204 % 12 maps back to group 4.
        Gallery gallery = (Gallery) findViewById(R.id.countryGallery);
        gallery.setUnselectedAlpha(0.5F);
        gallery.setSpacing(3);
        
        languageGroups = new LanguageGroups(currVoices);
        gallery.setAdapter(new FlagGalleryAdapter(this, languageGroups));
        gallery.setOnItemSelectedListener(gallerySelectionListener);

        ListView listView = (ListView) findViewById(R.id.list);
        
        // The adapter receives the same list the groups were built from and filters it for each
        // selected language.
        voiceAdapter = new VoiceListAdapter(
        		this, 
        		languageGroups, 
        		currVoices,
        		this);
        
        listView.setAdapter(voiceAdapter);
        listView.setFocusable(false);

        // Start in the US, if it exists
        int startIndex = LanguageGroups.indexOfRegion("USA", languageGroups);
        // offset by a substantial amount so users can scroll left
        gallery.setSelection(languageGroups.getGroupCount()*100 + startIndex);

		// The dialog's message is the raw welcome text; its positive button's listener does
		// nothing, and because the dialog is cancelable it also closes on back.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
	
		alert.setTitle(R.string.welcome_title);
		alert.setPositiveButton(R.string.PositiveButton, new DialogDismissListener(this));
	
		alert.setCancelable(true);
		
		alert.setMessage(readTextResource(this));
		
		alert.create().show();    
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
    
    /**
     * The four help items open web pages and report the item as handled; any other item goes to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean finished = true;
    	switch (item.getItemId()) {
        case R.id.howto_item:
        	openUrl("http://catalog-help.example/how-to-use/");
            break;
        case R.id.gallery_item:
        	openUrl("http://catalog-help.example/gallery/");
            break;
        case R.id.faq_item:
        	openUrl("http://catalog-help.example/faq/");
            break;
        case R.id.support_item:
        	openUrl("http://catalog-help.example/testimonials/");
            break;            
        default:
        	finished = super.onOptionsItemSelected(item);
        }
    	return finished;
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		
		// Restart the catalog after a purchase or install was started
		if (restartPending) {
			// finish comes before the new instance starts, so this catalog leaves the back stack;
			// the new one rebuilds the voices and reads the installed states again in onCreate.
			finish();
			startActivity(new Intent(this, Catalog.class));
		}
	}
	
	
}
