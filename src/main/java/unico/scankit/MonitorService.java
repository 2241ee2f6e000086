/*
 * Background service that watches the external image store and, when the newest image path it
 * finds contains "screenshot", updates its foreground notification with Copy and Translate
 * actions. onCreate builds the helper, posts the first foreground notification, registers
 * MonitorReceiver for the stop and notification actions and records the running flag in
 * preferences; onStartCommand registers MediaObserver once. The observer writes lastScreenshotPath
 * and screenshotDetected and then calls startForegroundNotification, which reads them to build the
 * notification, and the static accessors expose the same steps to other classes. onDestroy
 * unregisters both listeners and clears the running flag.
 */
package unico.scankit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;

import androidx.core.app.NotificationCompat;

import app.scan.MonitorReceiver;
import app.scan.ScanHelper;

public class MonitorService extends Service
{
  public BroadcastReceiver screenshotReceiver;
  public MediaObserver screenshotObserver;
  public ScanHelper serviceHelper;
  /**
   * Path from the MediaStore DATA column of the latest detected screenshot; null until one is
   * seen, and while null the Copy and Translate intents carry no extras.
   */
  public String lastScreenshotPath;
  /**
   * Set once a screenshot is found; while true, each rebuilt notification gets the detection text
   * and both actions.
   */
  public boolean screenshotDetected = false;
  /**
   * False until the first notification on API 26 and later has gone through startForeground; after
   * that, calls only re-post by id.
   */
  public boolean notificationShown = false;
  
  /**
   * Builds the running notification and either promotes the service to the foreground or replaces
   * the shown notification, using REQUEST_CODE_PICK as the id so each update overwrites the same
   * entry.
   */
  public final void startForegroundNotification()
  {
    NotificationManager notificationManager;
    if (Build.VERSION.SDK_INT >= 26)
    {
        // The package name serves as the channel id; creating a channel that already exists is
        // allowed, so this runs on every update.
        String CHANNEL_ID = getPackageName();
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            notificationManager.createNotificationChannel(channel);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, CHANNEL_ID);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentTitle("Scankit is running");
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setContentIntent(createMainPendingIntent());
            Notification notificationObject = notificationBuilder.build();

            // The first call promotes the service with startForeground; later calls post under the
            // same id through notify, which replaces the shown notification.
            if (!this.notificationShown) {
                startForeground(ScanHelper.REQUEST_CODE_PICK, notificationObject);
            } else {
                if (this.screenshotDetected) {
                    notificationBuilder.setContentText("Screenshot detected");

                    /* Copy the detected text from picture */
                    notificationBuilder.addAction(R.drawable.ic_content_copy_black_24dp, "Copy",
                            createCopyPendingIntent());
                    /* Translate the detected text */
                    notificationBuilder.addAction(R.drawable.ic_translate_black_24dp, "Translate",
                            createTranslatePendingIntent());

                }
                notificationManager.notify(ScanHelper.REQUEST_CODE_PICK, notificationBuilder.build());
            }
            // Set only when a manager was obtained, so if getSystemService returns null the next
            // call tries startForeground again.
            this.notificationShown = true;
        }
    }
    else
    {
        // Below API 26 there is no channel and no notificationShown tracking: every call goes
        // through startForeground with the same id.
        int notificationID = ScanHelper.REQUEST_CODE_PICK;
        Notification.Builder nBuilder = new Notification.Builder(this);
        nBuilder.setPriority(Notification.PRIORITY_MIN)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Scankit is running")
                .setContentIntent(createMainPendingIntent());
        if (screenshotDetected)
        {
            nBuilder.setContentText("Screenshot detected");
            nBuilder.addAction(R.drawable.ic_content_copy_black_24dp, "Copy", createCopyPendingIntent());
            nBuilder.addAction(R.drawable.ic_translate_black_24dp, "Translate", createTranslatePendingIntent());
        }
        startForeground(notificationID, nBuilder.build());
    }
  }
  
  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  @Override
  public void onCreate()
  {
    // Created first because the preference writes at the end of onCreate and in onDestroy go
    // through it.
    this.serviceHelper = new ScanHelper(this);
    startForegroundNotification();
    IntentFilter filter = new IntentFilter();
    filter.addAction(ScanHelper.STOP_SERVICE_ACTION);
    filter.addAction(ScanHelper.MONITOR_NOTIFICATION_ACTION);
    this.screenshotReceiver = new MonitorReceiver(this);
    // One receiver handles both actions; onDestroy unregisters it when it was set.
    registerReceiver(this.screenshotReceiver, filter);
    ScanHelper helper = this.serviceHelper;
    // Marks the service as running in shared preferences; onDestroy writes false to the same key.
    helper.preferencesEditor.putBoolean(helper.serviceRunningKey, true);
    helper.preferencesEditor.apply();
    super.onCreate();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The observer exists only after onStartCommand has run, so it may still be null here.
    if (this.screenshotObserver != null) {
      getContentResolver().unregisterContentObserver(this.screenshotObserver);
    }
    if (this.screenshotReceiver != null) {
      unregisterReceiver(this.screenshotReceiver);
    }
    ScanHelper helper = this.serviceHelper;
    helper.preferencesEditor.putBoolean(helper.serviceRunningKey, false);
    helper.preferencesEditor.apply();
  }
  
  // Static accessors used by the receiver and observer
  public static String setLastScreenshotPath(MonitorService service, String path)
  {
    service.lastScreenshotPath = path;
    return path;
  }
  
  public static void refreshNotification(MonitorService service)
  {
    service.startForegroundNotification();
  }
  
  public static boolean setScreenshotDetected(MonitorService service, boolean detected)
  {
    service.screenshotDetected = detected;
    return detected;
  }
  
  public static ScanHelper getServiceHelper(MonitorService service)
  {
    return service.serviceHelper;
  }
  
  /**
   * Content intent that reopens MainActivity with the refresh extra; request code 0 keeps it apart
   * from the copy and translate intents.
   */
  public final PendingIntent createMainPendingIntent()
  {
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra(ScanHelper.REFRESH_NOTIFICATION_ACTION, ScanHelper.REFRESH_NOTIFICATION_ACTION);
    // The extra's value is the action
    // string itself; MainActivity only checks that it is non-null.
    return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }
  
  /**
   * Pending intents for the same component are told apart by request code and not by extras, so 1
   * here and 2 for translate keep their flags separate; FLAG_UPDATE_CURRENT refreshes the path
   * each time the notification is rebuilt.
   */
  public final PendingIntent createCopyPendingIntent()
  {
    Intent intent = new Intent(this.getApplicationContext(), TextRecognitionActivity.class);
    if (this.lastScreenshotPath != null)
    {
      intent.putExtra(ScanHelper.EXTRA_PATH, this.lastScreenshotPath);
      intent.putExtra(ScanHelper.COPY_ACTION, true);
    }
    // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK makes the
    // recognition screen replace whatever its task already held.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    return PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Same as the copy intent except for the TRANSLATE_ACTION flag and request code 2.
   */
  public final PendingIntent createTranslatePendingIntent()
  {
    Intent i = new Intent(this.getApplicationContext(), TextRecognitionActivity.class);
    //noinspection ConstantConditions
    if (this.lastScreenshotPath != null) {
        i.putExtra(ScanHelper.EXTRA_PATH, this.lastScreenshotPath);
        i.putExtra(ScanHelper.TRANSLATE_ACTION, true);
    }
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    return PendingIntent.getActivity(this, 2, i, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Runs on every start request; the null check keeps repeated starts from registering a second
   * observer. START_STICKY asks the system to recreate the service after it is killed.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (screenshotObserver == null) {
      // The Handler is bound to the thread calling onStartCommand, the main thread, so onChange
      // and the notification updates run there.
      screenshotObserver = new MediaObserver(new Handler());
      // notifyForDescendants is true so that changes reported on per-item URIs under the image
      // collection also arrive.
      getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenshotObserver);
    }
    return START_STICKY;
  }

  /**
   * Reacts to image store changes by checking the newest row at the changed URI for a screenshot
   * path.
   */
  private class MediaObserver extends ContentObserver
  {
    /**
     * Changes whose URI does not start with the external images collection are ignored.
     */
    public final String screenshotUriPrefix = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    public final String[] projection = { MediaStore.Images.Media.DISPLAY_NAME, MediaStore.MediaColumns.DATA };

    public MediaObserver(Handler handler)
    {
      super(handler);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri)
    {
      // Without storage permission the change is skipped and nothing is recorded.
      if (!serviceHelper.hasStoragePermission()) {
        return;
      }
      if (uri.toString().startsWith(screenshotUriPrefix))
      {
        // Rows are sorted by date_added descending, so moveToFirst picks the most recent entry;
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, "date_added DESC"))
        {
          if (cursor != null && cursor.moveToFirst())
          {
            final String sPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            // Detection is a case-insensitive substring test on the path; for example, a path
            // ending in Screenshots/Screenshot_1.png matches.
            if (sPath.toLowerCase().contains("screenshot"))
            {
              lastScreenshotPath = sPath;
              screenshotDetected = true;
              startForegroundNotification();
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      super.onChange(selfChange, uri);
    }
  }
}
