/*
 * Failure callback for a scan task that prints the exception and sets the host activity's title to
 * "Scan Failed".
 */
package app.scan;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;

public class ScanErrorHandler implements OnFailureListener {
    public final ContextHolder host;

    public ScanErrorHandler(ContextHolder host) {
        this.host = host;
    }

    @Override
    public void onFailure(Exception e) {
        // The trace is printed first, so it is logged even if the cast below throws because
        // host.context is not an AppCompatActivity.
        e.printStackTrace();
        ((AppCompatActivity) host.context).setTitle("Scan Failed");
    }
}
