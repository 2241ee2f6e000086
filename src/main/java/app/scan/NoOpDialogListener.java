/*
 * Dialog button listener whose click does nothing, leaving only the dialog's own dismissal; the
 * activity argument is ignored.
 */
package app.scan;

import android.content.DialogInterface;

import unico.scankit.MainActivity;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(MainActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
