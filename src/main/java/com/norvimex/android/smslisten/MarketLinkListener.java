/*
 * Opens a market search for the com.norvimex.android.tts package when its view is clicked,
 * launching from the LanguageSetting activity.
 */
package com.norvimex.android.smslisten;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarketLinkListener implements View.OnClickListener {

    private LanguageSetting settings;

    MarketLinkListener(LanguageSetting settings) {
	this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
	Uri uri = Uri.parse("market://search?q=pname:com.norvimex.android.tts");
	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	settings.startActivity(intent);
    }

}
