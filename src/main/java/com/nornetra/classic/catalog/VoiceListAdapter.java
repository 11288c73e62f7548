/*
 * Fills the voice list for the selected language, three voices per list row. filterByLanguage
 * builds the visible subset from the full list. getCount and getView then slice that subset in
 * threes, reusing a horizontal row of three cell views whose holders are kept in the row's tags.
 * The adapter also holds the state the click listeners share: the context, the catalog, the single
 * demo player and the icon shown as playing. filterByLanguage resets the player and icon when the
 * language changes.
 */
package com.nornetra.classic.catalog;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * This adapter handles displaying the list of voices for a given language.
 */
public final class VoiceListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    // Holds all voices
    private ArrayList voices;
    // A filtered view onto the voices list
    private ArrayList visibleVoices = new ArrayList();

    private LanguageGroups languageGroups;
    /**
     * The demo player in use; set by the demo listener or the remote loader, and released by a
     * later demo tap or a language change.
     */
    MediaPlayer mediaPlayer;
    /**
     * The icon currently showing the active play image; null when no demo is playing or loading.
     */
    ImageView playingView;
    
    
    /**
     * Called when a "buy" button is clicked.
     */
    private OnClickListener buyListener = new BuyClickListener(this);

    /**
     * Called when a "purchase" button is clicked. Currently points
     * to same intent as "Buy" button.
     */
    private OnClickListener purchaseListener = new PurchaseClickListener(this);

    /**
     * Called when an "Installed" button is clicked; opens the
     * language pack's preview.
     */
    private OnClickListener installedListener = new InstallClickListener(this);
    
    /**
     * Called when a demo icon is clicked.
     */
    OnClickListener demoListener = new DemoPlayClickListener(this);

    /**
     * Attached to flags, so that tapping a flag acts like tapping the demo icon stored in the
     * flag's tag.
     */
    private OnClickListener forwardingListener = new DemoForwardClickListener(this);

    Context context;
    
    Catalog catalog;

    /**
     * Parameters for rows in the table.
     */
    private LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    
    public VoiceListAdapter(Context context, LanguageGroups groups, ArrayList voices, Catalog catalog) {
        inflater = LayoutInflater.from(context);
        languageGroups = groups;
        this.voices = voices;
        this.context = context;
        this.catalog = catalog;        
    }
    
    /**
     * Runs once for each cell when a row is inflated. It finds the cell's views, bolds the title,
     * and attaches listeners that read the voice from view tags at click time. Recycled cells
     * therefore need no new listeners, except the buy button, which bindHolder sets on each bind.
     */
    private void initHolder(VoiceRowHolder holder, View rowView) {
    	holder.title = (TextView) rowView.findViewById(R.id.voicetitle);
    	holder.flagView = (ImageView) rowView.findViewById(R.id.flag);
    	holder.demoIcon = (ImageView) rowView.findViewById(R.id.demoplay);
    	holder.title.setTypeface(null, Typeface.BOLD);
    	
        holder.buyButton = (Button) rowView.findViewById(R.id.buybutton);
        // Set up listener
        
        holder.buyButton.setOnClickListener(buyListener);
        holder.buyButton.setTextSize(12.0F);
        holder.demoIcon.setOnClickListener(demoListener);
        holder.flagView.setOnClickListener(forwardingListener);
        holder.rowView = rowView;
        // Every cell shares this one params object; weight 1 makes the three cells of a row split
        // any spare width equally.
        rowParams.weight = 1;
        holder.rowView.setLayoutParams(rowParams);
    }
    
    private void bindHolder(VoiceRowHolder holder, VoiceInfo voice) {
        if (voice != null) {
            // A voice that is not installed gives state 1, with Buy and the market listener; an
            // installed voice gives state 2, with Installed and the preview listener. The listener
            // is set on every bind because a recycled cell may have shown a voice in the other
            // state.
            int buyState = 0;

            if (voice.isInstalled())
                buyState = 2;
            else
                buyState = 1;

            if (buyState == 1) {
                holder.buyButton.setText("Buy");
                holder.buyButton.setBackgroundResource(R.drawable.svox_buybutton);
                holder.buyButton.setEnabled(true);
                holder.buyButton.setOnClickListener(buyListener);
            }
            if (buyState == 2) {
                holder.buyButton.setText("Installed");
                holder.buyButton.setBackgroundResource(R.drawable.svox_buybutton);
                holder.buyButton.setEnabled(true); // Change this to false to gray out
                holder.buyButton.setOnClickListener(installedListener);
            }

            // Set 'buy' tag
            holder.buyButton.setTag(voice);

            // Set demo tag; this allows any of the icon images to load the file
            holder.demoIcon.setTag(voice);
            // The flag is tagged with the demo icon rather than the voice, and the forwarding
            // listener relies on this.
            holder.flagView.setTag(holder.demoIcon);

            holder.title.setText(voice.getDisplayName());

            // getIdentifier yields 0 when no drawable named svox_ plus the voice's image name
            // exists.
            int flagId = holder.flagView.getResources().getIdentifier(
                    context.getPackageName()+":drawable/svox_"+voice.getImageName(),null,null);
            holder.flagView.setImageResource(flagId);

            // The grey play icon appears only when a bundled or remote demo exists; otherwise the
            // icon is blanked.
            if (voice.getDemoResId() != 0 || voice.getDemoUrl() != null) {
                holder.demoIcon.setImageResource(R.drawable.svox_greyplaybutton);
            } else {
                holder.demoIcon.setImageBitmap(null);
            }
            holder.rowView.setVisibility(View.VISIBLE);
        } else {
            // A null voice fills each empty cell of the last row, and those cells are hidden with
            // GONE.
            holder.rowView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Builds a new list rather than clearing the old one, and matches the group name
     * case-insensitively; the index must already be wrapped into the group range.
     */
    public final void filterByLanguage(int index) {
        visibleVoices = new ArrayList();
        String langName = languageGroups.getGroupName(index);
        
        for (int i = 0; i < voices.size(); i++) {
            if (((VoiceInfo) voices.get(i)).getLanguage().equalsIgnoreCase(langName)) {
                visibleVoices.add(voices.get(i));
            }
        }
        
        // When the language group changes, stop and release any old
        // MediaPlayers. This will recycle memory.
        if (playingView != null) {
        	playingView.setImageResource(R.drawable.svox_greyplaybutton);
        	playingView = null;
        	if (mediaPlayer != null) {
        		mediaPlayer.release();
        		mediaPlayer = null;
        	}
        }
    }
    
    @Override
    public final int getCount() {
    	// For example, 7 visible voices give ceil(7/3.0) = 3 rows, and no visible voices give 0
    	// rows.
    	return (int)Math.ceil(visibleVoices.size()/3.0);
    }

    @Override
    // Returns the position itself
    public final Object getItem(int index) {
        return index;
    }

    @Override
    public final long getItemId(int index) {
        return index;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
    	
    	// index*3 is below the visible size because index is less than getCount; the second and
    	// third voices fall back to null past the end. With 7 voices, row 2 gets voice 6 and two
    	// nulls.
    	VoiceInfo voice1 = (VoiceInfo) visibleVoices.get(index *3);
    	VoiceInfo voice2 = visibleVoices.size() > index*3 + 1 ? 
    			(VoiceInfo) visibleVoices.get(index *3+1) : null;
    	VoiceInfo voice3 = visibleVoices.size() > index*3 + 2 ? 
    			(VoiceInfo) visibleVoices.get(index *3+2) : null;
    	
    	VoiceRowHolder holder1, holder2, holder3;
        View holderView;
        
        // A list element is three Holders in a LinearLayout
        if (convertView == null) {
        	LinearLayout out = new LinearLayout(context);
        	out.setOrientation(LinearLayout.HORIZONTAL);
            View holder1View = inflater.inflate(R.layout.catalog_row, null);
            out.addView(holder1View);
            View holder2View = inflater.inflate(R.layout.catalog_row, null);
            out.addView(holder2View);
            View holder3View = inflater.inflate(R.layout.catalog_row, null);
            out.addView(holder3View);
            
        	holder1 = new VoiceRowHolder();
        	holder2 = new VoiceRowHolder();
        	holder3 = new VoiceRowHolder();
        	
        	initHolder(holder1, holder1View);
        	initHolder(holder2, holder2View);
        	initHolder(holder3, holder3View);        	
        	// The three holders are stored under separate tag ids, so a recycled row can hand them
        	// back without another findViewById.
        	out.setTag(R.id.holder1, holder1);
        	out.setTag(R.id.holder2, holder2);
        	out.setTag(R.id.holder3, holder3);
        	
        	holderView = out;  
        } else {
        	holderView = convertView;
        	holder1 = (VoiceRowHolder) holderView.getTag(R.id.holder1);
        	holder2 = (VoiceRowHolder) holderView.getTag(R.id.holder2);
        	holder3 = (VoiceRowHolder) holderView.getTag(R.id.holder3);
        }
        
        bindHolder(holder1, voice1);
        bindHolder(holder2, voice2);
        bindHolder(holder3, voice3);
        
        return holderView;
    }
}
