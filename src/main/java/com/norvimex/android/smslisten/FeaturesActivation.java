/*
 * Lets six features be unlocked by spending points. A tap on a feature fills a confirmation view
 * with its title, text and cost and records pendingFeature and pendingCost. If the known balance
 * covers the cost, a dialog whose OK button goes to TapjoyDialogListener is shown; otherwise both
 * fields are cleared. The callbacks a, b and c implemented here update the balance, persist the
 * unlocked flag through AppPreferences and post refreshTask to uiHandler. refreshTask runs
 * refreshPointsDisplay, which shows any pending toast, marks the feature purchased and redraws the
 * points text.
 */
package com.norvimex.android.smslisten;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.google.ads.AdView;

public class FeaturesActivation extends PreferenceActivity implements Preference.OnPreferenceClickListener,
        com.tapjoy.af, com.tapjoy.ai, com.tapjoy.ba {

        /**
         * Both panels are hidden when restorePurchases returns false.
         */
        View buyPanel;
        View promoPanel;
        private AdView adView;
        private FeaturesActivationCallback pointsListener;
        boolean flipDownUnlocked;
    	boolean timeSetUnlocked;
    	boolean shakeUnlocked;
        
    	boolean widgetUnlocked;
    	boolean rmvAdsUnlocked;
    	
    	boolean bluetoothUnlocked;
    	
    	/**
    	 * 0 means nothing pending; it is reset after refreshPointsDisplay handles it, when no
    	 * dialog is shown, and by b(), so a later b(int) then unlocks nothing.
    	 */
    	int pendingFeature = 0; //1-flipDown, 2-shake, 3-timeSet, 4-widget, 5-rmvAds, 6-bluetooth
    	
    	String purchasedLabel;
    	
    	Preference flipDownPref;
    	Preference timeSetPref;
    	Preference shakePref;
    	Preference widgetPref;
    	Preference rmvAdsPref;
    	Preference bluetoothPref;
    	
    	private Button storeButton;
		private Button offersButton;
		private Button redeemButton;
		
		private PayService payService;
		
		/**
		 * Starts at 0 and is set only by a(int) and b(int), so until one of them runs every cost
		 * is treated as unaffordable.
		 */
		private int points;

			/**
			 * uiHandler runs refreshTask; callbackHandler is handed to FeaturesActivationCallback.
			 */
			private Handler uiHandler =  new Handler();
		    private Handler callbackHandler =  new Handler();

		    TextView pointsText;
		    
		    String pointsMessage; 
		    /**
		     * Built by b(int) or c(int) and consumed by the next refreshPointsDisplay.
		     */
		    String toastMessage;

		    private Runnable refreshTask = new RefreshRunnable(this);
	    	private DialogInterface.OnClickListener dialogListener = new DialogDismissListener(this); 

		/* shows pending toast, marks the just-activated feature as purchased and refreshes the points text */
		static void refreshPointsDisplay(FeaturesActivation activation) {
			if (activation.toastMessage != null) {
				Toast.makeText(activation, activation.toastMessage, Toast.LENGTH_SHORT).show();
				// Cleared after showing so a later refresh from a(int) or a() does not repeat it.
				activation.toastMessage = null;
			}
			// Each branch rechecks the unlocked flag, so the suffix is added only if b(int) really
			// set it; resetting pendingFeature keeps the suffix from being appended again on the
			// next refresh.
			if (activation.pendingFeature == 1) {
				if (activation.flipDownUnlocked) {
					activation.flipDownPref.setTitle(activation.flipDownPref.getTitle() + " -" + activation.purchasedLabel);
					activation.flipDownPref.setEnabled(false);
				}
				activation.pendingFeature = 0;
			} else if (activation.pendingFeature == 2) {
				if (activation.shakeUnlocked) {
					activation.shakePref.setTitle(activation.shakePref.getTitle() + " -" + activation.purchasedLabel);
					activation.shakePref.setEnabled(false);
				}
				activation.pendingFeature = 0;
			} else if (activation.pendingFeature == 6) {
				if (activation.bluetoothUnlocked) {
					activation.bluetoothPref.setTitle(activation.bluetoothPref.getTitle() + " -" + activation.purchasedLabel);
					activation.bluetoothPref.setEnabled(false);
				}
				activation.pendingFeature = 0;
			} else if (activation.pendingFeature == 3) {
				if (activation.timeSetUnlocked) {
					activation.timeSetPref.setTitle(activation.timeSetPref.getTitle() + " -" + activation.purchasedLabel);
					activation.timeSetPref.setEnabled(false);
				}
				activation.pendingFeature = 0;
			} else if (activation.pendingFeature == 4) {
				if (activation.widgetUnlocked) {
					activation.widgetPref.setTitle(activation.widgetPref.getTitle() + " -" + activation.purchasedLabel);
					activation.widgetPref.setEnabled(false);
				}
				activation.pendingFeature = 0;
			} else if (activation.pendingFeature == 5) {
				if (activation.rmvAdsUnlocked) {
					activation.rmvAdsPref.setTitle(activation.rmvAdsPref.getTitle() + " -" + activation.purchasedLabel);
					activation.rmvAdsPref.setEnabled(false);
				}
				activation.pendingFeature = 0;
			}
			// points_msg takes pointsMessage as its argument, e.g. "120" after a(120), or the
			// offer_purchasing_msg text after a().
			activation.pointsText.setText(activation.getString(R.string.points_msg, activation.pointsMessage));
		}
    	
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.features_activation_settings);
            setContentView(R.layout.features_activation);
           
            // Tapjoy code

            // Set notifier to pointsListener
    	    buyPanel = findViewById(R.id.notifications);
    	    promoPanel = findViewById(R.id.notifications_promo);
    	    pointsListener = new FeaturesActivationCallback(this, callbackHandler); 
            payService = new PayService();
    	    
    	    payService.attach(this);
    	    NotifierHub.setDelegate(pointsListener);
    	    
    	    // A false result hides both purchase panels, but the points screen is still built.
    	    if (!payService.restorePurchases()) {
    	       buyPanel.setVisibility(View.GONE);
    	       promoPanel.setVisibility(View.GONE);
    	    }
    	       storeButton = (Button) findViewById(R.id.store);   
    	       storeButton.setOnClickListener(new BuyClickListener(this));
    	       purchasedLabel = getString(R.string.purchased);

    	       flipDownUnlocked = AppPreferences.isFeatureFlipDown(this);
    	       shakeUnlocked = AppPreferences.isFeatureShake(this);
    	       bluetoothUnlocked = AppPreferences.isFeatureBluetooth(this);
    	       timeSetUnlocked = AppPreferences.isFeatureTimeSet(this);
    	       widgetUnlocked = AppPreferences.isFeatureWidget(this);
    	       rmvAdsUnlocked = AppPreferences.isFeatureRemoveAds(this);
    	       
    		    flipDownPref = findPreference("feature_flipDown");
    		    // Cost is formatted into each title; these numbers (25, 25, 35, 50, 100, 45) must
    		    // match the costs set in onPreferenceClick.
    		    flipDownPref.setTitle(getString(R.string.feature_flipDown, 25));
   			  	flipDownPref.setOnPreferenceClickListener(this);
    		    if (flipDownUnlocked) {
    		    	// A purchased feature gets the suffix and is disabled so it can't be tapped
    		    	// again.
    		    	flipDownPref.setTitle(flipDownPref.getTitle() + " -" + purchasedLabel);
    		    	flipDownPref.setEnabled(false);
    		    }
    		  
    		    shakePref = findPreference("feature_shake");
    		    shakePref.setTitle(getString(R.string.feature_shake, 25));
			  	shakePref.setOnPreferenceClickListener(this);
    		    if (shakeUnlocked) {
    		    	shakePref.setTitle(shakePref.getTitle() + " -" + purchasedLabel);
    		    	shakePref.setEnabled(false);
    		    }
    		   
    		    timeSetPref = findPreference("feature_timeSet");
    		    timeSetPref.setTitle(getString(R.string.feature_timeSet, 35));
			  	timeSetPref.setOnPreferenceClickListener(this);
	    		if (timeSetUnlocked) {
	    			timeSetPref.setTitle(timeSetPref.getTitle() + " -" + purchasedLabel);
	    			timeSetPref.setEnabled(false);
	    		}
    		    
    		    
    		    widgetPref = findPreference("feature_widget");
    		    widgetPref.setTitle(getString(R.string.feature_widget, 50));
			  	widgetPref.setOnPreferenceClickListener(this);
	    		if (widgetUnlocked) {
	    			widgetPref.setTitle(widgetPref.getTitle() + " -" + purchasedLabel);
	    			widgetPref.setEnabled(false);
	    		}
	    		
    		    
    		    rmvAdsPref = findPreference("feature_rmvAds");
    		    rmvAdsPref.setTitle(getString(R.string.feature_rmvAds, 100));
			  	rmvAdsPref.setOnPreferenceClickListener(this);
	    		if (rmvAdsUnlocked) {
	    			rmvAdsPref.setTitle(rmvAdsPref.getTitle() + " -" + purchasedLabel);
	    			rmvAdsPref.setEnabled(false);
	    		}
	    		
    		    bluetoothPref = findPreference("feature_bluetooth");
    		    bluetoothPref.setTitle(getString(R.string.feature_bluetooth, 45));
				// Build.VERSION.SDK is a string; at API level 4 or below the Bluetooth item is
				// disabled with no listener and no purchased suffix, even if unlocked.
				if (Integer.parseInt(android.os.Build.VERSION.SDK) <= 4) { 
					bluetoothPref.setEnabled(false);
				} else {
					bluetoothPref.setOnPreferenceClickListener(this);
		    		if (bluetoothUnlocked) {
		    			bluetoothPref.setTitle(bluetoothPref.getTitle() + " -" + purchasedLabel);
		    			bluetoothPref.setEnabled(false);
		    		}
				}
    		
    		    pointsText = (TextView) findViewById(R.id.points);
    		    // Starts with an empty argument until a balance arrives.
    		    pointsText.setText(getString(R.string.points_msg, ""));
    		    redeemButton = (Button) findViewById(R.id.redeem);
    		    redeemButton.setOnClickListener(new OffersClickListener(this));
    		    offersButton = (Button) findViewById(R.id.offers);
    		    offersButton.setOnClickListener(new TapjoyOffersListener(this));

    		    com.tapjoy.z.a();
    		    com.tapjoy.z.a((com.tapjoy.af) this);
    		    com.tapjoy.z.a();
    		    com.tapjoy.z.a((com.tapjoy.ai) this);
    		    // Tapjoy end
        }

		
		@Override
		protected void onDestroy() {
			if (adView != null) {
				adView.destroy();
			}
			super.onDestroy();
		}
		

		@Override
		protected void onPause() {
			super.onPause();
			AnalyticsAgent.onPause(this);
		}

		/**
		 * Shown in the deduction toast built by b(int).
		 */
		int pendingCost;
		
		@Override
		public boolean onPreferenceClick(Preference preference) {
			String key = preference.getKey();
			
			AlertDialog.Builder builder;
			
			LayoutInflater inflater = LayoutInflater.from(this);
			View v = inflater.inflate(R.layout.confirmation_dialog, null);
			TextView titleText = (TextView) v.findViewById(R.id.titleConfirm);
			TextView warningText = (TextView) v.findViewById(R.id.warningConfirm);
			TextView costText = (TextView) v.findViewById(R.id.costText);
			
			// An unknown key leaves pendingFeature and pendingCost as they were.
			if ("feature_flipDown".equals(key)) {
				titleText.append(getString(R.string.feature_flipDown_title));
				warningText.append(getString(R.string.feature_flipDown_msg));
				costText.append("25");
				pendingFeature = 1;
				pendingCost = 25;
			} else if ("feature_shake".equals(key)) {
				titleText.append(getString(R.string.feature_shake_title));
				warningText.append(getString(R.string.feature_shake_msg));
				costText.append("25");
				pendingFeature = 2;
				pendingCost = 25;
			} else if ("feature_bluetooth".equals(key)) {
				titleText.append(getString(R.string.feature_bluetooth_title));
				warningText.append(getString(R.string.feature_bluetooth_msg));
				costText.append("45");
				pendingFeature = 6;
				pendingCost = 45;
			} else if ("feature_timeSet".equals(key)) {
				titleText.append(getString(R.string.feature_timeSet_title));
				warningText.append(getString(R.string.feature_timeSet_msg));
				costText.append("35");
				pendingFeature = 3;
				pendingCost = 35;
			} else if ("feature_widget".equals(key)) {
				titleText.append(getString(R.string.feature_widget_title));
				warningText.append(getString(R.string.feature_widget_msg));
				costText.append("50");
				pendingFeature = 4;
				pendingCost = 50;
			} else if ("feature_rmvAds".equals(key)) {
				titleText.append(getString(R.string.feature_rmvAds_title));
				warningText.append(getString(R.string.feature_rmvAds_msg));
				costText.append("100");
				pendingFeature = 5;
				pendingCost = 100;
			}
			
			// With 30 points, flipDown at 25 shows the dialog and timeSet at 35 does not; the zero
			// check stops a dialog when nothing is pending.
			if ((pendingCost <= points) && (pendingCost !=0)) {
							builder = new AlertDialog.Builder(this);
							
							builder.setTitle(R.string.buy_confirm_dialog_title)
					        .setView(v)
					        .setPositiveButton(R.string.dialog_ok, new TapjoyDialogListener(this));
		
							builder.show();
			} else {
					// Cleared so a later b(int) does not unlock the tapped feature.
					pendingFeature = 0;
					pendingCost = 0;
		    		com.tapjoy.z.a();
		    		com.tapjoy.z.b();
			}
			
			
			
			// Returning true marks the click as handled.
			return true;
		}
		
		@Override
        protected void onResume() {
           super.onResume();
           AnalyticsAgent.onResume(this);
        }
		
		@Override
		public final void b(int points) {
    		// Unlocks the feature named by pendingFeature, persists the flag and logs an analytics
    		// event; the toast then reports pendingCost, e.g. 45 gives "- 45 Points", and the
    		// balance becomes the argument.
    		if (pendingFeature==1) {
    			flipDownUnlocked = true;
    			AppPreferences.setFeatureFlipDown(this, flipDownUnlocked);
    			AnalyticsAgent.onEvent(this, "feature_activated", "flipdown");
    		} else if (pendingFeature==2) {
    			shakeUnlocked = true;
    			AppPreferences.setFeatureShake(this, shakeUnlocked);
    			AnalyticsAgent.onEvent(this, "feature_activated", "shake");
    		} else if (pendingFeature==6) {
    			bluetoothUnlocked = true;
    			AppPreferences.setFeatureBluetooth(this, bluetoothUnlocked);
    			AnalyticsAgent.onEvent(this, "feature_activated", "bluetooth");
    		} else if (pendingFeature==3) {
    			timeSetUnlocked = true;
    			AppPreferences.setFeatureTimeSet(this, timeSetUnlocked);
    			AnalyticsAgent.onEvent(this, "feature_activated", "timeset");
    		} else if (pendingFeature==4) {
    			widgetUnlocked = true;
    			AppPreferences.setFeatureWidget(this, widgetUnlocked);
    			AnalyticsAgent.onEvent(this, "feature_activated", "widget");
    			// Only the widget unlock sends the app's STATE_CHANGED broadcast.
    			sendBroadcast(new Intent("com.norvimex.android.smslisten.STATE_CHANGED"));
    		} else if (pendingFeature==5) {
    			rmvAdsUnlocked = true;
    			AppPreferences.setFeatureRemoveAds(this, rmvAdsUnlocked);
    			AnalyticsAgent.onEvent(this, "feature_activated", "rmvads");
    		}
    		toastMessage = "- " + pendingCost + " Points";
    		this.points = points;
    		pointsMessage = "" + points;
    		// UI changes are posted to uiHandler rather than made here.
    		uiHandler.post(refreshTask);
		}

		@Override
		public final void c(int amount) 
		{
			// E.g. 10 gives "+ 10 Points"; the toast waits for the next run of refreshTask.
			toastMessage = "+ " + amount + " Points";
			com.tapjoy.z.a();
			com.tapjoy.z.a((com.tapjoy.ai) this);
		}

		@Override
		public final void a(int points) {
			// Records the balance and refreshes; any toast left by c(int) is shown then.
			this.points = points;
			pointsMessage = "" + points;
			uiHandler.post(refreshTask);
		}
		
		@Override
		public final void a() {
			// Replaces the number in the points text with the offer_purchasing_msg text.
			pointsMessage = getString(R.string.offer_purchasing_msg);
			uiHandler.post(refreshTask);	        
		}
		
		@Override
		public final void b() {
			// Drops the pending feature without unlocking it, so refreshPointsDisplay adds no
			// suffix.
			pendingFeature = 0;
		}
	
		@Override
		protected void onStart() {
			super.onStart();
			// A new ad view is fetched on each start; onDestroy destroys only the last one, and
			// only if it is non-null.
			adView = AppPreferences.updateAdView(this);
		}
	
		@Override
		protected void onStop() {
			super.onStop();
		}
		
}
