/*
 * RecyclerView adapter that lists files and folders from a caller-owned list, giving each bound
 * row its own click listener for its item. A "../" entry shows a folder icon and its literal name.
 * Other paths that are not regular files get a folder icon, and regular files get a small Picasso
 * thumbnail. A ScanHelper built from the parent view's context supplies the file test and the
 * context that rows and their click handlers use.
 */
package app.scan.list;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.scan.ScanHelper;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import unico.scankit.R;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ScanHelper helper;
    /**
     * Stored by reference, so later changes to the caller's list show up in getItemCount and
     * binding once the adapter is notified.
     */
    public ArrayList<FileItem> files;

    public FileListAdapter(ArrayList<FileItem> files) {
        this.files = files;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.file_item, viewGroup, false);
        // Rebuilt on every view creation from the parent's context; because RecyclerView creates a
        // holder before binding it, helper is set before onBindViewHolder reads it.
        helper = new ScanHelper(viewGroup.getContext());
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        FileViewHolder fileViewHolder = (FileViewHolder) holder;
        FileItem item = files.get(i);
        // A new listener per bind ties the click to this position's item, so a recycled row never
        // opens the file it showed before.
        fileViewHolder.itemLayout.setOnClickListener(new FileItemClickListener(this, item));

        // The name is compared before any file test, so the parent entry always gets the folder
        // icon.
        if (item.name().equals("../")) {
            fileViewHolder.nameText.setText("../");
            fileViewHolder.typeIcon.setImageDrawable(ContextCompat.getDrawable(helper.context, R.drawable.ic_folder));
        } else {
            // Directories and nonexistent paths both count as missing here and get the folder
            // icon; each branch sets both icon and name, so a recycled row keeps nothing from its
            // previous item.
            if (helper.isMissingFile(item.path)) {
                fileViewHolder.typeIcon.setImageDrawable(ContextCompat.getDrawable(helper.context, R.drawable.ic_folder));
            } else {
                // Loads a 50 by 50 thumbnail from the file, center-cropped with centered gravity.
                Picasso.get().load(new File(item.path)).resize(50, 50).centerCrop(Gravity.CENTER).into(fileViewHolder.typeIcon, null);

            }
            fileViewHolder.nameText.setText(item.name());
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Looks its three views up once per holder so every later bind reuses them.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public ImageView typeIcon;
        public TextView nameText;

        public FileViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.file_item);
            typeIcon = itemView.findViewById(R.id.type);
            nameText = itemView.findViewById(R.id.name);
        }
    }
}
