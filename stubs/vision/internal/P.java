// Stand-in for the vision library's JSON data base (not served): c() clones and c(name, value) sets through xa,
// whose own methods are called directly so that subclasses overriding a() do not recurse.
package vision.internal;

public class P extends xa {
    public P c() {
        return (P) super.a();
    }

    public P c(String name, Object value) {
        return (P) super.a(name, value);
    }
}
