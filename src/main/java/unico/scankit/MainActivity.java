/*
 * Main screen of the app: it wires a navigation drawer, a speed-dial menu and one button that
 * starts or stops MonitorService, and its drawer offers share, feedback by email and exit. On each
 * create it reads ScanHelper preferences to start the service once on first launch and to label
 * the button from isMonitorServiceRunning. Listener objects are built with this activity, and the
 * static accessors expose its button, helper and permissionRequested flag to them. An image chosen
 * through pickImage comes back to onActivityResult and is forwarded as a URI string to
 * TextRecognitionActivity, while a granted storage request can open FilePicker.
 */
package unico.scankit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.leinardi.android.speeddial.SpeedDialView;

import app.scan.NoOpDialogListener;
import app.scan.ScanHelper;
import app.scan.InterstitialShowListener;
import app.scan.ServiceToggleListener;
import app.scan.SpeedDialActionListener;
import app.scan.StopServiceDialogListener;

import unico.scankit.FilePicker.FilePicker;

public class MainActivity
  extends AppCompatActivity
  implements NavigationView.OnNavigationItemSelectedListener
{
  /**
   * Toggle button whose label onCreate picks between the start and stop strings; listeners reach
   * it through getServiceButton.
   */
  public Button actionButton;
  /**
   * True while the storage permission request made at launch is outstanding;
   * onRequestPermissionsResult opens the picker only when it is false, and setAwaitingPermission
   * lets listeners change it.
   */
  public boolean permissionRequested = false;
  public ScanHelper serviceHelper;
  
  /**
   * Dispatches drawer items by id: exit finishes the activity, feedback opens a chooser for an
   * email draft, share opens a plain-text share chooser, and any other id does nothing. Returning
   * false means the drawer does not mark the tapped item as selected.
   */
  @Override
  public boolean onNavigationItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    if (itemId != R.id.exit)
    {
      if (itemId != R.id.feedback)
      {
        if (itemId == R.id.share)
        {
          // Errors from building or starting the share chooser are only logged and the activity
          // stays as it is.
          try
          {
            ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(this);
            shareBuilder.setType("text/plain");
            shareBuilder.setChooserTitle(getResources().getString(R.string.share_title));
            String message = getResources().getString(R.string.share_message);
            shareBuilder.setText(message);
            shareBuilder.startChooser();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
      else
      {
        // SENDTO with a mailto URI limits the chooser to apps that handle email; the subject is a
        // fixed phrase followed by the app name and the body is empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));
        StringBuilder subject = new StringBuilder();
        subject.append("Feedback about ");
        subject.append(getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject.toString());
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
      }
    }
    else
    {
      finish();
    }
    return false;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
    ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
    drawerLayout.addDrawerListener(drawerToggle);
    // Sync the drawer indicator with the current drawer state
    drawerToggle.syncState();
    navigationView.setNavigationItemSelectedListener(this);
    // The helper is built from this activity and supplies the preferences, the service-state check
    // and the permission calls used below.
    this.serviceHelper = new ScanHelper(this);
    SpeedDialView speedDialView = (SpeedDialView) findViewById(R.id.speedDial);
    speedDialView.inflate(R.menu.fab_menu);
    speedDialView.setOnActionSelectedListener(new SpeedDialActionListener(this));
    this.actionButton = (Button) findViewById(R.id.action);
    ScanHelper helper = this.serviceHelper;
    // Start the monitor service automatically on first launch
    if (helper.preferences.getBoolean(helper.firstLaunchKey, true))
    {
      Context context = this.serviceHelper.context;
      context.startService(new Intent(context, MonitorService.class));
      ScanHelper launchHelper = this.serviceHelper;
      // The flag defaults to true, so a missing key counts as first launch; after false is
      // written, later launches leave the service alone even if it was stopped.
      launchHelper.preferencesEditor.putBoolean(launchHelper.firstLaunchKey, false);
      launchHelper.preferencesEditor.apply();
    }
    Button button;
    int textId;
    // The label is set once here from the service state at creation time.
    if (this.serviceHelper.isMonitorServiceRunning())
    {
      button = this.actionButton;
      textId = R.string.stop_running_service;
    }
    else
    {
      button = this.actionButton;
      textId = R.string.start_service;
    }
    button.setText(getString(textId));
    this.actionButton.setOnClickListener(new ServiceToggleListener(this));
    // When the activity is opened from the service notification's content intent the extra is
    // present, so it sends a MONITOR_NOTIFICATION_ACTION broadcast with a true refresh flag, one
    // of the two actions MonitorService's receiver is registered for.
    if ((getIntent() != null) && (getIntent().getStringExtra(ScanHelper.REFRESH_NOTIFICATION_ACTION) != null))
    {
      Intent refreshIntent = new Intent(ScanHelper.MONITOR_NOTIFICATION_ACTION);
      refreshIntent.putExtra(ScanHelper.REFRESH_NOTIFICATION_ACTION, true);
      sendBroadcast(refreshIntent);
    }
    // A missing permission is requested on every create, not only the first; when it is already
    // held the flag is cleared.
    if (!this.serviceHelper.hasStoragePermission())
    {
      this.permissionRequested = true;
      this.serviceHelper.requestStoragePermission();
    }
    else
    {
      this.permissionRequested = false;
    }
    // An interstitial ad is requested on every create, and its listener is given both this
    // activity and the ad object.
    InterstitialAd interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(getString(R.string.interstitialAd));
    AdRequest adRequest = new AdRequest.Builder().build();
    interstitialAd.loadAd(adRequest);
    interstitialAd.setAdListener(new InterstitialShowListener(this, interstitialAd));
  }
  
  /**
   * Asks for confirmation before stopping the service; Cancel and Stop each get their own listener
   * built with this activity, and the dialog is shown at once.
   */
  public final void confirmStopService()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Do you really want to stop running service?");
    builder.setMessage("ScanKit will no longer automatically detect screenshots taken.");
    NoOpDialogListener cancelListener = new NoOpDialogListener(this);
    builder.setNegativeButton("Cancel", cancelListener);
    StopServiceDialogListener stopListener = new StopServiceDialogListener(this);
    builder.setPositiveButton("Stop", stopListener);
    builder.create().show();
  }
  
  // Static accessors used by the listener classes
  public static ScanHelper getHelper(MainActivity activity)
  {
    return activity.serviceHelper;
  }
  
  /**
   * Stores the flag and returns the stored value, so a caller can assign and test in one
   * expression.
   */
  public static boolean setAwaitingPermission(MainActivity activity, boolean requested)
  {
    activity.permissionRequested = requested;
    return requested;
  }
  
  public static void pickPhoto(MainActivity activity)
  {
    activity.openFilePicker();
  }
  
  public static void importFromGallery(MainActivity activity)
  {
    activity.pickImage();
  }
  
  public static boolean isAwaitingPermission(MainActivity activity)
  {
    return activity.permissionRequested;
  }
  
  public static void showStopServiceDialog(MainActivity activity)
  {
    activity.confirmStopService();
  }
  
  public static Button getServiceButton(MainActivity activity)
  {
    return activity.actionButton;
  }
  
  /**
   * Opens a system picker for any image type; the request code is the one onActivityResult checks,
   * and a device with no handler only logs the error.
   */
  public final void pickImage()
  {
    try
    {
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("image/*");
      startActivityForResult(intent, ScanHelper.serviceStatusCode);
    }
    catch (ActivityNotFoundException e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results for the image-pick request are handled; a cancelled pick arrives with null data
    // or no URI and starts nothing.
    if (requestCode == ScanHelper.serviceStatusCode)
    {
      Intent recognitionIntent = new Intent(this, TextRecognitionActivity.class);
      if (data != null)
      {
        try
        {
          if (data.getData() != null)
          {
            // The URI goes as a string extra, and EXTRA_URI set to true tells
            // TextRecognitionActivity.processIntent to parse it instead of reading a file path.
            recognitionIntent.putExtra(ScanHelper.EXTRA_PHOTO_INTENT, data.getData().toString());
            recognitionIntent.putExtra(ScanHelper.EXTRA_URI, true);
            startActivity(recognitionIntent);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // An empty array from a cancelled request is skipped. The
    // picker opens only when permissionRequested is false, so the launch-time request never opens
    // it.
    if ((requestCode == ScanHelper.storageRequestCode) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (!this.permissionRequested)) {
      openFilePicker();
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
  
  /**
   * Starts FilePicker without expecting a result; it is reached from pickPhoto and from a granted
   * storage request.
   */
  public final void openFilePicker()
  {
    startActivity(new Intent(this, FilePicker.class));
  }
}
