package app.scan;

import android.widget.EditText;

/**
 * Shows recognized text, then optionally copies it and opens it in the translator.
 */
public class ScanSuccessHandler implements b.b.b.a.n.e_2 {
    public final ContextHolder host;
    public final EditText resultView;
    public final boolean copyEnabled, shareEnabled;

    public ScanSuccessHandler(ContextHolder host, EditText resultView, boolean copyEnabled, boolean shareEnabled) {
        this.host = host;
        this.resultView = resultView;
        this.copyEnabled = copyEnabled;
        this.shareEnabled = shareEnabled;
    }

    @Override
    public void a(Object result) {
        b.b.c.g.b.e.b_2 text = (b.b.c.g.b.e.b_2) result;
        String extractedText = text.c;
        resultView.setText(extractedText);
        // A new helper per result, so it always uses the current host context.
        ScanHelper helper = new ScanHelper(host.context);
        ((a.b.a.n) host.context).setTitle("Photo Scanned");
        // Copy and share are independent; both may run for one result.
        if (copyEnabled) {
            helper.copyToClipboard(extractedText);
        }
        if (shareEnabled) {
            helper.openInTranslator(extractedText);
        }
    }
}
