// Stand-in for ML Kit's on-device text recognizer (not served): its detector hands the image, as JPEG bytes,
// to Debian's tesseract (`tesseract stdin stdout`) and reads the text it prints; a(image) runs that off the
// main thread.
package vision.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ne extends ManagedDetector<FirebaseVisionText> {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "text-recognizer");
        thread.setDaemon(true);
        return thread;
    });

    public ne(Ld context) {
        super(context, new TesseractReader());
    }

    public Task<FirebaseVisionText> a(FirebaseVisionImage image) {
        le input = new le(image.getBitmap());
        return Tasks.call(EXECUTOR, () -> detector.a(input));
    }

    static final class TesseractReader implements Bd<FirebaseVisionText, le> {
        @Override
        public FirebaseVisionText a(le input) throws IOException {
            byte[] jpeg = ImageConvertUtils.toJpegBytes(input.a);
            Process process = new ProcessBuilder("tesseract", "stdin", "stdout", "-l", "eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Thread writer = new Thread(() -> {
                try (OutputStream out = process.getOutputStream()) {
                    out.write(jpeg);
                } catch (IOException ignored) {
                    // tesseract closed its input early; its exit code tells what went wrong
                }
            });
            writer.start();
            String text;
            try (InputStream in = process.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
            try {
                if (process.waitFor() != 0) {
                    throw new IOException("tesseract could not read the image");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
            return new FirebaseVisionText(text);
        }
    }
}
