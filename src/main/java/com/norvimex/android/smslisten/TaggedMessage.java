/*
 * Serializable message that holds a label, a text and an extra string taken from the time
 * argument. Its display form adds a prefix chosen by a stored preference.
 */
package com.norvimex.android.smslisten;

import android.content.Context;

import java.io.Serializable;

public final class TaggedMessage implements Serializable {

	public TaggedMessage(String label, String text, String timeStr) {
		super();
		this.label = label;
		this.text = text;
		this.extra = timeStr;
	}

	public final String getLabel() {
		return this.label;
	}

	public final String toDisplayString(Context context) {
		StringBuilder sb = new StringBuilder();
		String prefix = "";
		String beginText = label;
		int btReceivedIndex = AppPreferences.getBtReceived(context);

		// 0: no prefix, 1: configured begin text, 2: the label itself
		if (btReceivedIndex == 1) {
			prefix = AppPreferences.buildBeginText(context, beginText) + ": ";
		} else if (btReceivedIndex == 2) {
			prefix = label + ": ";
		}

		// For example, index 2 with label "A" and text "hi" gives "A: hi". Any index other than 1
		// or 2 leaves the text without a prefix.
		sb.append(prefix).append(this.text);
		return sb.toString();
	}

	public final String getText() {
		return this.text;
	}

	public final String getExtra() {
		return this.extra;
	}

	private String label;
	private String text;
	private String extra;
}
