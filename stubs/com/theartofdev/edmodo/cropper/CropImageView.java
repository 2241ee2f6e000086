// Stand-in for the image cropper's view types (not served): the guideline setting and a crop's result, its
// image Uri b or its error c.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public final class CropImageView {
    public enum Guidelines {
        ON
    }

    public static class CropResult {
        public final Uri b;
        public final Exception c;

        public CropResult(Uri uri, Exception error) {
            this.b = uri;
            this.c = error;
        }
    }
}
