// Stand-in for Firebase ML Vision's text recognizer (not served): c is the on-device recognizer; there is no
// cloud recognizer here, so d stays null.
package com.google.firebase.ml.vision.text;

import vision.internal.Ld;
import vision.internal.ne;

public final class FirebaseVisionTextRecognizer {
    public final ne c;
    public final ne d;

    private FirebaseVisionTextRecognizer(ne onDevice) {
        this.c = onDevice;
        this.d = null;
    }

    public static FirebaseVisionTextRecognizer a(Ld context, Object cloudOptions, boolean onDevice) {
        return new FirebaseVisionTextRecognizer(onDevice ? new ne(context) : null);
    }
}
