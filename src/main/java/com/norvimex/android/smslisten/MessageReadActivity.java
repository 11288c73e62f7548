/*
 * Speaks an SMS text with the platform TextToSpeech engine. onCreate creates the engine only when
 * the application has recorded voice data as available; otherwise it shows a warning and a button
 * row. onInit applies the saved speech settings, registers for utterance completion and enables
 * the speak button once there is text. onStart fills the editable text from the TaggedMessage
 * extra. The static speakMessage and stopSpeaking helpers work the engine for the click listeners,
 * and each finished utterance becomes message 0 to the handler.
 */
package com.norvimex.android.smslisten;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.ads.AdView;

import java.util.HashMap;

public class MessageReadActivity extends Activity implements
		TextToSpeech.OnInitListener,TextToSpeech.OnUtteranceCompletedListener {

	TextToSpeech tts;
	EditText messageText;
	Button speakButton;
	Button stopButton;


	/**
	 * Reused on every speak call; the utterance id it carries is what makes the engine report
	 * completion.
	 */
	HashMap speakParams=new HashMap();
	/**
	 * onUtteranceCompleted passes its work to this handler as a message instead of touching views
	 * itself.
	 */
	private Handler handler=new MessageReadHandler(this);
	boolean ttsReady;
    private AdView adView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tts_speak);

		SmsListenApp app=(SmsListenApp)this.getApplication();
		if(!app.isTtsAvailable()){
			View text=findViewById(R.id.ttsWarningLabel);
			View buttonLayout=findViewById(R.id.ttsButtonLayout);
			text.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
		}
		else tts = new TextToSpeech(this, this);
				
		messageText = (EditText) findViewById(R.id.message);
		messageText.addTextChangedListener(new TextChangeWatcher(this));

		speakButton = (Button) findViewById(R.id.speak);
		speakButton.setOnClickListener(new SpeakClickListener(this));
		// Both buttons start disabled; updateSpeakButton turns speak on once the engine is ready
		// and the text is not empty.
		speakButton.setEnabled(false);

		stopButton = (Button) findViewById(R.id.stop);
		stopButton.setOnClickListener(new ResetClickListener(this));
		stopButton.setEnabled(false);

		AppPreferences.getSpeechLanguage(this);

	}

	// speaks the message text with utterance id "1"
	static void speakMessage(MessageReadActivity activity) {
		activity.speakParams.put("utteranceId", "1");
		// QUEUE_FLUSH drops anything still queued. Unlike stopSpeaking, this does not check tts
		// for null, so callers rely on the speak button staying disabled until onInit has run.
		activity.tts.speak(activity.messageText.getText().toString(), TextToSpeech.QUEUE_FLUSH, activity.speakParams);
	}

	static void stopSpeaking(MessageReadActivity activity) {
		if (activity.tts != null) {
			activity.tts.stop();
		}
	}

	@Override
	protected void onDestroy() {
		if(adView!=null){
			adView.destroy();
		}
		if (tts != null) {
			tts.shutdown();
			this.ttsReady=false;	
		}
		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		// status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
		if (status == TextToSpeech.SUCCESS) {
			// Set preferred language as default, if every thing is ok. 
			AppPreferences.applySpeechSettings(this, tts);
			// Registered only after a successful init, so completion callbacks come only from a
			// configured engine.
			tts.setOnUtteranceCompletedListener(this);
			this.ttsReady=true;
		
			updateSpeakButton();

		}

	}
	
	/**
	 * Speak is enabled only when the engine is ready and the text is not empty; the isEnabled test
	 * skips setting a state that is already set.
	 */
	final void updateSpeakButton() {

		if(ttsReady&&messageText.getText().length()>0){
			if(!speakButton.isEnabled())
				speakButton.setEnabled(true);
		} else {
			speakButton.setEnabled(false);
		}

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
		adView=AppPreferences.updateAdView(this);
		// Runs on every start, so any edit made to the text is replaced by the original message
		// when the activity comes back.
		TaggedMessage message=(TaggedMessage)getIntent().getSerializableExtra("smsMessage");
		String content=message.toDisplayString(this);
		messageText.setText(content);
		
	}



	@Override
	public void onUtteranceCompleted(String utteranceId) {
		handler.sendEmptyMessage(0);
	}

}
