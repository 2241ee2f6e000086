package unico.scankit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The host reports MonitorService among the running services. */
    private void reportServiceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MonitorService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private String label(MainActivity activity) {
        return ((Button) activity.findViewById(R.id.action)).getText().toString();
    }

    @Test
    public void firstLaunchStartsTheMonitorOnceAndTheLabelFollowsTheService() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity first = launch();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MonitorService.class.getName(), started.getComponent().getClassName());
        assertFalse(app.getSharedPreferences("unico.scankit_preferences", 0).getBoolean("FirstLaunch", true));
        assertEquals(first.getString(R.string.start_service), label(first));

        reportServiceRunning();
        MainActivity later = launch();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(later.getString(R.string.stop_running_service), label(later));
    }
}
