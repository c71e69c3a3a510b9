package com.garvevex.helper;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks the app's texts through Android's TextToSpeech. The language is set once the engine
 * reports that it is ready.
 */
public class SpeechHelper implements TextToSpeech.OnInitListener {

	TextToSpeech textToSpeech;

	public SpeechHelper(Context context) {
		textToSpeech = new TextToSpeech(context, this);
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			textToSpeech.setLanguage(Locale.US);
		}
	}

	/** Drops whatever is still being spoken and speaks text. */
	public void speak(String text) {
		textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
	}

	public boolean isSpeaking() {
		return textToSpeech.isSpeaking();
	}

	public void stop() {
		textToSpeech.stop();
	}
}
