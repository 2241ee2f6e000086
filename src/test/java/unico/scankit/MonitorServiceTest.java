/*
 * Robolectric tests of the screenshot monitor service. setUp grants storage, installs MediaRows as
 * the MediaStore provider, and creates and starts the service. newImage stores a path in
 * MediaRows, notifies a change on an image URI and idles the main looper. That lets the service's
 * observer query the provider and update its notification. Tests read that notification through
 * the NotificationManager shadow, and its action intents through PendingIntent shadows. The
 * ServiceRunning preference shows the service's lifecycle.
 */
package unico.scankit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import app.scan.ScanHelper;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MonitorService> controller;

    /** The host's MediaStore: every image row it is asked for has the path in {@link #path}. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance, not the test. It must be set
         * before any query, or substring throws on null.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, but each row supplies exactly two values,
            // name then path, so a projection of another length makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // "/sdcard/Pictures/Screenshots/s1.png" gives "s1.png"; a path with no slash gives the
            // whole string, since lastIndexOf returns -1.
            cursor.addRow(new Object[] {path.substring(path.lastIndexOf('/') + 1), path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        // No start flags, start id 1; the service is created and started before every test.
        controller = Robolectric.buildService(MonitorService.class).create().startCommand(0, 1);
    }

    private Notification newImage(String path) {
        MediaRows.path = path;
        // Row id 42 is arbitrary; MediaRows answers the same row whatever URI is asked for.
        app.getContentResolver().notifyChange(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), null);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(ScanHelper.REQUEST_CODE_PICK);
    }

    private static String text(Notification notification) {
        // Null-safe, so an absent notification reads as null text, just like a cleared one.
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
    }

    private static Intent actionIntent(Notification notification, int i) {
        return shadowOf(notification.actions[i].actionIntent).getSavedIntent();
    }

    private boolean running() {
        return app.getSharedPreferences("unico.scankit_preferences", 0).getBoolean("ServiceRunning", false);
    }

    @Test
    public void aNewScreenshotOffersCopyAndTranslateUntilRefreshed() {
        // Starting the service puts it in the foreground under this title and sets ServiceRunning
        // to true.
        Notification foreground = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("Scankit is running", foreground.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(running());

        Notification detected = newImage("/sdcard/Pictures/Screenshots/s1.png");
        assertEquals("Screenshot detected", text(detected));
        assertEquals("Copy", detected.actions[0].title.toString());
        assertEquals("/sdcard/Pictures/Screenshots/s1.png", actionIntent(detected, 0).getStringExtra(ScanHelper.EXTRA_PATH));
        assertTrue(actionIntent(detected, 0).getBooleanExtra(ScanHelper.COPY_ACTION, false));
        assertEquals("Translate", detected.actions[1].title.toString());
        assertTrue(actionIntent(detected, 1).getBooleanExtra(ScanHelper.TRANSLATE_ACTION, false));

        Intent open = shadowOf(detected.contentIntent).getSavedIntent();
        // Opening the main screen from the notification's content intent clears it, so the next
        // image, which is not a screenshot, shows no text and no actions.
        Robolectric.buildActivity(MainActivity.class, open).setup();
        Notification cleared = newImage("/sdcard/DCIM/holiday.jpg");
        assertNull(text(cleared));
        assertNull(cleared.actions);
    }

    @Test
    public void belowApi26TheTranslateActionTranslates() {
        // SDK_INT is forced to 25 and set back in finally so later tests see the normal level.
        // Below 26 the detection is read as the service's last foreground notification.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            newImage("/sdcard/Pictures/Screenshots/s4.png");
            Notification detected = shadowOf(controller.get()).getLastForegroundNotification();
            assertEquals("Translate", detected.actions[1].title.toString());
            assertTrue(actionIntent(detected, 1).getBooleanExtra(ScanHelper.TRANSLATE_ACTION, false));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void otherImagesOrNoPermissionChangeNothing() {
        // Neither a path outside Screenshots nor a screenshot arriving after permission is gone
        // puts text on the notification.
        assertNull(text(newImage("/sdcard/DCIM/holiday.jpg")));
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(text(newImage("/sdcard/Pictures/Screenshots/s2.png")));
    }

    @Test
    public void copyFromTheNotificationClearsItBack() {
        Notification detected = newImage("/sdcard/Pictures/Screenshots/s3.png");
        // Running the Copy action's activity to completion is enough to reset the notification.
        Robolectric.buildActivity(TextRecognitionActivity.class, actionIntent(detected, 0)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(text(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(ScanHelper.REQUEST_CODE_PICK)));
    }

    @Test
    public void theStopBroadcastEndsTheService() {
        app.sendBroadcast(new Intent(ScanHelper.STOP_SERVICE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // The stop broadcast only makes the service call stopSelf; ServiceRunning turns false once
        // the service is destroyed.
        controller.destroy();
        assertFalse(running());
    }
}
