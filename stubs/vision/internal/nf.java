// Stand-in for the vision library's int list type (not served).
package vision.internal;

public interface nf extends pf {
}
