// Stand-in for the vision library's empty iterator (not served).
package vision.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class jg implements Iterator<Object> {
    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
