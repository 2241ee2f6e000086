/*
 * Robolectric tests drive the file-picker activity against a small external-storage tree built
 * before each test: the root holds three images, a text file and a Pictures folder with a
 * Screenshots subfolder and d.png. Each test builds the activity, then acts on it by clicking
 * rendered rows, sending the list-files broadcast or pressing back. It then checks the adapter's
 * FileItem names, the started intent, the latest toast or whether the activity is finishing. The
 * helpers idle the main looper after a broadcast so the receiver has run before the listing is
 * read.
 */
package unico.scankit.FilePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.scan.ScanHelper;
import app.scan.list.FileItem;
import app.scan.list.FileListAdapter;
import unico.scankit.R;
import unico.scankit.TextRecognitionActivity;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File root;
    private File folder;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class); // the host's part: Picasso's provider
        // Every test starts with storage access; the permission test revokes it again before it
        // builds the activity.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        root = Environment.getExternalStorageDirectory();
        folder = new File(root, "Pictures");
        // mkdirs creates Pictures and Pictures/Screenshots in one call.
        new File(folder, "Screenshots").mkdirs();
        // notes.txt is the only non-image at the root, and the listing test expects it to be left
        // out.
        for (String name : new String[] {"a.jpg", "b.jpeg", "c.png", "notes.txt"}) {
            new File(root, name).createNewFile();
        }
        new File(folder, "d.png").createNewFile();
    }

    private static List<String> names(FilePicker picker) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's own list in order, including the "../" entry shown inside
        // subfolders. It must only be called once an adapter is set, since a null adapter makes
        // the field access throw.
        for (FileItem item : ((FileListAdapter) picker.recyclerView.getAdapter()).files) {
            names.add(item.name());
        }
        return names;
    }

    private static View row(FilePicker picker, String name) {
        RecyclerView list = picker.recyclerView;
        // Rows exist as views only after a measure and layout pass. A 2000 px height leaves room
        // for every row of this small tree, so the holder lookup finds the row on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // A name that is not listed gives indexOf -1, so no holder is found and reading itemView
        // throws.
        return list.findViewHolderForAdapterPosition(names(picker).indexOf(name)).itemView;
    }

    private static void listBroadcast(String path) {
        // The path travels as the "path" extra; a null path still sends the broadcast, with that
        // extra holding null.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ScanHelper.LIST_FILES_ACTION).putExtra("path", path));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean back(FilePicker picker) {
        // Calls onKeyDown directly so the picker's own back handling decides; the tests ignore the
        // returned flag.
        return picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void listsFoldersThenImagesAndOpensThem() throws Exception {
        // A name that ends in png without a dot must not count as an image; the set check on the
        // rest of the list excludes it.
        new File(root, "cover_png").createNewFile(); // a text file whose name only ends in "png"
        FilePicker picker = Robolectric.buildActivity(FilePicker.class).setup().get();
        List<String> names = names(picker);
        assertEquals("Pictures", names.get(0));
        // Folders come first. The images after them are compared as a set, since this test does
        // not fix their order.
        assertEquals(new HashSet<>(Arrays.asList("a.jpg", "b.jpeg", "c.png")), new HashSet<>(names.subList(1, names.size())));

        row(picker, "Pictures").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("../", "Screenshots", "d.png"), names(picker));

        row(picker, "d.png").performClick();
        Intent read = shadowOf(picker).getNextStartedActivity();
        assertEquals(TextRecognitionActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(new File(folder, "d.png").getAbsolutePath(), read.getStringExtra(ScanHelper.EXTRA_PATH));
        // Picking a file hands its absolute path to text recognition and closes the picker.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pathsOutsideTheRootOrMissingAreIgnored() {
        FilePicker picker = Robolectric.buildActivity(FilePicker.class).setup().get();
        List<String> before = names(picker);
        // Three inputs that must be rejected: the root's parent, a path that climbs out through
        // "..", and a missing extra. None may change the listing.
        listBroadcast(root.getParent());
        listBroadcast(root.getAbsolutePath() + "/../");
        listBroadcast(null);
        assertEquals(before, names(picker));
    }

    @Test
    public void backGoesUpBelowTheRootAndClosesAtIt() {
        FilePicker picker = Robolectric.buildActivity(FilePicker.class).setup().get();
        listBroadcast(new File(folder, "Screenshots").getAbsolutePath());
        back(picker);
        assertEquals(Arrays.asList("../", "Screenshots", "d.png"), names(picker));
        // After the first back, the latest toast's text equals the root's absolute path.
        assertEquals(root.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        back(picker);
        // From Pictures, one more back returns to the root without closing; only a back pressed at
        // the root finishes.
        assertFalse(picker.isFinishing());
        back(picker);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void withoutPermissionItAsksAndAGrantListsTheRoot() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FilePicker picker = Robolectric.buildActivity(FilePicker.class).setup().get();
        assertEquals(ScanHelper.storageRequestCode, shadowOf(picker).getLastRequestedPermission().requestCode);
        // Without the grant, no adapter is set yet.
        assertEquals(null, picker.recyclerView.getAdapter());
        // A grant result of 0 (PERMISSION_GRANTED) for the same request code lists the root.
        picker.onRequestPermissionsResult(ScanHelper.storageRequestCode, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        assertEquals("Pictures", names(picker).get(0));
    }
}
