// Stand-in for the vision library's message header type (not served).
package vision.internal;

public final class jc {
}
