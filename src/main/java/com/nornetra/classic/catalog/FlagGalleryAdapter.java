/*
 * Supplies flag images for the language gallery as an endless strip. It reports Integer.MAX_VALUE
 * items, maps each position onto a language group by modulo, and loads the drawable named after
 * that group. Items and ids carry no data, so selection handling works from the position alone.
 */
package com.nornetra.classic.catalog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class FlagGalleryAdapter extends BaseAdapter {

    private Context context;
    private LanguageGroups languageGroups;

    public FlagGalleryAdapter(Context context, LanguageGroups groups) {
        this.context = context;
        languageGroups = groups;
    }
    
    // A hack to provide the illusion of circularity.
    public final int getCount() {
    	return Integer.MAX_VALUE;
    }

    public final Object getItem(int index) {
        return null;
    }

    public final long getItemId(int index) {
        return 0;
    }

    /**
     * Positions at or above the group count wrap; with 12 groups, position 1204 maps to group 4,
     * and positions below the count are used as they are.
     */
    public final View getView(int index, View convertView, ViewGroup parent) {
    	// Apply wraparound
    	if (index >= languageGroups.getGroupCount())
    		index = index % languageGroups.getGroupCount();
    	
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(context);
        }
    	
        // Turn the group name into a drawable name: lower case,
        // spaces replaced by underscores, prefixed with svox_
        String langTag = languageGroups.getGroupName(index).toLowerCase().replace(' ', '_');
    	
        // For example, the group name "New Language" becomes the drawable svox_new_language in
        // this package; getIdentifier returns 0 when no such drawable exists.
        int flagId = view.getResources().getIdentifier(
                context.getPackageName() + ":drawable/svox_" + langTag,null,null);
        view.setImageResource(flagId);

        // 50 by 34 density-independent pixels are converted to pixels and truncated; at a density
        // of 1.5 this gives 75 by 51.
        int widthP = (int) TypedValue.applyDimension(
        		TypedValue.COMPLEX_UNIT_DIP, 50f, context.getResources().getDisplayMetrics());
        int heightP = (int) TypedValue.applyDimension(
        		TypedValue.COMPLEX_UNIT_DIP, 34f, context.getResources().getDisplayMetrics());

        Gallery.LayoutParams params = new Gallery.LayoutParams(widthP, heightP);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setBackgroundResource(R.drawable.voicelistbackground);
        return view;
    }
}
