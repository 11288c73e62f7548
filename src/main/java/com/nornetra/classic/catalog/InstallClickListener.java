/*
 * Opens the preview activity inside the installed language pack of the tapped voice, using an
 * explicit class name built from the voice id. It then marks the catalog to restart on resume, and
 * stops and releases any demo player.
 */
package com.nornetra.classic.catalog;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class InstallClickListener implements View.OnClickListener {
	private VoiceListAdapter adapter;
	InstallClickListener(VoiceListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override	
    public final void onClick(View v) {
            VoiceInfo vi = (VoiceInfo) v.getTag();
            String langPkg = vi.getVoiceId();
            Intent i = new Intent();
            // Both the package and the class come from the voice id: the package is the pack
            // prefix plus the id, and the class is that package plus .SvoxPreview.
            i.setClassName("com.nornetra.classic.langpack."+langPkg, "com.nornetra.classic.langpack."+langPkg+".SvoxPreview");
            adapter.context.startActivity(i);
            Log.d("Acme Catalog", "Open installer");
            adapter.catalog.requestRestart();
            // The player is stopped and released but stays set, so the next demo tap still resets its icon.
            if (adapter.mediaPlayer != null) {
            	adapter.mediaPlayer.stop();
            	adapter.mediaPlayer.release();
            }
    }
}
