/*
 * Drives one launch for a person to inspect and asserts nothing. The launcher intent is resolved
 * through the package manager, and the decor view is measured and laid out at a fixed 480 by 800.
 * It is then drawn into a bitmap of the same size and written as PNG. printTexts walks the view
 * tree depth first, printing each non-empty text and each toolbar title.
 */
package unico.scankit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The Android host's part for a person: starts the launcher activity that the manifest declares, saves a
 * picture of its window to target/start/main.png and prints the texts it shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("unico.scankit");
        // If nothing in the package answers the launcher intent, the component stays null and the
        // final print throws.
        launcher.setComponent(launcher.resolveActivity(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()));
        // The class built is MainActivity whatever the resolved component names; the component
        // only feeds the printed line.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        View root = activity.getWindow().getDecorView();
        // An explicit pass at the bitmap's own 480 by 800 size makes the drawing fill the picture
        // exactly; other sizes would crop it or leave blank area.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        File out = new File("target/start/main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + launcher.getComponent().getClassName() + "; picture: " + out.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        // A Toolbar's title may print twice, once here and once through a TextView inside it as
        // the walk descends.
        if (view instanceof androidx.appcompat.widget.Toolbar && ((androidx.appcompat.widget.Toolbar) view).getTitle() != null) {
            System.out.println("  toolbar: " + ((androidx.appcompat.widget.Toolbar) view).getTitle());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
