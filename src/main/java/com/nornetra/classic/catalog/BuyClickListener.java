/*
 * Opens the market details page of the tapped voice's language pack, marks the catalog to restart
 * when it resumes, and stops and releases any demo player.
 */
package com.nornetra.classic.catalog;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

final class BuyClickListener implements View.OnClickListener {
	private VoiceListAdapter adapter;
	BuyClickListener(VoiceListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override	
    public final void onClick(View v) {
            // The button's tag is the VoiceInfo that the adapter set when it bound this cell.
            VoiceInfo vi = (VoiceInfo) v.getTag();
            String langPkg = vi.getVoiceId();
            // The referrer text begins with '&', so it is appended as a second query parameter
            // after the id.
            String marketUri = "market://details?id=com.nornetra.classic.langpack."+langPkg+ReferrerParams.buildReferrerQuery();
            Uri uri = Uri.parse(marketUri);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            adapter.context.startActivity(intent);
            Log.d("Acme Catalog", "Buy button pressed:" + marketUri);
            adapter.catalog.requestRestart();
            if (adapter.mediaPlayer != null) {
            	adapter.mediaPlayer.stop();
            	adapter.mediaPlayer.release();
            }
    }
}
