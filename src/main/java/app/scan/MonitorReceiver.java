/*
 * Receives broadcasts for the monitor service it was built with. A notification request carrying a
 * true refresh extra clears the screenshot state and redraws the notification. A stop request ends
 * the service, and intents without an action are ignored.
 */
package app.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unico.scankit.MonitorService;

public class MonitorReceiver extends BroadcastReceiver {
    public final MonitorService service;

    public MonitorReceiver(MonitorService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // These null checks must come before the equals calls below, which would otherwise throw
        // on an intent with no action.
        if (intent == null || intent.getAction() == null) return;

        if (intent.getAction().equals(ScanHelper.MONITOR_NOTIFICATION_ACTION)) {
            // The refresh extra defaults to false, so a broadcast without it changes nothing.
            if (intent.getBooleanExtra(ScanHelper.REFRESH_NOTIFICATION_ACTION, false)) {
                MonitorService.setScreenshotDetected(service, false);
                MonitorService.setLastScreenshotPath(service, null);
                MonitorService.refreshNotification(service);

            }
        }

        // This is checked separately rather than as an else branch; because the two action strings
        // differ, one intent matches at most one check.
        if (intent.getAction().equals(ScanHelper.STOP_SERVICE_ACTION)) {
            service.stopSelf();
        }
    }

}
