/*
 * Click handler that reads the text field aloud. Each click creates a new text-to-speech engine
 * and stores it on the activity, and TtsInitListener speaks once the engine initializes.
 */
package app.scan;

import android.speech.tts.TextToSpeech;
import android.view.View;

import unico.scankit.TextRecognitionActivity;

public class SpeakClickListener implements View.OnClickListener {
    public final TextRecognitionActivity activity;

    public SpeakClickListener(TextRecognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TextRecognitionActivity.setTts(activity,
                new TextToSpeech(activity.getApplicationContext(), new TtsInitListener(this)));
    }
}
