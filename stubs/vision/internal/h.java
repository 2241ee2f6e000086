// Stand-in for the vision library's client request base (not served): the client, method, URI template,
// body and response type of one request; c(name, value) sets a parameter through xa.
package vision.internal;

import java.io.IOException;

public abstract class h<T> extends xa {
    public final f c;
    public final String requestMethod;
    public final String uriTemplate;
    public final N content;
    public final Class<T> responseClass;

    protected h(f client, String requestMethod, String uriTemplate, N content, Class<T> responseClass) {
        this.c = client;
        this.requestMethod = requestMethod;
        this.uriTemplate = uriTemplate;
        this.content = content;
        this.responseClass = responseClass;
    }

    public f c() {
        return c;
    }

    public h c(String name, Object value) {
        return (h) super.a(name, value);
    }

    public abstract IOException a(B response);
}
