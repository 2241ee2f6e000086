// Stand-in for Firebase ML Vision's entry point (not served): a() is the default app's instance, a_5 its ML Kit
// context.
package com.google.firebase.ml.vision;

import vision.internal.Ld;

public final class FirebaseVision {
    private static final FirebaseVision DEFAULT = new FirebaseVision(new Ld("[DEFAULT]"));
    public final Ld a_5;

    private FirebaseVision(Ld context) {
        this.a_5 = context;
    }

    public static FirebaseVision a() {
        return DEFAULT;
    }
}
