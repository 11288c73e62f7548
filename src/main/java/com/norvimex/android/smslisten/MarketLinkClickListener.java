/*
 * Opens a market search for the text-to-speech engine package through an ACTION_VIEW intent; if no
 * installed app handles the market scheme, startActivity throws ActivityNotFoundException.
 */
package com.norvimex.android.smslisten;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarketLinkClickListener implements View.OnClickListener {
	private MessageReadActivityZh activity;

	MarketLinkClickListener(MessageReadActivityZh activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Uri uri = Uri.parse("market://search?q=pname:com.norvimex.android.tts");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
}
