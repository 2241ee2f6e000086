/*
 * Exposes one shared instance of this lf implementation through INSTANCE.
 */
package vision.internal;

import vision.internal.lf;

public final class NoOpFactory implements lf {
    public static final lf INSTANCE = new NoOpFactory();
}
