// Stand-in for the vision library's method-number table (not served): method number n is case a[n - 1].
package vision.internal;

public final class Zc {
    public static final int[] a = {1, 2, 3, 4, 5, 6, 7};
}
