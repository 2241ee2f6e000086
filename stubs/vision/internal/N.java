// Stand-in for the vision library's JSON request body (not served): the data, the factory that writes it and
// the key e that wraps it, or null for none.
package vision.internal;

public class N {
    public final Object a;
    public final Object data;
    public String e;

    public N(Object jsonFactory, Object data) {
        this.a = jsonFactory;
        this.data = data;
    }
}
