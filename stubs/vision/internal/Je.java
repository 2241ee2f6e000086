// Stand-in for the vision library's list base (not served): AbstractList with a mutability flag.
package vision.internal;

import java.util.AbstractList;

public abstract class Je extends AbstractList<Object> {
    public boolean a = true;

    /** Refuses a change to a list that was made immutable. */
    public final void a() {
        if (!a) {
            throw new UnsupportedOperationException();
        }
    }
}
