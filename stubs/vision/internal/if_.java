// Stand-in for the vision library's null check (not served).
package vision.internal;

public final class if_ {
    public static <T> T a(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
