/*
 * Confirm handler for the stop-service dialog. It broadcasts the stop action, which
 * MonitorReceiver answers by stopping its service, and resets the button label to the start text
 * right away.
 */
package app.scan;

import android.content.DialogInterface;
import android.content.Intent;

import unico.scankit.MainActivity;
import unico.scankit.R;

public class StopServiceDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public StopServiceDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The broadcast names no target component, so any receiver registered for this action gets
        // it.
        activity.sendBroadcast(new Intent(ScanHelper.STOP_SERVICE_ACTION));
        MainActivity.getServiceButton(activity).setText(activity.getString(R.string.start_service));
    }
}
