/*
 * Handles the main screen's speed dial actions. Taking a photo needs storage permission; importing
 * from the gallery does not. Any other action id does nothing.
 */
package app.scan;

import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import unico.scankit.MainActivity;
import unico.scankit.R;

public class SpeedDialActionListener implements SpeedDialView.OnActionSelectedListener {
    public final MainActivity activity;

    public SpeedDialActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onActionSelected(SpeedDialActionItem item) {
        switch (item.getId()){
            case R.id.pick_photo:
                // Picking a photo needs storage permission first; without it the permission is
                // requested, and MainActivity opens the picker once it is granted.
                if (MainActivity.getHelper(activity).hasStoragePermission()) {
                    MainActivity.pickPhoto(activity);
                } else {
                    // The awaiting flag is set to false before this request, whereas the service
                    // button sets it to true before its own request.
                    MainActivity.setAwaitingPermission(activity, false);
                    MainActivity.getHelper(activity).requestStoragePermission();
                }
                break;
            case R.id.import_from_gallery:
                // Gallery import starts here with no permission check.
                MainActivity.importFromGallery(activity);
                break;
        }
        // false is returned for every action, which the speed dial library treats as closing the
        // menu.
        return false;
    }
}
