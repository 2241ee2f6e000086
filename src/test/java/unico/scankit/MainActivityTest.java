/*
 * Robolectric tests of the main screen. launch sets the storage permission before building the
 * activity, then clears services started during launch, so each test sees only the services its
 * own clicks start. reportServiceRunning gives the ActivityManager shadow a running
 * MonitorService. The activity reads that to choose the button label and whether a click starts
 * the service or asks to stop it. Tests cover the first-launch preference flag, permission
 * requests, the ad listener, drawer items, the service button with its confirm dialog, and the
 * speed-dial entries. Those entries open the picker or the gallery and pass a returned content URI
 * on to text recognition.
 */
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
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.leinardi.android.speeddial.FabWithLabelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.scan.ScanHelper;
import app.scan.InterstitialShowListener;
import unico.scankit.FilePicker.FilePicker;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MainActivity launch(boolean permitted) {
        if (permitted) {
            shadowOf(app).grantPermissions(STORAGE);
        } else {
            shadowOf(app).denyPermissions(STORAGE);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops any service started while the activity was set up, such as the first-launch start.
        // The first test builds without this helper so it can see that start.
        shadowOf(app).clearStartedServices();
        return activity;
    }

    /** The host reports MonitorService among the running services. */
    private void reportServiceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MonitorService.class);
        // Replaces the whole running list with this one entry, so later launches in the same test
        // see the service as running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private static String label(MainActivity activity) {
        return ((Button) activity.findViewById(R.id.action)).getText().toString();
    }

    private static String started(MainActivity activity) {
        // Skips the permission-request activities the shadow records. It returns the component
        // class name, or the action for an implicit intent, or null if nothing else was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void firstLaunchStartsTheMonitorOnceAndTheLabelFollowsTheService() {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first build starts MonitorService and writes FirstLaunch as false to the default
        // preferences file.
        assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(app.getSharedPreferences("unico.scankit_preferences", 0).getBoolean("FirstLaunch", true));
        // The label still reads start, because no running service has been reported yet.
        assertEquals(first.getString(R.string.start_service), label(first));
        assertNull(shadowOf(first).getLastRequestedPermission());

        reportServiceRunning();
        // The second launch finds FirstLaunch already false, so no service is started, and the
        // label follows the reported running service.
        MainActivity later = launch(true);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(later.getString(R.string.stop_running_service), label(later));
    }

    @Test
    public void launchWithoutPermissionAsksForIt() {
        MainActivity activity = launch(false);
        assertEquals(ScanHelper.storageRequestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(MainActivity.isAwaitingPermission(activity));
    }

    @Test
    public void theInterstitialIsShownOnceLoaded() {
        MainActivity activity = launch(true);
        // An array so the anonymous subclass can set it; show() is overridden so nothing is really
        // displayed.
        boolean[] shown = {false};
        InterstitialAd ad = new InterstitialAd(app) {
            @Override
            public void show() {
                shown[0] = true;
            }
        };
        ad.loadAd(new AdRequest.Builder().build());
        // The listener is set after loadAd, and the test expects the loaded callback to reach it
        // only once the main looper is idled.
        ad.setAdListener(new InterstitialShowListener(activity, ad));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown[0]);
    }

    @Test
    public void drawerItemsExitFeedbackAndShare() {
        MainActivity activity = launch(true);
        NavigationView nav = activity.findViewById(R.id.nav_view);

        nav.getMenu().performIdentifierAction(R.id.feedback, 0);
        // Feedback and share each go through a chooser, so the real intent sits in the chooser's
        // EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Feedback about " + activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        nav.getMenu().performIdentifierAction(R.id.share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));

        nav.getMenu().performIdentifierAction(R.id.exit, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceButtonStartsTheServiceOrAsksToStopIt() {
        MainActivity activity = launch(true);
        Button button = activity.findViewById(R.id.action);
        // With nothing reported running, the first click starts the service and switches the label
        // straight away.
        button.performClick();
        assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(activity.getString(R.string.stop_running_service), label(activity));

        // A live service is created here so that the stop path has one whose stopSelf call the
        // shadow records.
        MonitorService service = Robolectric.buildService(MonitorService.class).create().get();
        reportServiceRunning();
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leaves the service running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service).isStoppedBySelf());

        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button stops the service, resets the label and starts no new service.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(activity.getString(R.string.start_service), label(activity));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void serviceButtonWithoutPermissionOnlyAsks() {
        MainActivity activity = launch(true);
        // Permission is revoked after launch, so the click itself meets the permission check.
        shadowOf(app).denyPermissions(STORAGE);
        activity.findViewById(R.id.action).performClick();
        assertEquals(ScanHelper.storageRequestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(activity.getString(R.string.start_service), label(activity));
    }

    @Test
    public void speedDialPicksAPhotoOrImportsFromTheGallery() {
        MainActivity activity = launch(true);
        ((FabWithLabelView) activity.findViewById(R.id.pick_photo)).getFab().performClick();
        // The picker is opened by an explicit intent, so started() returns its class name.
        assertEquals(FilePicker.class.getName(), started(activity));

        ((FabWithLabelView) activity.findViewById(R.id.import_from_gallery)).getFab().performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());

        // -1 is RESULT_OK: the returned URI is passed on as a string extra, with EXTRA_URI set to
        // true.
        shadowOf(activity).receiveResult(gallery, -1, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextRecognitionActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("content://media/external/images/media/7", read.getStringExtra(ScanHelper.EXTRA_PHOTO_INTENT));
        assertTrue(read.getBooleanExtra(ScanHelper.EXTRA_URI, false));

        // 0 is RESULT_CANCELED with no data, and nothing is started.
        shadowOf(activity).receiveResult(gallery, 0, null);
        assertNull(started(activity));
    }

    @Test
    public void pickPhotoWithoutPermissionOpensThePickerOnALaterGrantOnly() {
        MainActivity activity = launch(false);
        activity.onRequestPermissionsResult(ScanHelper.storageRequestCode, STORAGE, new int[] {0});
        // A grant with no pending pick opens nothing.
        assertNull(started(activity));

        ((FabWithLabelView) activity.findViewById(R.id.pick_photo)).getFab().performClick();
        assertNull(started(activity));
        activity.onRequestPermissionsResult(ScanHelper.storageRequestCode, STORAGE, new int[] {0});
        // A pick tried without permission is remembered, and the later grant opens the picker.
        assertEquals(FilePicker.class.getName(), started(activity));
    }
}
