/*
 * Robolectric tests of the text-recognition screen, using a real PNG resource copied into the
 * cache directory before each test. read() plays the full round trip: the screen asks for a crop,
 * and a crop activity is built from that request. Its result is handed back, and the test polls
 * while the title still says it is waiting. Other tests cover the copy and translate flags, a file
 * URI source, an undecodable file, and the result buttons and menu. The rest cover the failure
 * handler and a denied permission.
 */
package unico.scankit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.tasks.Tasks;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import app.scan.ContextHolder;
import app.scan.ScanErrorHandler;
import app.scan.ScanHelper;

/** Native graphics, so that the host decodes pictures the way a device does and refuses what is not one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextRecognitionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File words;

    @Before
    public void setUp() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        words = new File(app.getCacheDir(), "words.png");
        // getResourceAsStream gives null for a missing resource, and Files.copy then throws.
        // Without options, Files.copy also throws if words.png already exists.
        try (InputStream in = getClass().getResourceAsStream("/words.png")) {
            Files.copy(in, words.toPath());
        }
    }

    static Intent forPath(String path) {
        return new Intent(RuntimeEnvironment.getApplication(), TextRecognitionActivity.class).putExtra(ScanHelper.EXTRA_PATH, path);
    }

    /** Starts the screen, runs the crop screen it asks for, hands its result back the way the host does and waits for the read. */
    static TextRecognitionActivity read(Intent intent) throws InterruptedException {
        TextRecognitionActivity activity = Robolectric.buildActivity(TextRecognitionActivity.class, intent).setup().get();
        // The crop request's intent is used both to build the cropper and to match the result
        // handed back.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The read completes asynchronously, so the loop sleeps 50 ms and idles the looper up to
        // 300 times, about 15 seconds in all. It returns either way, and the assertions then catch
        // a read that never finished.
        for (int i = 0; i < 300 && "Please wait...".equals(String.valueOf(activity.getTitle())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String text(TextRecognitionActivity activity) {
        return ((EditText) activity.findViewById(R.id.editText)).getText().toString();
    }

    @Test
    public void readsTheWordsOfAPictureGivenByPath() throws Exception {
        TextRecognitionActivity activity = read(forPath(words.getAbsolutePath()));
        assertEquals("Photo Scanned", activity.getTitle().toString());
        assertEquals("HELLO WORLD", text(activity));
    }

    @Test
    public void copyAndTranslateFlagsHandTheWordsOn() throws Exception {
        TextRecognitionActivity activity = read(forPath(words.getAbsolutePath())
                .putExtra(ScanHelper.COPY_ACTION, true).putExtra(ScanHelper.TRANSLATE_ACTION, true));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HELLO WORLD", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent translator = shadowOf(activity).getNextStartedActivity();
        // Words are URL-encoded into the translator query, so a space becomes %20.
        assertEquals("https://translate.google.com/m/translate?q=HELLO%20WORLD", translator.getDataString());
    }

    @Test
    public void aPictureGivenAsContentUriIsRead() throws Exception {
        Intent intent = new Intent(app, TextRecognitionActivity.class)
                .putExtra(ScanHelper.EXTRA_PHOTO_INTENT, android.net.Uri.fromFile(words).toString()).putExtra(ScanHelper.EXTRA_URI, true);
        assertEquals("HELLO WORLD", text(read(intent)));
    }

    @Test
    public void anUnreadablePictureShowsTheScanFailedText() throws Exception {
        File notAnImage = new File(app.getCacheDir(), "notes.png");
        // These are plain text bytes under a .png name. Native decoding refuses them, so the
        // editor shows the scan_failed string.
        Files.write(notAnImage.toPath(), "just words".getBytes());
        TextRecognitionActivity activity = read(forPath(notAnImage.getAbsolutePath()));
        assertEquals(activity.getString(R.string.scan_failed), text(activity));
    }

    @Test
    public void resultActionsSpeakCopySearchShareAndTranslateTheText() {
        TextRecognitionActivity activity = Robolectric.buildActivity(TextRecognitionActivity.class, forPath(words.getAbsolutePath())).setup().get();
        // Drops the crop request, so later reads of started activities see only the intents of the
        // actions.
        shadowOf(activity).getNextStartedActivity();
        ((EditText) activity.findViewById(R.id.editText)).setText("fish & chips");

        activity.findViewById(R.id.speak).performClick();
        // onInit(0) reports TextToSpeech.SUCCESS to the listener the screen registered; only then
        // does the queued text reach the shadow's speak record.
        shadowOf(TextRecognitionActivity.getTts(activity)).getOnInitListener().onInit(0); // the host's engine is ready
        assertEquals("fish & chips", shadowOf(TextRecognitionActivity.getTts(activity)).getLastSpokenText());

        activity.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("fish & chips", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text has been copied to clipboard", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.more).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.search, 0);
        // Encoding turns "&" into %26 and spaces into %20, so "fish & chips" becomes
        // fish%20%26%20chips.
        assertEquals("https://google.com/m/search?q=fish%20%26%20chips", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share goes through a chooser titled "Share Via" that wraps the plain-text intent.
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("fish & chips", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.translate);
        assertEquals("https://translate.google.com/m/translate?q=fish%20%26%20chips", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The home (up) item finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedReadSetsTheFailureTitle() {
        TextRecognitionActivity activity = Robolectric.buildActivity(TextRecognitionActivity.class, forPath(words.getAbsolutePath())).setup().get();
        // A task already failed with an IOException drives ScanErrorHandler directly. Idling
        // delivers the failure listener, which runs on the main thread when no executor is given.
        Tasks.<Object>forException(new IOException("unreadable")).addOnFailureListener(new ScanErrorHandler(new ContextHolder(activity)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Scan Failed", activity.getTitle().toString());
    }

    @Test
    public void withoutPermissionItAsksAndADenialFinishes() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TextRecognitionActivity activity = Robolectric.buildActivity(TextRecognitionActivity.class, forPath(words.getAbsolutePath())).setup().get();
        assertEquals(ScanHelper.storageRequestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        // -1 is PERMISSION_DENIED, and a denial finishes the screen instead of reading.
        activity.onRequestPermissionsResult(ScanHelper.storageRequestCode, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {-1});
        assertTrue(activity.isFinishing());
    }
}
