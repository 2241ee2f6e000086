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

import b.d.a.E;
import b.d.a.J;
import b.d.a.K;

import java.io.File;
import java.util.ArrayList;

import unico.scankit.R;

/**
 * Lists file entries, showing folders with an icon and files with a thumbnail.
 */
public class FileListAdapter extends RecyclerView.a_2 {
    public ScanHelper helper;
    public ArrayList<FileEntry> files;

    public FileListAdapter(ArrayList<FileEntry> files) {
        this.files = files;
    }

    @Override
    public RecyclerView.x b(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.file_item, viewGroup, false);
        // The helper is set only when a view holder is created, so binding relies on creation
        // having run first.
        helper = new ScanHelper(viewGroup.getContext());
        return new FileViewHolder(view);
    }

    @Override
    public void b(RecyclerView.x holder, int i) {
        FileViewHolder fileViewHolder = (FileViewHolder) holder;
        FileEntry item = files.get(i);
        fileViewHolder.itemLayout.setOnClickListener(new FileItemClickListener(this, item));

        // The "../" entry is always drawn as a folder, whatever its path is.
        if (item.name().equals("../")) {
            fileViewHolder.nameText.setText("../");
            fileViewHolder.typeIcon.setImageDrawable(a.i.b.a_2.c(helper.context, R.drawable.ic_folder));
        } else {
            if (helper.isMissingFile(item.path)) {
                fileViewHolder.typeIcon.setImageDrawable(a.i.b.a_2.c(helper.context, R.drawable.ic_folder));
            } else {
                // Loads a 50 by 50 thumbnail from the file.
                K creator = E.a().a(new File(item.path));
                creator.a(50, 50);
                J.a_2 builder = creator.c;
                // Center crop and center inside cannot be combined, so an earlier center-inside
                // setting fails loudly.
                if (builder.h) {
                    throw new IllegalStateException("Center crop can not be used after calling centerInside");
                }
                // Turns on center crop with centered gravity before loading into the icon.
                builder.f = true;
                builder.g = Gravity.CENTER;
                creator.a(fileViewHolder.typeIcon, null);

            }
            fileViewHolder.nameText.setText(item.name());
        }
    }

    @Override
    public int a() {
        return files.size();
    }

    class FileViewHolder extends RecyclerView.x {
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
