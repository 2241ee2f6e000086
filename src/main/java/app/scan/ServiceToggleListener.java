/*
 * Click handler for the service button that starts the monitor service, or offers to stop it when
 * it is already running, but only once storage permission is held.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import unico.scankit.MainActivity;
import unico.scankit.MonitorService;
import unico.scankit.R;

public class ServiceToggleListener implements View.OnClickListener {
    public final MainActivity activity;

    public ServiceToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Without permission, the activity is marked as awaiting it and the request is made; with
        // permission, the flag is cleared. The request is asynchronous, so this click then returns
        // below without starting anything.
        if (!MainActivity.getHelper(activity).hasStoragePermission()) {
            MainActivity.setAwaitingPermission(activity, true);
            MainActivity.getHelper(activity).requestStoragePermission();
        } else {
            MainActivity.setAwaitingPermission(activity, false);
        }

        if (MainActivity.isAwaitingPermission(activity)) return;

        // A running service leads to the stop dialog rather than a second start.
        if (MainActivity.getHelper(activity).isMonitorServiceRunning()) {
            MainActivity.showStopServiceDialog(activity);
        } else {
            Context context = MainActivity.getHelper(activity).context;
            context.startService(new Intent(context, MonitorService.class));
            // The label changes as soon as the start is requested, without waiting for the service
            // to be running.
            MainActivity.getServiceButton(activity).setText(activity.getString(R.string.stop_running_service));
        }
    }
}
