package com.norvimex.android.smslisten;

import android.content.DialogInterface;

/**
 * Dialog button handler that does nothing. Its switch has only a default branch that breaks, so
 * every button value is ignored.
 */
final class DialogDismissListener implements android.content.DialogInterface.OnClickListener{

	private FeaturesActivation activation;
	
	DialogDismissListener(FeaturesActivation activation) {
		this.activation = activation;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        default:
            break;
        }
	}

}
