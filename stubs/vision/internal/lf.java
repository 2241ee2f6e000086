// Stand-in for the vision library's factory type (not served).
package vision.internal;

public interface lf {
}
