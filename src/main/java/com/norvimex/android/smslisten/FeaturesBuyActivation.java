/*
 * Lets features be bought through PayService. On create it maps the two product ids to string
 * resources and registers billingListener with NotifierHub. It then calls restorePurchases and
 * shows a billing-not-supported dialog if that returns false. Each feature item is marked
 * purchased and disabled from the AppPreferences flags. Tapping an item requests purchaseItem with
 * "pro_features_" for five features or "rmvads_" for ad removal, and shows a
 * purchase-not-completed dialog when that returns false. Both dialogs offer a second button that
 * opens a localized URL.
 */
package com.norvimex.android.smslisten;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Button;

import com.analytics.agent.AnalyticsAgent;
import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Locale;

public class FeaturesBuyActivation extends PreferenceActivity implements Preference.OnPreferenceClickListener {
	/**
	 * Passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 1;
	private static final int DIALOG_PURCHASE_NOT_COMPLETED_ID = 2;

	private PayService payService;
		private Button buyButton;
        boolean flipDownUnlocked;
    	boolean timeSetUnlocked;
    	boolean shakeUnlocked;
        
    	boolean widgetUnlocked;
    	boolean rmvAdsUnlocked;
    	
    	boolean bluetoothUnlocked;
    	
    	String purchasedLabel;
    	
    	Preference flipDownPref;
    	Preference timeSetPref;
    	Preference shakePref;
    	Preference widgetPref;
    	Preference rmvAdsPref;
    	Preference bluetoothPref;
    	
    	private AdView adView;

    	private Handler handler = new Handler();
    	private PurchaseResultListener billingListener;
    	/**
    	 * Maps each product id to a string resource; filled in onCreate.
    	 */
    	HashMap productKeys;
    	
    	private Dialog createPurchaseDialog(final int title, final int message) {
    		
    		// The URL may carry %lang% and %region%, replaced by the default locale's lowercased
    		// language and country, e.g. fr_CA gives "fr" and "ca".
    		String url = getString(R.string.load_dld_about_url);
    		String enc = null;
    		// Replacing only runs when a placeholder is present; replacing an absent one changes
    		// nothing.
    		if (url.contains("%lang%") || url.contains("%region%")) {
    			Locale loc = Locale.getDefault();
    			enc = loc.getLanguage().toLowerCase(); url = url.replace("%lang%", enc);
    			enc = loc.getCountry().toLowerCase(); url = url.replace("%region%", enc);
    		}
    		final Uri marketUri = Uri.parse(url);
    		final Context context = this;
    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    		builder.setTitle(title)
    		.setIcon(android.R.drawable.stat_sys_warning)
    		.setMessage(message)
    		.setCancelable(false)
    		.setPositiveButton(android.R.string.ok, null)
    		.setNegativeButton(R.string.website, new OpenUriClickListener(this, marketUri));
    		// Not cancelable, so only its two buttons close it.
    		return builder.create();
    	}

    	/**
    	 * These helpers set only the in-memory flag, not AppPreferences, and always return true.
    	 */
    	static boolean markFlipDownUnlocked(FeaturesBuyActivation activation) {
    		activation.flipDownUnlocked = true;
    		return true;
    	}

    	static boolean markShakeUnlocked(FeaturesBuyActivation activation) {
    		activation.shakeUnlocked = true;
    		return true;
    	}

    	static boolean markBluetoothUnlocked(FeaturesBuyActivation activation) {
    		activation.bluetoothUnlocked = true;
    		return true;
    	}

    	static boolean markTimeSetUnlocked(FeaturesBuyActivation activation) {
    		activation.timeSetUnlocked = true;
    		return true;
    	}

    	static boolean markWidgetUnlocked(FeaturesBuyActivation activation) {
    		activation.widgetUnlocked = true;
    		return true;
    	}

    	static boolean markRmvAdsUnlocked(FeaturesBuyActivation activation) {
    		activation.rmvAdsUnlocked = true;
    		return true;
    	}
    	
    	
    	@Override
        protected Dialog onCreateDialog(int id) {
        	Dialog dialog;
        	switch(id) {
        	case DIALOG_BILLING_NOT_SUPPORTED_ID:
                dialog = createPurchaseDialog(R.string.not_supported_title, R.string.not_supported_message);
                break;
        	case DIALOG_PURCHASE_NOT_COMPLETED_ID:
        		 dialog = createPurchaseDialog(R.string.purchase_not_completed_title, R.string.purchase_not_completed_message);
                 break;	
                 default:
                     dialog = null;
        	}
        	return dialog;
        }
        

        @Override
        protected void onDestroy() {
    		if (adView != null) {
    			adView.destroy();
    		}
    		// Billing is unbound before the base class tears down the activity.
    		payService.unbindBillingService();
            super.onDestroy();
        }

        
        @Override
        protected void onPause() {
            super.onPause();
            AnalyticsAgent.onPause(this);
        }
        
        @Override
        public boolean onPreferenceClick(Preference preference) {
        	String key = preference.getKey();
        	
    		String productId = null;
        	// The five pro features share one product id, so tapping any of them requests the same
        	// product.
        	if ("feature_buy_flipDown".equals(key)
        			|| "feature_buy_shake".equals(key)
        			|| "feature_buy_timeSet".equals(key)
        			|| "feature_buy_widget".equals(key)
        			|| "feature_buy_bluetooth".equals(key)) {
        		productId = "pro_features_";
        	} else
        	if ("feature_buy_rmvAds".equals(key)) {
        		productId = "rmvads_";
        	}
        		
        		// Only a false result shows the failure dialog.
        		if (!payService.purchaseItem(productId)) {
        			showDialog(DIALOG_PURCHASE_NOT_COMPLETED_ID);
        		}
            return true;    
        }

        
        @Override
        protected void onResume() {
           super.onResume();
           AnalyticsAgent.onResume(this);
        }
        
        @Override
    	protected void onStart() {
    		super.onStart();
    		adView = AppPreferences.updateAdView(this);
    	}

    	@Override
    	protected void onStop() {
    		super.onStop();
    	}
    	
       @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.features_buy_settings);
            setContentView(R.layout.features_buy_activation);
            
	 	    productKeys = new HashMap();
	  	    productKeys.put("pro_features_", getString(R.string.book_full));
	  	    productKeys.put("rmvads_", getString(R.string.book_ads));
	  	    
    	    billingListener = new PurchaseResultListener(this, handler); 
            payService = new PayService();
            
            payService.attach(this);
    	    NotifierHub.setDelegate(billingListener);
   
    	    // The screen is still built when billing isn't supported.
    	    if (!payService.restorePurchases()) {
    	    	showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
    	    }
    	    
    	    buyButton = (Button) findViewById(R.id.buy);   
    	    buyButton.setOnClickListener(new OpenFeaturesActivationListener(this));
    	    purchasedLabel = getString(R.string.purchased);

    	    flipDownUnlocked = AppPreferences.isFeatureFlipDown(this);
    	    shakeUnlocked = AppPreferences.isFeatureShake(this);
    	    bluetoothUnlocked = AppPreferences.isFeatureBluetooth(this);
    	    timeSetUnlocked = AppPreferences.isFeatureTimeSet(this);
    	    widgetUnlocked = AppPreferences.isFeatureWidget(this);
    	    rmvAdsUnlocked = AppPreferences.isFeatureRemoveAds(this);
    	       
    		    // Keys carry the "feature_buy_" prefix checked in onPreferenceClick; titles come
    		    // from the XML as they are, with no cost formatted in.
    		    flipDownPref = findPreference("feature_buy_flipDown");
			  	flipDownPref.setOnPreferenceClickListener(this);
    		    if (flipDownUnlocked) {
    		    	flipDownPref.setTitle(flipDownPref.getTitle() + " -" + purchasedLabel);
    		    	flipDownPref.setEnabled(false);
    		    }
    		    shakePref = findPreference("feature_buy_shake");
			  	shakePref.setOnPreferenceClickListener(this);
    		    if (shakeUnlocked) {
    		    	shakePref.setTitle(shakePref.getTitle() + " -" + purchasedLabel);
    		    	shakePref.setEnabled(false);
    		    }
    		    timeSetPref = findPreference("feature_buy_timeSet");
			  	timeSetPref.setOnPreferenceClickListener(this);
	    		if (timeSetUnlocked) {
	    			timeSetPref.setTitle(timeSetPref.getTitle() + " -" + purchasedLabel);
	    			timeSetPref.setEnabled(false);
	    		}
    		    widgetPref = findPreference("feature_buy_widget");
			  	widgetPref.setOnPreferenceClickListener(this);
	    		if (widgetUnlocked) {
	    			widgetPref.setTitle(widgetPref.getTitle() + " -" + purchasedLabel);
	    			widgetPref.setEnabled(false);
	    		}
    		    rmvAdsPref = findPreference("feature_buy_rmvAds");
			  	rmvAdsPref.setOnPreferenceClickListener(this);
	    		if (rmvAdsUnlocked) {
	    			rmvAdsPref.setTitle(rmvAdsPref.getTitle() + " -" + purchasedLabel);
	    			rmvAdsPref.setEnabled(false);
	    		}
    		    
    		    bluetoothPref = findPreference("feature_buy_bluetooth");
				// At API level 4 or below the Bluetooth item is disabled with no listener and no
				// purchased suffix.
				if (Integer.parseInt(android.os.Build.VERSION.SDK) <= 4) { 
					bluetoothPref.setEnabled(false);
				} else {
					bluetoothPref.setOnPreferenceClickListener(this);
		    		if (bluetoothUnlocked) {
		    			bluetoothPref.setTitle(bluetoothPref.getTitle() + " -" + purchasedLabel);
		    			bluetoothPref.setEnabled(false);
		    		}
				}
        }

}
