/*
 * Click handler that copies the text field's contents, read at the moment of the click, through
 * the activity's service helper. Edits made after recognition are copied too.
 */
package app.scan;

import android.view.View;

import unico.scankit.TextRecognitionActivity;

public class CopyClickListener implements View.OnClickListener {
    public final TextRecognitionActivity activity;

    public CopyClickListener(TextRecognitionActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View view) {
        // Copies the recognized text to the clipboard.
        TextRecognitionActivity.getServiceHelper(activity).copyToClipboard(TextRecognitionActivity.getTextField(activity).getText()
                .toString());
    }
}
