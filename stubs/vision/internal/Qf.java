// Stand-in for the vision library's message-or-builder marker (not served).
package vision.internal;

public interface Qf {
}
