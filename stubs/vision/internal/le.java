// Stand-in for the ML Kit detector input (not served): the image a detector reads.
package vision.internal;

import android.graphics.Bitmap;

public final class le {
    public final Bitmap a;

    public le(Bitmap bitmap) {
        this.a = bitmap;
    }
}
