/*
 * Declares a single method, count, that returns an int.
 */
package vision.internal;

public interface Countable {
    int count();
}
