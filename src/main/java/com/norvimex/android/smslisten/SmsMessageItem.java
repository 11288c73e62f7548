/*
 * One received SMS, serializable so a list of them can travel in an intent extra, and turned into
 * speech text by formatForSpeech.
 */
package com.norvimex.android.smslisten;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.Serializable;

public final class SmsMessageItem implements Serializable {

    private boolean nameSet = false;

    private String sender;

    private String body;

    private String senderName;

    public SmsMessageItem() {

    }

    public SmsMessageItem(String sender, String body) {
	this.sender = sender;
	this.body = body;
    }

    public final String getSender() {
	return sender;
    }

    /**
     * The sender prefix appears only after setSenderName, and a null or empty name falls back to
     * the raw sender. E.g. with a contact name set: begin text for it, two spaces, then the body;
     * with no name set: the body alone, or empty text in sender-only mode.
     */
    public final String formatForSpeech(Context context) {
	boolean senderOnlyMode = PreferenceManager.getDefaultSharedPreferences(
		context).getBoolean(
		"senderOnlyMode", false);
	if (!senderOnlyMode) {
	    return nameSet ? (senderName == null || "".equals(senderName) ? AppPreferences
		    .buildBeginText(context, sender)
		    : AppPreferences.buildBeginText(context, senderName))
		    + "  " + body
		    : body;
	} else {
	    return nameSet ? (senderName == null || "".equals(senderName) ? AppPreferences
		    .buildSenderText(context, sender)
		    : AppPreferences.buildSenderText(context, senderName))
		    : "";

	}
    }

    public final void setSenderName(String name) {
	this.senderName = name;
	nameSet = true;
    }

}
