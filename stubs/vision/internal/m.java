// Stand-in for the vision library's client builder (not served): it carries the client's object parser.
package vision.internal;

public class m {
    public final Fa a;

    public m(Fa objectParser) {
        this.a = objectParser;
    }
}
