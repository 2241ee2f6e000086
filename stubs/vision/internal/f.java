// Stand-in for the vision library's API client base (not served): g is the object parser its builder gave.
package vision.internal;

public abstract class f {
    public final Fa g;

    protected f(m builder) {
        this.g = builder.a;
    }

    public abstract Fa a();
}
