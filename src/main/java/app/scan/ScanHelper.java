/*
 * Shared helper for the scan app's activities, receivers and listeners. It holds the intent action
 * and extra names they exchange, plus a private preferences file with one editor. It also performs
 * small actions on the given context: copying, sharing, translating, permission checks and a check
 * for a running monitor service. Every method works through the constructor's context, so the
 * methods that cast it need an activity there.
 */
package app.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

import unico.scankit.MonitorService;

public class ScanHelper {
    public static String EXTRA_URI = "uri";
    public static String EXTRA_PHOTO_INTENT = "intent photos";
    public static String LIST_FILES_ACTION = "unico.scankit.ListFiles";
    public static String EXTRA_PATH = "path";
    public static int REQUEST_CODE_PICK = 200;
    /**
     * Request code passed to requestPermissions; as an unassigned static int it holds 0 until
     * something sets it.
     */
    public static int storageRequestCode;


    public static String MONITOR_NOTIFICATION_ACTION = "unico.scankit.NotificationMonitor";
    public static String STOP_SERVICE_ACTION = "StopService";
    public static String REFRESH_NOTIFICATION_ACTION = "RefreshNotification";
    /**
     * Preference key names, kept as instance fields while the other names are static.
     */
    public String firstLaunchKey = "FirstLaunch";
    public String serviceRunningKey = "ServiceRunning";
    public static int serviceStatusCode = 1;

    public static String COPY_ACTION = "unico.scankit.Copy";
    public static String TRANSLATE_ACTION = "unico.scankit.Translate";

    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    @SuppressLint("CommitPrefEdits")
    public ScanHelper(Context context) {
        this.context = context;
        // The file is the package name plus "_preferences"; for a package com.example.app this
        // gives com.example.app_preferences, the same name the default shared preferences use.
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // One editor is created per helper and kept; its changes are written only when apply or
        // commit is called on it.
        preferencesEditor = preferences.edit();
    }

    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Extracted texts", text);
        // Without a clipboard service nothing is copied and no toast appears.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Text has been copied to clipboard", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isMonitorServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Integer.MAX_VALUE asks for every running service the system reports. A service
            // matches when the MonitorService class name contains the reported class name.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (MonitorService.class.getName().contains(service.service.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }

    public void requestStoragePermission() {
        // The context must be an AppCompatActivity or this cast throws. The answer arrives later
        // in the activity's permission result callback, tagged with storageRequestCode.
        ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
    }

    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true for directories as well as nonexistent paths, since isFile is false for both;
     * the file list uses this to tell folders from openable files.
     */
    public boolean isMissingFile(String path) {
        File file = new File(path);
        return !file.isFile();
    }

    public void shareText(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser makes the user pick the receiving app each time rather than using a
        // remembered default.
        context.startActivity(Intent.createChooser(sendIntent, "Share Via"));
    }

    public void openInTranslator(String text) {
        try {
            // Uri.encode percent-escapes the text, so "hi there" becomes q=hi%20there.
            String url = "https://translate.google.com/m/translate?q=" + Uri.encode(text);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
