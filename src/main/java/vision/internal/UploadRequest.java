package vision.internal;

import vision.internal.B;
import vision.internal.N;
import vision.internal.V;
import vision.internal.e_2;
import vision.internal.f;
import vision.internal.h;
import vision.internal.xa;

import java.io.IOException;
import java.util.Collections;

public class UploadRequest<T> extends h<T> {

    public UploadRequest(Request request, String requestMethod, String uriTemplate, Object content, Class<T> responseClass) {
        super(request, requestMethod, uriTemplate, createContent(request, content), responseClass);
    }

    // Builds the request body; "data" is set only when the client's parser has keys
    private static N createContent(Request request, Object content) {
        if (content == null) {
            return null;
        }
        N jsonContent = new N(((V) request.a()).a, content);
        jsonContent.e = !Collections.unmodifiableSet(((V) request.g).b_4).isEmpty() ? "data" : null;
        return jsonContent;
    }

    public Request getRequest() {
        return (Request) c;
    }

    @Override
    public f c() {
        return this.getRequest();
    }

    @Override
    public final IOException a(B response) {
        return e_2.a(((V) ((Request) c()).a()).a, response);
    }

    public UploadRequest<T> set(String name, Object value) {
        return (UploadRequest<T>) super.c(name, value);
    }

    @Override
    public h c(String name, Object value) {
        return (UploadRequest) this.a(name, value);
    }

    @Override
    public xa a(String name, Object value) {
        return this.set(name, value);
    }
}
