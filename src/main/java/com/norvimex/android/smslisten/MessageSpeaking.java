/*
 * Screen shown while a message is being spoken: it wakes and unlocks the device for as long as it
 * exists and lets the user stop the speech by touch or with the power key. onCreate registers a
 * receiver for the speak-control action and takes a full wake lock and a keyguard lock, and
 * onDestroy gives back each of these. onStart schedules SpeakingFinisher to run after 360 seconds.
 * stopSpeaking sends an intent with MSG set to 1 to one of four speak services, chosen by the
 * sender text stored on the application object.
 */
package com.norvimex.android.smslisten;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MessageSpeaking extends Activity {

	private BroadcastReceiver controlReceiver;
	private IntentFilter controlFilter;
	
	/**
	 * Tasks are added only by onStart, one per start; shutdownNow in onDestroy cancels any still
	 * waiting.
	 */
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);

	/**
	 * Acquired in onCreate and released in onDestroy, one of each per instance, as is the keyguard
	 * lock below.
	 */
	private PowerManager.WakeLock wakeLock = null;
	private KeyguardManager.KeyguardLock keyguardLock = null;

	final void stopSpeaking() {
		Intent service = new Intent();
		service.putExtra("MSG", 1);
		SmsListenApp app = (SmsListenApp) getApplication();
		String senderText = app.getSenderText();

		
		// Matching is exact: "5", "4", "5Zh" and "4Zh" each pick one service class.
		if("5".equals(senderText)){
			service.setClass(this, SpeakService5.class);
		} else if("4".equals(senderText)){
			service.setClass(this, SpeakService4.class);
		}
		else if("5Zh".equals(senderText)){
			service.setClass(this, SpeakService5Zh.class);
		} else if("4Zh".equals(senderText)){
			service.setClass(this, SpeakService4Zh.class);
		}
		
		startService(service);
	}

	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.speaking);
		this.controlReceiver = new FinishReceiver(this);
		this.registerReceiver(controlReceiver, getControlFilter());

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen and keyboard lit, and ACQUIRE_CAUSES_WAKEUP turns the
		// screen on when the lock is acquired.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"SmsListen");
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = km.newKeyguardLock("SmsListen");
        		
		
		wakeLock.acquire();
		keyguardLock.disableKeyguard();
	}

	
	@Override
	protected void onDestroy() {
		try{
			// Any exception from unregistering is ignored, so the locks below are still released.
			this.unregisterReceiver(this.controlReceiver);
		}
		catch(Exception e){
			
		}
		
		keyguardLock.reenableKeyguard();
		wakeLock.release();
		// The pending finisher has nothing left to finish.
		scheduler.shutdownNow();
		super.onDestroy();

	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first press of the key stops speaking, so holding it does not restart the
		// service.
		if (keyCode == KeyEvent.KEYCODE_POWER && event.getRepeatCount() == 0) {
			//stop speaking
			stopSpeaking();
			result=true;
		} else {
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.c.a(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.c.b(this);
	}


	@Override
	protected void onStart() {
		super.onStart();	
		// Each start schedules a new finisher, so 360 seconds, six minutes, after every onStart
		// one more task runs unless onDestroy has cancelled it.
		scheduler.schedule(new SpeakingFinisher(this), 360, TimeUnit.SECONDS);
		
	}

	private IntentFilter getControlFilter() {
		// Built on first use and reused for every later registration.
		if (this.controlFilter == null) {
			this.controlFilter = new IntentFilter();
			controlFilter.addAction("com.norvimex.android.smslisten.intent.action.SpeakControl");
		}
		return controlFilter;
	}


	

	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN stops speaking, so one tap sends one stop intent and move or up events
		// send none.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
	
			stopSpeaking();
			
		}
		return super.onTouchEvent(event);
		
	}


}
