// Stand-in for the vision library's empty iterable (not served).
package vision.internal;

import java.util.Iterator;

public final class mg implements Iterable<Object> {
    @Override
    public Iterator<Object> iterator() {
        return new jg();
    }
}
