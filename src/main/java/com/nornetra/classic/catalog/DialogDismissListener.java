/*
 * Positive-button listener of the welcome dialog; it does nothing itself, and the dialog closes
 * after the click.
 */
package com.nornetra.classic.catalog;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener  {
	@SuppressWarnings("unused")
	private Catalog catalog;
	DialogDismissListener(Catalog catalog) {
		this.catalog = catalog;
	}


	@Override
	public final void onClick(DialogInterface dialog, int whichButton) { }
}
