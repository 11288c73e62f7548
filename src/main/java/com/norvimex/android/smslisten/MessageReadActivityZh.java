/*
 * Reads an SMS text through the ITts interface of a separately installed speech service, not
 * through the platform engine. onCreate checks whether that service's app is installed and, if
 * not, shows the download hint and the store button. onStart checks installation again on every
 * start, hides the hint once the app is there and binds the service unless already bound, then
 * reloads the message text from the intent. serviceBound guards both the bind in onStart and the
 * unbind in onDestroy, and updateSpeakButton needs installed, bound and non-empty text before it
 * enables speaking.
 */
package com.norvimex.android.smslisten;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.ads.AdView;
import com.norvimex.android.tts.ITts;
import com.norvimex.android.tts.ITtsCallback;

public class MessageReadActivityZh extends Activity {

	ITts ttsService;
	EditText messageText;
	Button speakButton;
	Button stopButton;
	Handler handler = new MessageHandler(this);
	private View ttsMissingView;
	private View ttsInstallView;
	private Button installButton;
	boolean ttsInstalled;
	private AdView adView;
	boolean serviceBound;



	/**
	 * A single callback instance serves the whole life of the activity.
	 */
	final ITtsCallback callback = new TtsCallbackReceiver(this);

	// the speak button is enabled only with the tts installed, bound and some text to read
	static void updateSpeakButton(MessageReadActivityZh activity) {
		if (activity.ttsInstalled && activity.serviceBound) {
			if (activity.messageText.getText().length() > 0) {
				if (!activity.speakButton.isEnabled()) {
					activity.speakButton.setEnabled(true);
				}
			} else {
				activity.speakButton.setEnabled(false);
			}
		} else {
			activity.speakButton.setEnabled(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speak_with_tts);

		this.ttsInstalled = AppPreferences.isTtsInstalled(this);
		ttsMissingView = findViewById(R.id.getTtsLayout);
		ttsInstallView=findViewById(R.id.ttsHintLayout);
		// The hint views are only shown here; onStart hides them once installation is detected.
		if (ttsInstalled == false) {
			// show the hint of downloading tts app
			
			ttsMissingView.setVisibility(View.VISIBLE);
			ttsInstallView.setVisibility(View.VISIBLE);
		} 
		installButton = (Button) findViewById(R.id.getTts);
		installButton.setOnClickListener(new MarketLinkClickListener(this));

		messageText = (EditText) findViewById(R.id.message);
		messageText.addTextChangedListener(new MessageTextWatcher(this));

		speakButton = (Button) findViewById(R.id.speak);
		speakButton.setOnClickListener(new ReadButtonClickListener(this));
		speakButton.setEnabled(false);

		stopButton = (Button) findViewById(R.id.stop);
		stopButton.setOnClickListener(new StopButtonClickListener(this));
		stopButton.setEnabled(false);

	}

	
	/**
	 * unbindService must receive the same ServiceConnection that was passed to bindService, so one
	 * field serves both calls.
	 */
	private ServiceConnection connection = new MessageReadActivityZhTtsConnection(this);

	@Override
	protected void onStart() {
		super.onStart();
		adView=AppPreferences.updateAdView(this);
		// when coming back from idle, get rechecked if tts has been installed
		this.ttsInstalled = AppPreferences.isTtsInstalled(this);
		if (this.ttsInstalled) {
			if(ttsMissingView.getVisibility()==View.VISIBLE){
				ttsMissingView.setVisibility(View.GONE);
				ttsInstallView.setVisibility(View.GONE);
			}
			
			// BIND_AUTO_CREATE starts the service if it is not running; the serviceBound check
			// avoids binding again on each restart.
			if(!serviceBound)
			bindService(new Intent("com.norvimex.android.tts.intent.action.InvokeTts"),
					connection, Context.BIND_AUTO_CREATE);
			
		} 
		
		//message may changed every time
		TaggedMessage message=(TaggedMessage)getIntent().getSerializableExtra("smsMessage");
		String content=message.toDisplayString(this);
		messageText.setText(content);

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
	protected void onDestroy() {
		if(adView!=null){
    		adView.destroy();
    	}
		if (this.serviceBound) {
			// The flag is cleared before unbinding, so the connection object is unbound at most
			// once from here.
			this.serviceBound=false;
			unbindService(connection);
		}
		super.onDestroy();
	}

}
