// Stand-in for Firebase ML Vision's recognized text (not served): the whole text read.
package com.google.firebase.ml.vision.text;

public final class FirebaseVisionText {
    private final String text;

    public FirebaseVisionText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
