package com.nornetra.classic.catalog;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * This class handles removing voices the catalog should not display.
 */
public final class VoiceFilter {
    /**
     * Removes voices listed in the svox.dat asset from the given list in place; any read or parse
     * error is logged and the list is left as it was.
     */
    public static void removeExcludedVoices(ArrayList voices, Context context) {
        InputStreamReader is = null; 
        try {
        	is = new InputStreamReader(context.getAssets().open("svox.dat"));
        	BufferedReader br = new BufferedReader(is);  
        	// The first line holds ';'-separated voice ids; ids after the first field are excluded
        	String[] blacklist = br.readLine().split(";");
        	br.close();
            // Index 0 is skipped because the first field is not a voice id.
            for (int i = 1; i < blacklist.length; i++) {
                // Iterates backwards so removing an element does not shift entries still to be
                // checked.
                for (int j = voices.size()-1; j >= 0; j--) {
                	if (((VoiceInfo)voices.get(j)).getVoiceId().equals(blacklist[i]))
                		voices.remove(j);
                }
            }

        } catch (Exception ex) {
        	ex.printStackTrace();
        }        
    }
}
