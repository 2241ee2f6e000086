/*
 * Success callback for a text recognition task. It shows the recognized text in the result field
 * and sets the host activity's title. It then copies the text and opens it in the web translator,
 * if those options were chosen at construction.
 */
package app.scan;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.text.FirebaseVisionText;

public class ScanSuccessHandler implements OnSuccessListener<Object> {
    public final ContextHolder host;
    public final EditText resultView;
    public final boolean copyEnabled, translateEnabled;

    public ScanSuccessHandler(ContextHolder host, EditText resultView, boolean copyEnabled, boolean translateEnabled) {
        this.host = host;
        this.resultView = resultView;
        this.copyEnabled = copyEnabled;
        this.translateEnabled = translateEnabled;
    }

    @Override
    public void onSuccess(Object result) {
        // The task's result must be a FirebaseVisionText; any other type throws here before the
        // field is touched.
        FirebaseVisionText text = (FirebaseVisionText) result;
        String extractedText = text.getText();
        // The field is filled before copy and translate run, so the text stays shown even if
        // either of them fails.
        resultView.setText(extractedText);
        ScanHelper helper = new ScanHelper(host.context);
        ((AppCompatActivity) host.context).setTitle("Photo Scanned");
        // Copy and translate are independent; both may run for one result.
        if (copyEnabled) {
            helper.copyToClipboard(extractedText);
        }
        if (translateEnabled) {
            helper.openInTranslator(extractedText);
        }
    }
}
