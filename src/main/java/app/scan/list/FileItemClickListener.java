/*
 * Click handler for a file list row. A path that is not a regular file, such as a folder, is
 * broadcast so the list can move into it. A regular file is opened for text recognition, and the
 * list screen closes.
 */
package app.scan.list;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.scan.ScanHelper;

import unico.scankit.TextRecognitionActivity;

public class FileItemClickListener implements View.OnClickListener {
    public final FileItem item;
    public final FileListAdapter adapter;

    public FileItemClickListener(FileListAdapter adapter, FileItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // adapter.helper is set when the adapter creates a row view, so it exists by the time any
        // row can be clicked.
        if (adapter.helper.isMissingFile(item.path)) {
            Intent fileListIntent = new Intent(ScanHelper.LIST_FILES_ACTION);
            fileListIntent.putExtra(ScanHelper.EXTRA_PATH, item.path);
            adapter.helper.context.sendBroadcast(fileListIntent);
        } else {
            // The helper's context must be an AppCompatActivity, since that screen is finished
            // right after this activity starts.
            Intent intent = new Intent(adapter.helper.context, TextRecognitionActivity.class);
            intent.putExtra(ScanHelper.EXTRA_PATH, item.path);
            adapter.helper.context.startActivity(intent);
            ((AppCompatActivity) adapter.helper.context).finish();
        }
    }
}
