package com.nornetra.classic.catalog;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads the voice list shipped as the asset voices.csv: one voice a line, nine comma-separated
 * fields in the order of the VoiceInfo constructor (label, displayName, fcountryCode, variant,
 * countryCode, language, imageName, tag, voiceId). Blank lines and lines starting with '#' are
 * skipped.
 */
public final class VoiceLoader {

    private static final String VOICE_LIST = "voices.csv";
    /**
     * Must equal the VoiceInfo constructor's argument count. A line with more or fewer fields is
     * dropped by loadVoices without notice.
     */
    private static final int FIELD_COUNT = 9;

    private Context context;
    // The raw lines of the voice list, read once by the constructor
    private ArrayList lines;

    /**
     * Reads the whole list up front, so a missing or unreadable asset shows here as an IOException.
     */
    public VoiceLoader(Context context) throws IOException {
    	this.context = context;
    	lines = new ArrayList();
    	// The asset is decoded as UTF-8, whatever the platform's default charset.
    	BufferedReader br = new BufferedReader(
    			new InputStreamReader(context.getAssets().open(VOICE_LIST), "UTF-8"));
    	try {
    		String str;
    		while ((str = br.readLine()) != null)
    			lines.add(str);
    	} finally {
    		// The finally closes the reader and the asset stream under it even when readLine
    		// throws; the IOException still reaches the caller.
    		br.close();
    	}
    }

    /**
     * Returns one VoiceInfo per entry, in file order; a line without exactly nine fields is
     * skipped. Fields are trimmed and may be empty, never null.
     */
    public final ArrayList loadVoices() {
        ArrayList voices = new ArrayList();
        for (int i = 0; i < lines.size(); i++) {
        	// Trimming first means an indented '#' line still counts as a comment.
        	String line = ((String) lines.get(i)).trim();
        	if (line.length() == 0 || line.startsWith("#"))
        		continue;
        	// -1 keeps trailing empty fields
        	String[] f = line.split(",", -1);
        	// A field with a comma in it splits into ten fields, so the whole voice is dropped.
        	if (f.length != FIELD_COUNT)
        		continue;
        	for (int j = 0; j < f.length; j++)
        		f[j] = f[j].trim();
        	voices.add(new VoiceInfo(context, f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8]));
        }
        return voices;
    }
}
