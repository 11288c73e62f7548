/*
 * Registers one receiver for Bluetooth ACL connect and disconnect broadcasts for as long as the
 * service lives, and stops itself when a start intent carries an int extra "MSG" of 0. On destroy,
 * if pendingSmsStop is set and auto-read is off, it sends SmsListenService the same "MSG" 0
 * request before unregistering the receiver.
 */
package com.norvimex.android.smslisten;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class DeviceConnectService extends Service {

    private IntentFilter connectedFilter;
    private IntentFilter disconnectedFilter;

    @Override
	public void onCreate() {
		super.onCreate();

		   // Two filters, one per action, registered to the same receiver, so connectionReceiver
		   // hears both connects and disconnects.
		   connectedFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
		   disconnectedFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);

		   registerReceiver(connectionReceiver, connectedFilter);
		   registerReceiver(connectionReceiver, disconnectedFilter);
	   }

    @Override
    public IBinder onBind(Intent intent) {
    	return null;
    }

    /**
     * Field initializers run during construction, before onCreate, so the receiver already exists
     * when onCreate registers it.
     */
    private final BroadcastReceiver connectionReceiver = new BluetoothStateReceiver(this);

	/* when set, SmsListenService is stopped on destroy unless auto-read is on */
	boolean pendingSmsStop = false;

	final void stopSmsListenService() {
    	Intent stopIntent = new Intent();
    	// Uses the same "MSG" 0 convention this service honours in onStartCommand, delivered
    	// through startService rather than stopService.
    	stopIntent.putExtra("MSG", 0);
      	stopIntent.setClass(DeviceConnectService.this, SmsListenService.class);
          
     	startService(stopIntent);	
	}
	 
    @Override
    public void onStart(Intent intent, int startId) {
		
          if(intent.getIntExtra("MSG", 1) == 0)
       		   stopSelf();
          
	}
    
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {

        // a sticky restart delivers a null intent
        if(intent != null && intent.getIntExtra("MSG", 1) == 0)
        	stopSelf();
        
        // After a kill the system recreates the service, and onCreate registers the receiver
        // again.
        return START_STICKY;
	}

    /** Called when the service is being destroyed. */
    @Override
    public void onDestroy() {
		
    	if (pendingSmsStop && !AppPreferences.isAutoRead(this)) {
        		stopSmsListenService();
        		// Cleared after sending so the stop request goes out at most once per set.
        		pendingSmsStop = false;
    	}
    	
	    	// One call removes the receiver under both filters it was registered with.
	    	unregisterReceiver(connectionReceiver);
	    super.onDestroy();
    }

}
