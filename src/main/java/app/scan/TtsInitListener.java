/*
 * Initialization callback for the engine that SpeakClickListener creates. On success it speaks the
 * text field's current contents using the engine stored on the activity.
 */
package app.scan;

import android.speech.tts.TextToSpeech;

import unico.scankit.TextRecognitionActivity;

public class TtsInitListener implements TextToSpeech.OnInitListener {
    public final SpeakClickListener speakOwner;

    public TtsInitListener(SpeakClickListener speakOwner) {
        this.speakOwner = speakOwner;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // QUEUE_FLUSH drops any speech still queued on this engine; a failed initialization
            // speaks nothing.
            TextRecognitionActivity.getTts(speakOwner.activity).speak(TextRecognitionActivity.getTextField(speakOwner.activity).getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
        }
    }
}
