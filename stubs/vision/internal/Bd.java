// Stand-in for the ML Kit detector type (not served): a(input) runs one detection.
package vision.internal;

import java.io.IOException;

public interface Bd<T, I> {
    T a(I input) throws IOException;
}
