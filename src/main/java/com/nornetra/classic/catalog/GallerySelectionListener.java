/*
 * Reacts to a newly selected gallery flag. It shows the wrapped group's name, refilters the voice
 * list to that language, schedules one list redraw 40 ms later, and moves the zoom animation from
 * the previous flag to the new one.
 */
package com.nornetra.classic.catalog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

final class GallerySelectionListener implements AdapterView.OnItemSelectedListener {

	private Catalog catalog;
	
	GallerySelectionListener(Catalog catalog) {
		this.catalog = catalog;
	}
	
	@Override
    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
	    // A null view is ignored, which leaves both the title and the list unchanged.
	    if (v != null) {
	        // Shows the country name
	        TextView langTextView = (TextView) catalog.findViewById(R.id.country_text);
	        // Find wrapped index, changes displayed name 
	        if (position >= catalog.languageGroups.getGroupCount())
	        	position = position % catalog.languageGroups.getGroupCount(); 
	        langTextView.setText(catalog.languageGroups.getGroupName(position));

	        // Update the list
	        catalog.voiceAdapter.filterByLanguage(position);
	        
	        // Schedule a delayed repaint of the list
	        catalog.handler.removeCallbacks(catalog.refreshTask);
	        // Because the pending task is removed first, a fast scroll through many flags gives a
	        // single redraw, for the last selection.
	        catalog.handler.postDelayed(catalog.refreshTask, 40L);

	        // Apply animation
	        Animation anim = AnimationUtils.loadAnimation(catalog, R.anim.flagzoom);
	        v.startAnimation(anim);
	        if (catalog.selectedView != null) {
	        	catalog.selectedView.clearAnimation();
	        }
	        catalog.selectedView = v;
	    }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
	}
}
