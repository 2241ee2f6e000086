// Stand-in for the vision library's message parser type (not served).
package vision.internal;

public interface Zf<T> {
}
