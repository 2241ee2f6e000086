// Stand-in for Firebase ML Vision's recognized text (not served): c is the whole text read.
package com.google.firebase.ml.vision.text;

public final class FirebaseVisionText {
    public final String c;

    public FirebaseVisionText(String text) {
        this.c = text;
    }
}
