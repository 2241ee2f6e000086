/*
 * Lets the user browse external storage, starting at its root, and lists entries and image files
 * in a RecyclerView. onCreate fixes the root and loads it at once if ScanHelper reports storage
 * permission; otherwise it requests permission, and onRequestPermissionsResult loads the root once
 * the permission is granted. Navigation arrives as LIST_FILES_ACTION broadcasts carrying a path,
 * which PathReceiver checks against the root before loading, while the Back key steps up one
 * level. currentPath and rootPath are the shared state, and each load replaces the adapter with a
 * newly built list.
 */
package unico.scankit.FilePicker;

import app.scan.ScanHelper;
import app.scan.list.FileItem;
import app.scan.list.FileListAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unico.scankit.R;

public class FilePicker extends AppCompatActivity {

    public ScanHelper permissionManager;
    public RecyclerView recyclerView;
    /**
     * The directory being shown, set by the receiver and the Back key; it is compared to rootPath
     * as a plain string, not a canonical path.
     */
    public String currentPath;
    public String rootPath;
    public PathReceiver pathReceiver;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_picker);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        permissionManager = new ScanHelper(this);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The root is needed both now and after the permission is granted later.
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        currentPath = rootPath;
        if (permissionManager.hasStoragePermission()) {
            loadDirectory(currentPath);
        } else {
            permissionManager.requestStoragePermission();
        }

        pathReceiver = new PathReceiver();
        // The receiver stays registered for the activity's lifetime and is removed in onDestroy.
        registerReceiver(pathReceiver, new IntentFilter(ScanHelper.LIST_FILES_ACTION));
    }

    /**
     * PathReceiver;
     * Receives a path broadcast and lists that directory.
     */
    class PathReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals(ScanHelper.LIST_FILES_ACTION)) {
                String path = intent.getStringExtra(ScanHelper.EXTRA_PATH);
                // Paths that are null or resolve outside the storage root are ignored, so a
                // broadcast cannot move the listing above the root.
                if (path == null || !isInsideRoot(path)) {
                    return;
                }
                currentPath = path;
                loadDirectory(currentPath);
            }
        }
    }

    private boolean isInsideRoot(String path) {
        try {
            String root = new File(rootPath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Both paths are canonical, so ".." segments and links are resolved first. With root
            // "/storage/emulated/0", "/storage/emulated/0/DCIM" passes because it starts with root
            // plus the separator. "/storage/emulated/0x" fails because it lacks that separator.
            return target.equals(root) || target.startsWith(root.endsWith(File.separator) ? root : root + File.separator);
        } catch (IOException e) {
            // A path whose canonical form cannot be computed is treated as outside the root.
            return false;
        }
    }

    /**
     * LoadDirectory;
     * List the directories and image files in provided path;
     */
    public void loadDirectory(String path) {
        File currentDirectory = new File(path);
        // A missing path returns without touching the adapter, so the previous list stays on
        // screen even if currentPath already names the new path.
        if (!currentDirectory.exists()) {
            return;
        }

        File[] files = currentDirectory.listFiles();
        ArrayList<FileItem> fileItems = new ArrayList<>();

        // Every directory except the exact rootPath string gets a "../" entry pointing at its
        // parent.
        if (!rootPath.equals(path)) {
            fileItems.add(new FileItem("../", new File(path).getParent()));
        }

        // listFiles returns null for a non-directory or an unreadable one, leaving at most the
        // "../" entry.
        if (files != null) {

            // Folders
            for (File file : files) {
                // Entries for which the helper's isMissingFile check is true come first; the
                // second pass takes the rest.
                if (permissionManager.isMissingFile(file.getAbsolutePath())) {
                    fileItems.add(new FileItem(file.getName(), file.getAbsolutePath()));
                }
            }

            // Image files
            for (File file : files) {
                if (!permissionManager.isMissingFile(file.getAbsolutePath())) {
                    String fileName = file.getName();
                    // Suffix matching is case-sensitive, so a name ending in ".JPG" is not listed.
                    if (fileName.endsWith(".jpg") | fileName.endsWith(".jpeg") | fileName.endsWith(".png")) {
                        fileItems.add(new FileItem(file.getName(), file.getAbsolutePath()));
                    }
                }
            }
        }

        FileListAdapter fileListAdapter = new FileListAdapter(fileItems);
        recyclerView.setAdapter(fileListAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pathReceiver != null) {
            unregisterReceiver(pathReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // At the root, Back closes the picker; below it, Back reloads the parent directory.
            if (currentPath.equals(rootPath)) {
                finish();
            } else {
                File currentFile = new File(currentPath);
                if (currentFile.getParent() != null) {
                    File file = new File(currentFile.getParent());
                    currentPath = file.getPath();
                    loadDirectory(file.getAbsolutePath());
                    // The toast shows the parent of the newly loaded directory, not the directory
                    // itself.
                    Toast.makeText(getApplicationContext(), file.getParent(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Returns false for every key, including Back after it has been handled above.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] grantPermissions, int[] grantResults) {

        if (requestCode == ScanHelper.storageRequestCode) {
            // Only the first grant result is checked, and a grant always reloads the root rather
            // than currentPath.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadDirectory(rootPath);
            }
        }

        super.onRequestPermissionsResult(requestCode, grantPermissions, grantResults);
    }
}
