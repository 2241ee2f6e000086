// Stand-in for the vision library's object parser type (not served).
package vision.internal;

public interface Fa {
}
