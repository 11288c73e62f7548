/*
 * Applies a verified billing result and passes it on to NotifierHub.delegate. Unlocking happens
 * only for the PURCHASED state. The "pro_features_" product sets five feature flags, calls
 * com.a.a.c.a with the product name and broadcasts a state-changed intent. The "rmvads_" product
 * sets only the remove-ads flag. Every other product or state changes no preferences but is still
 * forwarded to the delegate.
 */
package com.norvimex.android.smslisten;

import android.content.Context;
import android.content.Intent;

final class PurchaseRunnable implements Runnable {
    private PurchaseStatus purchaseState;
    private String sku;
    private Context context;
    private long purchaseTime;
    private String developerPayload;

    PurchaseRunnable(PurchaseStatus paramPurchaseState, String paramString1, Context context, long paramLong, String paramString2) {
      purchaseState = paramPurchaseState;
      sku = paramString1;
      this.context = context;
      purchaseTime = paramLong;
      developerPayload = paramString2;
    }

    @Override
	public void run() {
      if (purchaseState == PurchaseStatus.PURCHASED) {
    	  if ("pro_features_".equals(sku)) {
        	AppPreferences.setFeatureFlipDown(context, true);
            AppPreferences.setFeatureShake(context, true);
            AppPreferences.setFeatureBluetooth(context, true);
            AppPreferences.setFeatureTimeSet(context, true);
            AppPreferences.setFeatureWidget(context, true);
            com.a.a.c.a(context, "feature_purchased", "pro_features_");
        	Intent ppro = new Intent(
					"com.norvimex.android.smslisten.STATE_CHANGED");
        	// The broadcast is sent only for the pro bundle, after all five flags are stored, so
        	// its receivers read the updated preferences.
        	context.sendBroadcast(ppro);
        } else if ("rmvads_".equals(sku)) {
            AppPreferences.setFeatureRemoveAds(context, true);
            com.a.a.c.a(context, "feature_purchased", "rmvads_");
        }
      }
      // The null check and the call both run under the NotifierHub class lock. Code that swaps
      // delegate under that same lock cannot slip in between them. If delegate is null, the result
      // is simply not forwarded.
      synchronized(NotifierHub.class) {
    	  if(NotifierHub.delegate != null) {
    		  NotifierHub.delegate.postPurchaseAction(purchaseState, sku, purchaseTime, developerPayload);
    	  }
      }
    }
}
