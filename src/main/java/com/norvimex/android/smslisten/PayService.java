/*
 * Runs in-app billing requests against the platform store's billing service and handles that
 * service's broadcasts. Requests wait in the static pendingRequests list and are looked up by id
 * in requestsById. Once the bind completes, onServiceConnected runs the queued requests from the
 * head, removes each one that succeeds, rebinds and returns on the first failure, and stops the
 * service with the highest request code seen. onStart dispatches on the intent action: confirming
 * notifications, fetching purchase information, verifying signed purchase data and starting one
 * PurchaseRunnable thread per record, or handing a response code to the request registered under
 * its id.
 */
package com.norvimex.android.smslisten;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class PayService extends Service implements ServiceConnection {
	
	
	/**
	 * Static, so the queue and the id map are shared by every instance in the process.
	 */
	static LinkedList pendingRequests;
	static {
		pendingRequests=new LinkedList();
		  
	}
	  
	  static HashMap requestsById;
	  static{
		requestsById
		          = new HashMap();
	  }
	  
	 
	  
	  /**
	   * Set when the binding connects and cleared on disconnect or by clearBillingService.
	   */
	  static IMarketBillingService billingService = null;

	  
	  private boolean confirmNotification(int startId, String[] notificationIds)
	  {
	    ConfirmNotificationsTask task = new ConfirmNotificationsTask(this, startId, notificationIds);
	    return task.enqueue();
	  }

	  static IMarketBillingService clearBillingService()
	  {
	    // Clears the shared binder and always returns null.
	    billingService = null;
	    return null;
	  }
	  
	  final boolean bindBillingService()
	  {
	    try
	    {
	      Intent localIntent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
	      // Flag value 1 is Context.BIND_AUTO_CREATE; a refused bind and a SecurityException both
	      // return false.
	      boolean bool = bindService(localIntent, this, 1);
	      if (!bool)
	      {
	        Log.e("SmsListen","PayService->Could not bind to service.");
	        return false;
	      }
	      return true;
	    }
	    catch (SecurityException localSecurityException)
	    {
	      Log.e("SmsListen", "PayService->Security exception: " + localSecurityException);
	      return false;
	    }
	  }

	  public final void attach(Context paramContext)
	  {
	    // Gives an instance made with new a base context, so bindService and other Context calls
	    // work on it.
	    attachBaseContext(paramContext);
	  }

	  /**
	   * This method, purchaseItem and queryPurchaseInfo each enqueue one request and return what
	   * enqueue returns.
	   */
	  public final boolean restorePurchases()
	  {
	    CheckBillingSupported localCheckBillingSupported = new CheckBillingSupported(this);
	    return localCheckBillingSupported.enqueue();
	  }

	  public final boolean purchaseItem(String paramString)
	  {
	    RequestPurchaseTask localRequestPurchaseTask = new RequestPurchaseTask(this, paramString);
	    return localRequestPurchaseTask.enqueue();
	  }

	  public final boolean queryPurchaseInfo()
	  {
	    RestoreTransactionsRequest localRestoreTransactionsRequest = new RestoreTransactionsRequest(this);
	    return localRestoreTransactionsRequest.enqueue();
	  }
	  
	  public final void unbindBillingService()
	  {
	    try
	    {
	      unbindService(this);
	      return;
	    }
	    catch (IllegalArgumentException localIllegalArgumentException)
	    {
	    }
	  }

	  public IBinder onBind(Intent paramIntent)
	  {
	    // Binding returns null, so other components reach this service only through start intents.
	    return null;
	  }

	  public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
	  {
	    // Stays -1 when no request succeeds, and then stopSelf is not called. If requests with
	    // codes 3 and 5 succeed, stopSelf(5) runs.
	    int startId=-1;
	    billingService = IMarketBillingService.Stub.asInterface(paramIBinder);
    	while(true){
    		
    		// peek leaves the request at the head, so one that fails stays queued and runs first
    		// after the rebind.
    		BillingRequest localBillingRequest = (BillingRequest)pendingRequests.peek();
    		
    		if(localBillingRequest==null)break;
    		{
    			boolean success=localBillingRequest.execute();
	            if(success)
	            {
	            	pendingRequests.remove();
	            	if(startId<localBillingRequest.getRequestCode()){
	            		startId=localBillingRequest.getRequestCode();
	            	}
	            }
	            else{
	            	// if the request could not run, then rebind the service
	            	bindBillingService();
	            	return;
	            }
    		}
	            
	    }
    	
    	
    	//all pending requests have run, so stop self
    	if(startId>=0)
    	stopSelf(startId);

	  }

	  public void onServiceDisconnected(ComponentName paramComponentName)
	  {
	    Log.w("SmsListen", "PayService->Billing service disconnected");
	    billingService = null;
	  }

	  public void onStart(Intent paramIntent, int startId)
	  {
	    String str2 = paramIntent.getAction();
	    if ("com.example.dungeons.CONFIRM_NOTIFICATION".equals(str2))
	    {
	      String[] arrayOfString = paramIntent.getStringArrayExtra("notification_id");
	      confirmNotification(startId, arrayOfString);
	      return;
	    }
	    
	    if ("com.example.dungeons.GET_PURCHASE_INFORMATION".equals(str2))
	    {
	      String[] arrayOfString = new String[1];
	      // The single id is wrapped in a one-element array to fit the request's constructor.
	      arrayOfString[0] = paramIntent.getStringExtra("notification_id");
	      PurchaseInformationRequest localPurchaseInformationRequest = 
	        new PurchaseInformationRequest(this, startId, arrayOfString);
	      localPurchaseInformationRequest.enqueue();
	      return;
	    }
	    	    
	    if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(str2))
	    {
	      String str3 = paramIntent.getStringExtra("inapp_signed_data");
	      String str4 = paramIntent.getStringExtra("inapp_signature");
	      // A null result ends the method without confirming anything.
	      ArrayList localArrayList1 = PurchaseVerifier.verifyPurchases(str3, str4);
	      if (localArrayList1 != null)
	      {
	        ArrayList localArrayList2 = new ArrayList();
	        Iterator localIterator = localArrayList1.iterator();
	        // Each record starts its own PurchaseRunnable thread, and every non-null notification
	        // id is collected. After the last record, the ids are confirmed in one call if there
	        // are any. With three records, two of which carry ids, that gives three threads and
	        // one confirmation of two ids.
	        while (true)
	        {
	          if (!localIterator.hasNext())
	          {
	            if (localArrayList2.isEmpty())
	            {
	            	 break;    
	            }
	            
	            String[] arrayOfString = (String[])localArrayList2.toArray(new String[localArrayList2.size()]);
	            confirmNotification(startId, arrayOfString);
	            return;
	          }
	          
	          PurchaseRecord localPurchaseRecord = (PurchaseRecord)localIterator.next();
	          
	          if (localPurchaseRecord.notificationId != null) {
	            localArrayList2.add(localPurchaseRecord.notificationId);
	          }
	   
	          PurchaseStatus purchaseStatus=localPurchaseRecord.purchaseState;
	          
	          PurchaseRunnable updater=new PurchaseRunnable(purchaseStatus, localPurchaseRecord.sku,this,localPurchaseRecord.purchaseTime,localPurchaseRecord.developerPayload);
	          new Thread(updater).start();

	          
	          continue;          
	        }
	        
	      }
	      return;
	    }
	    
	    
	    if ("com.android.vending.billing.RESPONSE_CODE".equals(str2))
	    {
	      long l = paramIntent.getLongExtra("request_id", -1);
	      // A missing response_code defaults to the ordinal of RESULT_ERROR, which fromIndex maps
	      // back to a BillingResult.
	      int r = paramIntent.getIntExtra("response_code", BillingResult.RESULT_ERROR.ordinal());
	      BillingResult billingResult = BillingResult.fromIndex(r);
	      BillingRequest localBillingRequest2 = (BillingRequest)requestsById.get(Long.valueOf(l));
	      
	      if (localBillingRequest2 != null) {
	        localBillingRequest2.onResponse(billingResult);
	        
	      } 
	      // The entry is removed whether or not a request was found, so a repeated response for
	      // the same id finds nothing.
	      requestsById.remove(Long.valueOf(l));
	      return;
	    }
	  }

	}
