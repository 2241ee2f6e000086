// Stand-in for the vision library's list type (not served): c(capacity) gives a mutable copy.
package vision.internal;

public interface pf {
    pf c(int capacity);
}
