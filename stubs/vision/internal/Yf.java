// Stand-in for the vision library's marker of collections that hold primitives unboxed (not served).
package vision.internal;

public interface Yf {
}
