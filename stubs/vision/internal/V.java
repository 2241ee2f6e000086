// Stand-in for the vision library's JSON object parser (not served): its JSON factory and the keys a body is
// wrapped under.
package vision.internal;

import java.util.Set;

public class V implements Fa {
    public final Object a;
    public final Set<String> b_4;

    public V(Object jsonFactory, Set<String> wrapperKeys) {
        this.a = jsonFactory;
        this.b_4 = wrapperKeys;
    }
}
