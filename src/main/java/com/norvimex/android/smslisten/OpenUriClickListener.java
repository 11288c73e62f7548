/*
 * Dialog button handler that hands the stored URI to whichever app handles ACTION_VIEW; the index
 * of the pressed button is ignored.
 */
package com.norvimex.android.smslisten;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUriClickListener implements
		DialogInterface.OnClickListener {

	OpenUriClickListener(FeaturesBuyActivation activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(Intent.ACTION_VIEW, this.uri);
		activity.startActivity(i);
	}

	private FeaturesBuyActivation activity;
	private Uri uri;
}
