/*
 * Multi-choice dialog handler that sets or clears the clicked item's bit in the preference's day
 * mask, so item positions must follow the Monday-first bit order.
 */
package com.norvimex.android.smslisten;

import android.content.DialogInterface;

final class RepeatChoiceClickListener implements
		android.content.DialogInterface.OnMultiChoiceClickListener {

	RepeatChoiceClickListener(RepeatPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		this.preference.days.setDay(which, isChecked);
	}

	private RepeatPreference preference;
}
